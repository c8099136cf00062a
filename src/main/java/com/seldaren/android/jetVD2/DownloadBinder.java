package com.seldaren.android.jetVD2;

import com.seldaren.Utils.FileDownloader;

/**
 * The service's binder. Each download runs on its own FileDownloader thread and reports to its own
 * DownloadResultHandler.
 */
final class DownloadBinder extends DownloadServiceStub
{
	private final jetToyDownloadService service;
	
	// Each download posts its notifications under its own id.
	private int nextNotificationId = 1;
	
	DownloadBinder( jetToyDownloadService service )
	{
		this.service = service;
	}
	
	/**
	 * Needs a thread with a looper, which DownloadResultHandler binds to. The service calls it from
	 * onStart, on the main thread.
	 */
	@ Override
	public synchronized void download( String url, String path, String title )
	{
		final DownloadResultHandler handler = new DownloadResultHandler( service, nextNotificationId++ );
		final FileDownloader downloader = new FileDownloader( url, path, handler );
		// The callback is set before start, so the handler can remove the downloader from the tracker.
		handler.setCallback( downloader );
		service.downloader = downloader;
		service.downloadTracker.add( downloader );
		downloader.start();
	}
	
	@ Override
	public boolean isDownloading()
	{
		return !service.downloadTracker.isEmpty();
	}
}
