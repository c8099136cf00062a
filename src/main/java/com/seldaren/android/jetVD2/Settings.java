/*
 * Loads the preference screen from R.xml.settings and attaches listeners to three entries: the
 * download folder name, the sound settings screen and clear_history. findPreference returns null
 * for a key missing from that XML.
 */
package com.seldaren.android.jetVD2;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * The preferences screen. Each entry that needs it gets its listener here.
 */
public class Settings extends PreferenceActivity
{
	SettingsAsyncTask task;
	
	@ Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		addPreferencesFromResource( R.xml.settings );
		
		// The cast requires this key to be an EditTextPreference in the XML; it gets both a change
		// listener and a click listener.
		final EditTextPreference folder = (EditTextPreference) findPreference( getString( R.string.pref_download_folder_name ) );
		folder.setOnPreferenceChangeListener( new FolderNameChangeListener( this ) );
		folder.setOnPreferenceClickListener( new EditTextResetListener( this, folder,
		                                                                getString( R.string.defaultdownloadfolder ) ) );
		
		final PreferenceScreen sound = (PreferenceScreen) findPreference( "sound_settings" );
		sound.setOnPreferenceClickListener( new SoundSettingsClickListener( this, sound ) );
		
		findPreference( "clear_history" ).setOnPreferenceClickListener( new StartTaskClickListener( this, this ) );
	}
}
