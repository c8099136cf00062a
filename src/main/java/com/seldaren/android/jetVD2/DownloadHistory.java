/*
 * Lists the entries of the download folder on external storage, sorted by name, and registers the
 * list for a context menu. Its single Delete item opens a yes/no dialog whose Yes runs
 * DeleteFileListener on that file. The folder is read once in onCreate, so the list does not
 * follow later changes on disk.
 */
package com.seldaren.android.jetVD2;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The files in the download folder. A long press offers to delete one.
 */
public class DownloadHistory extends jetToyBase
{
	ArrayList items;
	ArrayAdapter adapter;
	private File folder;
	
	@ Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
		// The folder name comes from the preference, falling back to defaultdownloadfolder, and is
		// resolved under the external storage root.
		folder = new File( Environment.getExternalStorageDirectory(),
		                   preferences.getString( getString( R.string.pref_download_folder_name ),
		                                          getString( R.string.defaultdownloadfolder ) ) );
		items = new ArrayList();
		// list() returns null when the folder is missing or unreadable; the list then stays empty.
		final String[] names = folder.list();
		if ( names != null )
		{
			// Natural String order is case-sensitive, so "B.mp4" sorts before "a.mp4".
			Arrays.sort( names );
			items.addAll( Arrays.asList( names ) );
		}
		adapter = new ArrayAdapter( this, android.R.layout.simple_list_item_1, items );
		setListAdapter( adapter );
		registerForContextMenu( getListView() );
	}
	
	@ Override
	public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
	{
		super.onCreateContextMenu( menu, v, menuInfo );
		// The header is the name at the pressed row, which matches items because the adapter shows
		// that same list.
		menu.setHeaderTitle( (String) items.get( ( (AdapterView.AdapterContextMenuInfo) menuInfo ).position ) );
		menu.add( 0, 0, 0, R.string.delete );
	}
	
	@ Override
	public boolean onContextItemSelected( MenuItem item )
	{
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu has only one item, so any selection means delete; the File is built now from
		// the row's position.
		final File file = new File( folder, (String) items.get( info.position ) );
		new AlertDialog.Builder( this ).setIcon( R.drawable.alert_dialog_icon ).setTitle( R.string.delete )
				.setMessage( R.string.deletemessage )
				.setPositiveButton( R.string.yes, new DeleteFileListener( this, file, info ) )
				.setNegativeButton( R.string.no, null ).show();
		return true;
	}
}
