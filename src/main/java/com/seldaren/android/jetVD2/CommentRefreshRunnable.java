/*
 * Refreshes the comment list after a load. When the activity holds at least one comment, it
 * notifies the adapter and hides the intro image. The progress spinner is turned off either way.
 */
package com.seldaren.android.jetVD2;

import android.view.View;
import android.widget.ImageView;

final class CommentRefreshRunnable implements Runnable
{
	
	private CommentListActivity activity;
	
	CommentRefreshRunnable( CommentListActivity a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		if ( activity.comments != null && activity.comments.size() > 0 )
		{
			activity.adapter.notifyDataSetChanged();
			
			ImageView introimage = (ImageView) activity.findViewById( R.id.main_intro_bg );
			introimage.setVisibility( View.GONE );
		}
		activity.setProgressBarIndeterminateVisibility( false );
	}
	
}
