/*
 * Ends a comment load that hit an exception. It refreshes the list and hides the intro image when
 * any comments are held, stops the title progress spinner, and shows a long toast quoting the
 * activity's errorMessage.
 */
package com.seldaren.android.jetVD2;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

final class CommentErrorRunnable implements Runnable
{
	
	private CommentListActivity activity;
	
	CommentErrorRunnable( CommentListActivity a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		// The intro image is hidden only once there is at least one comment to show.
		if ( activity.comments != null && activity.comments.size() > 0 )
		{
			activity.adapter.notifyDataSetChanged();
			ImageView introimage = (ImageView) activity.findViewById( R.id.main_intro_bg );
			introimage.setVisibility( View.GONE );
		}
		activity.setProgressBarIndeterminateVisibility( false );
		Toast.makeText( activity.getApplicationContext(), "Woops! there is an exception " +
		                                                  "'" + activity.errorMessage + "' " +
		                                                  "please try again.", Toast.LENGTH_LONG ).show();
	}
	
}
