/*
 * On its dialog button, opens an OverwriteDialog for the file named from the activity's videoTitle
 * and extension. For example, title clip and extension mp4 give clip.mp4. The dialog also receives
 * a new DownloadListener and the pending intent.
 */
package com.seldaren.android.jetVD2;

import android.content.DialogInterface;
import android.content.Intent;

final class DownloadOverwriteListener implements DialogInterface.OnClickListener {

	private final Intent intent;
	private jetToyDownloadList activity;
	
	DownloadOverwriteListener( jetToyDownloadList a, Intent intent ) {
		this.activity = a;
		this.intent = intent;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		OverwriteDialog od = new OverwriteDialog( activity, activity.videoTitle + "." + activity.extension,
			new DownloadListener( activity ),
			this.intent
		);
		od.show();
	}
}
