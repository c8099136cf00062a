/*
 * Receives the loaded thumbnail and puts it in the download list activity's thumbnailView; a null
 * drawable is passed through as is.
 */
package com.seldaren.android.jetVD2;

import android.graphics.drawable.Drawable;

import com.seldaren.Utils.ImageLoadListener;

final class DownloadImageCallback implements ImageLoadListener
{
	private jetToyDownloadList activity;
	
	DownloadImageCallback( jetToyDownloadList activity )
	{
		this.activity = activity;
	}
	
	@ Override
	public final void onImageLoaded( Drawable image )
	{
		// Set real image
		this.activity.thumbnailView.setImageDrawable( image );
	}
	
}
