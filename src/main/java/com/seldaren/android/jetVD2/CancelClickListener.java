package com.seldaren.android.jetVD2;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it belongs to. Serves every dismiss button.
 */
final class CancelClickListener implements View.OnClickListener
{
	private Dialog dialog;
	
	CancelClickListener( Dialog d )
	{
		super();
		this.dialog = d;
	}
	
	@ Override
	public final void onClick( View v )
	{
		dialog.dismiss();
	}
}
