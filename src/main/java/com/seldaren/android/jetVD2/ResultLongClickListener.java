package com.seldaren.android.jetVD2;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a result goes straight to its download list.
 */
final class ResultLongClickListener implements AdapterView.OnItemLongClickListener
{
	private test_main_view activity;
	
	ResultLongClickListener( test_main_view a )
	{
		this.activity = a;
	}
	
	@ Override
	public final boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
	{
		activity.openVideo( position, true );
		return true;
	}
}
