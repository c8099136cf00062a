package com.seldaren.android.jetVD2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * One video on its site. fetchFormats asks the site for the video's format addresses; it uses
 * the network, so call it off the UI thread.
 */
final class VideoSource
{
	private final String videoId;
	private final String site;
	private final String title;
	
	VideoSource( String videoId, String site, String title )
	{
		this.videoId = videoId;
		this.site = site;
		this.title = title;
	}
	
	/**
	 * Format key (such as "mp4high") to address. Empty when the site has none or can't be read.
	 */
	final HashMap fetchFormats()
	{
		final HashMap formats = new HashMap();
		try
		{
			final HttpURLConnection connection = (HttpURLConnection) new URL( "http://www." + site +
			                                                                   "/get_formats?video_id=" + URLEncoder.encode( videoId, "UTF-8" ) ).openConnection();
			if ( connection.getResponseCode() == HttpURLConnection.HTTP_OK )
			{
				final BufferedReader reader = new BufferedReader( new InputStreamReader( connection.getInputStream(), "UTF-8" ) );
				try
				{
					String line;
					while ( ( line = reader.readLine() ) != null )
					{
						final int split = line.indexOf( '=' );
						if ( split > 0 ) formats.put( line.substring( 0, split ), line.substring( split + 1 ) );
					}
				}
				finally
				{
					reader.close();
				}
			}
		}
		catch ( final IOException e )
		{
			e.printStackTrace();
		}
		return formats;
	}
	
	final String getTitle()
	{
		return title;
	}
}
