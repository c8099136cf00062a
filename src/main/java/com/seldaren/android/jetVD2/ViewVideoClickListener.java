package com.seldaren.android.jetVD2;

import android.content.Intent;
import android.net.Uri;
import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Opens the high-quality MP4 address in an external video player.
 */
final class ViewVideoClickListener implements View.OnClickListener
{
	private more_info_tab activity;
	
	ViewVideoClickListener( more_info_tab a )
	{
		super();
		this.activity = a;
	}
	
	@ Override
	public final void onClick( View v )
	{
		// Does nothing until mp4High has been set.
		if ( activity.mp4High != null )
		{
			// FLAG_IGNORE_GLOBAL_SETTING vibrates even when haptic feedback is turned off
			// system-wide.
			activity.artworkView.performHapticFeedback( HapticFeedbackConstants.LONG_PRESS,
			                                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING );
			Intent viewVideoIntent = new Intent( Intent.ACTION_VIEW );
			viewVideoIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			
			// Set the data and type to the video URL. The address is passed as a URI, so the player
			// streams it rather than reading a local file.
			viewVideoIntent.setDataAndType( Uri.parse( activity.mp4High ), "video/*" );
			activity.startActivity( viewVideoIntent );
		}
	}
}
