package com.seldaren.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The running downloaders, shared by the whole process. Safe to use from any thread.
 */
public final class DownloadTracker
{
	private static final DownloadTracker INSTANCE = new DownloadTracker();
	
	private final Set<FileDownloader> downloaders = Collections.synchronizedSet( new HashSet<FileDownloader>() );
	
	private DownloadTracker()
	{
	}
	
	public static DownloadTracker getInstance()
	{
		return INSTANCE;
	}
	
	public void add( FileDownloader d )
	{
		downloaders.add( d );
	}
	
	/**
	 * Takes an Object, so a caller holding any reference can remove it. Null or unknown is a no-op.
	 */
	public void remove( Object d )
	{
		downloaders.remove( d );
	}
	
	public boolean isEmpty()
	{
		return downloaders.isEmpty();
	}
}
