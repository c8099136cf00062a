/*
 * Shows search results as rows and starts loading more results as the list reaches its end.
 * getView reuses or inflates a row, fills it through bindRow unless the activity's list is
 * cleared, and calls loadMore at the last row when no load is running. bindRow takes the adapter
 * as a parameter, so it can fill this row layout for any ArrayAdapter.
 */
package com.seldaren.android.jetVD2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldaren.Utils.ImageLoader;

import java.util.ArrayList;

final class VideoListAdapter extends ArrayAdapter
{
	private ArrayList items;
	private test_main_view activity;
	
	public VideoListAdapter( test_main_view a, Context context, ArrayList items )
	{
		super( context, R.layout.test, items );
		this.activity = a;
		this.items = items;
	}
	
	@ Override
	public final View getView( final int position, View convertView, ViewGroup parent )
	{
		// last element
		final boolean lastLine = ( position >= activity.itemCount - 1 );
		
		View view = convertView;
		if ( view == null )
		{
			LayoutInflater vi = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			view = vi.inflate( R.layout.test, null, true );
		}
		
		// While listCleared is set, a reused row keeps its old content and a newly inflated row
		// stays blank.
		if ( !activity.listCleared )
		{
			bindRow( this, view, (RelatedVideoItem) items.get( position ), activity.imageLoader );
		}
		
		// The isLoading check keeps a new load from starting while the activity reports one in
		// progress.
		if ( lastLine == true && activity.isLoading == false ) activity.loadMore();
		
		return view;
	}
	
	/**
	 * Fills a result row with its video. The icon comes through imageLoader; when it arrives
	 * later, adapter is told.
	 */
	static void bindRow( ArrayAdapter adapter, View view, RelatedVideoItem item, ImageLoader imageLoader )
	{
		String iconImage = item.getImageUrl();
		
		TextView title = (TextView) view.findViewById( R.id.toptext );
		TextView subtitle = (TextView) view.findViewById( R.id.bottomtext );
		TextView time = (TextView) view.findViewById( R.id.time );
		RatingBar rating = (RatingBar) view.findViewById( R.id.ratingbar );
		ImageView icon = (ImageView) view.findViewById( R.id.icon );
		TextView date_added = (TextView) view.findViewById( R.id.date_added );
		TextView description = (TextView) view.findViewById( R.id.description );
		
		if ( description != null )
		{
			description.setText( item.getDescription() );
		}
		if ( title != null )
		{
			title.setText( item.getTitle() );
		}
		
		if ( subtitle != null )
		{
			// For example, a view count of 42 shows as 42 View.
			subtitle.setText( item.getViewCount() + " View" );
		}
		
		if ( rating != null )
		{
			rating.setRating( item.getRating() );
		}
		
		if ( time != null )
		{
			time.setText( item.getDuration() );
		}
		
		if ( date_added != null )
		{
			date_added.setText( item.getDateAdded() );
		}
		
		if ( icon != null )
		{
			// The default icon is set first so that a reused row never shows the previous row's
			// image while this one loads.
			icon.setImageResource( R.drawable.icon );
			Drawable imageDrawable = imageLoader.loadDrawable( iconImage, new ImageViewSetter(
					adapter, icon ) );
			
			// A null result keeps the default icon until the load callback sets an image.
			if ( imageDrawable != null )
			{
				icon.setImageDrawable( imageDrawable );
			}
		}
	}
}
