/*
 * Exercises the search screen end to end against the local server that ServerTestBase starts:
 * searches, paging, saved-word suggestions, details and downloads, a failing feed, the update
 * offer and the options menu. The search helpers type the words, press Enter and poll until
 * isLoading drops, because results come from background threads and reach the screen only when the
 * main looper runs. Tests that open other screens read the intents Robolectric records instead of
 * launching them.
 */
package com.seldaren.android.jetVD2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchScreenTest extends ServerTestBase {

	private test_main_view search(String words) throws Exception {
		test_main_view activity = Robolectric.buildActivity(test_main_view.class).setup().get();
		return search(activity, words);
	}

	/**
	 * Passing an existing activity lets a test search a second time on the same screen.
	 */
	private test_main_view search(test_main_view activity, String words) throws Exception {
		activity.searchBox.setText(words);
		activity.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> !activity.isLoading);
		return activity;
	}

	@Test
	public void searchListsPagesAndSavesTheWord() throws Exception {
		test_main_view activity = search("guitar");
		assertEquals(7, activity.results.size());
		// The first row shows the title, and the view count followed by the word View.
		View row = activity.adapter.getView(0, null, activity.getListView());
		assertEquals("Blues Guitar Basics", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		assertEquals("15230 View", ((TextView) row.findViewById(R.id.bottomtext)).getText().toString());

		// The last row asks for the next page; a short page ends the paging.
		activity.adapter.getView(6, null, activity.getListView());
		waitFor(() -> !activity.isLoading);
		assertEquals(9, activity.results.size());
		// The second page took the rows from 7 to 9; asking for row 8, now the last, starts no
		// load, which the check right after shows without any wait.
		activity.adapter.getView(8, null, activity.getListView());
		assertTrue(!activity.isLoading);

		// The search word was saved and comes first among the saved queries.
		assertEquals("guitar", activity.searchHelper.getQueries().get(0));
		// Typing offers the saved word.
		activity.searchBox.setText("gu");
		// Suggestions are filtered off the main thread, so the test polls until the one matching
		// saved word is offered.
		waitFor(() -> activity.searchBox.getAdapter().getCount() == 1);
		assertEquals("guitar", activity.searchBox.getAdapter().getItem(0));
	}

	@Test
	public void tapOpensDetailsAndLongPressOpensDownloads() throws Exception {
		test_main_view activity = search("tone shootout");
		ListView list = activity.getListView();
		// The tap starts the details screen only after background work, hence the wait; the extras
		// carry the related-video search word for id gtr003 and the media address the server lists
		// for its mp4high format.
		shadowOf(list).performItemClick(0);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(more_info_tab.class.getName(), details.getComponent().getClassName());
		assertEquals("RelatedVideo,gtr003", details.getStringExtra("searchword_plus_option"));
		assertEquals("http://www.youtube.com/media/gtr003/mp4high.mp4", details.getStringExtra("mp4high"));

		// A long press opens the download list with the video's title and the address of another
		// format, mp4hd2.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent downloads = shadowOf(activity).getNextStartedActivity();
		assertEquals(jetToyDownloadList.class.getName(), downloads.getComponent().getClassName());
		assertEquals("Guitar Tone Shootout", downloads.getStringExtra("selectedVideoTitle"));
		assertEquals("http://www.youtube.com/media/gtr003/mp4hd2.mp4", downloads.getStringExtra("mp4hd2"));
	}

	@Test
	public void feedFailureShowsMessageAndScreenStaysUsable() throws Exception {
		test_main_view activity = search("broken feed");
		// A failed feed gives a toast and no rows; the next search on the same activity finds one
		// row, so the screen can still load.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Woops! there is an exception"));
		assertEquals(0, activity.results.size());
		search(activity, "piano scales");
		assertEquals(1, activity.results.size());
	}

	@Test
	public void updateOfferedOpensMarketPage() throws Exception {
		// Version code 0 is sent to the update check; the server answers with an update only when
		// the sent code is below the version in its data, and the test expects that offer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.seldaren.android.jetVD2").versionCode = 0;
		test_main_view activity = Robolectric.buildActivity(test_main_view.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Yes opens the market page for the package; idling runs the work the click posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.seldaren.android.jetVD2",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void noUpdateForTheCurrentVersion() throws Exception {
		test_main_view activity = Robolectric.buildActivity(test_main_view.class).setup().get();
		// settle waits until the app's jetToy_ threads have ended, so no dialog means the check
		// finished and offered nothing, leaving updateType at 0.
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, activity.updateType);
	}

	@Test
	public void optionsMenuOpensSettingsHistoryAndAbout() throws Exception {
		test_main_view activity = Robolectric.buildActivity(test_main_view.class).setup().get();
		// Menu items 1, 2 and 3 lead to settings, download history and the about dialog, in that
		// order.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(2);
		assertEquals(DownloadHistory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(3);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
	}
}
