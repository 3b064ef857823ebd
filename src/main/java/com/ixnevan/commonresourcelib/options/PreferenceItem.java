/*
 * Builds one options row from the listitem_options_dialog layout with a caption from a string
 * resource, and opens a screen named by its class name when tapped. onClick loads the class by
 * name: an Activity class is started directly, a Fragment class is started inside InfoPageActivity
 * with the class name in the FRAGMENT extra. A null name, an unknown class or an activity that
 * cannot be started is logged and nothing opens.
 */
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
import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * A settings row that opens a screen, named by its class: an Activity is started, a Fragment is
 * shown in InfoPageActivity.
 */
public class PreferenceItem implements Option {

	final View view;
	final Context context;
	final String activity;

	public PreferenceItem(Context context, int captionRes, String activity) {
		RelativeLayout optionView = (RelativeLayout) ((LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.listitem_options_dialog, null);
		TextView tvHeader = (TextView) optionView.findViewById(Id.cb_pref_header);

		// A caption of 0 leaves the header text that the layout gives.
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
			// The component set here is replaced below when the class is a Fragment.
			Intent intent = new Intent(context, screen);
			if (Fragment.class.isAssignableFrom(screen)) {
				// an info page gets its own host, so Back and Up return to the options
				intent.setClassName(context, "com.ixnevan.remotecontrollib.activity.InfoPageActivity");
				intent.putExtra("FRAGMENT", activity);
			}
			// Starting an activity from a context that is not an Activity, such as the
			// application, needs a new task.
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			HtmlLogger.error("PreferenceItem", "onClick(): class not found: " + activity);
		} catch (ActivityNotFoundException e) {
			HtmlLogger.error("PreferenceItem", "onClick(): activity not found: " + activity);
		}
	}
}
