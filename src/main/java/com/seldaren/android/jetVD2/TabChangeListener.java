/*
 * Tab change listener for the details screen whose onTabChanged takes no action for any tab id.
 */
package com.seldaren.android.jetVD2;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener
{
	private more_info_tab activity;
	
	TabChangeListener( more_info_tab a )
	{
		super();
		this.activity = a;
	}
	
	@ Override
	public final void onTabChanged( String tabId )
	{
	}
}
