/*
 * Wraps the static updateVideos call for its related-videos activity so it can run as a Runnable.
 */
package com.seldaren.android.jetVD2;

final class RelatedUpdateRunnable implements Runnable
{
	
	private jetToyRelatedVideoList activity;
	
	RelatedUpdateRunnable( jetToyRelatedVideoList a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void run()
	{
		jetToyRelatedVideoList.updateVideos( activity );
	}
	
}
