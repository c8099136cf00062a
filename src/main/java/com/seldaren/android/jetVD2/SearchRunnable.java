package com.seldaren.android.jetVD2;

/**
 * Fetches one page of the search on its own thread.
 */
final class SearchRunnable implements Runnable
{
	private test_main_view activity;
	
	SearchRunnable( test_main_view a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		activity.fetchPage();
	}
}
