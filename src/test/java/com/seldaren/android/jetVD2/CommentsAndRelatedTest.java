/*
 * Drives CommentListActivity and jetToyRelatedVideoList through Robolectric with fixed video IDs
 * and search words, then checks the rows, the intro background that marks an empty list, and the
 * error toasts. The related-list test also walks paging: drawing the last row through the adapter
 * asks for the next page, and once endReached is set, drawing the new last row asks for nothing.
 */
package com.seldaren.android.jetVD2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommentsAndRelatedTest extends ServerTestBase {

	private static CommentListActivity comments(String videoId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("videoID", videoId);
		// setup takes the activity through create, start and resume, and settle runs before the
		// activity is handed back.
		CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	private static jetToyRelatedVideoList related(String searchWord) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), jetToyRelatedVideoList.class)
				.putExtra("searchword_plus_option", searchWord);
		jetToyRelatedVideoList activity = Robolectric.buildActivity(jetToyRelatedVideoList.class, intent).setup().get();
		settle();
		return activity;
	}

	private static String text(jetToyRelatedVideoList list, int position, int id) {
		// A null convertView makes the adapter inflate a fresh row; for the last position this
		// call also triggers VideoListAdapter2's next-page request.
		View row = list.adapter.getView(position, null, list.getListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void commentsTabListsTheComments() throws Exception {
		CommentListActivity activity = comments("gtr001");
		assertEquals(3, activity.comments.size());
		assertTrue(activity.adapter.getItem(0).toString().contains("\n"));
		// The intro background is hidden while the list has rows and shown again when it is empty,
		// as the "drm002" case below checks.
		assertEquals(View.GONE, activity.findViewById(R.id.main_intro_bg).getVisibility());

		CommentListActivity none = comments("drm002");
		assertEquals(0, none.comments.size());
		assertEquals(View.VISIBLE, none.findViewById(R.id.main_intro_bg).getVisibility());

		// An unknown ID gives an HTTP 404, and the toast quotes the IOException's text.
		comments("nosuchvideo");
		assertEquals("Woops! there is an exception 'java.io.IOException: HTTP 404' please try again.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void relatedTabPagesToTheEndAndOpensARow() throws Exception {
		jetToyRelatedVideoList list = related("RelatedVideo,gtr001");
		assertEquals(7, list.videoItems.size());
		assertEquals(View.GONE, list.findViewById(R.id.main_intro_bg).getVisibility());
		// Drawing row 6, the last of the 7, sets endReached and starts loadRelatedVideos.
		text(list, 6, R.id.toptext);
		settle();
		// The second page brings 2 rows (7 + 2 = 9), and endReached stays true, which marks the
		// end of the list.
		assertEquals(9, list.videoItems.size());
		assertTrue(list.endReached);
		// Drawing the new last row while endReached is true fetches nothing, so the count stays at
		// 9.
		text(list, 8, R.id.toptext);
		settle();
		assertEquals(9, list.videoItems.size());

		shadowOf(list.getListView()).performItemClick(2);
		// VideoUrlTask fetches the formats off the UI thread, so the test waits for the details
		// activity to be started.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(more_info_tab.class.getName(), details.getComponent().getClassName());
		assertEquals("gtr004", details.getStringExtra("videoID"));
		// The row's own ID is used to build the related search word for the screen that opens.
		assertEquals("RelatedVideo,gtr004", details.getStringExtra("searchword_plus_option"));
		assertEquals("Riverside", details.getStringExtra("uploader"));
		assertEquals("http://www.youtube.com/media/gtr004/mp4high.mp4", details.getStringExtra("mp4high"));
	}

	@Test
	public void feedRulesForDurationDescriptionAndErrors() throws Exception {
		jetToyRelatedVideoList riverside = related("Uploader,Riverside");
		assertTrue(riverside.endReached);
		// A duration of an hour or more is shown as hh:mm:ss; shorter ones have two fields, mm:ss.
		assertEquals("01:02:05", text(riverside, 0, R.id.time));
		assertTrue(text(riverside, 1, R.id.time).matches("\\d\\d:\\d\\d"));

		jetToyRelatedVideoList ampHead = related("Uploader,AmpHead");
		// The test expects a single space as this row's description.
		assertEquals(" ", text(ampHead, 1, R.id.description));

		jetToyRelatedVideoList glitch = related("Uploader,Glitch");
		// A NumberFormatException while parsing the feed leaves the list empty and shows that
		// exception in the toast.
		assertEquals(0, glitch.videoItems.size());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Woops! there is an exception 'java.lang.NumberFormatException"));
	}
}
