/*
 * Wraps the activity's real menu inflater. Each inflate first reads the menu XML itself and
 * records, in the helper's shared sets, which items go on the bar and which go to overflow, then
 * inflates as usual. The helper reads those sets when it draws the bar.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CompatMenuInflater extends MenuInflater
{
	MenuInflater inflater;
	final ActionBarHelper helper;

	public CompatMenuInflater(ActionBarHelper helper, Context context, MenuInflater _inflater)
	{
		super(context);
		this.helper = helper;
		inflater = _inflater;
	}

	private void loadActionBarMetadata(int menuId)
	{
		boolean isFinished = false;
		XmlResourceParser parser = null;

		// The sets are replaced before the -1 check, so inflating with -1 leaves the bar with no
		// action or overflow items.
		helper.overflowItemIds = new HashSet();
		helper.actionItemIds = new HashSet();
		helper.actionItemFlags = new ArrayList();
		if (menuId == -1)
			return;
		try
		{
			parser = helper.activity.getResources().getXml(menuId);

			if (menuId != -1)
				helper.menuId = menuId;
			int eventType = parser.getEventType();

			while (!isFinished)
			{
				switch (eventType)
				{
				case XmlPullParser.END_DOCUMENT:
					isFinished = true;
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("item"))
					{
						// Items without an android:id are skipped. Item tags inside nested menus
						// are read the same way as top-level ones.
						int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
						if (id != 0)
						{
							// Yields -1 when absent, which falls to overflow. Example:
							// ifRoom|withText is 1|4 = 5, recorded with flag true; always (2) or
							// ifRoom (1) get flag false; never (0) or always|withText (6) go to
							// overflow.
							int showAsAction = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "showAsAction", -1);

							// Everything else goes to the overflow menu
							if ((showAsAction == MenuItem.SHOW_AS_ACTION_ALWAYS) || (showAsAction == MenuItem.SHOW_AS_ACTION_IF_ROOM) || (showAsAction == (MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT)))
							{
								if (showAsAction == (MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT))
									helper.actionItemFlags.add(Boolean.valueOf(true));
								else
									helper.actionItemFlags.add(Boolean.valueOf(false));
								helper.actionItemIds.add(Integer.valueOf(id));
							}
							else
							{
								helper.overflowItemIds.add(Integer.valueOf(id));
							}
						}
					}
					break;
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			HtmlLogger.error(helper.tag, "loadActionBarMetadata(): XmlPullParserException");
		}
		catch (IOException e)
		{
			HtmlLogger.error(helper.tag, "loadActionBarMetadata(): IOException");
		}
		finally
		{
			if (parser != null)
			{
				parser.close();
			}
		}
	}

	@Override
	public void inflate(int menuId, Menu menu)
	{
		try
		{
			loadActionBarMetadata(menuId);
			// Stored even when it is -1, so the helper's menuId always matches the last inflate
			// call.
			helper.menuId = menuId;
			if (helper.menuId != -1)
			{
				inflater.inflate(menuId, menu);
			}
			else
			{
				HtmlLogger.warning(helper.tag, "inflate(): m_MenuId is -1");
			}
		}
		catch (InflateException e)
		{
			HtmlLogger.info(helper.tag, "inflate(): error inflating menu");
		}
	}
}
