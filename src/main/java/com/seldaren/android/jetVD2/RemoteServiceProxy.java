/*
 * Marshals each call into a Parcel in the exact order DownloadServiceStub reads it back: the
 * interface token, then the arguments. The blocking transact waits for the reply, and
 * readException rethrows any exception the service wrote. Both parcels go back to the pool in
 * finally.
 */
package com.seldaren.android.jetVD2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of RemoteServiceInterface for a service in another process. Each call is sent as
 * one transaction.
 */
final class RemoteServiceProxy implements RemoteServiceInterface
{
	private final IBinder remote;
	
	RemoteServiceProxy( IBinder remote )
	{
		this.remote = remote;
	}
	
	@ Override
	public IBinder asBinder()
	{
		return remote;
	}
	
	@ Override
	public void download( String url, String path, String title ) throws RemoteException
	{
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken( DESCRIPTOR );
			data.writeString( url );
			data.writeString( path );
			data.writeString( title );
			remote.transact( TRANSACTION_DOWNLOAD, data, reply, 0 );
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}
	
	@ Override
	public boolean isDownloading() throws RemoteException
	{
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken( DESCRIPTOR );
			remote.transact( TRANSACTION_IS_DOWNLOADING, data, reply, 0 );
			reply.readException();
			// The stub writes 1 or 0, so any non-zero value counts as true.
			return reply.readInt() != 0;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}
}
