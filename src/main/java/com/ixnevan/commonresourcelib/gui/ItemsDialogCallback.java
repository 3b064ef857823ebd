package com.ixnevan.commonresourcelib.gui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;

/**
 * Dialog showing a list; a click on an entry is passed to the listener with its position and then
 * closes the dialog. Adapter and listener are not saved, so a recreated dialog closes itself.
 */
public class ItemsDialogCallback extends BaseDialogFragment {

    private ListAdapter adapter;
    private String[] items;
    DialogInterface.OnClickListener listener;

    public ItemsDialogCallback() {
    }

    public ItemsDialogCallback(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public ItemsDialogCallback(String[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null && items != null)
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items);

        if (adapter != null) {
            ListView listView = new ListView(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemsDialogClickListener(this));
            setCustomView(listView);
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (adapter == null)
            getActivity().runOnUiThread(new ItemsDialogDismissRunnable(this));
        return v;
    }
}
