package com.ixnevan.teamviewerlib.gui.dialogs;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out dialog ids and routes button clicks to the listeners registered for a dialog id and
 * button. All listener state is read and changed under the lock on the listener list.
 */
public class DialogManager
{
    private static DialogManager instance = null;

    private final List<Registration> listeners = new ArrayList<Registration>();

    private int nextId = 1;

    private DialogManager()
    {
    }

    public static synchronized DialogManager getInstance()
    {
        if (instance == null)
            instance = new DialogManager();
        return instance;
    }

    /**
     * @return a new id, unique for this process
     */
    public synchronized int createDialogId()
    {
        return nextId++;
    }

    /**
     * registers the listener for the dialog and button of the metadata; the same pair is stored once
     */
    public void addDialogListener(DialogButtonListener listener, TVDialogListenerMetaData metaData)
    {
        if (listener == null || metaData == null)
        {
            HtmlLogger.error("DialogManager", "addDialogListener(): listener or metadata is null");
            return;
        }
        synchronized (listeners)
        {
            for (Registration r : listeners)
            {
                if (r.listener == listener && r.metaData.equals(metaData))
                    return;
            }
            listeners.add(new Registration(listener, metaData));
        }
    }

    public void removeDialogListener(DialogButtonListener listener, TVDialogListenerMetaData metaData)
    {
        synchronized (listeners)
        {
            for (int i = listeners.size() - 1; i >= 0; i--)
            {
                Registration r = listeners.get(i);
                if (r.listener == listener && r.metaData.equals(metaData))
                    listeners.remove(i);
            }
        }
    }

    /**
     * runs every listener registered for the dialog id and button of the event; the listener name
     * of the event is not compared
     */
    public void triggerEvent(TVDialogListenerMetaData event, DialogCallback dialog)
    {
        List<DialogButtonListener> notify = new ArrayList<DialogButtonListener>();
        synchronized (listeners)
        {
            for (Registration r : listeners)
            {
                if (r.metaData.matches(event))
                    notify.add(r.listener);
            }
        }
        if (notify.isEmpty())
            HtmlLogger.info("DialogManager", "triggerEvent(): no listener for " + event);
        for (DialogButtonListener l : notify)
            l.onButtonClick(dialog);
    }

    /**
     * drops every listener of a dialog that was closed
     */
    public void dialogDismissed(int dialogId)
    {
        synchronized (listeners)
        {
            for (int i = listeners.size() - 1; i >= 0; i--)
            {
                if (listeners.get(i).metaData.getDialogId() == dialogId)
                    listeners.remove(i);
            }
        }
    }
}
