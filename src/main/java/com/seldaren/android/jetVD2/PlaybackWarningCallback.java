package com.seldaren.android.jetVD2;

import android.content.Intent;
import android.net.Uri;

/**
 * After the playback warning: a ticked box stops the warning, then the address plays.
 */
final class PlaybackWarningCallback implements OptionListener
{
	private jetToyDownloadList activity;
	
	PlaybackWarningCallback( jetToyDownloadList a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void onOptionSet( String url, boolean doNotShow )
	{
		if ( doNotShow )
		{
			activity.saveBooleanPreference( "DoNotShowPlaybackwarningdlg", true );
		}
		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		intent.setDataAndType( Uri.parse( url ), "video/*" );
		activity.startActivity( intent );
	}
}
