/*
 * Long-press handler that stores the pressed position in FiletransferFragment.m_SelectedPosition
 * before opening the context menu, so code that later reads that field sees which row was pressed.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final FiletransferFragment parent;

	ItemLongClickListener(FiletransferFragment parent)
	{
		this.parent = parent;
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.parent.m_SelectedPosition = position;
		// Here parent is the AdapterView parameter, not the fragment field, and its
		// showContextMenu() result is returned as the consumed flag.
		return parent.showContextMenu();
	}
}
