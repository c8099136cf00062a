package com.seldaren.android.jetVD2;

/**
 * After the download question: a ticked box stops the question, then the download starts.
 */
final class DownloadConfirmedCallback implements OnStateChangeListener
{
	private jetToyDownloadList activity;
	
	DownloadConfirmedCallback( jetToyDownloadList a )
	{
		this.activity = a;
	}
	
	@ Override
	public final void onStateChanged( int index, boolean doNotShow )
	{
		if ( doNotShow )
		{
			activity.saveBooleanPreference( "DoNotShowDNdlg", true );
		}
		activity.startDownload( index );
	}
}
