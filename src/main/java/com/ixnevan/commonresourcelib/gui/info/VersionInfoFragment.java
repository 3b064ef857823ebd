package com.ixnevan.commonresourcelib.gui.info;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.commonresourcelib.Menu2;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

public class VersionInfoFragment extends Fragment
{
	/**
	 * Appends two TextViews in order: a large header from a string resource, then a medium value,
	 * both white. The container is looked up again on each call.
	 */
	private void addVersionRow(int title, String info, View fragmentView)
	{
		LinearLayout main = ((LinearLayout) fragmentView.findViewById(Id.versioninfo_layout)); 
		
		TextView header = new TextView(getActivity());
		header.setText(title);
		// The 10-pixel top padding separates each header from the row above it.
		header.setPadding(0, 10, 0, 0);
		// The text appearance is applied before setTextColor so that the explicit white overrides
		// the style's color.
		header.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
		header.setTextColor(Color.WHITE);
		main.addView(header);
		
		TextView infoView = new TextView(getActivity());
		infoView.setText(info);
		infoView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
		infoView.setTextColor(Color.WHITE);
		main.addView(infoView);
	}
	
	private void populateInfo(View fragmentView)
	{
		//Add version to fragment
		Settings2 devCaps = Settings2.getInstance();
		String version = devCaps.getVersionString();
		addVersionRow(CommonResourceIds.options_Version, version, fragmentView);
		
		if(TVApplication.isLicenseInfoEnabled())
		{
			//Add name retrieved from license
		    String app_ver = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getString("LICENSE_NAME", getResources().getString(CommonResourceIds.license_Free));
		    KeepAliveManager mngr = TVApplication.getInstance().getKeepAliveManager();
		    // Each link of the chain is null-checked. A missing manager, a missing buddy list or
		    // any state other than online keeps the preference value.
		    if(mngr != null)
		    {
		    	BuddyList cmdhandler = mngr.getBuddyList();
		    	if(cmdhandler != null && cmdhandler.getConnectionState() == ConnectionState.online)
		    	{
		    		int partnerCount = devCaps.getPartnerCount();
		    		// A count of 0 also keeps the stored name. For example, online with 0 partners
		    		// shows the preference value, while 5 partners replaces it with the result
		    		// from LicenseInfo.
		    		if (partnerCount != 0)
		    	    {
		    	        app_ver = LicenseInfo.getLicenseName(partnerCount, devCaps.getSessionCount());
		    	    }
		    	}
		    }
		    addVersionRow(CommonResourceIds.license, app_ver, fragmentView);
		}
		
		//Add TeamViewer ID
		String clientID = HelperFuncs.formatNumber(devCaps.getClientId());
		addVersionRow(CommonResourceIds.teamViewerID, clientID.toString(), fragmentView);
		
		//Add link to copyrights
		TextView copyrights = new TextView(getActivity());
		copyrights.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
		copyrights.setTextColor(Color.WHITE);
		copyrights.setPadding(0, 15, 0, 0);
		// Literal text, not a string resource like the other rows.
		copyrights.setText("Copyrights");
		copyrights.setOnClickListener(new CopyrightClickListener(this));
		((LinearLayout)fragmentView.findViewById(Id.versioninfo_layout)).addView(copyrights);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// setup action bar
		ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
		ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
		if (actionBarHelper != null)
			actionBarHelper.setUpShown(true);
        actionBarActivity.setTitle(CommonResourceIds.options_VersionInfo);
        actionBarActivity.setMenuId(Menu2.empty_menu);
        actionBarActivity.setBackEnabled(true);
		actionBarActivity.refreshMenu();
		
		View view = inflater.inflate(Layout.fragment_versioninfo, container, false);
		
	    populateInfo(view);
	    
		return view;
	}  
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Any selected item finishes the host activity and reports the event as handled.
		getActivity().finish();
		return true;
	}
}
