/*
 * Builds the options list's sections by reading an XML resource with a pull parser. A
 * PreferenceCategory start tag closes the section being collected and opens a new one, titled by
 * its title string resource upper-cased in the default locale. Each recognised preference tag
 * becomes an option object appended to the current section. Sections go into a LinkedHashMap, so
 * the adapter's positions follow document order. Parse or I/O errors are logged, and the sections
 * stored so far are returned.
 */
package com.ixnevan.commonresourcelib.gui.options;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixnevan.commonresourcelib.options.CheckBoxOption;
import com.ixnevan.commonresourcelib.options.EditTextOption;
import com.ixnevan.commonresourcelib.options.InputMethodOption;
import com.ixnevan.commonresourcelib.options.LicenseActivationOption;
import com.ixnevan.commonresourcelib.options.PreferenceItem;
import com.ixnevan.teamviewerlib.HtmlLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * {@link OptionsAdapter Options Adapter} that builds up the sections from a given {@link XmlPullParser XML}.
 */
public class XmlOptionsAdapter extends OptionsAdapter
{
	public XmlOptionsAdapter( Context context, int xmlPrefs )
	{
		// The base constructor sets the context and then calls buildSections, so parsing happens
		// during construction and getContext already works inside parseOptions.
		super( context, xmlPrefs );
	}

	/**
	 * Parses the options from given xml and builds up the {@link #sections}.
	 * 
	 * @param xmlPrefsId
	 *            The xml preferences id.
	 * @return A map of preferences in form of a map with string key and list containing {@link Option Options}. The
	 *         string acts as category from xml.
	 */
	protected Map parseOptions( Integer xmlPrefsId )
	{
		// Insertion order matters: getCount, getItem and getView walk the keys in this order to
		// map list positions.
		Map hTmpSections = new LinkedHashMap();
		XmlResourceParser parser = null;
		try
		{
			parser = getContext().getResources().getXml( xmlPrefsId );
			int eventType = parser.getEventType();

			List options = new ArrayList();
			// Preferences that appear before any PreferenceCategory are collected under this
			// initial title.
			String curSec = "";
			boolean done = false;
			while ( !done )
			{
				switch ( eventType )
				{
					// Beginn des Dokuments
					case XmlPullParser.START_DOCUMENT:
						break;
					// Ende des Dokuments
				case XmlPullParser.END_DOCUMENT:
					// The last section is stored only if it holds at least one option.
					if ( options.size() > 0 )
					{
						hTmpSections.put( curSec, options );
					}
					done = true;
					break;
					// Anfang eines Tags
				case XmlPullParser.START_TAG:
					if ( parser.getName().equals( "PreferenceCategory" ) )
					{
						// A category with no recognised children is dropped. A repeated title
						// replaces the earlier list but keeps that key's original position.
						if ( options.size() > 0 )
						{
							hTmpSections.put( curSec, options );
						}
						options = new ArrayList();
						// Falls back to 0 when the title attribute is not a resource reference.
						int nResourceId = parser.getAttributeResourceValue( "http://schemas.android.com/apk/res/android",
								"title", 0 );
						curSec = getContext().getResources().getString( nResourceId ).toUpperCase( 
								Locale.getDefault() );
						options = new ArrayList();
					}
					else if ( parser.getName().equals( "CheckBoxPreference" ) )
					{
						int nResourceId = parser.getAttributeResourceValue( "http://schemas.android.com/apk/res/android",
								"title", 0 );
						// A checkbox with no defaultValue attribute starts checked.
						boolean nDefaultState = parser.getAttributeBooleanValue(
								"http://schemas.android.com/apk/res/android", "defaultValue", true );
						String prefKey = parser.getAttributeValue( "http://schemas.android.com/apk/res/android", 
								"key" );
						CheckBoxOption option = new CheckBoxOption( getContext(), nResourceId, nDefaultState, prefKey );
						options.add( option );
					}
					else if ( parser.getName().equals( "Preference" ) )
					{
						int nResourceId = parser.getAttributeResourceValue( "http://schemas.android.com/apk/res/android",
								"title", 0 );
						// The target activity comes from the app's own namespace and is null when
						// the attribute is absent.
						String activity = parser.getAttributeValue( "http://ixnevan.com/android", 
								"activity" );
						PreferenceItem item = new PreferenceItem( getContext(), nResourceId, activity );
						options.add( item );
					}
					else if ( parser.getName().equals( "EditTextPreference" ) )
					{
						int nResourceId = parser.getAttributeResourceValue( "http://schemas.android.com/apk/res/android",
								"title", 0 );
						String key = parser.getAttributeValue( "http://schemas.android.com/apk/res/android", "key" );
						// Encrypted storage is off unless the attribute says otherwise.
						boolean useEncrypredStorage = parser.getAttributeBooleanValue( 
								"http://ixnevan.com/android", "useEncryptedStorage", false );
						EditTextOption item = new EditTextOption( getContext(), nResourceId, key, useEncrypredStorage );
						options.add( item );
					}
					else if ( parser.getName().equals( "EditLicensePreference" ) )
					{
						int nResourceId = parser.getAttributeResourceValue( "http://schemas.android.com/apk/res/android",
								"title", 0 );
						String key = parser.getAttributeValue( "http://schemas.android.com/apk/res/android", "key" );
						LicenseActivationOption item = new LicenseActivationOption( getContext(), nResourceId, key );
						options.add( item );
					}
					else if ( parser.getName().equals( "ListPreference" ) )
					{
						int nResourceId = parser.getAttributeResourceValue( "http://schemas.android.com/apk/res/android",
								"title", 0 );
						// Resource ids of the display entries and their stored values, each 0 when
						// absent.
						int entriesPrefValue = 
								parser.getAttributeResourceValue( "http://schemas.android.com/apk/res/android", 
										"entries", 0 );
						int entryValuesPrefValue = 
								parser.getAttributeResourceValue( "http://schemas.android.com/apk/res/android", 
										"entryValues", 0 );
						String key = parser.getAttributeValue( "http://schemas.android.com/apk/res/android",
								"key" );
						InputMethodOption option = new InputMethodOption( getContext(), nResourceId, entriesPrefValue,
								entryValuesPrefValue, key );
						options.add( option );
					}
					// Any other tag name is ignored, along with its attributes.
					break;
					// Ende eines Tags
				case XmlPullParser.END_TAG:
					// Nesting is not tracked; a section ends only at the next category start or at
					// the end of the document.
					break;
					// Text eines Tags
				case XmlPullParser.TEXT:
					break;
				}
				// The loop stops only on END_DOCUMENT or when the parser throws.
				eventType = parser.next();
			}
		}

		catch ( XmlPullParserException e )
		{
			// The section being collected when the error occurs was not yet put into the map, so
			// it is lost.
			HtmlLogger.error( "OptionsXMLAdapter", "XML Error: " + e.getMessage() );
		}
		catch ( IOException e )
		{
			HtmlLogger.error( "OptionsXMLAdapter", "XML Error: " + e.getMessage() );
		}
		finally
		{
			if ( parser != null )
			{
				// Runs on both success and failure, so the resource parser is always released.
				parser.close();
			}
		}

		return hTmpSections;
	}

	@Override
	protected Map buildSections( Object data )
	{
		// The int passed to the constructor arrives here boxed as an Integer.
		return parseOptions( (Integer) data );
	}
}
