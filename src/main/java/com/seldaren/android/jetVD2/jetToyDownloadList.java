/*
 * Shows one video's details and a list of its downloadable formats, built from the extras of the
 * starting intent, and lets the user play or download each one. Row 0 is always an "n/a"
 * placeholder that clicks and the context menu ignore. The row index is the same index into
 * formatOptions, because the adapter wraps that same list. A tap plays the URL in an outside
 * viewer, and the context menu offers play or download. Before either action runs from the menu,
 * the preferences are read again into downloadFolder, powerLock and the dialog flags, and
 * startDownload then builds the local path from them. The activity binds to jetToyDownloadService
 * in onResume and unbinds in onStop.
 */
package com.seldaren.android.jetVD2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.seldaren.Utils.ImageLoader;
import com.seldaren.Utils.RemoteImageView;

import java.io.File;
import java.util.ArrayList;

public class jetToyDownloadList extends jetToyBase {

	private String videoId;
	private String imageUrl;
	String videoTitle;
	public String downloadFolder;
	/**
	 * Holds true until onContextItemSelected reads the "PowerLock" preference, and is passed to
	 * the service as "powerlock".
	 */
	private boolean powerLock = true;
	private boolean doNotShowPlaybackWarning;
	private boolean doNotShowDownloadDialog;
	private String videoDescription;
	private String uploader;
	private String dateAdded;
	private int viewCount;
	/**
	 * Index 0 is the placeholder, and the format entries follow in the order onCreate adds them.
	 */
	private ArrayList formatOptions;
	/**
	 * Set only when the "mp4high" extra is present, otherwise it stays null.
	 */
	private String mp4Url;
	private DownloadOptionAdapter optionAdapter;
	private ListView listView;
	String localFilePath;
	String extension;
	Menu menu;
	private ImageLoader imageLoader;
	private Drawable imageDrawable;
	protected ImageView thumbnailView;
	/**
	 * Null means no binding is in place; onResume sets it and onStop clears it.
	 */
	private RemoteServiceConnection serviceConnection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailpage);
		formatOptions = new ArrayList();
		optionAdapter = new DownloadOptionAdapter(this, this, formatOptions);

		Intent intent = getIntent();

		imageUrl = intent.getStringExtra("selectedVideoImage");
		videoTitle = intent.getStringExtra("selectedVideoTitle");
		videoDescription = intent.getStringExtra("selectedVideoDescription");
		videoId = intent.getStringExtra("videoID");
		uploader = intent.getStringExtra("uploader");
		dateAdded = intent.getStringExtra("dateadded");
		viewCount = intent.getIntExtra("getviewcount", 0);

		// A missing image extra becomes an empty string, so the image loader never gets null.
		if (imageUrl == null) {
			imageUrl = "";
		}

		// This fills position 0, which onListItemClick and onCreateContextMenu skip.
		DownloadOption label = new DownloadOption("n/a", "n/a",
				R.drawable.download_unknown);
		formatOptions.add(label);

		// Each format is added only when its extra is present, in a fixed order: 3GP low, mid and
		// high, then FLV low, mid and high, then MP4, 720 and 1080.
		String gplow = intent.getStringExtra("3gplow");
		if (gplow != null) {
			DownloadOption option = new DownloadOption(gplow,
					getString(R.string.gplowqt), R.drawable.download_3gp_low);
			formatOptions.add(option);
		}

		String gpmed = intent.getStringExtra("3gpmed");
		if (gpmed != null) {
			DownloadOption option = new DownloadOption(gpmed,
					getString(R.string.gpmidqt), R.drawable.download_3gp_mid);
			formatOptions.add(option);
		}

		String gphigh = intent.getStringExtra("3gphigh");
		if (gphigh != null) {
			DownloadOption option = new DownloadOption(gphigh,
					getString(R.string.gphighqt), R.drawable.download_3gp_high);
			formatOptions.add(option);
		}

		String flvlow = intent.getStringExtra("flvlow");
		if (flvlow != null) {
			DownloadOption option = new DownloadOption(flvlow,
					getString(R.string.flvlowqt), R.drawable.download_flv_low);
			formatOptions.add(option);
		}

		String flvmid = intent.getStringExtra("flvmed");
		if (flvmid != null) {
			DownloadOption option = new DownloadOption(flvmid,
					getString(R.string.flvmidqt), R.drawable.download_flv_mid);
			formatOptions.add(option);
		}

		String flvhigh = intent.getStringExtra("flvhigh");
		if (flvhigh != null) {
			DownloadOption option = new DownloadOption(flvhigh,
					getString(R.string.flvhighqt), R.drawable.download_flv_high);
			formatOptions.add(option);
		}

		String mp4High = intent.getStringExtra("mp4high");
		if (mp4High != null) {
			DownloadOption mp4High_option = new DownloadOption(mp4High,
					getString(R.string.mp4qt), R.drawable.download_mp4);
			mp4Url = mp4High;
			formatOptions.add(mp4High_option);
		}

		String high720 = intent.getStringExtra("mp4hd");
		if (high720 != null) {
			DownloadOption high720_option = new DownloadOption(high720,
					getString(R.string.hd1qt), R.drawable.download_720);
			formatOptions.add(high720_option);
		}
		String high1080 = intent.getStringExtra("mp4hd2");
		if (high1080 != null) {
			DownloadOption high1080_option = new DownloadOption(high1080,
					getString(R.string.hd2qt), R.drawable.download_1080);
			formatOptions.add(high1080_option);
		}

		// Create Image container and set image of it.
		thumbnailView = new RemoteImageView(getApplicationContext(), null);
		imageLoader = new ImageLoader();
		imageDrawable = imageLoader.loadDrawable(imageUrl,
				new DownloadImageCallback(this));

		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(optionAdapter);

		// The list gets a context menu, but onCreateContextMenu fills it only for rows other than
		// 0.
		registerForContextMenu(listView);
	}

	@Override
	protected void onListItemClick(ListView parent, View v, int position,
			long id) {

		super.onListItemClick(parent, v, position, id);

		if (position != 0) {

			// contentEquals needs the exact label; for such a row, the option's URL field is sent
			// as the video ID.
			if (((DownloadOption) formatOptions.get(position)).getLabel()
					.contentEquals("Related Videos")) {

				Intent i = new Intent(getApplicationContext(),
						jetToyRelatedVideoList.class);

				i.putExtra("videoID", ((DownloadOption) formatOptions
						.get(position)).getUrl());
				i.putExtra("searchword_plus_option", "RelatedVideo," + videoId);

				startActivity(i);

			} else {
				DownloadOption option = (DownloadOption) formatOptions
						.get(position);

				// Only labels containing "FLV" get the warning here, unless the user turned it off.
				doNotShowPlaybackWarning = PreferenceManager.getDefaultSharedPreferences(
						getApplicationContext()).getBoolean("DoNotShowPlaybackwarningdlg", false);
				if (!doNotShowPlaybackWarning
						&& option.getLabel().contains("FLV")) {
					
					new ConfirmDialog(this, option.getUrl(),
							new PlaybackWarningCallback(this),
							getString(R.string.confirmation),
							getString(R.string.message_for_plabackwarning),
							true).show();	
				} else {
					
					String url = option.getUrl();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Looks up the option by list position, builds the local path, and then does one of three
	 * things: shows a toast if a download is already running, asks before using an existing file,
	 * or starts the service with overwrite set.
	 */
	final void startDownload(int position) {

		DownloadOption option = (DownloadOption) formatOptions.get(position);
		String url = option.getUrl();

		// if title is empty, use a dummy string.
		// otherwise sanitize them
		if (videoTitle != null) {
			// An empty title gets a fixed name and any other title is sanitized in place, so the
			// field itself changes. A null title is left as it is.
			if (videoTitle.length() == 0) {
				videoTitle = "jetToy_download_file";
			} else {
				videoTitle = sanitizeFileName(videoTitle);
			}
		}

		String format = option.getLabel();
		// The first matching label decides, so "FLV" wins over "3GP", and the default and "AAC"
		// both give "mp4".
		extension = "mp4";
		if (format.contains("FLV")) {
			extension = "flv";
		} else if (format.contains("3GP")) {
			extension = "3gp";
		} else if (format.contains("MP3")) {
			extension = "mp3";
		} else if (format.contains("AAC")) {
			extension = "mp4";
		}

		// Construct local file name
		localFilePath = Environment.getExternalStorageDirectory() + "/"
				+ downloadFolder + "/" + videoTitle + "." + extension;

		// Download it
		Intent intent = new Intent(this, jetToyDownloadService.class);

		// Put Message contains all valid information in order to download that
		// file.
		intent.putExtra("LocalFileName", localFilePath);
		// With downloadFolder "Videos", title "My clip" and a 3GP label, localFilePath is the
		// external storage path followed by "/Videos/My clip.3gp".
		intent.putExtra("RemoteUrl", url);
		intent.putExtra("Title", videoTitle);
		intent.putExtra("AudioFileFormat", option.getLabel());
		intent.putExtra("powerlock", powerLock);

		// if mp3 audio, adds extra extension to the raw mp4 file
		String label = option.getLabel();
		// For audio labels, the existence check uses localFilePath with the extra extension
		// appended directly. For an AAC label, "My clip.mp4" becomes "My clip.mp4m4a".
		String extraExtension = null;

		if (label.contains("MP3")) {
			extraExtension = "mp3";
		} else if (label.contains("AAC")) {
			extraExtension = "m4a";
		}

		File file = null;

		if (extraExtension != null) {
			file = new File(localFilePath + extraExtension);
		} else {
			file = new File(localFilePath);
		}

		// DownloadState allows only one download at a time, and a second request gets a toast
		// only.
		if (DownloadState.isDownloading()) {

			Toast.makeText(getApplicationContext(), R.string.onlyonedownload, Toast.LENGTH_LONG)
					.show();

		} else {

			if (file.exists()) {

				// Yes, rename and no each get their own listener, and the first two also receive
				// the prepared intent.
				new AlertDialog.Builder(this)
						.setIcon(R.drawable.alert_dialog_icon)
						.setTitle(R.string.overwrittitle)
						.setMessage(R.string.overwritemessage)
						.setPositiveButton(R.string.yes,
								new DownloadConfirmListener(this, intent))
						.setNeutralButton(R.string.renamebuttontitle,
								new DownloadOverwriteListener(this, intent))
						.setNegativeButton(R.string.no,
								new DismissClickListener(this)).create().show();

			} else {

				try {

					Toast.makeText(getApplicationContext(),
							R.string.startdownload, Toast.LENGTH_LONG).show();

					// startDownload -> overwrite
					intent.putExtra("overwrite", true);
					// The service downloads only when "overwrite" is true, so a new file needs
					// this flag.
					startService(intent);

					// The menu may not exist yet, and item 0 is enabled only while a download is
					// running.
					if (menu != null) {
						menu.findItem(0).setEnabled(
								DownloadState.isDownloading());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Row 0 gets no menu, so nothing is inflated for it.
		if (info.position != 0) {
			super.onCreateContextMenu(menu, v, menuInfo);

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.downloadlistcontextenu, menu);

			menu.setHeaderIcon(thumbnailView.getDrawable());
			menu.setHeaderTitle(videoTitle);

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		DownloadOption option = (DownloadOption) formatOptions
				.get(info.position);

		//
		// Preferences
		//
		Context context = this.getApplicationContext();
		// The preferences are read again on each selection, so changed settings apply to both play
		// and download.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		doNotShowDownloadDialog = preferences
				.getBoolean("DoNotShowDNdlg", false);
		doNotShowPlaybackWarning = preferences.getBoolean(
				"DoNotShowPlaybackwarningdlg", false);
		// The key and the default folder both come from string resources.
		downloadFolder = preferences.getString(
				getString(R.string.pref_download_folder_name),
				getString(R.string.defaultdownloadfolder));
		powerLock = preferences.getBoolean("PowerLock", true);

		switch (item.getItemId()) {

		case R.id.item1_Show:

			// Here the playback warning covers every format, unlike a list tap, which warns only
			// for labels containing "FLV".
			if (!doNotShowPlaybackWarning) {

				new ConfirmDialog(this, option.getUrl(),
						new PlaybackWarningCallback(this),
						getString(R.string.confirmation),
						getString(R.string.message_for_plabackwarning), true)
						.show();

			} else {

				String url = option.getUrl();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse(url), "video/*");
				startActivity(intent);
			}
			break;
		case R.id.item2_Download:

			if (!doNotShowDownloadDialog) {

				// The dialog is given the row position so that its callback can start the download
				// for that row.
				new DnConfirmDialog(this, info.position,
						new DownloadConfirmedCallback(this),
						getString(R.string.confirmation),
						getString(R.string.message_for_downloadstart), true)
						.show();
			} else {

				startDownload(info.position);
			}

			break;
		}
		// The result from super is returned even when a case above handled the item.
		return super.onContextItemSelected(item);
	}

	/**
	 * Replaces characters that cannot be used in a file name. A backslash-escaped double quote
	 * becomes "_" and the other listed characters become spaces. The escaped forms are replaced
	 * first, so their backslash goes too. For example, a\"b:c becomes a_b c, and a\'b becomes a b,
	 * while a lone backslash is kept.
	 */
	static String sanitizeFileName(String fileName) {

		try {
			fileName = fileName.replace("\\\"", "_");
			fileName = fileName.replace("\\'", " ");
			fileName = fileName.replace("'", " ");
			fileName = fileName.replace("\"", " ");
			fileName = fileName.replace(":", " ");
			fileName = fileName.replace("?", " ");
			fileName = fileName.replace("|", " ");
			fileName = fileName.replace("<", " ");
			fileName = fileName.replace(">", " ");
			fileName = fileName.replace("/", " ");
			fileName = fileName.replace("@", " ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileName;

	}

	@Override
	protected void onPause() {

		super.onPause();
		System.gc();
	}

	@Override
	protected void onResume() {
		
		// Binds in onResume, once until onStop unbinds. BIND_AUTO_CREATE starts the service if it
		// is not running.
		if (serviceConnection == null) {
			serviceConnection = new RemoteServiceConnection();

			// Bound To Service
			final Context context = getApplicationContext();
			final Intent intent = new Intent(context, jetToyDownloadService.class);
			context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		
		if (serviceConnection != null) {
			try {
				// unbindService throws IllegalArgumentException for a connection that is not
				// bound, so the call is guarded. The binding was made on the application context.
				getApplicationContext().unbindService(serviceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the field lets the next onResume bind again.
			serviceConnection = null;
		}
		super.onStop();
	}

	/**
	 * commit writes the value synchronously before returning, so a read right after this call sees
	 * the new value.
	 */
	public final void saveBooleanPreference(String key, boolean booleanvalue) {

		Context context = getApplicationContext();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(key, booleanvalue);
		editor.commit();
	}	
}
