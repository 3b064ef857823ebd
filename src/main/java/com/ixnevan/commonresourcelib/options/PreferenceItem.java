package com.ixnevan.commonresourcelib.options;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * A settings row that opens a screen, named by its class: a Fragment is shown in the hosting
 * ActionBarActivity, an Activity is started.
 */
public class PreferenceItem implements Option {

	final View view;
	final Context context;
	final String activity;

	public PreferenceItem(Context context, int captionRes, String activity) {
		RelativeLayout optionView = (RelativeLayout) ((LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.listitem_options_dialog, null);
		TextView tvHeader = (TextView) optionView.findViewById(Id.cb_pref_header);

		if (captionRes != 0) {
			tvHeader.setText(context.getResources().getString(captionRes));
		}
		this.context = context;
		this.activity = activity;

		view = optionView;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onClick() {
		if (activity == null) {
			HtmlLogger.error("PreferenceItem", "onClick(): no screen given");
			return;
		}
		try {
			Class screen = Class.forName(activity);
			if (Fragment.class.isAssignableFrom(screen)) {
				if (context instanceof ActionBarActivity)
					((ActionBarActivity) context).showFragment((Fragment) screen.newInstance());
				else
					HtmlLogger.error("PreferenceItem", "onClick(): " + activity + " needs an ActionBarActivity");
			} else {
				Intent intent = new Intent(context, screen);
				if (!(context instanceof Activity))
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (ClassNotFoundException e) {
			HtmlLogger.error("PreferenceItem", "onClick(): class not found: " + activity);
		} catch (InstantiationException e) {
			HtmlLogger.error("PreferenceItem", "onClick(): cannot create " + activity);
		} catch (IllegalAccessException e) {
			HtmlLogger.error("PreferenceItem", "onClick(): cannot create " + activity);
		} catch (ActivityNotFoundException e) {
			HtmlLogger.error("PreferenceItem", "onClick(): activity not found: " + activity);
		}
	}
}
