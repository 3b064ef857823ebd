package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;

import com.ixnevan.remotecontrollib.activity.MainActivity;

class SwitchToLocalClickListener implements View.OnClickListener
{
	final FiletransferBackArrowFragment parent;

	SwitchToLocalClickListener(FiletransferBackArrowFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		MainActivity activity = (MainActivity) parent.getActivity();
		// Does nothing when parent.getActivity() yields null; otherwise shows a new FiletransferFragment and
		// refreshes the layout.
		if (activity != null)
		{
			FiletransferFragment filetransferFragment = new FiletransferFragment(true, true);
			activity.showFragment(filetransferFragment);
			activity.refreshLayout();
		}
	}
}
