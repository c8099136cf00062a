package com.seldaren.android.jetVD2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the search history database, schema version 1.
 */
final class SearchHistoryHelper extends SQLiteOpenHelper
{
	private SearchController owner;
	
	/**
	 * Constructor
	 *
	 * @param context
	 */
	public SearchHistoryHelper( SearchController c, Context context )
	{
		// Raising the version number makes existing installs run onUpgrade on next open.
		super( context, "SearchHistory.db", null, 1 );
		this.owner = c;
	}
	
	/**
	 * close database
	 */
	@Override
	public synchronized final void close()
	{
		super.close();
	}
	
	/**
	 * create schema
	 */
	@Override
	public final void onCreate( SQLiteDatabase db )
	{
		// create first database.
		db.execSQL( "create table data (_id integer primary key autoincrement,inputword not null);" );
		// Columns declared without a type accept any value under SQLite typing. Only NOT NULL is
		// enforced.
		db.execSQL( "create table dnhistory (_id integer primary key autoincrement," +
		            "title not null , status not null);" );
	}
	
	/**
	 * Upgrade database schema
	 */
	@Override
	public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// Upgrade discards both tables, with all stored search words in data, before onCreate makes
		// them again.
		db.execSQL( "DROP TABLE IF EXISTS data" );
		db.execSQL( "DROP TABLE IF EXISTS dnhistory" );
		onCreate( db );
	}
}
