package com.seldaren.android.jetVD2;

import android.os.RemoteException;

/**
 * The activities' view of the download service, through the interface RemoteServiceConnection
 * stores.
 */
public final class DownloadState
{
	// Null while no service is connected.
	static RemoteServiceInterface remoteService;
	
	static boolean isServiceReady()
	{
		return remoteService != null;
	}
	
	/**
	 * False when no service is connected or the call fails.
	 */
	static boolean isDownloading()
	{
		final RemoteServiceInterface service = remoteService;
		if ( service == null ) return false;
		try
		{
			return service.isDownloading();
		}
		catch ( final RemoteException e )
		{
			e.printStackTrace();
			return false;
		}
	}
}
