/*
 * Opens the address in the seldaren_url string with an ACTION_VIEW intent, using the dialog only
 * for its context.
 */
package com.seldaren.android.jetVD2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the maker's page in a browser.
 */
final class AboutSeldaRenClickListener implements View.OnClickListener
{
	private Dialog dialog;
	
	AboutSeldaRenClickListener( Dialog d )
	{
		super();
		this.dialog = d;
	}
	
	@ Override
	public final void onClick( View v )
	{
		final Intent intent = new Intent( Intent.ACTION_VIEW,
		                                  Uri.parse( dialog.getContext().getString( R.string.seldaren_url ) ) );
		// NEW_TASK lets the start succeed even when the dialog's context is not an Activity.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		dialog.getContext().startActivity( intent );
	}
}
