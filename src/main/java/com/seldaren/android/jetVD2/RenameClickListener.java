package com.seldaren.android.jetVD2;

import android.content.DialogInterface;

/**
 * OK of the OverwriteDialog: hands on the edited name with the prepared intent.
 */
final class RenameClickListener implements DialogInterface.OnClickListener
{
	private OverwriteDialog dialog;
	
	RenameClickListener( OverwriteDialog od )
	{
		this.dialog = od;
	}
	
	@ Override
	public final void onClick( DialogInterface d, int which )
	{
		dialog.listener.onTextIntent( dialog.nameText.getText(), dialog.intent );
	}
}
