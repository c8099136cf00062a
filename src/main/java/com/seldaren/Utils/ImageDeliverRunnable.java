package com.seldaren.Utils;

import android.graphics.drawable.Drawable;

/**
 * Hands a fetched image to its listener on the UI thread.
 */
final class ImageDeliverRunnable implements Runnable
{
	private final ImageLoadListener listener;
	private final Drawable drawable;
	
	ImageDeliverRunnable( ImageLoadListener listener, Drawable drawable )
	{
		this.listener = listener;
		this.drawable = drawable;
	}
	
	@ Override
	public final void run()
	{
		listener.onImageLoaded( drawable );
	}
}
