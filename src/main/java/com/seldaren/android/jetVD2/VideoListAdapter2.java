package com.seldaren.android.jetVD2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the related list, filled as on the search screen. Showing the last row asks for the
 * next page unless the end is reached.
 */
final class VideoListAdapter2 extends ArrayAdapter
{
	private ArrayList items;
	private jetToyRelatedVideoList activity;
	// The related list's fetch appends to items one row at a time; the list sees the new rows
	// only from the refresh that follows them.
	private int count = 0;
	
	public VideoListAdapter2( jetToyRelatedVideoList a, Context context, ArrayList items )
	{
		super( context, R.layout.test, items );
		this.activity = a;
		this.items = items;
	}
	
	@ Override
	public final int getCount()
	{
		return count;
	}
	
	@ Override
	public final void notifyDataSetChanged()
	{
		count = items.size();
		super.notifyDataSetChanged();
	}
	
	@ Override
	public final View getView( final int position, View convertView, ViewGroup parent )
	{
		View view = convertView;
		if ( view == null )
		{
			view = LayoutInflater.from( activity ).inflate( R.layout.test, null, true );
		}
		
		VideoListAdapter.bindRow( this, view, (RelatedVideoItem) items.get( position ), activity.imageLoader );
		
		// endReached is held until the fetch answers, so each page is asked for once.
		if ( position >= count - 1 && !activity.endReached )
		{
			activity.endReached = true;
			activity.loadRelatedVideos();
		}
		return view;
	}
}
