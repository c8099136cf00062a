/*
 * Handles the confirming button of an update dialog by opening, in a viewing activity, an address
 * chosen from the main view's updateType and its stored URLs.
 */
package com.seldaren.android.jetVD2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketUpdateClickListener implements DialogInterface.OnClickListener {

	private test_main_view mainView;
	
	MarketUpdateClickListener(test_main_view parent) {
		mainView = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Updateチェックでアップデートがあった場合、Yesを押したときに更新先へと遷移する
		try {
			// For 101, marketUrl is used, or an address built from the package name when it is
			// null.
			if (mainView.updateType == 101) {
				//Market
				final Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(
								(mainView.marketUrl != null)? mainView.marketUrl : "http://market.android.com/details?id=" + mainView.getPackageName()));
				mainView.startActivity(intent);
			}
			
			// For 202, updateUrl is used, or a fixed default when it is null; any other updateType
			// opens nothing.
			if (mainView.updateType == 202) {
				//NotificationのUrl
				final Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(
								(mainView.updateUrl != null)? mainView.updateUrl : "http://www.vendor.example/jetvd/update"));
				mainView.startActivity(intent);
			}
		} catch (final Exception e) {
	        // A failure such as no activity able to open the address is only printed.
	        e.printStackTrace();
		}

	}

}
