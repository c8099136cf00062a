package com.seldaren.android.jetVD2;

import android.view.View;
import android.widget.CheckBox;

/**
 * Yes of a ConfirmDialog: reports its option and checkbox state, then closes it.
 */
final class OptionSetClickListener implements View.OnClickListener
{
	private ConfirmDialog dialog;
	
	OptionSetClickListener( ConfirmDialog cd )
	{
		super();
		this.dialog = cd;
	}
	
	@ Override
	public final void onClick( View v )
	{
		CheckBox chkbox = (CheckBox) dialog.findViewById( R.id.chkbox );
		dialog.listener.onOptionSet( dialog.option, chkbox.isChecked() );
		dialog.dismiss();
	}
}
