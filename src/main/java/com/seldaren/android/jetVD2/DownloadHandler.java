package com.seldaren.android.jetVD2;

import android.os.Handler;

/**
 * The service's own handler. Nothing sends to it yet, so it has no handleMessage.
 */
final class DownloadHandler extends Handler
{
	private final jetToyDownloadService service;
	
	DownloadHandler( jetToyDownloadService service )
	{
		super();
		this.service = service;
	}
}
