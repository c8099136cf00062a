/*
 * Deletes a file when its dialog button is pressed. Only if the deletion succeeds does it remove
 * the row at the context menu's position from the history items and refresh the adapter.
 */
package com.seldaren.android.jetVD2;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.io.File;

final class DeleteFileListener implements DialogInterface.OnClickListener {
	private final File file;
	private final AdapterView.AdapterContextMenuInfo info;
	private DownloadHistory history;
	
	DeleteFileListener( DownloadHistory a, File file, AdapterView.AdapterContextMenuInfo info ) {
		super();
		this.history = a;
		this.file = file;
		this.info = info;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		if ( this.file.delete() ) {
			history.items.remove( info.position );
			history.adapter.notifyDataSetChanged();
		}
	}
}
