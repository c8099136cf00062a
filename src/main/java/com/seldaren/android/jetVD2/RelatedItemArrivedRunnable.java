package com.seldaren.android.jetVD2;

/**
 * Adds one fetched related video to the list the adapter shows. Must run on the UI thread, where the
 * list is read.
 */
final class RelatedItemArrivedRunnable implements Runnable
{
	private jetToyRelatedVideoList activity;
	private final RelatedVideoItem item;
	
	RelatedItemArrivedRunnable( jetToyRelatedVideoList a, RelatedVideoItem item )
	{
		this.activity = a;
		this.item = item;
	}
	
	@ Override
	public final void run()
	{
		activity.videoItems.add( item );
	}
}
