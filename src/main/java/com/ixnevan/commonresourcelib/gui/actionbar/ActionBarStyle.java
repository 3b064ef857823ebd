/*
 * Fixed pair of a bar background drawable and a title style; ActionBarHelper's theme setters swap
 * it, and the helper reads it when building the title bar.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

class ActionBarStyle
{
	final ActionBarHelper helper;
	private int backgroundRes;
	private int titleStyle;
	
	public ActionBarStyle(ActionBarHelper helper, int background, int titleStyle)
	{
		this.helper = helper;
		backgroundRes = background;
		this.titleStyle = titleStyle;
	}
	
	public int getBackgroundRes()
	{
		return backgroundRes;
	}
	
	public int getTitleStyle()
	{
		return titleStyle;
	}
}
