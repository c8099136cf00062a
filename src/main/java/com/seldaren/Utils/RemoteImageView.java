package com.seldaren.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for list rows. The rows give it a local image resource before loadImage().
 */
public class RemoteImageView extends ImageView
{
	public RemoteImageView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	/**
	 * Shows the image it was given.
	 */
	public void loadImage()
	{
		invalidate();
	}
}
