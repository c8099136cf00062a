package com.seldaren.android.jetVD2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives DownloadManager.ACTION_DOWNLOAD_COMPLETE for the service.
 */
final class DownloadCompleteReceiver extends BroadcastReceiver
{
	DownloadCompleteReceiver( jetToyDownloadService service )
	{
		super();
	}
	
	@ Override
	public void onReceive( Context context, Intent intent )
	{
		// Nothing is enqueued with DownloadManager, so there is nothing to do here.
	}
}
