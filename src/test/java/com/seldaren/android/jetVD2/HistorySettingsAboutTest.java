/*
 * Drives the download history, settings and about screens under Robolectric and checks what they
 * leave behind: files, saved search words, started intents and dialog state. Each test builds its
 * own screen, acts through listeners, dialog buttons or views as a user would, and runs or polls
 * the main looper before asserting, since some effects are posted. The history and folder tests
 * share the jetVD folder on external storage, and the word tests share the store behind
 * SearchController.
 */
package com.seldaren.android.jetVD2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.ContextMenu;
import android.widget.AdapterView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistorySettingsAboutTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final File folder = new File(Environment.getExternalStorageDirectory(), "jetVD");

	@Test
	public void historyListsDownloadsAndDeletesOne() throws Exception {
		// Two files here give the expected count of two once the history screen starts and lists
		// the folder.
		folder.mkdirs();
		new File(folder, "a.mp4").createNewFile();
		new File(folder, "b.3gp").createNewFile();
		DownloadHistory history = Robolectric.buildActivity(DownloadHistory.class).setup().get();
		assertEquals(2, history.adapter.getCount());
		// Menu item 0 with position 0 in its menu info picks the first listed file; the later
		// asserts show that file was a.mp4.
		history.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		// The file is only deleted after the yes button on the confirmation dialog, and idling
		// lets the posted removal and list refresh run before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(new File(folder, "a.mp4").exists());
		assertEquals(1, history.adapter.getCount());
		assertEquals("b.3gp", history.adapter.getItem(0));
	}

	@Test
	public void folderNameIsCheckedAndItsFieldResets() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		EditTextPreference name = (EditTextPreference) settings.findPreference(settings.getString(R.string.pref_download_folder_name));
		folder.mkdirs();
		// The listener's boolean is the accept or refuse decision: the current name and a new one,
		// which ends up as a folder, pass, while a nested name fails and shows the error toast.
		assertTrue(name.getOnPreferenceChangeListener().onPreferenceChange(name, "jetVD"));
		assertTrue(name.getOnPreferenceChangeListener().onPreferenceChange(name, "Videos"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Videos").isDirectory());
		assertFalse(name.getOnPreferenceChangeListener().onPreferenceChange(name, "missing/Videos"));
		assertEquals(settings.getString(R.string.FoldeNameInputError), ShadowToast.getTextOfLatestToast());

		// Clicking the entry replaces the typed text, here Other, with jetVD.
		name.getEditText().setText("Other");
		name.getOnPreferenceClickListener().onPreferenceClick(name);
		assertEquals("jetVD", name.getEditText().getText().toString());
	}

	@Test
	public void soundEntryOpensSystemSettingsOrSaysItCannot() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Preference sound = settings.findPreference("sound_settings");
		sound.getOnPreferenceClickListener().onPreferenceClick(sound);
		assertEquals(android.provider.Settings.ACTION_SOUND_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// With checkActivities(true), Robolectric throws when no activity resolves an intent, so
		// the second click takes the failure path and puts the error text in the entry's summary.
		shadowOf(app).checkActivities(true);
		sound.getOnPreferenceClickListener().onPreferenceClick(sound);
		assertEquals(settings.getString(R.string.soundsettingerror), sound.getSummary().toString());
	}

	@Test
	public void clearEntryForgetsTheSavedWords() throws Exception {
		new SearchController(app).saveQuery("guitar");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Preference clear = settings.findPreference("clear_history");
		clear.getOnPreferenceClickListener().onPreferenceClick(clear);
		// Clearing may finish after the click returns, so the store is polled until it holds no
		// words.
		ServerTestBase.waitFor(() -> new SearchController(app).getQueries().isEmpty());
	}

	@Test
	public void schemaUpgradeStartsTheWordsAfresh() {
		SearchController words = new SearchController(app);
		words.saveQuery("guitar");
		SearchHistoryHelper helper = new SearchHistoryHelper(words, app);
		// Going from schema 1 to 2 empties the saved words; the save after it shows the store
		// still works, with piano first.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertTrue(words.getQueries().isEmpty());
		words.saveQuery("piano");
		assertEquals("piano", words.getQueries().get(0));
	}

	@Test
	public void aboutShowsVersionClosesAndOpensTheMakersPage() {
		// A plain started Activity is enough as the dialog's owner.
		AboutDialog about = new AboutDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		about.show();
		assertEquals("jetVD version 2.0", shadowOf(about).getTitle().toString());
		// The button starts an intent whose data is the makers' site address; the close button
		// then hides the dialog.
		about.findViewById(R.id.btn_aboutjetaudio).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("http://www.seldaren.example/", page.getDataString());
		about.findViewById(R.id.close_about_btn).performClick();
		assertFalse(about.isShowing());
	}
}
