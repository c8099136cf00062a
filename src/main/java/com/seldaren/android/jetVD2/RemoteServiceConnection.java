package com.seldaren.android.jetVD2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Representation of the attachment to the remote Service.
 */
public final class RemoteServiceConnection implements ServiceConnection
{
	/**
	 * Stores the interface of the connected service, or null if no binder was given.
	 */
	@ Override
	public final void onServiceConnected( ComponentName name, IBinder service )
	{
		RemoteServiceInterface serviceValue = null;
		if ( service != null )
		{
			// The descriptor must match the one the service's binder uses. Otherwise this lookup
			// always misses and the proxy path is taken.
			final IInterface localInterface = service
					.queryLocalInterface( "com.seldaren.android.jetVD2.IRemoteInterface" );
			if ( localInterface != null && localInterface instanceof RemoteServiceInterface )
			{
				// Service is available in local process. it's ok to invoke method right give to client
				serviceValue = (RemoteServiceInterface) localInterface;
			}
			else
			{
				// Service is available in remote process. Need to create Proxy for give to client
				serviceValue = new RemoteServiceProxy( service );
			}
		}
		
		// A null binder clears the shared reference, the same as a disconnect. Readers of
		// DownloadState must handle null.
		DownloadState.remoteService = serviceValue;
	}
	
	/**
	 * In event of our service being destroyed remotely, set to null.
	 */
	@ Override
	public final void onServiceDisconnected( ComponentName name )
	{
		DownloadState.remoteService = null;
	}
}
