package com.ixnevan.commonresourcelib.gui.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.commonresourcelib.options.Option;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base class for options adapter. Options adapter is a adapter that is based on {@link #sections}. Basically a
 * Map of String and List<Option>.
 */
public abstract class OptionsAdapter extends BaseAdapter
{
	/**
	 * buildSections is called from this constructor, before subclass fields are set. context is
	 * assigned first, so implementations may use data and getContext() only.
	 */
	public OptionsAdapter( Context context, Object data )
	{
		this.context = context;
		sections = buildSections( data );
	}

	/**
	 * Returns the context of the adapter.
	 * 
	 * @return The options adapters context.
	 */
	protected Context getContext()
	{
		return context;
	}

	/**
	 * Builds the map of sections from given dataset.
	 * 
	 * @param data
	 *            The data from which we can build up the sections.
	 * @return A map of sections (always String). The containing lists contains {@link Option}.
	 */
	protected abstract Map buildSections( Object data );

	/**
	 * Each section adds its options plus one header row. Sections of 2 and 3 options give 7 rows.
	 */
	@Override
	public int getCount()
	{
		int total = 0;
		Collection<List> values = sections.values();
		for ( List list : values )
		{
			total += list.size() + 1; // Add one for the header.
		}
		return total;
	}

	@Override
	public Object getItem( int position )
	{
		// Rows follow the map's iteration order. Offset 0 in each block is the header key,
		// 1..size-1 an option. With A(2) and B(3), position 3 is header "B" and position 5 is B's
		// second option.
		Iterator iter = sections.keySet().iterator();
		while ( iter.hasNext() )
		{
			String key = (String) iter.next();
			List sectionList = (List) sections.get( key );
			int size = sectionList.size() + 1;
			if ( position == 0 )
			{
				return key;
			}
			else if ( position < size )
			{
				return sectionList.get( position - 1 );
			}
			position -= size;
		}
		// Positions past the last row give null.
		return null;
	}

	@Override
	public long getItemId( int position )
	{
		// All rows report id 0.
		return 0;
	}

	@Override
	public int getItemViewType( int position )
	{
		// Returns 0 for headers, 1 for options and -1 past the end. It must walk sections in the
		// same order as getItem and getView.
		Set<String> keys = sections.keySet();
		for ( String key : keys )
		{
			int size = ( (List) sections.get( key ) ).size() + 1;
			if ( position == 0 )
			{
				// Header
				return 0;
			}
			if ( position < size )
			{
				// Preference
				return 1;
			}
			position -= size;
		}
		// Out of bounds
		return -1;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// The first header's top padding is cut to a third. Header views are inflated anew, and
		// convertView is never reused.
		boolean isFirstHeader = position == 0;
		Set<String> keys = sections.keySet();
		for ( String key : keys )
		{
			List sectionList = (List) sections.get( key );
			int size = sectionList.size() + 1;
			if ( position == 0 )
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				View view = inflater.inflate( Layout.listitem_options_header, null );

				TextView header = (TextView) view.findViewById( Id.options_header_tv );
				if ( isFirstHeader )
				{
					header.setPadding( header.getPaddingLeft(), header.getPaddingTop() / 3, header.getPaddingRight(),
							header.getPaddingBottom() );
				}
				header.setText( key );
				return view;
			}
			else if ( position < size )
			{
				Option option = (Option) sectionList.get( position - 1 );
				return option.getView();
			}
			position -= size;
		}
		return null;
	}

	@Override
	public boolean isEnabled( int position )
	{
		// Headers are not clickable. Out-of-range positions (-1) count as enabled.
		return getItemViewType( position ) != 0;
	}

	private Context context;
	/**
	 * Keys are cast to String, and values must be Lists.
	 */
	private final Map sections;
}
