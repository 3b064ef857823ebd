/*
 * Shows a dialog for a worker thread and blocks that thread until lock is notified. Constructors
 * configure the dialog obtained from ActivityManager2; show posts a BlockingDialogRunnable to the
 * UI thread and then waits on lock.
 */
package com.ixnevan.teamviewerlib.gui;

import android.app.Activity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class BlockingDialog
{   
    Object lock = new Object();
    private Activity activity;
    DialogCallback dialog;  
    
    /**
     * This dialog is used, to show an information
     * @param _activity
     * @param id
     * @param type
     * @param bXmlDialog
     */
    public BlockingDialog(Activity _activity, int id, int type, int bXmlDialog)
    {
        this.activity = _activity;
        
        dialog = ActivityManager2.getInstance().getDialog().setPositiveButton();
           
        dialog.onToggle(false);
        dialog.onSelectItem(id);
        dialog.onSetProgress(type);
        dialog.onSetStyle(bXmlDialog);
        
    }
    
    public BlockingDialog(Activity _activity, int id, String mess, int bXmlDialog)
    {
        // Builds the dialog with type 0, then hands mess to onItemChosen.
        this(_activity, id,0,bXmlDialog);        
        dialog.onItemChosen(mess);
    }
    
    public void show()
    {
        activity.runOnUiThread(new BlockingDialogRunnable(this));
        
        // wait until dialog is closed again
        synchronized(lock)
        {
            try
            {
                // Calling show on the UI thread would block that thread here.
                lock.wait();
            }
            catch (InterruptedException e)
            {  
                // After an interrupt, show logs and returns without waiting further.
                HtmlLogger.error("TVBlockingDialog", "runResponse(): Interrupt Exception on waiting");
            }      
        }
    }
   
   /**
    * Keep the name dialogNegative: BlockingDialogRunnable registers this listener by that string.
    */
   public DialogButtonListener dialogNegative = new NegativeButtonListener(this);
}
