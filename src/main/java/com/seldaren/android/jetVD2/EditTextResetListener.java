/*
 * Puts a fixed default text back into an EditTextPreference's edit field whenever the preference
 * this listener is attached to is clicked.
 */
package com.seldaren.android.jetVD2;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.EditText;

final class EditTextResetListener implements Preference.OnPreferenceClickListener {

    private final EditTextPreference editPreference;

    private final String defaultText;

    private Settings settings;

    EditTextResetListener(Settings settings, final EditTextPreference editPreference,
        final String defaultText) {
        this.settings = settings;
        this.editPreference = editPreference;
        this.defaultText = defaultText;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // getEditText returns the preference's own EditText, so the default lands in the field its
        // dialog shows.
        final EditText editText = this.editPreference.getEditText();
        editText.setText(this.defaultText);
        // Returning false reports the click as not consumed.
        return false;
    }

}
