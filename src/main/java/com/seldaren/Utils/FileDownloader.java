package com.seldaren.Utils;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Copies one URL into one file on its own thread, then sends exactly one result code to its
 * handler.
 */
public class FileDownloader extends Thread
{
	// Result codes, as DownloadResultHandler reads them
	public static final int DONE = 2;
	public static final int FILE_NOT_FOUND = 3;
	public static final int UNKNOWN_HOST = 4;
	public static final int IO_ERROR = 5;
	public static final int NO_DISK_SPACE = 7;
	public static final int NETWORK_ERROR = 8;
	
	private final String url;
	private final String path;
	private final Handler handler;
	
	public FileDownloader( String url, String path, Handler handler )
	{
		super();
		this.url = url;
		this.path = path;
		this.handler = handler;
	}
	
	@ Override
	public void run()
	{
		int result;
		// Subclasses are caught before their superclasses.
		try
		{
			result = copy();
		}
		catch ( final FileNotFoundException e )
		{
			// HttpURLConnection throws this for HTTP 404.
			result = FILE_NOT_FOUND;
		}
		catch ( final UnknownHostException e )
		{
			result = UNKNOWN_HOST;
		}
		catch ( final SocketTimeoutException e )
		{
			result = NETWORK_ERROR;
		}
		catch ( final SocketException e )
		{
			// Includes ConnectException.
			result = NETWORK_ERROR;
		}
		catch ( final IOException e )
		{
			e.printStackTrace();
			result = isNoSpace( e ) ? NO_DISK_SPACE : IO_ERROR;
		}
		catch ( final RuntimeException e )
		{
			// Reported too, so the handler always gets its one result and the thread does not
			// crash the app.
			e.printStackTrace();
			result = IO_ERROR;
		}
		handler.sendEmptyMessage( result );
	}
	
	/**
	 * Returns DONE, or NO_DISK_SPACE when the known length does not fit. Other failures are thrown.
	 */
	private int copy() throws IOException
	{
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try
		{
			connection = (HttpURLConnection) new URL( url ).openConnection();
			connection.setConnectTimeout( 30000 );
			connection.setReadTimeout( 60000 );
			in = new BufferedInputStream( connection.getInputStream() );
			
			// The length is -1 when unknown, which never exceeds the space. An overwritten file's
			// space is freed too. A missing folder is left to FileOutputStream to report.
			final File file = new File( path );
			final File folder = file.getAbsoluteFile().getParentFile();
			final long length = connection.getContentLength();
			if ( folder.isDirectory() && length > folder.getUsableSpace() + file.length() ) return NO_DISK_SPACE;
			
			out = new BufferedOutputStream( new FileOutputStream( file ) );
			final byte[] buffer = new byte[8192];
			int count;
			while ( ( count = in.read( buffer ) ) != -1 )
			{
				out.write( buffer, 0, count );
			}
			// Closed here as well, so a failing last flush is reported instead of ignored.
			out.close();
			return DONE;
		}
		finally
		{
			close( out );
			close( in );
			if ( connection != null ) connection.disconnect();
		}
	}
	
	private static boolean isNoSpace( IOException e )
	{
		final String message = e.getMessage();
		return message != null && ( message.contains( "No space left" ) || message.contains( "ENOSPC" ) );
	}
	
	// Closes quietly, for use in finally.
	private static void close( Closeable stream )
	{
		if ( stream == null ) return;
		try
		{
			stream.close();
		}
		catch ( final IOException e )
		{
			e.printStackTrace();
		}
	}
}
