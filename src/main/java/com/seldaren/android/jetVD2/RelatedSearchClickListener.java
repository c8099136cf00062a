/*
 * Opens the related video list to search by the current video's uploader. The extra joins an
 * option and a value with a comma, for example Uploader,abc.
 */
package com.seldaren.android.jetVD2;

import android.content.Intent;
import android.view.View;

final class RelatedSearchClickListener implements View.OnClickListener
{
	private more_info_tab activity;
	
	RelatedSearchClickListener( more_info_tab a )
	{
		super();
		this.activity = a;
	}
	
	@ Override
	public final void onClick( View v )
	{
		final Intent relatedvideos = new Intent( activity.getApplicationContext(),
		                                         jetToyRelatedVideoList.class );
		relatedvideos.putExtra( "searchword_plus_option", "Uploader," + activity.uploader );
		activity.startActivity( relatedvideos );
	}
}
