package com.seldaren.android.jetVD2;

import android.preference.Preference;

/**
 * <code>StartTaskClickListener</code> starts a new
 * <code>SettingsAsyncTask</code> when the preference is clicked.
 */

final class StartTaskClickListener implements Preference.OnPreferenceClickListener {

    private final Settings otherSettings;

    private Settings settings;
  
    /**
     * @param settings <code>Settings</code> instance
     * @param other other <code>Settings</code> instance
     */
    StartTaskClickListener(Settings settings, final Settings other) {
    	this.settings = settings;
        this.otherSettings = other;
    }

  @Override
  public final boolean onPreferenceClick(final Preference preference) {   
      // A new task is made on every click, since an AsyncTask can execute only once.
      this.settings.task = new SettingsAsyncTask();

      // The task gets the other Settings instance, not the one storing it.
      this.settings.task.settings = this.otherSettings;
      this.settings.task.execute();        

      return true;
  }

}
