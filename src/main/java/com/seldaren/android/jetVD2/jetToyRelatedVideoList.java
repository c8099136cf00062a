/*
 * Lists videos fetched page by page from an XML feed for a search word passed in by intent.
 * onCreate reads the video's details and download URLs from the intent, builds the adapter over
 * videoItems, reads the locale option from preferences and calls loadRelatedVideos.
 * loadRelatedVideos starts a named background thread and the progress spinner. loadVideos builds
 * the page URL from the static pageIndex and pageSize, turns each <item> into a RelatedVideoItem
 * with parseItem, and hands new items, errors and list refreshes to the UI thread through
 * runnables. Tapping an entry starts a VideoUrlTask for that video.
 */
package com.seldaren.android.jetVD2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.seldaren.Utils.ImageLoader;

/**
 * Related-video list screen. Pages through the feed on a background thread and fills videoItems,
 * which is the same list the adapter shows, on the UI thread.
 */
public class jetToyRelatedVideoList extends jetToyBase {
	private ListView listView;

	/**
	 * Grows by one per parsed item and is not reset when a new page loads.
	 */
	int resultCount = 0;
	/**
	 * Text of the last fetch exception, set on the background thread before showErrorRunnable is
	 * queued.
	 */
	String errorMessage;
	boolean loading = false;
	/**
	 * Rewritten by each loadVideos call: true once a page comes back short or empty, or when the
	 * search word lacks "RelatedVideo".
	 */
	boolean endReached;
	/**
	 * The adapter's backing list; onListItemClick indexes it by list position, so it should change
	 * only on the UI thread.
	 */
	ArrayList videoItems;
	protected String searchWord;
	
	private String selectedTitle;
	private String selectedImage;
	private String selectedDescription;
	private String uploader;
	private String videoId;
	private String dateAdded;
	private int viewCount;
	private float rating;
	
	private ArrayList qualityOptions;
  VideoListAdapter2 adapter;
	Context context;
	RelatedVideoItem selectedItem;

	/**
	 * Static, so every instance of this screen shares it; onCreate sets it to 0 and each non-empty
	 * page adds one.
	 */
	static int pageIndex = 0;
	/**
	 * Items per page, sent as maxnum; a page with fewer items marks the end of the feed.
	 */
	static int pageSize = 7;
	
	/**
	 * Built while the activity is constructed, so its posts run on the UI thread's looper.
	 */
	Handler handler = new Handler();
	
	private static ProgressDialog progressDialog = null;

	HashMap headers;
	
	private String mp4Url = null;
	
	private Runnable fetchRunnable;
	
  Runnable showErrorRunnable = new RelatedErrorRunnable(this);
  
  Runnable updateListRunnable = new RelatedRefreshRunnable(this);
  
  Runnable showNoResultRunnable = new RelatedUpdateRunnable(this);

  ImageLoader imageLoader;
  
  /**
   * Locale preference value, appended to the feed URL without encoding.
   */
  String options;

  VideoSource videoSource;

	/**
	 * Touches the adapter and the window, so it must run on the UI thread; it is what hides the
	 * spinner loadRelatedVideos shows.
	 */
	static void updateVideos(jetToyRelatedVideoList list) {
		list.adapter.notifyDataSetChanged();
		list.setProgressBarIndeterminateVisibility(false);
	}

	// The <item> elements of one feed page.
	static NodeList parseFeed(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Feeds carrying a DOCTYPE are refused when the parser supports this feature; a parser
			// that does not just goes on without it.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		factory.setExpandEntityReferences(false);
		// getElementsByTagName searches all descendants of the root, so every <item> at any depth
		// is returned in document order.
		return factory.newDocumentBuilder()
				.parse(in).getDocumentElement().getElementsByTagName("item");
	}

