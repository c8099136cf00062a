/*
 * Wraps the static loadVideos call for its related-videos activity so it can run as a Runnable.
 */
package com.seldaren.android.jetVD2;

final class RelatedLoadRunnable implements Runnable
{
	
	private jetToyRelatedVideoList activity;
	
	RelatedLoadRunnable( jetToyRelatedVideoList a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		jetToyRelatedVideoList.loadVideos( activity );
	}
	
}
