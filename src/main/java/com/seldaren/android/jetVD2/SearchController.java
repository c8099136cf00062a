/*
 * Stores search words in the data table of SearchHistoryHelper's database, one inputword per row,
 * and reads them back ordered by _id descending.
 */
package com.seldaren.android.jetVD2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Keeps the saved search words in the search history database, newest first.
 */
final class SearchController
{
	private final SearchHistoryHelper helper;
	
	SearchController( Context context )
	{
		this.helper = new SearchHistoryHelper( this, context );
	}
	
	/**
	 * Saves a word once; saving it again moves it to the top.
	 */
	final void saveQuery( String word )
	{
		final SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting first leaves at most one row per word; the fresh insert then lists it first
		// under the _id desc order.
		db.delete( "data", "inputword = ?", new String[] { word } );
		final ContentValues values = new ContentValues();
		values.put( "inputword", word );
		db.insert( "data", null, values );
	}
	
	final ArrayList<String> getQueries()
	{
		final ArrayList<String> words = new ArrayList<String>();
		final Cursor cursor = helper.getReadableDatabase().query( "data", new String[] { "inputword" }, null, null,
		                                                          null, null, "_id desc" );
		try
		{
			// An empty table yields an empty list, and the cursor is closed even if reading fails.
			while ( cursor.moveToNext() )
			{
				words.add( cursor.getString( 0 ) );
			}
		}
		finally
		{
			cursor.close();
		}
		return words;
	}
	
	final void clear()
	{
		// A null where clause removes every row.
		helper.getWritableDatabase().delete( "data", null, null );
	}
}
