/*
 * Builds a scrollable vertical list of tappable text rows in code. The constructor puts a vertical
 * LinearLayout inside a ScrollView, and getView returns that ScrollView for a caller to place.
 * Each addItem call inflates one row, sets its label and click listener, and appends it below the
 * rows added before it. The stored context is used again later to resolve string resources and to
 * get the layout inflater.
 */
package com.ixnevan.commonresourcelib.gui.elements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;

public class OptionsListView {
    private ScrollView scrollView;
    private LinearLayout container;
    private Context context;

    public OptionsListView(Context context) {
        this.scrollView = new ScrollView(context);
        this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.container = linearLayout;
        // A ScrollView takes only one direct child, so rows go into this container rather than
        // into the ScrollView itself.
        this.scrollView.addView(this.container);
        this.context = context;
    }

    public View getView() {
        return this.scrollView;
    }

    /**
     * Looks up a string resource id through the stored context, then hands the text to the String
     * overload.
     */
    public void addItem(int text, View.OnClickListener clickListener) {
        addItem(this.context.getResources().getString(text), clickListener);
    }

    public void addItem(String text, View.OnClickListener clickListener) {
        // The row is inflated without a parent, so any layout params on its root element are not
        // applied; the cast needs that root to be a LinearLayout and the row to hold a TextView
        // with the clientoptions_text id.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.clientoptionsview_item_normal, null);
        layout.setOnClickListener(clickListener);
        ((TextView) layout.findViewById(Id.clientoptions_text)).setText(text);
        this.container.addView(layout);
    }
}