	// One feed <item> as a video.
	static RelatedVideoItem parseItem(Element item) {
		// item(0) takes the first matching tag inside this item; an absent tag gives null.
		Element picLinkElement = (Element) item.getElementsByTagName("piclink").item(0);
		Element titleElement = (Element) item.getElementsByTagName("vtitle").item(0);
		Element videoIdElement = (Element) item.getElementsByTagName("videoid").item(0);
		Element descriptionElement = (Element) item.getElementsByTagName("description").item(0);
		Element uploaderElement = (Element) item.getElementsByTagName("uploader").item(0);
		Element viewCountElement = (Element) item.getElementsByTagName("viewcount").item(0);
		Element ratingElement = (Element) item.getElementsByTagName("ratingaverage").item(0);
		Element secondElement = (Element) item.getElementsByTagName("second").item(0);
		Element dateAddedElement = (Element) item.getElementsByTagName("dateadded").item(0);
		// Every field except description is required: a missing element or empty text throws
		// NullPointerException.
		String image = picLinkElement.getFirstChild().getNodeValue();
		String title = titleElement.getFirstChild().getNodeValue();
		String id = videoIdElement.getFirstChild().getNodeValue();
		String description = " ";
		try {
			// A missing or empty description falls back to a single space instead of failing.
			description = descriptionElement.getFirstChild().getNodeValue();
		} catch (NullPointerException e) {}
		String uploaderName = uploaderElement.getFirstChild().getNodeValue();
		// Non-numeric text in the numeric fields throws NumberFormatException.
		int views = Integer.parseInt(viewCountElement.getFirstChild().getNodeValue());
		float ratingAverage = Float.parseFloat(ratingElement.getFirstChild().getNodeValue());
		int seconds = Integer.parseInt(secondElement.getFirstChild().getNodeValue());
		// Worked example: 3725 seconds gives 3725 / 3600 = 1 hour, 3725 / 60 % 60 = 2 minutes and
		// 3725 % 60 = 5 seconds, padded to "01", "02", "05".
		String hours = Integer.toString(seconds / 60 / 60);
		if (hours.length() == 1) {
			hours = "0" + hours;
		}
		String minutes = Integer.toString(seconds / 60 % 60);
		if (minutes.length() == 1) {
			minutes = "0" + minutes;
		}
		// So 3725 seconds becomes "01:02:05", while 125 seconds has hours "00" and becomes
		// "02:05".
		String secs = Integer.toString(seconds % 60);
		if (secs.length() == 1) {
			secs = "0" + secs;
		}
		// "hh:mm:ss", or "mm:ss" when shorter than an hour
		String duration = !hours.contentEquals("00")
				? hours + ":" + minutes + ":" + secs
				: minutes + ":" + secs;
		String added = dateAddedElement.getFirstChild().getNodeValue();
		return new RelatedVideoItem(image, id, title, description, uploaderName,
				views, ratingAverage, duration, added);
	}

