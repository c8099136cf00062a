package com.seldaren.android.jetVD2;

import android.os.AsyncTask;

/**
 * Clears the saved search words off the UI thread.
 */
public final class SettingsAsyncTask extends AsyncTask
{
	Settings settings;
	
	@ Override
	protected final Object doInBackground( Object... params )
	{
		new SearchController( settings ).clear();
		return null;
	}
}
