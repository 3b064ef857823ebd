package com.ixnevan.commonresourcelib.gui.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment that keeps dialog listener metadata across state saves. Each listener object is looked
 * up through reflection by the field name stored in the metadata.
 */
public class FragmentUsingDialog extends Fragment
{
  private ArrayList dialogListeners;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Restores the list that onSaveInstanceState() saved under the key "test". Each entry is registered again with
    // DialogManager.
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null)
    {
      // Recreate the dialog clicks
      ArrayList dialogs = savedInstanceState.getParcelableArrayList("test");
      if (dialogs != null)
      {
        Iterator iter = dialogs.iterator();
        while (iter.hasNext())
        {
          TVDialogListenerMetaData metaData = (TVDialogListenerMetaData) iter.next();
          addDialogEvent2(metaData);
        }
      }
    }
  }

  /**
   * Adds a listener to a button which is located in a dialog.
   * 
   * @param dataClass
   *          the TVDialogListenerMetaData object which contains detailed information about the data
   *          for the listener
   */
  public void addDialogEvent2(TVDialogListenerMetaData dataClass)
  {
    if (dialogListeners == null)
    {
      // Intialize dialogListeners for the class if they are null
      dialogListeners = new ArrayList();
    }

    // Check if this listener has already been added
    Iterator iter = dialogListeners.iterator();
    // An entry that equals one already in the list is not added twice. The manager registration
    // below still runs on every call.
    TVDialogListenerMetaData listAddedListener = null;
    while (iter.hasNext())
    {
      TVDialogListenerMetaData metaData = (TVDialogListenerMetaData) iter.next();
      if (metaData.equals(dataClass))
      {
        listAddedListener = metaData;
        break;
      }
    }

    if (listAddedListener == null)
    {
      dialogListeners.add(dataClass);
    }

    // Add listener with the reflection class
    try
    {
      // getField only sees public fields, including inherited ones. If the lookup fails, the
      // exception is only logged and the metadata stays in the list without a registered listener.
      Field field = getClass().getField(dataClass.getListenerName());
      field.setAccessible(true);
      DialogButtonListener listener = (DialogButtonListener) field.get(this);
      DialogManager.getInstance().addDialogListener(listener, dataClass);
    }
    catch (IllegalArgumentException e)
    {
      HtmlLogger.debug("FragmentUsingDialog", "addDialogEvent(): IllegalArgumentException during Reflection");
    }
    catch (IllegalAccessException e)
    {
      HtmlLogger.debug("FragmentUsingDialog", "addDialogEvent(): IllegalStateException during Reflection");
    }
    catch (NoSuchFieldException e)
    {
      HtmlLogger.debug("FragmentUsingDialog", "addDialogEvent(): NoSuchFieldException during Reflection");
    }
  }

  public void removeDialogEvent2(TVDialogListenerMetaData dataClass, boolean removeListFlag)
  {
    // With removeListFlag true, dialogListeners must already exist. With false, the metadata stays
    // in the list so it can still be saved and restored. onSaveInstanceState() relies on this.
    if (removeListFlag)
    {
      Iterator iter = dialogListeners.iterator();
      TVDialogListenerMetaData listRemovedListener = null;
      while (iter.hasNext())
      {
        TVDialogListenerMetaData metaData = (TVDialogListenerMetaData) iter.next();
        if (metaData.equals(dataClass))
        {
          listRemovedListener = metaData;
          break;
        }
      }
      if (listRemovedListener != null)
      {
        dialogListeners.remove(listRemovedListener);
      }
    }

    // Remove listener with the reflection class
    try
    {
      Field field = getClass().getField(dataClass.getListenerName());
      field.setAccessible(true);
      DialogButtonListener listener = (DialogButtonListener) field.get(this);
      DialogManager.getInstance().removeDialogListener(listener, dataClass);
    }
    catch (IllegalArgumentException e)
    {
      HtmlLogger.debug("FragmentUsingDialog", "removeDialogEvent(): IllegalArgumentException during Reflection");
    }
    catch (IllegalAccessException e)
    {
      HtmlLogger.debug("FragmentUsingDialog", "removeDialogEvent(): IllegalStateException during Reflection");
    }
    catch (NoSuchFieldException e)
    {
      HtmlLogger.debug("FragmentUsingDialog", "removeDialogEvent(): NoSuchFieldException during Reflection");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    // The list is saved first, then every listener is unregistered from DialogManager while its
    // metadata is kept for restoring. If no listener was ever added, null is stored and the
    // restore is skipped.
    super.onSaveInstanceState(bundle);

    // save dialog listeners
    bundle.putParcelableArrayList("test", dialogListeners);

    // After this call no click events for the dialogs can occur any more
    if (dialogListeners != null)
    {
      // The loop runs over a copy, so it stays valid even if removeDialogEvent2 changes
      // dialogListeners.
      List tempList = new LinkedList();
      Iterator iter = dialogListeners.iterator();
      while (iter.hasNext())
      {
        TVDialogListenerMetaData metaData = (TVDialogListenerMetaData) iter.next();
        tempList.add(metaData);
      }

      iter = tempList.iterator();
      while (iter.hasNext())
      {
        TVDialogListenerMetaData metaData = (TVDialogListenerMetaData) iter.next();
        removeDialogEvent2(metaData, false);
      }
    }
  }
}
