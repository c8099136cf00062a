/*
 * Opens the details screen and its downloads tab from a fixed intent that carries the video's
 * fields and format addresses, then drives clicks, context-menu choices and dialogs. Tests share
 * default preferences and the DownloadTracker singleton, so they tick or preset the "do not show"
 * keys they rely on and remove any download they register. open() empties the started-service
 * queue first, so each later getNextStartedService sees only the services the test itself started.
 */
package com.seldaren.android.jetVD2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.seldaren.Utils.DownloadTracker;
import com.seldaren.Utils.FileDownloader;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends ServerTestBase {
	private static final String MEDIA = "http://www.youtube.com/media/gtr001/";

	/**
	 * withMp4 false leaves out the mp4high extra, which is the case where the details screen
	 * offers no playback.
	 */
	private static Intent video(Class<?> screen, boolean withMp4) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("selectedVideoTitle", "Live: A/B?").putExtra("selectedVideoDescription", "Shuffle in E")
				.putExtra("uploader", "StringTheory").putExtra("dateadded", "2009-03-14")
				.putExtra("getviewcount", 15230).putExtra("videoID", "gtr001")
				.putExtra("searchword_plus_option", "RelatedVideo,gtr001")
				.putExtra("3gplow", MEDIA + "3gplow.3gp").putExtra("flvlow", MEDIA + "flvlow.flv");
		// Three formats in all (3gplow, flvlow, mp4high); the downloads-tab tests expect them in
		// that order after a leading row.
		return withMp4 ? intent.putExtra("mp4high", MEDIA + "mp4high.mp4") : intent;
	}

	private static void click(Dialog dialog, int button, boolean tick) {
		((CheckBox) dialog.findViewById(R.id.chkbox)).setChecked(tick);
		dialog.findViewById(button).performClick();
	}

	private static void select(jetToyDownloadList list, int item, int position) {
		// getMenuInfo is overridden so the item carries the row position a real long press would
		// attach.
		list.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The view is null because only the position and id are read here.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
	}

	private static jetToyDownloadList open() {
		jetToyDownloadList list = Robolectric.buildActivity(jetToyDownloadList.class, video(jetToyDownloadList.class, true)).setup().get();
		while (shadowOf(list).getNextStartedService() != null) {
			// the bind in onResume
		}
		return list;
	}

	private static boolean pref(String key) {
		// A key that was never written reads as false, the same as an unticked box.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(key, false);
	}

	@Test
	public void detailsShowTheVideoAndLinkOn() {
		ActivityController<more_info_tab> controller = Robolectric.buildActivity(more_info_tab.class, video(more_info_tab.class, true)).setup();
		more_info_tab details = controller.get();
		assertEquals("Live: A/B?", ((TextView) details.findViewById(R.id.album)).getText().toString());
		assertEquals("15230 views", ((TextView) details.findViewById(R.id.bottomtext)).getText().toString());
		assertEquals("StringTheory", ((TextView) details.findViewById(R.id.owner)).getText().toString());
		// Robolectric's TabActivity keeps the tabs on a TabHost of its own.
		ShadowTabHost tabs = shadowOf(details.getTabHost());
		assertEquals(jetToyDownloadList.class.getName(), shadowOf(tabs.getSpecByTag("downloads")).getContentAsIntent().getComponent().getClassName());
		assertEquals("gtr001", shadowOf(tabs.getSpecByTag("comments")).getContentAsIntent().getStringExtra("videoID"));
		assertEquals("RelatedVideo,gtr001", shadowOf(tabs.getSpecByTag("related")).getContentAsIntent().getStringExtra("searchword_plus_option"));
		assertEquals("downloads", details.getTabHost().getCurrentTabTag());

		details.findViewById(R.id.artwork).performClick();
		Intent play = shadowOf(details).getNextStartedActivity();
		assertEquals(MEDIA + "mp4high.mp4", play.getDataString());
		assertEquals("video/*", play.getType());
		details.findViewById(R.id.owner).performClick();
		// Tapping the uploader starts a search built as "Uploader," plus the uploader's name.
		assertEquals("Uploader,StringTheory", shadowOf(details).getNextStartedActivity().getStringExtra("searchword_plus_option"));

		Configuration turned = new Configuration(details.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same controller keeps the activity, so these checks see the layout reapplied for
		// landscape and then for portrait.
		controller.configurationChange(turned);
		assertEquals(View.GONE, details.findViewById(R.id.ad).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.description).getVisibility());
		turned.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(turned);
		assertEquals(View.VISIBLE, details.findViewById(R.id.ad).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.description).getVisibility());

		more_info_tab noMp4 = Robolectric.buildActivity(more_info_tab.class, video(more_info_tab.class, false)).setup().get();
		assertEquals(View.GONE, noMp4.findViewById(R.id.play_on_image).getVisibility());
		noMp4.findViewById(R.id.artwork).performClick();
		// With no mp4high extra the play overlay is hidden and a tap on the artwork starts
		// nothing.
		assertNull(shadowOf(noMp4).getNextStartedActivity());
	}

	@Test
	public void downloadsTabListsFormatsAndWarnsBeforeFlvOnly() {
		jetToyDownloadList list = open();
		// Three formats give 4 rows, so row 0 is not a format, and labels are read from position i
		// + 1.
		assertEquals(4, list.getListView().getAdapter().getCount());
		String[] labels = { "3GP Low Quality", "FLV Low Quality", "MP4 High Quality" };
		for (int i = 0; i < labels.length; i++) {
			View row = list.getListView().getAdapter().getView(i + 1, null, list.getListView());
			assertEquals(labels[i], ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		}

		shadowOf(list.getListView()).performItemClick(1);
		// A 3GP row plays straight away with no warning.
		assertEquals(MEDIA + "3gplow.3gp", shadowOf(list).getNextStartedActivity().getDataString());

		shadowOf(list.getListView()).performItemClick(2);
		Dialog warning = ShadowDialog.getLatestDialog();
		// An FLV row asks first through ConfirmDialog; pressing yes with the box ticked saves
		// DoNotShowPlaybackwarningdlg and then plays.
		assertTrue(warning instanceof ConfirmDialog);
		click(warning, R.id.btnyes, true);
		assertTrue(pref("DoNotShowPlaybackwarningdlg"));
		assertEquals(MEDIA + "flvlow.flv", shadowOf(list).getNextStartedActivity().getDataString());

		// Long press: Show / Download; Show warns no more once the box was ticked.
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, list.getListView(), new AdapterView.AdapterContextMenuInfo(null, 3, 3));
		assertEquals("Show", menu.getItem(0).getTitle());
		assertEquals("Download", menu.getItem(1).getTitle());
		select(list, R.id.item1_Show, 3);
		// Show on the MP4 row starts playback at once, with no dialog in between.
		assertEquals(MEDIA + "mp4high.mp4", shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void downloadAsksThenStartsTheServiceOnASanitizedPath() {
		jetToyDownloadList list = open();
		// Downloads are expected under jetVD on external storage.
		File folder = new File(Environment.getExternalStorageDirectory(), "jetVD");

		select(list, R.id.item2_Download, 3);
		click(ShadowDialog.getLatestDialog(), R.id.btnyes, true);
		assertTrue(pref("DoNotShowDNdlg"));
		Intent start = shadowOf(list).getNextStartedService();
		// Example: the title "Live: A/B?" has ':', '/' and '?' each turned into a space, giving
		// "Live  A B ", and ".mp4" from the row's label is appended.
		assertEquals(new File(folder, "Live  A B .mp4").getPath(), start.getStringExtra("LocalFileName"));
		assertEquals(MEDIA + "mp4high.mp4", start.getStringExtra("RemoteUrl"));
		// Overwrite is true here even though the file does not exist yet.
		assertTrue(start.getBooleanExtra("overwrite", false));

		// Asked no more; the extension follows the label.
		select(list, R.id.item2_Download, 2);
		// Position 2 is the FLV row and position 1 the 3GP row, so the extensions come out as .flv
		// and .3gp.
		assertTrue(shadowOf(list).getNextStartedService().getStringExtra("LocalFileName").endsWith(".flv"));
		select(list, R.id.item2_Download, 1);
		assertTrue(shadowOf(list).getNextStartedService().getStringExtra("LocalFileName").endsWith(".3gp"));
	}

	@Test
	public void existingFileAsksAndRenameStartsUnderTheNewName() throws Exception {
		// Ticking DoNotShowDNdlg beforehand skips the confirmation, so the first dialog is the
		// existing-file prompt.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("DoNotShowDNdlg", true).commit();
		jetToyDownloadList list = open();
		File folder = new File(Environment.getExternalStorageDirectory(), "jetVD");
		folder.mkdirs();
		// An empty file under the name the sanitized title produces is enough to trigger that
		// prompt.
		new File(folder, "Live  A B .mp4").createNewFile();

		select(list, R.id.item2_Download, 3);
		// Nothing starts until the user chooses in the prompt.
		assertNull(shadowOf(list).getNextStartedService());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button opens the rename dialog; idling the main looper runs what the click
		// posted.
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rename instanceof OverwriteDialog);
		((OverwriteDialog) rename).nameText.setText("clip.mp4");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(list).getNextStartedService();
		assertEquals(new File(folder, "clip.mp4").getPath(), start.getStringExtra("LocalFileName"));
		// The renamed download still goes out with overwrite true.
		assertTrue(start.getBooleanExtra("overwrite", false));

		select(list, R.id.item2_Download, 3);
		// The positive button keeps the original name and overwrites the existing file.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new File(folder, "Live  A B .mp4").getPath(), shadowOf(list).getNextStartedService().getStringExtra("LocalFileName"));
	}

	@Test
	public void secondDownloadWhileOneRunsOnlyToasts() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("DoNotShowDNdlg", true).commit();
		jetToyDownloadList list = open();
		// Binding a real service through RemoteServiceConnection gives DownloadState a service to
		// ask whether a download is running.
		jetToyDownloadService service = Robolectric.buildService(jetToyDownloadService.class).create().get();
		new RemoteServiceConnection().onServiceConnected(null, service.onBind(null));
		FileDownloader running = new FileDownloader(MEDIA + "mp4hd.mp4", "unused", null);
		// Registering a downloader in the tracker makes that service report a download in
		// progress.
		DownloadTracker.getInstance().add(running);
		try {
			select(list, R.id.item2_Download, 3);
			assertNull(shadowOf(list).getNextStartedService());
			assertEquals(list.getString(R.string.onlyonedownload), ShadowToast.getTextOfLatestToast());
		} finally {
			// The tracker is a singleton, so the downloader is removed even on failure to keep
			// later tests from seeing it.
			DownloadTracker.getInstance().remove(running);
		}
	}
}
