package com.seldaren.Utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images from their addresses on background threads and keeps them in a soft cache.
 */
public final class ImageLoader
{
	private final HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler( Looper.getMainLooper() );
	
	/**
	 * Returns the cached image at once, or null and hands the image (or null) to the listener
	 * later, on the UI thread.
	 */
	public final Drawable loadDrawable( String url, ImageLoadListener listener )
	{
		synchronized ( cache )
		{
			final SoftReference<Drawable> reference = cache.get( url );
			if ( reference != null && reference.get() != null ) return reference.get();
		}
		new Thread( new ImageFetchRunnable( this, url, listener ), "ImageLoader" ).start();
		return null;
	}
	
	// Runs on the fetching thread.
	final void fetch( String url, ImageLoadListener listener )
	{
		Drawable drawable = null;
		try
		{
			final InputStream in = new URL( url ).openStream();
			try
			{
				drawable = Drawable.createFromStream( in, url );
			}
			finally
			{
				in.close();
			}
		}
		catch ( final Exception e )
		{
			// An address that can't be read gives a null image.
		}
		if ( drawable != null )
		{
			synchronized ( cache )
			{
				cache.put( url, new SoftReference<Drawable>( drawable ) );
			}
		}
		handler.post( new ImageDeliverRunnable( listener, drawable ) );
	}
}
