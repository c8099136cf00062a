/*
 * Rewrites the LocalFileName extra to the edited name inside the original file's folder and marks
 * the intent to overwrite. It then records the path on the activity and starts the service with
 * the intent.
 */
package com.seldaren.android.jetVD2;

import android.content.Intent;
import android.text.Editable;
import android.widget.Toast;

import java.io.File;

/**
 * Starts the prepared download under the edited name, in the same folder.
 */
final class DownloadListener implements TextIntentListener
{
	private jetToyDownloadList activity;
	
	DownloadListener( jetToyDownloadList a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void onTextIntent( Editable s, Intent intent )
	{
		// For "/sdcard/v/a.mp4" edited to "b.mp4" the result is "/sdcard/v/b.mp4"; a bare name has
		// a null parent, and File then keeps just the new name.
		final File folder = new File( intent.getStringExtra( "LocalFileName" ) ).getParentFile();
		activity.localFilePath = new File( folder, s.toString() ).getPath();
		intent.putExtra( "LocalFileName", activity.localFilePath );
		intent.putExtra( "overwrite", true );
		Toast.makeText( activity.getApplicationContext(), R.string.startdownload, Toast.LENGTH_LONG ).show();
		activity.startService( intent );
	}
}
