package com.seldaren.android.jetVD2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The download service's binder interface, written by hand in the shape AIDL would generate.
 */
public interface RemoteServiceInterface extends IInterface
{
	/**
	 * Must match the descriptor RemoteServiceConnection looks up.
	 */
	String DESCRIPTOR = "com.seldaren.android.jetVD2.IRemoteInterface";
	
	int TRANSACTION_DOWNLOAD = IBinder.FIRST_CALL_TRANSACTION + 0;
	
	int TRANSACTION_IS_DOWNLOADING = IBinder.FIRST_CALL_TRANSACTION + 1;
	
	void download( String url, String path, String title ) throws RemoteException;
	
	boolean isDownloading() throws RemoteException;
}
