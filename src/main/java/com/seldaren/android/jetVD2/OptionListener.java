/*
 * Callback for an option name paired with whether it should show.
 */
package com.seldaren.android.jetVD2;

public interface OptionListener
{
	public void onOptionSet( String option, boolean show );
}
