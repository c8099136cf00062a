/*
 * onCreate starts a thread that runs loadComments, which downloads the comment XML and turns each
 * comment element into one text line. Results or an error go back to the UI thread as posted
 * runnables. The comments list backs the adapter and changes only on the UI thread, so the
 * fetching thread builds its own list first.
 */
package com.seldaren.android.jetVD2;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Comments tab of the details screen: the comments of the video in the "videoID" extra.
 */
public class CommentListActivity extends jetToyBase
{
	ArrayList comments;
	ArrayAdapter adapter;
	/**
	 * Written on the fetching thread just before CommentErrorRunnable is posted; it holds the
	 * exception's toString, e.g. "java.io.IOException: HTTP 404".
	 */
	String errorMessage;
	private String videoId;
	/**
	 * Created with the activity on the UI thread, so what it posts runs there.
	 */
	private Handler handler = new Handler();
	
	@ Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
		setContentView( R.layout.detailpage2 );
		videoId = getIntent().getStringExtra( "videoID" );
		comments = new ArrayList();
		adapter = new ArrayAdapter( this, android.R.layout.simple_list_item_1, comments );
		setListAdapter( adapter );
		
		new Thread( new CommentLoadRunnable( this ), "jetToy_Get_Comments_BGThread" ).start();
		setProgressBarIndeterminateVisibility( true );
	}
	
	// Fetches the comments. Runs on a background thread; a list refresh always follows.
	final void loadComments()
	{
		try
		{
			// The id is URL-encoded and appended to the jettoy_comments string, so an id "a b" is
			// sent as "a+b".
			final HttpURLConnection connection = (HttpURLConnection) new URL( getString( R.string.jettoy_comments )
			                                                                   + URLEncoder.encode( String.valueOf( videoId ), "UTF-8" ) ).openConnection();
			// Any status other than 200 becomes an IOException and takes the error path, so an
			// error page is never parsed.
			if ( connection.getResponseCode() != HttpURLConnection.HTTP_OK )
			{
				throw new IOException( "HTTP " + connection.getResponseCode() );
			}
			final NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse( connection.getInputStream() ).getElementsByTagName( "comment" );
			final ArrayList page = new ArrayList();
			for ( int i = 0; i < items.getLength(); i++ )
			{
				final Element item = (Element) items.item( i );
				// Each line reads "author (published)", a newline, then the content; a comment
				// missing one of the three tags makes item(0) null, and the exception abandons the
				// whole page.
				page.add( item.getElementsByTagName( "author" ).item( 0 ).getTextContent() + " ("
				          + item.getElementsByTagName( "published" ).item( 0 ).getTextContent() + ")\n"
				          + item.getElementsByTagName( "content" ).item( 0 ).getTextContent() );
			}
			// From this thread runOnUiThread queues the runnable, so the adds run before the
			// refresh posted at the end.
			runOnUiThread( new CommentsArrivedRunnable( this, page ) );
			if ( page.isEmpty() )
			{
				handler.post( new CommentUpdateRunnable( this ) );
			}
		}
		catch ( final Exception e )
		{
			errorMessage = e.toString();
			runOnUiThread( new CommentErrorRunnable( this ) );
		}
		runOnUiThread( new CommentRefreshRunnable( this ) );
	}
	
	// Refreshes the list and hides the title spinner. Call on the UI thread.
	final void updateComments()
	{
		adapter.notifyDataSetChanged();
		setProgressBarIndeterminateVisibility( false );
	}
}
