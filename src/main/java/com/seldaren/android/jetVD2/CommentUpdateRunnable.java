/*
 * Wraps a call to the activity's updateComments so it can be run as a Runnable.
 */
package com.seldaren.android.jetVD2;

final class CommentUpdateRunnable implements Runnable
{
	
	private CommentListActivity activity;
	
	CommentUpdateRunnable( CommentListActivity a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		activity.updateComments();
	}
	
}
