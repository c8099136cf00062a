package com.seldaren.android.jetVD2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;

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
		
		Intent intent = new Intent( activity.context, more_info_tab.class );
		VideoInfoTask.putVideoExtras( intent, activity.selectedItem );
		VideoInfoTask.putFormatExtras( intent, formatMap );
		
		activity.startActivity( intent );
	}
}
