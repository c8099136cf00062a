/*
 * Starts a download once the user confirms. It toasts the start message, marks the intent with
 * overwrite set to true and starts the service with it. If the options menu exists, it enables
 * item 0 according to whether the service is ready.
 */
package com.seldaren.android.jetVD2;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class DownloadConfirmListener implements DialogInterface.OnClickListener
{
	
	private final Intent intent;
	private jetToyDownloadList activity;
	
	DownloadConfirmListener( jetToyDownloadList a, Intent intent )
	{
		this.activity = a;
		this.intent = intent;
	}
	
	@ Override
	public final void onClick( DialogInterface dialog, int which )
	{
		try
		{
			Toast.makeText( activity.getApplicationContext(), R.string.startdownload, Toast.LENGTH_LONG ).show();
			intent.putExtra( "overwrite", true );
			activity.startService( intent );
			
			if ( activity.menu != null ) activity.menu.findItem( 0 ).setEnabled( DownloadState.isServiceReady() );
		}
		catch ( final Exception e )
		{
			e.printStackTrace();
		}
	}
}
