/*
 * Handles the result message of one download run by the service. Each known result code shows a
 * toast and a notification, and DONE also replaces the service's contentIntent with one that opens
 * the saved file as video. After any message, including an unknown code, it drops its downloader
 * from the service's tracker, broadcasts media-mounted for external storage, releases the wake
 * lock and stops the service.
 */
package com.seldaren.android.jetVD2;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.seldaren.Utils.FileDownloader;

import java.io.File;

public final class DownloadResultHandler extends Handler
{
	private jetToyDownloadService service;
	/**
	 * startId is passed on to every notification this handler shows.
	 */
	private int startId;
	/**
	 * This is the downloader removed from the tracker after a result. setCallback has to be called
	 * before the result arrives, or remove receives null.
	 */
	private FileDownloader callback;
	
	public DownloadResultHandler( jetToyDownloadService service, int startId )
	{
		super();
		this.service = service;
		this.startId = startId;
	}
	
	public final void setCallback( FileDownloader callback )
	{
		this.callback = callback;
	}
	
	@ Override
	public final void handleMessage( final Message msg )
	{
		Intent playback;
		final File downloaded;
		String status;
		// Result codes sent by the downloader
		switch ( msg.what )
		{		
			// The code 6 case shows the download-canceled message in both the toast and the
			// notification.
			case 6 :
				Toast.makeText( service.getApplicationContext(), service.getString( R.string.message_download_canceld ),
				                Toast.LENGTH_LONG ).show();
				jetToyDownloadService.showNotification( service, service.getString( R.string.downloadstoped ), "jetToy",
				                                service.getString( R.string.message_download_canceld ),
				                                service.contentIntent,
				                                1, startId );
				break;
				
			case FileDownloader.DONE :
				Toast.makeText( service.getApplicationContext(), R.string.downloadcomplete, Toast.LENGTH_LONG ).show();
				// localFilePath must already hold the saved file's path. FLAG_ACTIVITY_NEW_TASK is
				// required because the viewer is started from a service context rather than an
				// activity.
				downloaded = new File( service.localFilePath );
				playback = new Intent( Intent.ACTION_VIEW ).setFlags( Intent.FLAG_ACTIVITY_NEW_TASK ).
						setDataAndType( Uri.fromFile( downloaded ), "video/*" );
				// The done notification below uses this new PendingIntent, so tapping it opens the
				// file in a video viewer.
				service.contentIntent = PendingIntent.getActivity( service, 0, playback, 0 );
				status = service.getString( R.string.title_finishdownload );
				jetToyDownloadService.showNotification( service, status, service.title,
				                                service.getString( R.string.message_finishdownload ),
				                                service.contentIntent, 17,
				                                startId );
				break;
				
			case FileDownloader.FILE_NOT_FOUND :
				status = service.getString( R.string.message_file_not_found );
				// Unlike the other error cases, this toast is a fixed English text, while the
				// notification uses the file-not-found string.
				Toast.makeText( service.getApplicationContext(), "File Download Error (file not found)", Toast.LENGTH_LONG ).show();
				jetToyDownloadService.showNotification( service, service.getString( R.string.downloadstoped ), "jetToy", status,
				                                service.contentIntent, 1, startId );
				break;
				
			case FileDownloader.UNKNOWN_HOST :
				status = service.getString( R.string.message_unkonown_host );
				Toast.makeText( service.getApplicationContext(), status, Toast.LENGTH_LONG ).show();
				jetToyDownloadService.showNotification( service, service.getString( R.string.downloadstoped ), "jetToy", status,
				                                service.contentIntent, 1, startId );
				break;
				
			case FileDownloader.IO_ERROR :
				status = service.getString( R.string.message_ioexception );
				Toast.makeText( service.getApplicationContext(), status, Toast.LENGTH_LONG ).show();
				jetToyDownloadService.showNotification( service, service.getString( R.string.downloadstoped ), "jetToy", status,
				                                service.contentIntent, 1, startId );
				break;
				
			case FileDownloader.NO_DISK_SPACE :
				Toast.makeText( service.getApplicationContext(), service.getString( R.string.message_no_disk_space ),
				                Toast.LENGTH_LONG ).show();
				jetToyDownloadService.showNotification( service, service.getString( R.string.downloadstoped ), "jetToy",
				                                service.getString( R.string.message_no_disk_space ),
				                                service.contentIntent,
				                                1, startId );
				break;
			
			case FileDownloader.NETWORK_ERROR :
				Toast.makeText( service.getApplicationContext(), service.getString( R.string.message_networkerror ),
				                Toast.LENGTH_LONG ).show();
				jetToyDownloadService.showNotification( service, service.getString( R.string.downloadstoped ), "jetToy",
				                                service.getString( R.string.message_networkerror ),
				                                service.contentIntent,
				                                1, startId );
				break;
		}
		
		// Cleanup runs after every message, whatever its code, and ends this download's run of the
		// service.
		service.downloadTracker.remove( callback );
		// A media-mounted broadcast for the external storage root prompts the media scanner to
		// pick up the new file.
		service.sendBroadcast( new Intent( Intent.ACTION_MEDIA_MOUNTED, Uri.parse( "file://" +
		                                                                           Environment.getExternalStorageDirectory() ) ) );
		service.releaseWakeLock();
		service.stopSelf();
	}
}
