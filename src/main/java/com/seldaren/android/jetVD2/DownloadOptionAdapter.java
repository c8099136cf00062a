/*
 * Builds the rows of the download options list from a list of DownloadOption items. Position 0
 * always gets the header layout, whatever item sits there. Every other position gets a row showing
 * the option's label and icon, with the rating bar and second text line hidden.
 */
package com.seldaren.android.jetVD2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldaren.Utils.RemoteImageView;

import java.util.ArrayList;

final class DownloadOptionAdapter extends ArrayAdapter
{
	private ArrayList<DownloadOption> items;
	private jetToyDownloadList list;
	
	public DownloadOptionAdapter( jetToyDownloadList l, Context context, ArrayList<DownloadOption> items )
	{
		super( context, R.layout.row, items );
		this.list = l;
		
		this.items = items;
	}
	
	@ Override
	public final View getView( int position, View convertView, ViewGroup parent )
	{
		// A new view is inflated on every call, and convertView is not reused here.
		LayoutInflater inflater = (LayoutInflater) this.list.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View view;
		
		// Because first row is header
		if ( position == 0 )
			view = inflater.inflate( R.layout.downloadoption_list_header, null, true );
		else
		{
			view = inflater.inflate( R.layout.row, null, true );
			// items is indexed with the same position as the list, so index 0 of items is taken by
			// the header row and never shown as an option.
			DownloadOption option = items.get( position );
			if ( option != null )
			{
				RatingBar ratingBar;
				TextView toptext, bottomtext;
				RemoteImageView icon;
				
				toptext = (TextView) view.findViewById( R.id.toptext );
				bottomtext = (TextView) view.findViewById( R.id.bottomtext );
				icon = (RemoteImageView) view.findViewById( R.id.icon );
				ratingBar = (RatingBar) view.findViewById( R.id.ratingbar );
				
				ratingBar.setVisibility( View.GONE );
				bottomtext.setVisibility( View.GONE );
				if ( toptext != null )
				{
					toptext.setText( option.getLabel() );
				}
				
				if ( icon != null )
				{
					// The icon is set from a local resource before loadImage is called on the
					// view.
					icon.setImageResource( option.getIconResource() );
					icon.loadImage();
				}
			}
		}
		return view;
	}
}
