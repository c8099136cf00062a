/*
 * Runs from the Settings activity: the launch goes through the Settings object given to the
 * constructor, and the PreferenceScreen given with it receives the error text when the launch
 * fails.
 */
package com.seldaren.android.jetVD2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * <code>SoundSettingsClickListener</code> opens the system sound settings
 * screen, or shows an error summary when it is not available.
 */

final class SoundSettingsClickListener implements Preference.OnPreferenceClickListener {

    private final PreferenceScreen screen;
    
    private Settings settings;

    SoundSettingsClickListener(Settings settings, final PreferenceScreen screen) {
    	this.settings = settings;
        this.screen = screen;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			// setAction replaces ACTION_VIEW, so the intent carries only the sound settings
			// action.
			intent.setAction(android.provider.Settings.ACTION_SOUND_SETTINGS);
			this.settings.startActivity(intent);
		} catch (final ActivityNotFoundException e) {
			this.screen.setSummary(this.settings.getString(R.string.soundsettingerror));
		}
	// True marks the click handled whether or not the launch worked.
	return true;
  }
}
