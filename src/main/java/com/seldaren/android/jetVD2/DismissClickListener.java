/*
 * Dialog button handler whose onClick takes no action of its own, for buttons that need no extra
 * work.
 */
package com.seldaren.android.jetVD2;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	
	private jetToyDownloadList activity;
	
	DismissClickListener( jetToyDownloadList a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void onClick( DialogInterface dialog, int which )
	{
	}
	
}
