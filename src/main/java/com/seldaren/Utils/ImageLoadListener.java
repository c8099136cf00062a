package com.seldaren.Utils;

import android.graphics.drawable.Drawable;

/**
 * Receives an image that ImageLoader fetched, on the UI thread. The image is null when it could
 * not be loaded.
 */
public interface ImageLoadListener
{
	public abstract void onImageLoaded( Drawable image );
}
