/*
 * Implements DialogBuilder by returning a new callback object of a different type for each set*
 * call, and by tracking button-listener metadata. addClickListener and removeClickListener first
 * update the local dialogListeners list, then resolve the handler's public field named by the
 * metadata and pass that listener to DialogManager.getInstance(). dismissByType reuses this path
 * with the factory itself as the handler, so its own standardEventDialogNegative field becomes the
 * negative-button listener for one result code. NegativeDialogListener later undoes that
 * registration.
 */
package com.ixnevan.commonresourcelib.gui.dialogfrag;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import com.ixnevan.commonresourcelib.gui.ItemsDialogCallback;
import com.ixnevan.commonresourcelib.gui.TextInputDialog;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogManager;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Creates dialog callbacks and keeps a list of registered button listeners. Each listener is wired
 * to the shared DialogManager through a public field looked up by name.
 */
public class CommonDialogFactory implements DialogBuilder
{
	/**
	 * Metadata entries registered through this factory. It is created in the constructor, and an
	 * entry is appended only when no equal entry is already present.
	 */
	private ArrayList<TVDialogListenerMetaData> dialogListeners;
	
	/**
	 * Lazily creates the shared factory on the first call. Later calls return whatever the public
	 * instance field holds.
	 */
	public final static DialogBuilder getInstance()
	{
		if(instance == null)
			instance = new CommonDialogFactory();
		
		return instance;
	}
	
	/**
	 * Each set* call builds a new callback object; nothing here caches or registers it.
	 */
	@Override
	public final DialogCallback setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener)
	{
		return new ItemsDialogCallback(adapter, listener);
	}

	@Override
	public final DialogCallback setTitle(String msg)
	{
		return new WebDialogFragment(msg);
	}

	@Override
	public final DialogCallback setItems(String[] items, DialogInterface.OnClickListener listener)
	{
		return new ItemsDialogCallback(items, listener);
	}
	
	@Override
	public final void dismissByType(int resultCode)
	{
		// Passes the factory itself as the event handler, so the reflective lookup in
		// addClickListener resolves the standardEventDialogNegative field declared below.
		addClickListener(this, new TVDialogListenerMetaData("standardEventDialogNegative", resultCode, Button.Negative));
	}

	@Override
	public final void addClickListener(Object eventHandler, TVDialogListenerMetaData dialogCallback)
	{
		TVDialogListenerMetaData foundEntry = null;
		
		// Linear search using TVDialogListenerMetaData.equals, so each add scans every stored
		// entry.
		for(TVDialogListenerMetaData dCB: dialogListeners)
		{
			if(dCB.equals(dialogCallback))
			{
				foundEntry = dCB;
				break;
			}
		}
		
		// Only new entries are stored, but the DialogManager registration below still runs for a
		// duplicate.
		if(foundEntry == null)
			dialogListeners.add(dialogCallback);
		
		try
		{
			// getField sees only public fields, inherited ones included, so the listener must be
			// declared public on the handler's class, as EventLogFragment.clearLogDialogPositive
			// is.
			Field f = eventHandler.getClass().getField(dialogCallback.getListenerName());
			f.setAccessible(true);
			// The field must hold a DialogButtonListener. A null field value is passed on to
			// DialogManager as it is.
			DialogButtonListener obj = (DialogButtonListener) f.get(eventHandler);
			DialogManager.getInstance().addDialogListener(obj, dialogCallback);
		}
		catch(IllegalArgumentException e)
		{
			// Reflection failures are only logged, so the caller gets no signal. The list entry
			// added above stays in place even though DialogManager was not updated.
			HtmlLogger.error("TVDialogFactory", "addDialogEvent(): IllegalArgumentException during Reflection");
			e.printStackTrace();
		}
		catch(IllegalAccessException e)
		{
			HtmlLogger.error("TVDialogFactory", "addDialogEvent(): IllegalAccessException during Reflection");
		}
		catch(NoSuchFieldException e)
		{
			HtmlLogger.error("TVDialogFactory", "addDialogEvent(): NoSuchFieldException during Reflection");
		}
	}

	@Override
	public final DialogCallback setPositiveButton()
	{
		return new BaseDialogFragment();
	}

	@Override
	public final DialogCallback setMessage(String msg)
	{
		return new TextInputDialog(msg);
	}

	@Override
	public final void removeClickListener(Object eventHandler, TVDialogListenerMetaData dialogCallback)
	{
		TVDialogListenerMetaData foundEntry = null;
		
		for(TVDialogListenerMetaData dCB: dialogListeners)
		{
			if(dCB.equals(dialogCallback))
			{
				foundEntry = dCB;
				break;
			}
		}
		
		// Removes at most one entry. The DialogManager removal below is attempted even when no
		// entry was found.
		if(foundEntry != null)
			dialogListeners.remove(foundEntry);
		
		try
		{
			// This is the same lookup as in addClickListener, so the same field is resolved for
			// the same handler and name.
			Field f = eventHandler.getClass().getField(dialogCallback.getListenerName());
			f.setAccessible(true);
			DialogButtonListener obj = (DialogButtonListener) f.get(eventHandler);
			DialogManager.getInstance().removeDialogListener(obj, dialogCallback);
		}
		catch(IllegalArgumentException e)
		{
			HtmlLogger.error("TVDialogFactory", "removeDialogEvent(): IllegalArgumentException during Reflection");
		}
		catch(IllegalAccessException e)
		{
			HtmlLogger.error("TVDialogFactory", "removeDialogEvent(): IllegalAccessException during Reflection");
		}
		catch(NoSuchFieldException e)
		{
			HtmlLogger.error("TVDialogFactory", "removeDialogEvent(): NoSuchFieldException during Reflection");
		}
	}
	
	@Override
	public DialogCallback setNegativeButton()
	{
		// Always throws, so callers of this builder cannot get a callback from this method.
		throw new UnsupportedOperationException("only in RC");
	}
	
	public CommonDialogFactory()
	{
		// The list has no field initializer, so it exists only once this constructor body has run.
		dialogListeners = new ArrayList<TVDialogListenerMetaData>();
	}
	
	/**
	 * Backing field for getInstance. Being public, it can also be read or replaced from outside.
	 */
	public static DialogBuilder instance = null;

    /**
     * Found by name through reflection in dismissByType. It must stay public and keep exactly this
     * name, or NoSuchFieldException is logged and no listener is registered.
     */
    public final DialogButtonListener standardEventDialogNegative = new NegativeDialogListener(this);
	
}
