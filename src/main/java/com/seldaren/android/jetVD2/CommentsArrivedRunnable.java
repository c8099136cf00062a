package com.seldaren.android.jetVD2;

import java.util.ArrayList;

/**
 * Adds fetched comments through the adapter, which tells the list. Must run on the UI thread.
 */
final class CommentsArrivedRunnable implements Runnable
{
	private CommentListActivity activity;
	private final ArrayList page;
	
	CommentsArrivedRunnable( CommentListActivity a, ArrayList page )
	{
		this.activity = a;
		this.page = page;
	}
	
	@ Override
	public final void run()
	{
		activity.adapter.addAll( page );
	}
}
