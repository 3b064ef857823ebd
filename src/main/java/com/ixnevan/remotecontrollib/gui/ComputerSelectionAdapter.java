/*
 * Fills a list with one row per machine of a BuddyListElement, showing each machine's dyngateId
 * with digits grouped by spaces and a computer icon. The count and items are read from getMachines
 * on each call, and positions also serve as item ids.
 */
package com.ixnevan.remotecontrollib.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.MachineEntry;

import java.util.List;

public class ComputerSelectionAdapter extends BaseAdapter
{

    final BuddyListElement buddyList;

    final Context context;

    
    public ComputerSelectionAdapter(Context context, BuddyListElement buddyList)
    {
        this.buddyList = buddyList;
        this.context = context;
    }

    public int getCount()
    {
        //Number of rows in the list
        int itemCount = buddyList.getMachines().size();
        return itemCount;
    }

    public Object getItem(int position)
    {
        return buddyList.getMachines().get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }



    public View getView(int position, View convertView, ViewGroup parent)
    { 
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = convertView;

        // Reuses the recycled row when one is given; inflating with a null parent leaves the XML
        // root's layout params unapplied.
        if (row == null)
        {	
            row = inflater.inflate(LayoutIds.listitem_computerselection, null);
        }

        //get the elements of the list item 
        TextView partnerName = (TextView) row.findViewById(ViewIds.pl_buddy_name);
        ImageView image = (ImageView) row.findViewById(ViewIds.pl_buddy_image);

        
        List<MachineEntry> machines = buddyList.getMachines();
        
        try
        {
            // An error such as a stale position is logged and the row is returned without new text
            // or icon, so a recycled row keeps its old content.
            MachineEntry entry = (MachineEntry) machines.get(position);
            
            StringBuilder partnerId = new StringBuilder(String.valueOf(entry.dyngateId));
            // Inserts a space at index 3 and then every four characters, giving groups of three;
            // e.g. 123456789 becomes 123 456 789.
            if (partnerId.length() > 0)
            {
                for (int i = 3; i < partnerId.length(); i+=4)
                {
                    partnerId.insert(i, ' ');
                }

                partnerName.setText(partnerId);
            }

            image.setImageResource((Drawable2.list_icon_computer_online));


        }
        catch(IndexOutOfBoundsException e)
        {
            HtmlLogger.error("SimpleBuddyListAdapter", "IndexOutOfBoundsException in getView()");
            e.printStackTrace();
        }
        catch(Exception e)
        {
            HtmlLogger.error("SimpleBuddyListAdapter", "Exception in getView()");
            e.printStackTrace();
        }

        return row;
    }
}
