package com.ixnevan.commonresourcelib.gui.dialogfrag;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogManager;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps dialog events whose listeners sit in public fields of the runtime class. onPause()
 * unregisters them with DialogManager and onResume() registers them again.
 */
public class DialogEventFragment extends Fragment {
    /**
     * This is static, so every instance shares one bundle under one key. The last instance to run
     * onPause() decides what it holds; onResume() registers the fragment's own list.
     */
    private static Bundle savedState;
    private static final String KEY_DIALOG_LISTENERS = "dialogEvents";
    private ArrayList dialogEvents;

    static {
        savedState = new Bundle();
    }

    /**
     * Button must be tested before TextView, because Button is a TextView subclass. Otherwise its
     * background callback would stay set.
     */
    private boolean releaseViews(final ViewGroup parent) {
        // Detach drawables, adapters and listeners from the child views so that
        // they no longer keep references to this fragment's view hierarchy.
        for (int index = 0; index < parent.getChildCount(); ++index) {
            View child = parent.getChildAt(index);
            child.destroyDrawingCache();
            if (child instanceof ImageButton) {
                Drawable drawable = ((ImageButton) child).getDrawable();
                if (drawable != null) drawable.setCallback(null);
                ((ImageButton) child).setOnClickListener(null);
            } else if (child instanceof Button) {
                Drawable drawable = ((Button) child).getBackground();
                if (drawable != null) drawable.setCallback(null);
                ((Button) child).setOnClickListener(null);
            } else if (child instanceof EditText) {
                ((EditText) child).setBackgroundDrawable(null);
                ((EditText) child).setOnEditorActionListener(null);
                ((EditText) child).setOnClickListener(null);
            } else if (child instanceof TextView) {
                ((TextView) child).setBackgroundDrawable(null);
                ((TextView) child).setOnClickListener(null);
            } else if (child instanceof ListView) {
                ((ListView) child).setAdapter(null);
                ((ListView) child).destroyDrawingCache();
                ((ListView) child).setOnItemClickListener(null);
            } else if (child instanceof ViewGroup) {
                // Children are released first, then this group's own background callback.
                releaseViews((ViewGroup) child);
                Drawable drawable = ((ViewGroup) child).getBackground();
                if (drawable != null) drawable.setCallback(null);
            }
        }

        // Always returns true.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, so there are no events to restore.
        if (savedInstanceState != null) {
            // restore our dialogs
            ArrayList selectList = savedInstanceState.getParcelableArrayList(KEY_DIALOG_LISTENERS);
            if (selectList != null) for (Object dialogEvent : selectList)
                addDialogEvent2((TVDialogListenerMetaData) dialogEvent);
        }
    }

    /**
     * An event equal to a stored one is not added again. The listener is still registered with
     * DialogManager on every call.
     */
    public void addDialogEvent2(TVDialogListenerMetaData aEventData) {
        if (dialogEvents == null) dialogEvents = new ArrayList<TVDialogListenerMetaData>();
        TVDialogListenerMetaData existing = null;
        // search to avoid duplicates
        for (Object tmp : dialogEvents)
            if (((TVDialogListenerMetaData) tmp).equals(aEventData)) {
                existing = (TVDialogListenerMetaData) tmp;
                break;
            }
        if (existing == null) dialogEvents.add(aEventData);
        try {
            // the event data names a public field of this fragment that holds the listener;
            // register that listener with the dialog manager
            Field remoteField = this.getClass().getField(aEventData.getListenerName());
            remoteField.setAccessible(true);
            // A field value that is not a DialogButtonListener throws ClassCastException. That exception
            // is not among the ones caught below.
            DialogButtonListener myFragment = (DialogButtonListener) remoteField.get(this);
            DialogManager.getInstance().addDialogListener(myFragment, aEventData);

        } catch (IllegalArgumentException e) {
            HtmlLogger.error("FragmentUsingDialog", "addDialogEvent(): IllegalArgumentException during Reflection");
        } catch (IllegalAccessException e) {
            HtmlLogger.error("FragmentUsingDialog", "addDialogEvent(): IllegalAccessException during Reflection");
        } catch (NoSuchFieldException e) {
            HtmlLogger.error("FragmentUsingDialog", "addDialogEvent(): NoSuchFieldException during Reflection");
        }
    }

    /**
     * With removeFromList true, dialogEvents must be non-null, or the loop throws
     * NullPointerException. With false the list is left as is, which lets onPause() call this while
     * iterating it.
     */
    public void removeDialogEvent2(TVDialogListenerMetaData aEventData, boolean removeFromList) {
        if (removeFromList) {
            TVDialogListenerMetaData existing = null;
            // find the stored entry
            for (Object tmp : dialogEvents)
                if (((TVDialogListenerMetaData) tmp).equals(aEventData)) {
                    existing = (TVDialogListenerMetaData) tmp;
                    break;
                }
            // This removes the stored instance that equals aEventData, not aEventData itself.
            if (existing != null) dialogEvents.remove(existing);
        }
        try {
            // the event data names a public field of this fragment that holds the listener;
            // unregister that listener from the dialog manager
            Field remoteField = this.getClass().getField(aEventData.getListenerName());
            remoteField.setAccessible(true);
            DialogButtonListener myFragment = (DialogButtonListener) remoteField.get(this);
            DialogManager.getInstance().removeDialogListener(myFragment, aEventData);

        } catch (IllegalArgumentException e) {
            HtmlLogger.error("FragmentUsingDialog", "removeDialogEvent(): IllegalArgumentException during Reflection");
        } catch (IllegalAccessException e) {
            HtmlLogger.error("FragmentUsingDialog", "removeDialogEvent(): IllegalAccessException during Reflection");
        } catch (NoSuchFieldException e) {
            HtmlLogger.error("FragmentUsingDialog", "removeDialogEvent(): NoSuchFieldException during Reflection");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View contentView = getView();
        // A null content view, or one that is not a ViewGroup, releases nothing.
        if (contentView instanceof ViewGroup) releaseViews((ViewGroup) contentView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate() of the recreated fragment restores these events
        outState.putParcelableArrayList(KEY_DIALOG_LISTENERS, dialogEvents);
    }

    @Override
    public void onResume() {
        super.onResume();
        // savedState is assigned only once and never set to null, so this check always passes.
        if (savedState != null) {
            // register again this fragment's dialog events kept through onPause()
            ArrayList selectList = dialogEvents;
            if (selectList != null) for (Object dialogEvent : selectList)
                addDialogEvent2((TVDialogListenerMetaData) dialogEvent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stores null when no event was ever added. onResume() then finds no list and registers
        // nothing.
        savedState.putParcelableArrayList(KEY_DIALOG_LISTENERS, dialogEvents);
        // Passing false keeps the list intact so that onResume() can register the same events again.
        if (dialogEvents != null) for (Object tmp : dialogEvents)
            removeDialogEvent2((TVDialogListenerMetaData) tmp, false);
    }
}
