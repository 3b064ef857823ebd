package com.ixnevan.commonresourcelib.gui.options;

import android.content.Context;

import java.util.Map;

/**
 * An options adapter that builds it's sections from a given map.
 */
public class MapOptionsAdapter extends OptionsAdapter
{
	public MapOptionsAdapter( Context context, Map map )
	{
		super( context, map );
	}

	@Override
	protected Map buildSections( Object data )
	{
		// Init sections from given map.
		return buildSections( (Map) data );
	}

	/**
	 * Builds the sections for the adapter.
	 * 
	 * @param data
	 *            The data in map format.
	 * @return The sections in form of a map where the key is a String and the contained values is a list of
	 *         {@link Option}.
	 */
	protected Map buildSections( Map data )
	{
		// The given map is returned as is, not copied. Its iteration order sets row order, and
		// later changes to it show in the adapter.
		return data;
	}
}
