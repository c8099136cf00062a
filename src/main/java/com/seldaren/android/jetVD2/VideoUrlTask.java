package com.seldaren.android.jetVD2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The related list's twin of VideoInfoTask: fetches the selected video's formats off the UI
 * thread, then opens its details with them as extras.
 */
final class VideoUrlTask extends AsyncTask
{
	private ProgressDialog progressDialog;
	private jetToyRelatedVideoList activity;
	private HashMap formatMap;
	
	VideoUrlTask( jetToyRelatedVideoList a )
	{
		super();
		this.activity = a;
		progressDialog = new ProgressDialog( activity );
	}
	
	@ Override
	protected final void onPreExecute()
	{
		progressDialog.setMessage( activity.getString( R.string.analyzing ) );
		progressDialog.show();
	}
	
	@ Override
	protected final Object doInBackground( Object... params )
	{
		formatMap = activity.videoSource.fetchFormats();
		return null;
	}
	
	@ Override
	protected final void onPostExecute( Object result )
	{
		if ( progressDialog.isShowing() ) progressDialog.dismiss();
		
		RelatedVideoItem video = activity.selectedItem;
		Intent intent = new Intent( activity.context, more_info_tab.class );
		intent.putExtra( "selectedVideoImage", video.getImageUrl() );
		intent.putExtra( "selectedVideoTitle", video.getTitle() );
		intent.putExtra( "selectedVideoDescription", video.getDescription() );
		intent.putExtra( "uploader", video.getUploader() );
		intent.putExtra( "dateadded", video.getDateAdded() );
		intent.putExtra( "getviewcount", video.getViewCount() );
		intent.putExtra( "getrating", video.getRating() );
		intent.putExtra( "videoID", video.getVideoId() );
		intent.putExtra( "searchword_plus_option", "RelatedVideo," + video.getVideoId() );
		
		final Iterator iter = formatMap.keySet().iterator();
		while ( iter.hasNext() )
		{
			final String key = (String) iter.next();
			intent.putExtra( key, (String) formatMap.get( key ) );
		}
		
		activity.startActivity( intent );
	}
}
