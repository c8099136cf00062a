package com.seldaren.android.jetVD2;

import android.content.Context;

/**
 * DnConfirmDialog for a String option: Yes reports the option and the checkbox state to its
 * OptionListener.
 */
public final class ConfirmDialog extends DnConfirmDialog
{
	protected ConfirmDialog( Context context, String option, OptionListener listener, String title,
			String message, Boolean showCancel )
	{
		super( context, 0, new OptionStateListener( option, listener ), title, message, showCancel );
	}
}
