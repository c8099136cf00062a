/*
 * Fetches a video's formats off the main thread while a progress dialog shows, then opens the next
 * screen. onPreExecute shows the dialog, and doInBackground stores the fetched format map on the
 * activity. onPostExecute closes the dialog and starts either the download list or the details
 * tabs, carrying every format entry as an intent extra.
 */
package com.seldaren.android.jetVD2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class VideoInfoTask extends AsyncTask
{
	private ProgressDialog progressDialog;
	private test_main_view activity;
	private boolean listMode = false;
	
	VideoInfoTask( test_main_view a )
	{
		super();
		this.activity = a;
		
		progressDialog = new ProgressDialog( activity );
	}
	
	@ Override
	protected final Object doInBackground( Object... params )
	{
		// The caller must pass a Boolean array whose first element picks the list screen (true) or
		// the details screen (false); any other array type fails this cast.
		this.listMode = ( (Boolean[]) params )[0].booleanValue();
		// formatMap is written on the worker thread and read in onPostExecute after the task
		// completes.
		activity.formatMap = activity.videoInfoFetcher.fetchFormats();
		
		return null;
	}
	
	@ Override
	protected final void onPostExecute( Object result )
	{
		if ( progressDialog.isShowing() ) progressDialog.dismiss();
		Intent intent_moreinfo;
		if ( listMode )
		{
			intent_moreinfo = new Intent( activity.context, jetToyDownloadList.class );
			
			final String title = activity.videoInfoFetcher.getTitle();
			// A missing title is sent as No Title.
			if ( title != null )
				intent_moreinfo.putExtra( "selectedVideoTitle", title );
			else
				intent_moreinfo.putExtra( "selectedVideoTitle", "No Title" );
		}
		else
		{
			intent_moreinfo = new Intent( activity.context, more_info_tab.class );
			
			RelatedVideoItem video = activity.selectedVideo;
			
			putVideoExtras( intent_moreinfo, video );
		}
		
		// Format extras are added last, so a format key equal to any extra name above overwrites
		// it.
		putFormatExtras( intent_moreinfo, activity.formatMap );
		
		activity.startActivity( intent_moreinfo );
	}
	
	/**
	 * The details screen's extras for one video. VideoUrlTask sends the same from the related
	 * list.
	 */
	static void putVideoExtras( Intent intent_moreinfo, RelatedVideoItem video )
	{
		intent_moreinfo.putExtra( "selectedVideoImage", video.getImageUrl() );
		intent_moreinfo.putExtra( "selectedVideoTitle", video.getTitle() );
		intent_moreinfo.putExtra( "selectedVideoDescription", video.getDescription() );
		intent_moreinfo.putExtra( "uploader", video.getUploader() );
		intent_moreinfo.putExtra( "dateadded", video.getDateAdded() );
		intent_moreinfo.putExtra( "getviewcount", video.getViewCount() );
		intent_moreinfo.putExtra( "getrating", video.getRating() );
		intent_moreinfo.putExtra( "videoID", video.getVideoId() );
		intent_moreinfo.putExtra( "searchword_plus_option", "RelatedVideo," + video.getVideoId() );
	}
	
	static void putFormatExtras( Intent intent_moreinfo, HashMap formatMap )
	{
		// Map -> Intent extra
		final Set<String> s = (Set<String>) formatMap.keySet();
		final Iterator<String> iter = s.iterator();
		while ( iter.hasNext() )
		{
			final String key = iter.next();
			final String value = (String) formatMap.get( key );
			intent_moreinfo.putExtra( key, value );
		}
	}
	
	@ Override
	protected final void onPreExecute()
	{
		progressDialog.setMessage( activity.getString( R.string.analyzing ) );
		progressDialog.show();
	}
}
