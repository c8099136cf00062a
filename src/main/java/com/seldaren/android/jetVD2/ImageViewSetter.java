/*
 * Callback for an asynchronous image load that fills one row's ImageView. A null drawable falls
 * back to the app icon, and any other is shown as is. VideoListAdapter.bindRow creates one for
 * each row icon.
 */
package com.seldaren.android.jetVD2;

import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.seldaren.Utils.ImageLoadListener;

final class ImageViewSetter implements ImageLoadListener
{
	private final ImageView imageView;
	private ArrayAdapter adapter;
	
	ImageViewSetter( ArrayAdapter videoListAdapter, ImageView iconView )
	{
		this.adapter = videoListAdapter;
		this.imageView = iconView;
	}
	
	@ Override
	public final void onImageLoaded( Drawable drawable )
	{
		if ( drawable == null )
		{
			// Set default image
			this.imageView.setImageResource( R.drawable.icon );
		}
		else
		{
			// Set real image
			this.imageView.setImageDrawable( drawable );
		}
	}
}
