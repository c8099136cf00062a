package com.seldaren.android.jetVD2;

/**
 * Hands a ConfirmDialog's checkbox state to its OptionListener, with the dialog's option.
 */
final class OptionStateListener implements OnStateChangeListener
{
	private final String option;
	private final OptionListener listener;
	
	OptionStateListener( String option, OptionListener listener )
	{
		this.option = option;
		this.listener = listener;
	}
	
	@ Override
	public final void onStateChanged( int index, boolean check )
	{
		listener.onOptionSet( option, check );
	}
}
