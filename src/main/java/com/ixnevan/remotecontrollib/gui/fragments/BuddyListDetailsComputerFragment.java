/*
 * Shows an editing form for one buddy-list computer (ID, alias, password, notes and a group
 * spinner), used both to edit an existing computer and to add a new one. onCreateView fills the
 * form from the buddy and the shared BuddyList taken from KeepAliveManager. onResume attaches the
 * text and spinner listeners and onPause detaches them. The save menu item or the save dialog ends
 * in saveComputer, which sends an update or an add request to the store and then pops the back
 * stack. buddyId, the spinner position and the two change flags are carried across recreation
 * through the instance-state bundle.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.MenuIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.gui.callbacks.Callback;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.buddy.BuddyGroup;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.GeneralBuddyResponse;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Fragment which shows and edits the details of one computer of the buddy list
 */
public class BuddyListDetailsComputerFragment extends BLFragment
	  implements Callback
	{
		/**
		 * Buddy being edited; null when a new computer is being created, and replaced by a fresh
		 * lookup from the store whenever buddyId is nonzero.
		 */
		private BuddyListElement buddy = null;
		/**
		 * Stays 0 for a new computer; onCreateView and onOnline treat any nonzero value as an
		 * existing buddy, while saveComputer requires a value above 0.
		 */
		private int buddyId;
		private BuddyList buddyStore;
		/**
		 * Group to preselect in the spinner; a value of 0 or less leaves selectedItemIndex
		 * unchanged.
		 */
		private int groupId;
		View view;
		/**
		 * Stays false unless changed elsewhere; when true, leaving through home or onAction asks
		 * about saving instead of leaving at once.
		 */
		boolean changed = false;
		/**
		 * When false, the password field still shows the placeholder mask, so saveComputer must
		 * not send its text.
		 */
		boolean passwordChanged = false;
		int selectedItemIndex;

		public BuddyListDetailsComputerFragment()
		  {
			// Passing null selects the BuddyListElement constructor, so the form starts as a new
			// computer.
			this(null);
		  }
		
		public BuddyListDetailsComputerFragment(int groupId)
		  {
			// Chains through the no-argument constructor so buddy stays null before the group to
			// preselect is stored.
			this();
			this.groupId = groupId;
		  }

		/**
		 * Constructor for editing the given buddy; with null a new computer is created
		 */
		public BuddyListDetailsComputerFragment(BuddyListElement buddy)
		  {
			this.buddy = buddy;
			if(buddy != null)
				this.buddyId = buddy.id;
		  }

		/**
		 * Asks whether to save; the positive and negative buttons are registered under names that
		 * match the reallySavePositive and reallySaveNegative listener fields.
		 */
		private void showSaveChangesDialog() 
		{
			BaseDialogFragment builder = new BaseDialogFragment();
			
			builder.setTitle(StringResources.popupSaveChangesHead);
			builder.setMessage(StringResources.popupSaveChanges);
			builder.setPositiveButton(StringResources.yes);
			builder.setNegativeButton(StringResources.no);
			
			addDialogEvent2(new TVDialogListenerMetaData("reallySavePositive", builder.getDialogId(), TVDialogListenerMetaData.Button.Positive));
		    addDialogEvent2(new TVDialogListenerMetaData("reallySaveNegative", builder.getDialogId(), TVDialogListenerMetaData.Button.Negative));
		    
		    builder.show();
		}

		/**
		 * Save changes in this Computer to the bl
		 */
		final void saveComputer() 
		{
			// save changes and goto BL
		    if (this.buddyId > 0) // not a new computer
		    {
		      // The spinner holds BuddyGroup objects, so the selected item gives the target group
		      // id directly.
		      BuddyGroup grp = (BuddyGroup)(((Spinner)view.findViewById(ViewIds.editComputerSpinner)).getSelectedItem());
		      Spinner spinner = (Spinner)view.findViewById(ViewIds.editComputerSpinner);
		      if ((grp == null) || (spinner == null) || (buddyStore == null) || (view == null))
		        HtmlLogger.error("BuddyListDetailsComputerFragment", "save: couldn't save - Group is null");
		      else
		      {
		        String newPwd;
		        if (this.passwordChanged)
		          newPwd = ((EditText)view.findViewById(ViewIds.editComputerPassword)).getText().toString();
		        else {
		          // Without a new password, the stored one is decrypted and sent again, so the
		          // mask text is never saved as the password.
		          newPwd = buddyStore.findBuddy(buddyId).decryptPassword();
		        }
		        // The update runs asynchronously; the outcome is handled by the runnables in
		        // GeneralBuddyResponse, not by this method.
		        buddyStore.updateBuddy2(
		          buddyId, 
		          ((EditText)view.findViewById(ViewIds.editComputerAlias)).getText().toString(), 
		          newPwd, 
		          this.passwordChanged, 
		          grp.id, 
		          ((EditText)view.findViewById(ViewIds.editComputerNotes)).getText().toString(),
		          new GeneralBuddyResponse(
		            new ComputerNoopRunnable(this),
		            new ComputerUpdateFailedRunnable(this)));
		      }
		    }
		    else
		    {
		      // -1 marks a failed parse; for example "1234" becomes 1234 and is added, while
		      // "12ab" stays -1 and only shows the failure toast.
		      int temp = -1;
		      try
		      {
		        temp = Integer.parseInt(((EditText)view.findViewById(ViewIds.editComputerId)).getText().toString());
		      } catch (NumberFormatException e) {
		        HtmlLogger.info("BuddyListDetailsComputerFragment", "save: dyngateId is no integer");
		      }
		      BuddyGroup newGrp = (BuddyGroup)((Spinner)view.findViewById(ViewIds.editComputerSpinner)).getSelectedItem();
		      if (temp != -1 && newGrp != null)
		      {
		        buddyStore.addBuddy(
		          temp, 
		          "", 
		          ((EditText)view.findViewById(ViewIds.editComputerAlias)).getText().toString(), 
		          newGrp.id, 
		          ((EditText)view.findViewById(ViewIds.editComputerPassword)).getText().toString(), 
		          ((EditText)view.findViewById(ViewIds.editComputerNotes)).getText().toString(),
		          new GeneralBuddyResponse(
		            new ComputerNoopRunnable2(this),
		            new ComputerSaveFailedRunnable(this)));
		      }
		      else {
		        TVApplication.showToast(StringResources.toastSavingFailed);
		      }
		    }
		    // The back stack is popped in every branch, including when saving failed, because the
		    // add or update request finishes later.
		    ActionBarActivity act = (ActionBarActivity)getActivity();
		    if (act != null) {
		      if (act.getBackStack() != null)
		      {
		        act.getBackStack().popBackStack(act);
		      } else
		        HtmlLogger.error("BuddyListDetailsComputerFragment", "save: backstack is null");
		    }
		    else
		      HtmlLogger.error("BuddyListDetailsComputerFragment", "save: activity is null");
		  }

		/**
		 * Hides the soft keyboard for the window token of each of the four text fields, whichever
		 * of them holds focus.
		 */
		private final void hideKeyboard()
		  {
		      EditText idEdit = (EditText)view.findViewById(ViewIds.editComputerId);
		      EditText aliasEdit = (EditText)view.findViewById(ViewIds.editComputerAlias);
		      EditText passwordEdit = (EditText)view.findViewById(ViewIds.editComputerPassword);
		      EditText notesEdit = (EditText)view.findViewById(ViewIds.editComputerNotes);
		      InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		      imm.hideSoftInputFromWindow(idEdit.getWindowToken(), 0);
		      imm.hideSoftInputFromWindow(aliasEdit.getWindowToken(), 0);
		      imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		      imm.hideSoftInputFromWindow(notesEdit.getWindowToken(), 0);
		  }

		/**
		 * When there are unsaved edits, the save dialog decides whether to leave; otherwise the
		 * fragment leaves straight away.
		 */
		@Override
		public void onAction()
		  {
			if (this.changed)
			  showSaveChangesDialog();
			else {
			  ActionBarActivity act = (ActionBarActivity)getActivity();
			  if (act != null) {
			    act.getBackStack().popBackStack((MainActivity)getActivity());
			  }
			}
		  }

		/**
		 * Initializes the view
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// Turns on the action bar's up affordance so home presses reach onOptionsItemSelected.
			ActionBarActivity act = (ActionBarActivity) getActivity();
			ActionBarHelper helper = act.getActionBarHelper();
			if(helper != null)
				helper.setUpShown(true);
			
			this.buddyStore = KeepAliveManager.getInstance().getBuddyList();
			this.view = inflater.inflate(LayoutIds.fragment_buddylistdetailscomputer, container, false);
			
			Spinner spinner = (Spinner) view.findViewById(ViewIds.editComputerSpinner);
			// Groups come sorted from the store; the spinner index is later found by matching
			// group ids against these positions.
			ArrayAdapter<BuddyGroup> aa = new ArrayAdapter<BuddyGroup>(act, LayoutIds.spinner_buddylistdetails, this.buddyStore.getSortedGroups());
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(aa);
		    if (this.buddy != null)
		    {
		      ((EditText)view.findViewById(ViewIds.editComputerId)).setText("" + this.buddy.dyngateId);
		      ((EditText)view.findViewById(ViewIds.editComputerAlias)).setText(this.buddy.alias);
		      // A stored password is shown only as a fixed mask of twelve asterisks, never as its
		      // real text.
		      if (this.buddy.hasPassword()) {
		        ((EditText)view.findViewById(ViewIds.editComputerPassword)).setText("************");
		      }
		      this.groupId = this.buddy.group.id;
		      this.buddyId = this.buddy.id;
		      ((EditText)view.findViewById(ViewIds.editComputerNotes)).setText(this.buddy.note);
		    }
		    // Linear search for the group; for example with groups of ids 3, 7 and 9 and groupId
		    // 7, selectedItemIndex becomes 1. If nothing matches, the current index is kept.
		    if (this.groupId > 0) {
		      for (int i = 0; i < spinner.getCount(); i++) {
		        if (((BuddyGroup)spinner.getAdapter().getItem(i)).id == this.groupId)
		        {
		          this.selectedItemIndex = i;
		          break;
		        }
		      }
		    }
		    spinner.setSelection(this.selectedItemIndex);
		    ((EditText)this.view.findViewById(ViewIds.editComputerPassword)).setOnFocusChangeListener(new ComputerFocusChangeListener(this));
		    // An existing computer cannot change its ID, so the field is disabled, and the buddy
		    // is looked up again so the title shows the stored display name.
		    if (this.buddyId != 0) 
		    {
		      ((EditText)this.view.findViewById(ViewIds.editComputerId)).setEnabled(false);
		      this.buddy = this.buddyStore.findBuddy(this.buddyId);
		      if (this.buddy != null) {
		        act.setTitle(this.buddy.getDisplayName());
		      }
		    }
		    else {
		      act.setTitle(StringResources.details_newComputer);
		    }
		    act.setMenuId(MenuIds.buddylistdetailscomputer_menu);
		    if (helper != null)
			      helper.setDropDownEnabled(false);
			    act.refreshMenu();
		    
		    return view;
		}

		/**
		 * Handles the click of the save, cancel or home button
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			// The keyboard is hidden before every menu action so it does not stay open over the
			// next screen.
			hideKeyboard();
		    if (item.getItemId() == ViewIds.saveComp)
		    {
		      saveComputer();
		    }
		    else if (item.getItemId() == ViewIds.cancelComp) {
		      ActionBarActivity act = (ActionBarActivity)getActivity();
		      if (act != null) {
		        act.getBackStack().popBackStack(act);
		      } else
		        HtmlLogger.error("BuddyListDetailsComputerFragment", "onOptionsItemSelected: act is null");
		    }
		    else if (item.getItemId() == android.R.id.home)
		    {
		      // Without unsaved changes, home falls through to return false and is left to other
		      // handlers.
		      if (this.changed)
		      {
		        showSaveChangesDialog();
		        return true;
		      }
		    }
		    return false;
		}

		/**
		 * After going back online the group list is rebuilt from the store and the last known
		 * spinner position is selected again.
		 */
		@Override
		protected void onOnline() {
			ArrayAdapter<BuddyGroup> aa = new ArrayAdapter<BuddyGroup>(getActivity(), LayoutIds.spinner_buddylistdetails, this.buddyStore.getSortedGroups());
		    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    Spinner s = (Spinner)this.view.findViewById(ViewIds.editComputerSpinner);
		    s.setAdapter(aa);
		    s.setSelection(this.selectedItemIndex);
		    if (this.buddyId != 0)
		    {
		      this.buddy = this.buddyStore.findBuddy(this.buddyId);
		      if (this.buddy != null)
		        getActivity().setTitle(this.buddy.getDisplayName());
		    }
		}

		/**
		 * Pops three back-stack entries so the user leaves this details screen and the screens
		 * beneath it after logout.
		 */
		@Override
		protected void onLogout() {
			ActionBarActivity act = (ActionBarActivity)getActivity();
		    if (act != null) {
		      act.getBackStack().popBackStack(act);
		      act.getBackStack().popBackStack(act);
		      act.getBackStack().popBackStack(act);
		    }
		}
		
		/**
		 * One shared watcher instance, so removing it in onPause detaches exactly what onResume
		 * attached.
		 */
		private TextWatcher textWatcher = new ComputerTextWatcher(this);

		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			// Restores the values written by onSaveInstanceState; a missing key reads as 0 or
			// false.
			if (savedInstanceState != null)
			{
				this.buddyId = savedInstanceState.getInt("m_BuddyId");
			    this.selectedItemIndex = savedInstanceState.getInt("selectedItem");
			    this.changed = savedInstanceState.getBoolean("m_Changed");
			    this.passwordChanged = savedInstanceState.getBoolean("m_PasswordChanged");
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// The keys here must match the ones read back in onCreate.
			outState.putInt("m_BuddyId", this.buddyId);
			//find the selected group 
		    if(this.view != null) {
		    	Spinner spinner = (Spinner)this.view.findViewById(ViewIds.editComputerSpinner);
		    	if (spinner != null) {
		            outState.putInt("selectedItem", spinner.getSelectedItemPosition());
		        } else {
		        	HtmlLogger.error("BuddyListDetailsComputerFragment", "onSaveInstanceState(): could not find Spinner");
		        }
		    } else {
		    	HtmlLogger.error("BuddyListDetailsComputerFragment", "onSaveInstanceState(): m_View is NULL");
		    }
		    outState.putBoolean("m_Changed", this.changed);
		    outState.putBoolean("m_PasswordChanged", this.passwordChanged);
		}

		@Override
		public void onStart() {
			super.onStart();
			// Registers with ActivityManager2 while visible; onStop unregisters it.
			ActivityManager2.getInstance().fragmentStarted(this);
		}

		@Override
		public void onStop() 
		{
			super.onStop();
			ActivityManager2.getInstance().fragmentStopped(this);
		}

		@Override
		public void onResume() 
		{
			super.onResume();
			// Uses the activity that ActivityManager2 reports as resumed, not getActivity(), to
			// show the action bar.
			ActionBarActivity act = (ActionBarActivity) ActivityManager2.getInstance().getResumedActivity();
			if(act != null) 
			{
				act.getActionBarHelper().show();
			} 
			else 
			{
				HtmlLogger.error("BuddyListDetailsComputerFragment", "onResume(): MainActivity is NULL");
			}
			// Listeners are attached only after onCreateView has filled in the fields, so that
			// initial setText calls reach no text watcher.
			Spinner spinner = (Spinner) view.findViewById(ViewIds.editComputerSpinner);
			spinner.setOnItemSelectedListener(new ComputerItemSelectedListener(this));
			((EditText) view.findViewById(ViewIds.editComputerId)).addTextChangedListener(textWatcher);
			((EditText) view.findViewById(ViewIds.editComputerAlias)).addTextChangedListener(textWatcher);
			((EditText) view.findViewById(ViewIds.editComputerPassword)).addTextChangedListener(textWatcher);
			((EditText) view.findViewById(ViewIds.editComputerNotes)).addTextChangedListener(textWatcher);
		}

		@Override
		public void onPause() 
		{
			// Detaching here keeps repeated resume and pause cycles from stacking duplicate
			// watchers on the same fields.
			super.onPause();
			((EditText) view.findViewById(ViewIds.editComputerId)).removeTextChangedListener(textWatcher);
			((EditText) view.findViewById(ViewIds.editComputerAlias)).removeTextChangedListener(textWatcher);
			((EditText) view.findViewById(ViewIds.editComputerPassword)).removeTextChangedListener(textWatcher);
			((EditText) view.findViewById(ViewIds.editComputerNotes)).removeTextChangedListener(textWatcher);
		}
		
		/**
		 * Handler for the positive button of the save dialog; the field name is the one registered
		 * in showSaveChangesDialog.
		 */
		public DialogButtonListener reallySavePositive = new ComputerDialogCallback(this);

		/**
		 * Handler for the negative button of the same save dialog, matched by its field name.
		 */
		public DialogButtonListener reallySaveNegative = new ComputerDialogMainCallback(this);
	}
