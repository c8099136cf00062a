package com.seldaren.android.jetVD2;

/**
 * Offers the update on the UI thread.
 */
final class UpdateDialogRunnable implements Runnable
{
	private test_main_view activity;
	
	UpdateDialogRunnable( test_main_view a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		activity.showUpdateDialog();
	}
}
