/*
 * Holds the main view but does no work when its dialog button is pressed.
 */
package com.seldaren.android.jetVD2;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	private test_main_view mainView;
	
	NoOpClickListener(test_main_view parent) {
		mainView = parent;
	}
	
	/**
	 * 何もせずダイアログを閉じる
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}

}
