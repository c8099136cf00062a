package com.seldaren.android.jetVD2;

/**
 * Asks the update feed on its own thread.
 */
final class UpdateCheckRunnable implements Runnable
{
	private test_main_view activity;
	
	UpdateCheckRunnable( test_main_view a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		activity.checkUpdate();
	}
}
