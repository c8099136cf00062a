/*
 * Runs the app's search screen: startSearch marks a load and starts a background thread, fetchPage
 * pulls one page of the search feed and posts a refresh through the handler, and showArrivedPage
 * appends that page to results on the UI thread. The paging state (pageIndex, lastPageFull,
 * isLoading, arrived, errorMessage) is written by the fetch thread and read on the UI thread, so
 * startSearch has to run before each fetchPage. onCreate also starts a second thread that checks
 * the update feed and, for a nonzero type, posts showUpdateDialog back to the UI thread. A tapped
 * row goes to openVideo, which builds a VideoSource and hands it to VideoInfoTask.
 */
package com.seldaren.android.jetVD2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.seldaren.Utils.ImageLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The search screen, where the app starts. It pages through the search feed, opens a result's
 * details (tap) or download list (long press), and checks for an update.
 */
public class test_main_view extends jetToyBase
{
	/**
	 * Pages already fetched for the current search.
	 */
	static int pageIndex = 0;
	/**
	 * Items asked for per request; a page that comes back with exactly this many rows is taken to
	 * mean more may follow.
	 */
	static final int pageSize = 7;
	
	AutoCompleteTextView searchBox;
	View searchView;
	InputMethodManager inputMethodManager;
	String searchQuery;
	SearchController searchHelper;
	ArrayList results;
	VideoListAdapter adapter;
	private ArrayAdapter<String> suggestions;
	/**
	 * Set to 0 when the list is cleared and to results.size() after each arrival.
	 */
	int itemCount = 0;
	boolean listCleared = false;
	/**
	 * True from startSearch until showArrivedPage, including when the fetch failed.
	 */
	boolean isLoading = false;
	private boolean lastPageFull = false;
	// The page a fetch made, handed to results on the UI thread.
	private ArrayList arrived;
	/**
	 * Null after a successful fetch; otherwise the caught exception's toString, shown in the
	 * toast.
	 */
	private String errorMessage;
	ImageLoader imageLoader;
	Context context;
	RelatedVideoItem selectedVideo;
	VideoSource videoInfoFetcher;
	HashMap formatMap;
	int updateType;
	String marketUrl;
	String updateUrl;
	/**
	 * Created with the no-argument constructor while the activity is built, so it is tied to the
	 * UI thread's Looper and runs anything posted from the fetch and update threads there.
	 */
	private final Handler handler = new Handler();
	
	// Back to the first page for a new search.
	static void resetPaging()
	{
		// pageIndex is static, so every instance of this screen shares it.
		pageIndex = 0;
	}
	
	// Shows the emptied list while a new search runs.
	static void showClearedList( test_main_view view )
	{
		view.listCleared = true;
		view.itemCount = 0;
		// itemCount is already 0 and listCleared is true by the time the adapter redraws.
		view.adapter.notifyDataSetChanged();
		view.loadSuggestions();
	}
	
	// Shows the page that arrived, or the error that stopped it. Runs on the UI thread.
	static void showArrivedPage( test_main_view view )
	{
		// A failed fetch leaves arrived empty, so nothing is added and the error toast below is
		// the only sign of it.
		view.results.addAll( view.arrived );
		view.itemCount = view.results.size();
		view.listCleared = false;
		// Cleared before the redraw, so a last-row request made during that redraw is not held
		// back by an unfinished load.
		view.isLoading = false;
		view.adapter.notifyDataSetChanged();
		view.setProgressBarIndeterminateVisibility( false );
		if ( view.errorMessage != null )
		{
			Toast.makeText( view.context, "Woops! there is an exception '" + view.errorMessage + "' please try again.",
			                Toast.LENGTH_LONG ).show();
		}
	}
	
	@ Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Android only accepts window features before content is set, so this line has to stay
		// above setContentView.
		requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
		setContentView( R.layout.main );
		context = getApplicationContext();
		imageLoader = new ImageLoader();
		searchHelper = new SearchController( context );
		inputMethodManager = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
		
		searchBox = (AutoCompleteTextView) findViewById( R.id.query );
		searchView = searchBox;
		searchBox.setOnKeyListener( new SearchKeyListener( this ) );
		// The list starts empty and is filled by loadSuggestions, which onResume calls.
		suggestions = new ArrayAdapter<String>( this, android.R.layout.simple_dropdown_item_1line,
		                                        new ArrayList<String>() );
		searchBox.setAdapter( suggestions );
		
		results = new ArrayList();
		adapter = new VideoListAdapter( this, this, results );
		setListAdapter( adapter );
		getListView().setOnItemLongClickListener( new ResultLongClickListener( this ) );
		
