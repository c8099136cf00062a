package com.seldaren.Utils;

/**
 * Fetches one image for ImageLoader on its own thread.
 */
final class ImageFetchRunnable implements Runnable
{
	private final ImageLoader loader;
	private final String url;
	private final ImageLoadListener listener;
	
	ImageFetchRunnable( ImageLoader loader, String url, ImageLoadListener listener )
	{
		this.loader = loader;
		this.url = url;
		this.listener = listener;
	}
	
	@ Override
	public final void run()
	{
		loader.fetch( url, listener );
	}
}
