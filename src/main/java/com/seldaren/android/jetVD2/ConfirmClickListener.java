/*
 * Handles the confirm button of a DnConfirmDialog. It reports the dialog's index and the current
 * checkbox state to the dialog's listener, then dismisses the dialog.
 */
package com.seldaren.android.jetVD2;

import android.view.View;
import android.widget.CheckBox;

final class ConfirmClickListener implements View.OnClickListener
{
	private DnConfirmDialog dialog;
	
	ConfirmClickListener( DnConfirmDialog cd )
	{
		super();
		this.dialog = cd;
	}
	
	@ Override
	public final void onClick( View v )
	{
		CheckBox chkbox = (CheckBox) dialog.findViewById( R.id.chkbox );
		dialog.listener.onStateChanged( dialog.index, chkbox.isChecked() );
		dialog.dismiss();
	}
}
