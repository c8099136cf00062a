/*
 * Receives a loaded image and shows it in the details screen's artworkView. Unlike
 * ImageViewSetter, it does not replace a null result.
 */
package com.seldaren.android.jetVD2;

import android.graphics.drawable.Drawable;

import com.seldaren.Utils.ImageLoadListener;

final class InfoImageCallback implements ImageLoadListener
{
	private more_info_tab activity;
	
	InfoImageCallback( more_info_tab activity )
	{
		this.activity = activity;
	}
	
	@ Override
	public final void onImageLoaded( Drawable image )
	{
		// Set real image
		this.activity.artworkView.setImageDrawable( image );
	}
	
}
