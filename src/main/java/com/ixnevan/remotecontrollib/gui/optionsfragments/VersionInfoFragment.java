package com.ixnevan.remotecontrollib.gui.optionsfragments;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.gui.customactionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.LicenseFormatter;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.Connection;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.util.IdFormatter;
import com.ixnevan.teamviewerlib.session.SessionHolder;

public class VersionInfoFragment extends Fragment
{
	/**
	 * Appends a large title row with 10 pixels of top padding and a medium value row under it,
	 * both white. The layout is looked up again on each call.
	 */
	private void addInfoRow(int titleRes, String info, View myView)
	{
		LinearLayout myLayout = (LinearLayout) myView.findViewById(ViewIds.versioninfo_layout);
		TextView name = new TextView(getActivity());
		name.setText(titleRes);
		name.setPadding(0, 10, 0, 0);
		// The text appearance is applied before the colour, so the white set next overrides the
		// style's own colour.
		name.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
		name.setTextColor(Color.WHITE);
		myLayout.addView(name);
		
		TextView entry = new TextView(getActivity());
		entry.setText(info);
		entry.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
		entry.setTextColor(Color.WHITE);
		myLayout.addView(entry);
	}
	
	private void populateInfo(View myView)
	{
		// Version
		addInfoRow(StringResources.options_Version, LicenseInfo.getInstance().getVersion(), myView);
        
		// Starts from the name stored under "LICENSE_NAME", or the free-license string if nothing
		// is stored.
		String licenseName = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getString("LICENSE_NAME", getResources().getString(StringResources.license_Free));
		SessionHolder session = TVApplication.getInstance().getSessionHolder();
		if (session != null)
		{
			// we try the current session first
			Connection currentConnection = session.getConnection();
			// The connection value is used only when a session exists, its connection is online
			// and the license ID is nonzero. With ID 0 the stored name stays.
			if(currentConnection != null && currentConnection.getState() == ConnectionState.online)
			{
				// we have a connection and can retrieve the current license info from the connection
				LicenseInfo licenseInfo = LicenseInfo.getInstance();
				int licenseId = licenseInfo.getLicenseId();
				if(licenseId != 0)
				{
					licenseName = LicenseFormatter.format(licenseId, licenseInfo.getLicenseType());
				}
			}
		}
		addInfoRow(StringResources.license, licenseName, myView);
		
		// TeamViewer ID
		String tvID = IdFormatter.format((long)LicenseInfo.getInstance().getTeamViewerId());
		// The ID is widened to long and formatted before display.
		addInfoRow(StringResources.teamViewerID, tvID.toString(), myView);
		
		// copyrights
		TextView copy = new TextView(getActivity());
		copy.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
		copy.setTextColor(Color.WHITE);
		copy.setPadding(0, 15, 0, 0);
		// Unlike the other rows, this label is a literal string, not a resource.
		copy.setText("Copyrights");
		copy.setOnClickListener(new CopyrightsClickListener(this));
		LinearLayout myLayout = (LinearLayout) myView.findViewById(ViewIds.versioninfo_layout);
		myLayout.addView(copy);
	}
	
	/**
	 * Each call inflates a fresh layout and fills it, so recreating the view never doubles the
	 * rows.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host activity must be an ActionBarActivity, or the cast throws. Up navigation is
		// enabled only when the activity supplies a helper.
		if(((ActionBarActivity) getActivity()).getActionBarHelper() != null)
			((ActionBarActivity) getActivity()).getActionBarHelper().setDisplayHomeAsUpEnabled(true);
		
		View myView = inflater.inflate(LayoutIds.activity_versioninfo, container, false);
		
		populateInfo(myView);

		return myView;
	}
}
