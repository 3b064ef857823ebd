/*
 * Builds the in-session settings screen. onCreateView inflates the layout, stores the ListView and
 * calls loadOptions, which reads the current session's RemoteSettings and fills the list with two
 * categories. General holds two entries naming activity classes. Quality Settings holds a quality
 * choice, a resolution choice and two check boxes, each wired to a callback made once in the
 * constructor. A resolution-change listener is added to EventHub in onStart and removed in onStop,
 * and ActivityManager2 is told when the fragment starts and stops.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.commonresourcelib.gui.options.MapOptionsAdapter;
import com.ixnevan.commonresourcelib.options.CallbackCheckBoxOption;
import com.ixnevan.commonresourcelib.options.ChoiceOption;
import com.ixnevan.commonresourcelib.options.PreferenceItem;
import com.ixnevan.commonresourcelib.options.ValueCallback;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.OptionResources;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.QualitySettings;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.connection.SessionHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SessionOptionsFragment extends Fragment
{
	/**
	 * Set in onCreateView. loadOptions logs an error and builds nothing while it is still null.
	 */
	ListView optionsList;
	private ValueCallback remoteCursorListener;
	private ValueCallback wallpaperListener;
	private ValueCallback qualityListener;
	private ValueCallback resolutionListener;
	/**
	 * Added for EVENT_RESOLUTION_CHANGE in onStart, removed in onStop and set to null in
	 * onDestroy.
	 */
	private EventListener resolutionChangeListener;

	/**
	 * Callbacks are created once per fragment, so the same listener instance goes to addListener
	 * in onStart() and to removeListener in onStop().
	 */
	public SessionOptionsFragment()
	{
		super();
		remoteCursorListener = new ShowRemoteCursorCallback(this);
		wallpaperListener = new RemoveWallpaperCallback(this);
		qualityListener = new QualitySettingsCallback(this);
		resolutionListener = new SessionResolutionCallback(this);
		resolutionChangeListener = new ResolutionChangeListener(this);
	}

	/**
	 * Returns the don't-change label followed by the native size string in parentheses. When the
	 * native resolution is null, it returns an empty string and logs a warning.
	 */
	private String nativeResolutionText(Resources res, RemoteSettings info)
	{
		String nativeResolutionText = "";
		ScreenResolution nativeRes = info.getNativeResolution();
		
		if(nativeRes == null)
			HtmlLogger.warning("SessionOptionsFragment", "nativeResolution is null!");
		else
			nativeResolutionText = res.getString(StringResources.options_PreferredResolutionDontChange) + " (" + nativeRes.toSizeString() + ")";
		
		return nativeResolutionText;
	}
	
	/**
	 * Rebuilds the whole adapter from the current session's settings. A null list view, session,
	 * RemoteSettings or context is logged and ends the call before setAdapter, so the list keeps
	 * what it showed before.
	 */
	final void loadOptions()
	{
		if(optionsList == null)
		{
			HtmlLogger.error("SessionOptionsFragment", "View is null!");
			return;
		}
		
		// Get the session handler instance
		SessionHandler handler = SessionManager.getSession();
		if(handler == null)
		{
			HtmlLogger.error("SessionOptionsFragment", "Session is null!");
			return;
		}
		
		// Get settings from the handler.
		RemoteSettings info = handler.getRemoteSettings();
		if(info == null)
		{
			HtmlLogger.error("SessionOptionsFragment", "RemoteSettings is null!");
			return;
		}

		// The complete list of options, where categories are mapped to option-lists.
		Map options = new LinkedHashMap();
		// The temporary list of option-items.
		List optionList;
		// Needed in many places, so get it now.
		Context c = getActivity();
		if(c == null)
		{
			HtmlLogger.error("SessionOptionsFragment", "Context is null!");
			return;
		}
		Resources res = c.getResources();

		// Whether the current device has a large screen.
		boolean isLargeScreen = LocalConstraints.getInstance().isLargeScreen();

		/*===========
		 * General
		/*==========*/
		optionList = new ArrayList();
		// Category headers are upper-cased with the device's default locale.
		String categoryName = res.getString(StringResources.options_General).toUpperCase(Locale.getDefault());
		
		int activityNameId = StringResources.options_Help;
		optionList.add(new PreferenceItem(c, activityNameId, "com.ixnevan.remotecontrollib.activity.ShowHelpActivity"));
		
		activityNameId = StringResources.options_ShowSessionInfo;
		optionList.add(new PreferenceItem(c, activityNameId, "com.ixnevan.remotecontrollib.activity.SessionInfoActivity"));
		
		options.put(categoryName, optionList);
		
		/*===========
		 * Quality Settings
		/*==========*/
		optionList = new ArrayList();
		categoryName = res.getString(StringResources.options_QualitySettings).toUpperCase(Locale.getDefault());
		
		int optionNameId;
		String optionValue;
		String[] quality;
		String[] res_list;
		
		/*===== QualitySettings =====*/
		optionNameId = StringResources.options_Quality;
		quality = res.getStringArray(OptionResources.options_QualitySettings);
		// An empty current value is used when QualitySettings is null. The same array serves as
		// both labels and values.
		optionValue = info.getQualitySettings() != null ? info.getQualitySettings().getQualityName() : "";
		optionList.add(new ChoiceOption(c, optionNameId, quality, quality, optionValue, qualityListener));
		
		/*===== Resolution =====*/
		optionNameId = StringResources.resolution;
		// toStringArray returns a new array, so the in-place edits by prependItem below leave the
		// array from getResolutionNames unchanged.
		res_list = toStringArray(info.getResolutionNames());
		String currentRes = info.getCurrentResolution().toSizeString();
		String nativeRes = "";
		ScreenResolution sr_nativeRes = info.getNativeResolution();
		if(sr_nativeRes != null)
			nativeRes = sr_nativeRes.toSizeString();
		String bestFitRes = info.getBestFitResolution().toSizeString();
		
		// When native and best-fit are the same size, one combined label takes the top slot. A
		// current size equal to native is then shown under that label so it matches the list
		// entry.
		if(nativeRes.equals(bestFitRes))
		{
			String togetherText = res.getString(StringResources.options_PreferredResolutionDontChange) + " & " + bestFitResolutionText(res, info);
			res_list = prependItem(res_list, nativeRes, togetherText);
			currentRes = currentRes.equals(nativeRes) ? togetherText : currentRes; 
		}
		else
		{
			// The best-fit resolution is moved to the top only on large screens.
			if(isLargeScreen && containsValue(res_list, bestFitRes))
				res_list = prependItem(res_list, bestFitRes, bestFitResolutionText(res, info));

			// Native is prepended after best-fit so that it ends up on top. Example: [A, B, C]
			// with best-fit B and native C on a large screen becomes [BF, A, C], then [N, BF, A].
			if(containsValue(res_list, nativeRes))
				res_list = prependItem(res_list, nativeRes, nativeResolutionText(res, info));
			
			// currentRes is renamed to the label that replaced its entry in res_list. The best-fit
			// label is used only on large screens, the only case in which that label was put into
			// the list.
			if(currentRes.equals(nativeRes))
				currentRes = nativeResolutionText(res, info);
			else if(isLargeScreen && currentRes.equals(bestFitRes))
				currentRes = bestFitResolutionText(res, info);
		}
		
		
		// res_list gives both the labels and the values, so the selected value is one of these
		// strings.
		optionList.add(new ChoiceOption(c, optionNameId, res_list, res_list, currentRes, resolutionListener));
		
		/*===== RemoveWallpaper =====*/
		optionNameId = StringResources.options_RemoveWallpaper;
		// Stays unchecked when QualitySettings is null.
		boolean removeWallpaper = false;
		QualitySettings qs = info.getQualitySettings();
		if(qs != null)
			removeWallpaper = qs.removeWallpaper;
		else
			HtmlLogger.error("SessionOptionsFragment", "QualitySettings is null!");
		optionList.add(new CallbackCheckBoxOption(c, optionNameId, removeWallpaper, wallpaperListener));
		
		/*===== Remote cursor =====*/
		optionNameId = StringResources.options_ShowRemoteCursor;
		boolean isCursorShown = info.isCursorShown();
		optionList.add(new CallbackCheckBoxOption(c, optionNameId, isCursorShown, remoteCursorListener));
		
		options.put(categoryName, optionList);
		
		/*========================
		 * Set and handle options
		/*=======================*/
		optionsList.setAdapter(new MapOptionsAdapter(getActivity(), options));
		// Each call replaces both the adapter and the click listener, so running loadOptions again
		// redraws the whole list.
		optionsList.setOnItemClickListener(new SessionOptionsItemClickListener(this));
	}
	
	/**
	 * Linear scan with value.equals, so value must be non-null. An empty array gives false.
	 */
	private boolean containsValue(String[] in, String value)
	{
		for(int i = 0; i < in.length; ++i)
			if(value.equals(in[i]))
				return true;
		return false;
	}
	
	/**
	 * Converts each element with toString into a new array of the same length. A null element
	 * throws NullPointerException.
	 */
	private String[] toStringArray(CharSequence[] in)
	{
		String[] out = new String[in.length];
		for(int i = 0; i < in.length; ++i)
			out[i] = in[i].toString();
		return out;
	}
	
	/**
	 * Edits in place and returns the same array. The highest-index match of value is dropped,
	 * every item before it moves up one slot, and prependValue goes to index 0. Example: [A, B, C,
	 * D] with value C gives [P, A, B, D]. If value is absent or only at index 0, nothing shifts
	 * and index 0 is overwritten. An empty array throws at in[0].
	 */
	private String[] prependItem(String[] in, String value, String prependValue)
	{
		//copy and shift all following items one position up
		boolean shift = false;
		for(int i = in.length - 1; i > 0; --i)
		{
			if(value.equals(in[i]))
				shift = true;
			
			if(shift)
				in[i] = in[i - 1];
		}
		//add the new value to the first position
		in[0] = prependValue;
		
		return in;
	}
	
	/**
	 * Best-fit label followed by the best-fit size string in parentheses.
	 */
	private String bestFitResolutionText(Resources res, RemoteSettings info)
	{
		return res.getString(StringResources.options_PreferredResolutionBestFit) + " (" + info.getBestFitResolution().toSizeString() + ")";
	}
	
	/**
	 * The host must be an ActionBarActivity, because getActivity() is cast to it. optionsList is
	 * assigned before loadOptions runs, since loadOptions returns early while it is null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		// Show Up-button in the ActionBar
		ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();  
		ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
		if(actionBarHelper != null) {
			actionBarHelper.setUpShown(true);
		}
		
		actionBarActivity.setTitle(StringResources.session_settings);
		actionBarActivity.refreshMenu();
		
		// The view to inflate
		View v = inflater.inflate(LayoutIds.fragment_options, parent, false);
		
		// The list-view with the options
		optionsList = (ListView)v.findViewById(ViewIds.optionsList);
		
		// Load the options
		loadOptions();
		
		return v;
	}

	// Registers the resolution change listener.
	@Override
	public void onStart()
	{
		super.onStart();
		ActivityManager2.getInstance().fragmentStarted(this);
		EventHub eventHub = EventHub.getInstance();
		// The boolean result is used only to log a failure; the fragment stays started either way.
		if(!eventHub.addListener(resolutionChangeListener, EventType.EVENT_RESOLUTION_CHANGE))
			HtmlLogger.error("SessionOptionsFragment", " register ResolutionChangeListener failed");
	}

	// Unregisters the resolution change listener.
	@Override
	public void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().fragmentStopped(this);
		EventHub eventHub = EventHub.getInstance();
		// This must be the same instance that was registered in onStart().
		if(!eventHub.removeListener(resolutionChangeListener))
			HtmlLogger.error("SessionOptionsFragment", " unregister ResolutionChangeListener failed");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// onStop comes before onDestroy in the fragment lifecycle, so the hub has already been
		// asked to remove this instance.
		resolutionChangeListener = null;
	}
}
