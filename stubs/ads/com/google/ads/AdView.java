package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: a plain, empty View so that the details layout
 * inflates and the screen can hide and show it. It loads and shows no ads.
 */
public class AdView extends View
{
	public AdView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
}
