package com.seldaren.android.jetVD2;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of RemoteServiceInterface. It unpacks incoming transactions and calls the methods
 * of the subclass.
 */
public abstract class DownloadServiceStub extends Binder implements RemoteServiceInterface
{
	/**
	 * Attaching lets queryLocalInterface return this object to a client in the same process.
	 */
	public DownloadServiceStub()
	{
		attachInterface( this, DESCRIPTOR );
	}
	
	@ Override
	public IBinder asBinder()
	{
		return this;
	}
	
	@ Override
	public boolean onTransact( int code, Parcel data, Parcel reply, int flags ) throws RemoteException
	{
		switch ( code )
		{
			case TRANSACTION_DOWNLOAD :
				data.enforceInterface( DESCRIPTOR );
				final String url = data.readString();
				final String path = data.readString();
				final String title = data.readString();
				download( url, path, title );
				reply.writeNoException();
				return true;
				
			case TRANSACTION_IS_DOWNLOADING :
				data.enforceInterface( DESCRIPTOR );
				final boolean result = isDownloading();
				reply.writeNoException();
				reply.writeInt( result ? 1 : 0 );
				return true;
		}
		
		// Other codes, such as INTERFACE_TRANSACTION, are handled by Binder.
		return super.onTransact( code, data, reply, flags );
	}
}
