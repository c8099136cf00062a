/*
 * Runs the downloads that jetToyDownloadList requests through start intents, and hands out a
 * binder that offers the download call. onStart reads the URL, path and title extras, can hold a
 * wake lock and a Wi-Fi lock, and shortens the title. When the overwrite flag is set, it creates
 * the target folders and calls binder.download. A receiver for DownloadManager completions is
 * registered in onCreate and removed in onDestroy, which also releases the locks. showNotification
 * posts status notifications through the service's notificationManager.
 */
package com.seldaren.android.jetVD2;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.seldaren.Utils.DownloadTracker;
import com.seldaren.Utils.FileDownloader;

import java.io.File;

public class jetToyDownloadService extends Service {

	NotificationManager notificationManager;
	PendingIntent contentIntent;
	FileDownloader downloader = null;
	private PowerManager powerManager;
	private DownloadManager downloadManager;
	private WifiManager.WifiLock wifiLock = null;
	private PowerManager.WakeLock wakeLock;
	private boolean powerLock;
	private boolean overwrite;
	DownloadTracker downloadTracker;
	String remoteUrl;
	String localFilePath;
	String title;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired.
	 */
	private BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);
	/**
	 * This one binder is returned for every bind and is also used by onStart to begin downloads.
	 */
	private final DownloadServiceStub binder = new DownloadBinder(this);
	Handler handler = new DownloadHandler(this);

	/**
	 * Releases only while the lock is held, because releasing a lock that is not held throws.
	 */
	final void releaseWakeLock() {
		
		if ((wakeLock != null) && (wakeLock.isHeld())) {
			wakeLock.release();
		}
	}

	// Posts an auto-cancelling notification, with sound if enabled in the preferences
	static void showNotification(jetToyDownloadService service,
			String tickerText, String contentTitle, String contentText,
			PendingIntent intent, int playSound, int notificationId) {

		Notification notification = new Notification(R.drawable.icon,
				tickerText, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Sound plays only when playSound is positive and the "is_sound_on" preference is true,
		// which it is not by default.
		if (playSound > 0
				&& PreferenceManager.getDefaultSharedPreferences(
						service.getApplicationContext()).getBoolean(
						"is_sound_on", false)) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}

		notification.setLatestEventInfo(service, contentTitle, contentText,
				intent);
		// Posting again with the same id replaces the earlier notification.
		service.notificationManager.notify(notificationId, notification);
	}

	@Override
	public IBinder onBind(Intent arg0) {

		return binder;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		downloadTracker = DownloadTracker.getInstance();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final Intent intent = new Intent(this, jetToyDownloadService.class);
		contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		IntentFilter downloadCompletedIntentFilter = 
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadCompleteReceiver, downloadCompletedIntentFilter);
	}

	@Override
	public void onDestroy() {

		// Setting the field to null after release makes a later start create a new lock.
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}

		releaseWakeLock();
		unregisterReceiver(downloadCompleteReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);

		// A sticky restart after the process was killed brings no intent, and so no download.
		if (intent == null) {
			return;
		}

		// The lock setting defaults to true when the extra is missing.
		powerLock = intent.getBooleanExtra("powerlock", true);

		if (powerLock) {

			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

			// Keeps the CPU and a dimmed screen on during the download. ON_AFTER_RELEASE keeps the
			// screen on a little longer after release. One counted lock serves every start, and
			// each finished download releases its own acquire.
			if (wakeLock == null) {
				wakeLock = powerManager.newWakeLock(
						PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
						"jetToyDownloadService");
			}
			wakeLock.acquire();

			// The Wi-Fi lock is created and acquired once per service life, unlike the wake lock,
			// which is acquired on every start.
			if (wifiLock == null) {
				wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
						.createWifiLock("wifilock");
				wifiLock.setReferenceCounted(true);
				wifiLock.acquire();
			}
		}

		remoteUrl = intent.getStringExtra("RemoteUrl");
		localFilePath = intent.getStringExtra("LocalFileName");
		title = intent.getStringExtra("Title");
		
		// Titles longer than 25 characters are cut to 25 and get "...", so a 30-character title
		// becomes 28 characters.
		if (title.length() > 25) {
			title = title.substring(0, 25) + "...";
		}
		
		// The overwrite check is done by the calling activity
		overwrite = intent.getBooleanExtra("overwrite", false);

		// start downloading
		File f = new File(localFilePath);

		// Without the overwrite flag, this start only sets the fields and locks and downloads
		// nothing.
		if (overwrite) {
			
			// Creates any missing folders on the path before writing into them.
			f.getParentFile().mkdirs();
			try {
				binder.download(remoteUrl, localFilePath, title);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} 

	}
	
}
