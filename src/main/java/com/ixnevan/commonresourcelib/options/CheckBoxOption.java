/*
 * Builds a checkbox row whose state lives in the default SharedPreferences under a key the caller
 * gives. The constructor reads the stored boolean, or defValue when the key is absent, into the
 * box. Each click flips the box, writes the new state back synchronously, then dispatches a
 * settings-changed event carrying the key so listeners can reread it. The row view is built once
 * and shared by getView and onClick.
 */
package com.ixnevan.commonresourcelib.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

public class CheckBoxOption implements Option {

    final View view;
    final SharedPreferences preferences;
    final Context context;
    final String key;

    public CheckBoxOption(Context context, int captionRes, boolean defValue, String key) {
        RelativeLayout optionView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.listitem_options, null);
        TextView tvHeader = (TextView) optionView.findViewById(Id.cb_pref_header);
        CheckBox cb = (CheckBox) optionView.findViewById(Id.cb_pref_c);

        if (captionRes != 0) {
            tvHeader.setText(context.getResources().getString(captionRes));
        }
        cb.setFocusable(false);

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value wins, so defValue applies only when the key has never been written;
        // e.g. an absent key with defValue true shows a checked box.
        cb.setChecked(preferences.getBoolean(key, defValue));
        this.key = key;

        view = optionView;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onClick() {
        CheckBox cb = (CheckBox) view.findViewById(Id.cb_pref_c);

        // The box is flipped before the write, so the value saved below is the new state read back
        // from the widget.
        cb.setChecked(!(cb.isChecked()));
        view.invalidate();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, cb.isChecked());
        // commit writes synchronously, so the preference already holds the new value when the
        // event below is dispatched.
        editor.commit();

        // collect event data
        EventProperties data = new EventProperties();
        data.putString(EventParamKey.EP_SETTINGS_KEY, key);

        // The event carries only the key, not the value, so receivers must read the preference
        // themselves.
        EventHub.getInstance().dispatch(EventType.EVENT_SETTINGS_CHANGED, data);
    }
}
