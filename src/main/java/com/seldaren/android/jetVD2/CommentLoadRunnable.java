/*
 * Wraps a call to the activity's loadComments so it can be passed wherever a Runnable is expected.
 */
package com.seldaren.android.jetVD2;

final class CommentLoadRunnable implements Runnable
{
	
	private CommentListActivity activity;
	
	CommentLoadRunnable( CommentListActivity a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		activity.loadComments();
	}
	
}