	// Fetches the next page of related videos and appends them to the list.
	static void loadVideos(jetToyRelatedVideoList list) {
		try {
			try {
				String word = list.searchWord;
				// startindex is one-based: pageIndex 2 with pageSize 7 asks for 2 * 7 + 1 = 15,
				// that is items 15 to 21. A null searchWord makes encode throw, which ends in the
				// error path below.
				String feedUrl = list.getString(R.string.jettoy_feed4)
						+ "searchword=" + URLEncoder.encode(word, "UTF-8")
						+ "&startindex=" + URLEncoder.encode(Integer.toString(pageIndex * pageSize + 1), "UTF-8")
						+ "&maxnum=" + URLEncoder.encode(Integer.toString(pageSize), "UTF-8");
				feedUrl = feedUrl + "&options=" + list.options;
				HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
				// Any other response code parses nothing, yet the list refresh at the end still
				// runs.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					NodeList items = parseFeed(connection.getInputStream());
					// Only search words containing "RelatedVideo" leave room for more pages; any
					// other word is treated as a single page.
					if (list.searchWord.contains("RelatedVideo")) {
						list.endReached = false;
					} else {
						list.endReached = true;
					}
					if (items != null && items.getLength() > 0) {
						// pageIndex moves on only after a non-empty page; once it passes 990 it
						// drops back to 99.
						if (++pageIndex > 990) {
							pageIndex = 99;
						}
						for (int i = 0; i < items.getLength(); i++) {
							Element item = (Element) items.item(i);
							RelatedVideoItem videoItem = parseItem(item);
							if (list.videoItems != null) {
								// Added on the UI thread, ahead of the refresh posted below.
								list.runOnUiThread(new RelatedItemArrivedRunnable(list, videoItem));
							} else {
								Toast.makeText(list.getApplicationContext(), "Woops! there is no search result",
										Toast.LENGTH_LONG).show();
							}
							// Counted whether or not the item was queued for the list.
							list.resultCount++;
						}
						// A short page, such as 4 items with pageSize 7, means the feed has
						// nothing more.
						if (items.getLength() < pageSize) {
							list.endReached = true;
						}
					} else {
						list.endReached = true;
						// Goes through the handler, which runs on the same UI thread as the other
						// runnables.
						list.handler.post(list.showNoResultRunnable);
					}
				}
			// the exception is reported with its message
			} catch (MalformedURLException e) {
				throw e;
			} catch (UnknownHostException e) {
				throw e;
			} catch (ParserConfigurationException e) {
				throw e;
			} catch (SAXException e) {
				throw e;
			}
		} catch (Exception e) {
			// Any other exception, including a NullPointerException or NumberFormatException from
			// parseItem, lands here too; items already queued from the page still reach the list.
			list.errorMessage = e.toString();
			list.runOnUiThread(list.showErrorRunnable);
			e.printStackTrace();
		}
		// Runs after both the success and the error path, so a refresh follows every fetch.
		list.runOnUiThread(list.updateListRunnable);
	}

  public final void loadRelatedVideos(){
    // A new runnable and thread per call; the spinner is turned on right after the thread starts.
    this.fetchRunnable = new RelatedLoadRunnable(this);
    new Thread(null,
        this.fetchRunnable,
        "jetToy_Get_Related_VideoBGThread").start();
    setProgressBarIndeterminateVisibility(true);
  }
  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the shared static page counter so this screen starts from the first page.
		pageIndex = 0;

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);		
		this.qualityOptions = new ArrayList();
		this.setContentView(R.layout.detailpage2);
		this.videoItems = new ArrayList();
		// The adapter is given videoItems itself, so items added later appear once
		// notifyDataSetChanged runs.
		this.adapter = new VideoListAdapter2(this,this,this.videoItems);
		this.context = this.getApplicationContext();
		
		final Intent intent = getIntent();
		this.selectedImage = intent.getStringExtra("selectedVideoImage");		
		this.selectedTitle = intent.getStringExtra("selectedVideoTitle");
		this.selectedDescription = intent.getStringExtra("selectedVideoDescription");
		this.uploader = intent.getStringExtra("uploader");
		this.dateAdded = intent.getStringExtra("dateadded");
		this.viewCount = intent.getIntExtra("getviewcount",0);
		this.rating = intent.getFloatExtra("getrating",0);
		this.videoId = intent.getStringExtra("videoID");
    this.searchWord = intent.getStringExtra("searchword_plus_option");
		
		// A missing image extra becomes an empty string.
		if( this.selectedImage == null) this.selectedImage = "";
		
		String url;
    
		// Each download URL extra that is present adds one option, in this fixed order from 3gp
		// low through mp4hd2; absent extras add nothing.
		url = intent.getStringExtra("3gplow");
		if( url != null ){
		  DownloadOption option = new DownloadOption(url,this.getString(R.string.gplowqt),R.drawable.download_3gp_low);
		  qualityOptions.add(option);
		}
		url = intent.getStringExtra("3gpmed");
		if( url != null ){
		    DownloadOption option = new DownloadOption(url,this.getString(R.string.gpmidqt),R.drawable.download_3gp_mid);
		    qualityOptions.add(option);
		}
		url = intent.getStringExtra("3gphigh");
		if( url != null ){
		    DownloadOption option = new DownloadOption(url,this.getString(R.string.gphighqt),R.drawable.download_3gp_high);
		    qualityOptions.add(option);
		}			
		url = intent.getStringExtra("flvlow");
		if( url != null ){
		    DownloadOption option = new DownloadOption(url,this.getString(R.string.flvlowqt),R.drawable.download_flv_low);
		    qualityOptions.add(option);			
		}
		url = intent.getStringExtra("flvmed");
		if( url != null ){
		    DownloadOption option = new DownloadOption(url,this.getString(R.string.flvmidqt),R.drawable.download_flv_mid);
		    qualityOptions.add(option);			
		}
		url = intent.getStringExtra("flvhigh");
		if( url != null ){
		    DownloadOption option = new DownloadOption(url,this.getString(R.string.flvhighqt),R.drawable.download_flv_high);
		    qualityOptions.add(option);			
		}
		url = intent.getStringExtra("mp4high");
		if( url != null ){
		    DownloadOption option = new DownloadOption(url,this.getString(R.string.mp4qt),R.drawable.download_mp4);
		    // The mp4high URL is also kept apart in mp4Url.
		    this.mp4Url = url;
		    qualityOptions.add(option);			
		}
		url = intent.getStringExtra("mp4hd");
		if( url != null ){
		    DownloadOption option = new DownloadOption(url,this.getString(R.string.hd1qt),R.drawable.download_720);
		    qualityOptions.add(option);			
		}
		url = intent.getStringExtra("mp4hd2");
		if( url != null ){
      DownloadOption option = new DownloadOption(url,this.getString(R.string.hd2qt),R.drawable.download_1080);
      qualityOptions.add(option);			
		}

		this.listView = (ListView) findViewById(android.R.id.list);
		this.listView.setAdapter(adapter);
    this.imageLoader = new ImageLoader();

    SharedPreferences prefs =
          PreferenceManager.getDefaultSharedPreferences(this
              .getApplicationContext());
      final String defaultLocale = this.getString(R.string.defaultlocale);
      this.options =
          prefs.getString("currentlocale_preperence", defaultLocale);

    // Called last, because the fetch reads searchWord and options set above.
    this.loadRelatedVideos();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	    // The position maps straight onto videoItems because the adapter was built over that list.
	    this.selectedItem = (RelatedVideoItem)videoItems.get(position);		
		String videoID = this.selectedItem.getVideoId();
		String videoTitle = this.selectedItem.getTitle();

    // videoSource is set before the task is created, with the host fixed and the ID and title
    // taken from the tapped item.
    this.videoSource = new VideoSource(videoID, "youtube.com", videoTitle);
    final VideoUrlTask t = new VideoUrlTask(this);
    t.execute();
		
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

}
