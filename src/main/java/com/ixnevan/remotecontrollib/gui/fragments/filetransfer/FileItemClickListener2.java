/*
 * Item-click handler for a file list. It closes the action bar drop-down, then asks
 * FiletransferFragment to load the directory at the clicked TVFile's path.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;

class FileItemClickListener2 implements AdapterView.OnItemClickListener
{
    final FiletransferFragment parent;

    FileItemClickListener2(FiletransferFragment parent) { this.parent = parent; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
       // The activity must be an ActionBarActivity and the clicked item a TVFile, or these casts
       // throw ClassCastException.
       ActionBarActivity actionBarActivity = (ActionBarActivity) this.parent.getActivity();
        actionBarActivity.getActionBarHelper().dismissDropDown();
		this.parent.loadDirectory(((TVFile) parent.getItemAtPosition(position)).getPath());
	}
}
