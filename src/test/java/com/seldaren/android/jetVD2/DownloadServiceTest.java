/*
 * Runs jetToyDownloadService end to end: start builds it, connects RemoteServiceConnection to its
 * binder so DownloadState can reach it, and then delivers the start command, while finish waits
 * for the notification that closes a download. The tests check the saved bytes, the wake lock, the
 * sound preference, the failure texts, a second start during a download, and how the download list
 * binds and unbinds. DownloadState.remoteService is static and would outlive each test, so
 * disconnect clears it afterwards.
 */
package com.seldaren.android.jetVD2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import com.seldaren.Utils.DownloadTracker;
import com.seldaren.Utils.FileDownloader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

public class DownloadServiceTest extends ServerTestBase {
	private static final String MEDIA = "http://www.youtube.com/media/gtr001/";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every download in these tests goes to this one path, jetVD/clip.mp4 under external storage.
	 */
	private final File file = new File(Environment.getExternalStorageDirectory(), "jetVD/clip.mp4");

	@After
	public void disconnect() {
		DownloadState.remoteService = null;
	}

	private jetToyDownloadService start(String url) {
		Intent intent = new Intent(app, jetToyDownloadService.class).putExtra("RemoteUrl", url)
				.putExtra("LocalFileName", file.getPath()).putExtra("Title", "Blues Guitar Basics")
				.putExtra("overwrite", true);
		ServiceController<jetToyDownloadService> controller = Robolectric.buildService(jetToyDownloadService.class, intent);
		jetToyDownloadService service = controller.create().get();
		// The connection is made before startCommand so that DownloadState already has the service
		// while the download runs.
		new RemoteServiceConnection().onServiceConnected(null, service.onBind(intent));
		controller.startCommand(0, 1);
		return service;
	}

	private Notification finish() throws InterruptedException {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// waitFor returns once any notification has been posted; the assert below then requires
		// exactly one, the finished or stopped notice.
		waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		List<Notification> all = shadowOf(manager).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	@Test
	public void downloadLandsByteForByteAndNotifiesFinished() throws Exception {
		// With is_sound_on set, the finished notification carries DEFAULT_SOUND.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_sound_on", true).commit();
		jetToyDownloadService service = start(MEDIA + "mp4hd.mp4");
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		assertTrue(DownloadState.isDownloading());

		Notification done = finish();
		assertEquals("Download finished", done.tickerText.toString());
		assertTrue((done.defaults & Notification.DEFAULT_SOUND) != 0);
		// Tapping the notification opens the saved file through its file URI.
		assertEquals(Uri.fromFile(file), shadowOf(done.contentIntent).getSavedIntent().getData());
		try (InputStream served = new URL(MEDIA + "mp4hd.mp4").openStream()) {
			// The file on disk has to match the served bytes exactly.
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		assertFalse(DownloadState.isDownloading());
		assertFalse(wakeLock.isHeld());
		// After finishing, the service drops the wake lock, no longer reports a download and stops
		// itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void failuresGiveTheirOwnResult() throws Exception {
		String[][] cases = {
				{ MEDIA + "mp4hd2.mp4", "File not found." },
				{ "http://nowhere.invalid/clip.mp4", "Unknown host." },
				{ "http://localhost:" + closedPort() + "/clip.mp4", "Network error." } };
		for (String[] failure : cases) {
			jetToyDownloadService service = start(failure[0]);
			Notification stopped = finish();
			assertEquals(failure[1], stopped.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals("Download stopped", stopped.tickerText.toString());
			// is_sound_on is not set in this test, so a stopped notice has no sound.
			assertTrue((stopped.defaults & Notification.DEFAULT_SOUND) == 0);
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			assertFalse(DownloadState.isDownloading());
			service.onDestroy();
		}
	}

	@Test
	public void secondStartSharesTheWakeLockAndARestartWithoutIntentIsIgnored() throws Exception {
		jetToyDownloadService service = start(MEDIA + "mp4hd.mp4");
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		service.onStart(new Intent(app, jetToyDownloadService.class).putExtra("RemoteUrl", MEDIA + "3gplow.3gp")
				.putExtra("LocalFileName", new File(file.getParentFile(), "clip.3gp").getPath())
				.putExtra("Title", "Blues").putExtra("overwrite", true), 2);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 2);
		assertFalse(first.isHeld());
		// Both downloads finish (two notifications), and neither wake lock is still held,
		// including the one shared by both starts.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The check is that onStartCommand with a null intent returns without throwing.
		Robolectric.buildService(jetToyDownloadService.class).create().get().onStartCommand(null, 0, 1);
	}

	private static int closedPort() throws Exception {
		// Port 0 binds a free ephemeral port; once the socket closes nothing listens there, so
		// connecting fails with a network error.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void downloadListBindsTheServiceLocallyOrThroughAProxy() throws Exception {
		jetToyDownloadService service = Robolectric.buildService(jetToyDownloadService.class).create().get();
		IBinder binder = service.onBind(null);
		// Robolectric hands this binder to any bindService call for the download service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, jetToyDownloadService.class), binder);
		ActivityController<jetToyDownloadList> screen = Robolectric.buildActivity(jetToyDownloadList.class).setup();
		// Idling the main looper delivers onServiceConnected to the activity's connection.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(DownloadState.remoteService instanceof DownloadBinder);
		assertTrue(DownloadState.isServiceReady());

		// A binder from another process only transacts.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return binder.transact(code, data, reply, flags);
			}
		};
		new RemoteServiceConnection().onServiceConnected(null, remote);
		assertTrue(DownloadState.remoteService instanceof RemoteServiceProxy);
		assertFalse(DownloadState.isDownloading());
		FileDownloader running = new FileDownloader(MEDIA + "3gplow.3gp", file.getPath(), null);
		DownloadTracker.getInstance().add(running);
		// The proxy reports the tracker's state through transact in both directions: true while
		// the downloader is registered and false once it is removed.
		assertTrue(DownloadState.isDownloading());
		DownloadTracker.getInstance().remove(running);
		assertFalse(DownloadState.isDownloading());

		// One binding while shown, however often it resumes; stop releases it and a return binds again.
		screen.pause().resume().pause().stop();
		// Stopping the screen leaves no connection bound, and the pause and resume pairs before it
		// added none.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		screen.restart().resume();
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}
}
