/*
 * Checks a new folder-name preference value by making sure a folder of that name exists at the top
 * of external storage, creating it when absent, and rejects the value with a toast when neither
 * works.
 */
package com.seldaren.android.jetVD2;

import android.os.Environment;
import android.preference.Preference;
import android.widget.Toast;

import java.io.File;

/**
 * 保存先フォルダの変更に伴う処理
 */
final class FolderNameChangeListener implements
		Preference.OnPreferenceChangeListener {

	private Settings settings;
	
	FolderNameChangeListener(Settings settings) {
		this.settings = settings;
	}
	
	/**
	 * 外部ストレージ上に指定名のフォルダがなければ作成する。
	 * フォルダを用意できなければエラーを表示してfalseを返す。
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {	
		// For example the value "Videos" gives the external storage root followed by "/Videos".
		final String dr = Environment.getExternalStorageDirectory() + "/" + newValue.toString();
		boolean valid = false;
		try {
			final File f = new File(dr);
			if (f.exists()){
				valid = true;
			}
			else {
				// mkdir creates only the last path part, so a name whose parent folders are
				// missing fails here.
				valid = f.mkdir();
			}
		} catch (Exception e) {
		}
		
		if (!valid) {
			Toast.makeText(this.settings.getApplicationContext(),
					R.string.FoldeNameInputError, Toast.LENGTH_LONG).show();
		}		
		// Returning false makes the preference keep its old value.
		return valid;
	}

}