		// A new update-check thread starts on every onCreate, including after a configuration
		// change.
		new Thread( new UpdateCheckRunnable( this ), "jetToy_UpdateCheck" ).start();
	}
	
	@ Override
	protected void onResume()
	{
		super.onResume();
		loadSuggestions();
	}
	
	// The saved words, offered as the search box's suggestions.
	private void loadSuggestions()
	{
		// Clearing first keeps repeated resumes from adding the saved words twice.
		suggestions.clear();
		suggestions.addAll( searchHelper.getQueries() );
	}
	
	// Next page, while the last one came full.
	final void loadMore()
	{
		// After a short page or a failed fetch lastPageFull stays false, so scrolling to the
		// bottom fetches nothing until a new search calls startSearch.
		if ( lastPageFull ) startSearch();
	}
	
	final void startSearch()
	{
		isLoading = true;
		// Cleared before the thread starts so that loadMore calls made while this fetch runs do
		// not start a second one.
		lastPageFull = false;
		setProgressBarIndeterminateVisibility( true );
		new Thread( new SearchRunnable( this ), "jetToy_SearchBGThread" ).start();
	}
	
	// Fetches page pageIndex of searchQuery. Runs on a background thread.
	final void fetchPage()
	{
		final ArrayList page = new ArrayList();
		errorMessage = null;
		try
		{
			final String options = PreferenceManager.getDefaultSharedPreferences( context )
					.getString( "currentlocale_preperence", getString( R.string.defaultlocale ) );
			// Example: with pageIndex 2 and pageSize 7 this asks for startindex=15 and maxnum=7,
			// which are rows 15 to 21.
			final String feedUrl = getString( R.string.jettoy_feed4 ) + "searchword=" + URLEncoder.encode( searchQuery, "UTF-8" )
					+ "&startindex=" + ( pageIndex * pageSize + 1 ) + "&maxnum=" + pageSize + "&options=" + options;
			final HttpURLConnection connection = (HttpURLConnection) new URL( feedUrl ).openConnection();
			// A non-OK status is turned into an IOException, so the toast reads, for example,
			// "java.io.IOException: HTTP 404".
			if ( connection.getResponseCode() != HttpURLConnection.HTTP_OK )
			{
				throw new IOException( "HTTP " + connection.getResponseCode() );
			}
			final NodeList items = jetToyRelatedVideoList.parseFeed( connection.getInputStream() );
			for ( int i = 0; i < items.getLength(); i++ )
			{
				page.add( jetToyRelatedVideoList.parseItem( (Element) items.item( i ) ) );
			}
			// pageIndex advances only when the whole page parsed; after a failure the same page is
			// asked for again.
			pageIndex++;
			// Example: 7 items sets it true and loadMore will fetch again; 2 items sets it false
			// and paging stops.
			lastPageFull = ( items.getLength() == pageSize );
		}
		catch ( final Exception e )
		{
			errorMessage = e.toString();
			// Rows parsed before the failure are dropped, so a page is shown whole or not at all.
			page.clear();
		}
		arrived = page;
		handler.post( new MainViewRefreshRunnable( this ) );
	}
	
	// Text of the first child element with this tag, or null when there is none.
	private static String text( Element element, String tag )
	{
		// getElementsByTagName matches descendants at any depth, in document order, and not only
		// direct children.
		final Node node = element.getElementsByTagName( tag ).item( 0 );
		return ( node != null ) ? node.getTextContent() : null;
	}
	
	/**
	 * Fetches the formats of a result, then opens its details or, in list mode, its download list.
	 */
	final void openVideo( int position, boolean listMode )
	{
		selectedVideo = (RelatedVideoItem) results.get( position );
		videoInfoFetcher = new VideoSource( selectedVideo.getVideoId(), "youtube.com", selectedVideo.getTitle() );
		// listMode travels as the task's single Boolean parameter.
		new VideoInfoTask( this ).execute( new Boolean[] { listMode } );
	}
	
	@ Override
	protected void onListItemClick( ListView l, View v, int position, long id )
	{
		super.onListItemClick( l, v, position, id );
		openVideo( position, false );
	}
	
	// Asks the update feed with this build's versionCode. Runs on a background thread.
	final void checkUpdate()
	{
		try
		{
			// The installed build's versionCode is appended to the update feed address.
			final int versionCode = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionCode;
			final HttpURLConnection connection = (HttpURLConnection) new URL( getString( R.string.jettoy_update )
			                                                                   + versionCode ).openConnection();
			if ( connection.getResponseCode() == HttpURLConnection.HTTP_OK )
			{
				final Element update = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse( connection.getInputStream() ).getDocumentElement();
				// A missing type tag gives null here, Integer.parseInt throws
				// NumberFormatException, and the catch below means no dialog is shown.
				updateType = Integer.parseInt( text( update, "type" ) );
				// Type 101 keeps the url tag in marketUrl and type 202 keeps it in updateUrl; any
				// other type leaves both as they were.
				if ( updateType == 101 ) marketUrl = text( update, "url" );
				if ( updateType == 202 ) updateUrl = text( update, "url" );
				// The dialog is built on the UI thread, so it is posted to the handler instead of
				// being shown from this thread.
				if ( updateType != 0 ) handler.post( new UpdateDialogRunnable( this ) );
			}
		}
		catch ( final Exception e )
		{
			e.printStackTrace();
		}
	}
	
	final void showUpdateDialog()
	{
		new AlertDialog.Builder( this ).setIcon( R.drawable.alert_dialog_icon ).setTitle( R.string.updatetitle )
				.setMessage( R.string.updatemessage )
				.setPositiveButton( R.string.yes, new MarketUpdateClickListener( this ) )
				.setNegativeButton( R.string.no, new NoOpClickListener( this ) ).show();
	}
	
	@ Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// The ids 1 to 3 given here are the cases matched in onOptionsItemSelected, so both places
		// have to change together.
		menu.add( 0, 1, 0, R.string.settings );
		menu.add( 0, 2, 0, R.string.downloadhistory );
		menu.add( 0, 3, 0, R.string.about );
		return true;
	}
	
	@ Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch ( item.getItemId() )
		{
			case 1 :
				startActivity( new Intent( this, Settings.class ) );
				return true;
			case 2 :
				startActivity( new Intent( this, DownloadHistory.class ) );
				return true;
			case 3 :
				new AboutDialog( this ).show();
				return true;
		}
		// Any id other than 1, 2 or 3 is passed on to the default handling.
		return super.onOptionsItemSelected( item );
	}
}
