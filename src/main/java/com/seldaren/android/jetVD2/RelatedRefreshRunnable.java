/*
 * Refreshes the related video list after a load. When the activity holds at least one video, it
 * notifies the adapter and hides the intro image. The progress spinner is turned off either way.
 */
package com.seldaren.android.jetVD2;

import android.view.View;
import android.widget.ImageView;

final class RelatedRefreshRunnable implements Runnable
{
	
	private jetToyRelatedVideoList activity;
	
	RelatedRefreshRunnable( jetToyRelatedVideoList a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		if ( activity.videoItems != null && activity.videoItems.size() > 0 )
		{
			activity.adapter.notifyDataSetChanged();
			
			ImageView introimage = (ImageView) activity.findViewById( R.id.main_intro_bg );
			introimage.setVisibility( View.GONE );
		}
		activity.setProgressBarIndeterminateVisibility( false );
	}
	
}
