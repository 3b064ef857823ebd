/*
 * Edits an existing partner or creates a new one in the buddy list taken from KeepAliveManager,
 * using account, alias and notes fields plus a group spinner. onCreateView() fills the form from
 * the constructor's element or from the saved buddy id, picks the spinner position and locks the
 * account field for existing buddies. onResume() attaches the shared text watcher and a spinner
 * listener, and onPause() detaches the watcher. Leaving through onAction() or one numeric menu id
 * while changed is true opens a yes/no dialog instead of navigating. save() sends an update when
 * buddyId is positive and an add otherwise, then pops the back stack.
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
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class BuddyListDetailsPartnerFragment extends BLFragment implements Callback {
    /**
     * Stored under "m_Changed" by onSaveInstanceState() and read back by onActivityCreated(), so the prompt still appears after the
     * fragment is recreated.
     */
    boolean changed = false;
    /**
     * Fetched in onCreateView() and set to null in onDestroy(); save() checks it for null before
     * touching it.
     */
    private BuddyList buddyList;
    /**
     * Null for a new partner; replaced in onCreateView() and onOnline() by the entry findBuddy()
     * returns for buddyId, so it can become null if that id is not found.
     */
    private BuddyListElement buddy;
    /**
     * Zero means a new partner; save() sends an update only when this is positive, and
     * onCreateView() treats any nonzero value as existing; persisted under "m_BuddyId".
     */
    private int buddyId;
    /**
     * Set only by the int constructor; when positive, onCreateView() preselects the group with
     * this id.
     */
    private int initialGroupId;
    /**
     * Position in the sorted group list, not a group id; it stays 0, the first group, when no
     * match is found.
     */
    int selectedGroupIndex;
    /**
     * One instance is added to all three fields, so onPause() can remove it with the same
     * reference.
     */
    private TextWatcher textWatcher = new PartnerTextWatcher(this);
    private View rootView;
    /**
     * The dialog events in showSaveChangesDialog() refer to these two fields by their exact names.
     */
    public DialogButtonListener reallySavePositive = new PartnerDialogCallback(this);
    public DialogButtonListener reallySaveNegative = new PartnerDialogMainCallback(this);


    /**
     * Both button events are tied to this dialog's id, so they answer only this dialog.
     */
    private void showSaveChangesDialog() {
        BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
        baseDialogFragment.setTitle(StringResources.popupSaveChangesHead);
        baseDialogFragment.setMessage(StringResources.popupSaveChanges);
        baseDialogFragment.setPositiveButton(StringResources.yes);
        baseDialogFragment.setNegativeButton(StringResources.no);
        addDialogEvent2(new TVDialogListenerMetaData("reallySavePositive", baseDialogFragment.getDialogId(), Button.Positive));
        addDialogEvent2(new TVDialogListenerMetaData("reallySaveNegative", baseDialogFragment.getDialogId(), Button.Negative));
        baseDialogFragment.show();
    }

    /**
     * Does nothing once onDestroy() has cleared the view or the list. Otherwise it sends the update or add
     * request, then navigates back right away. It does not wait for the success or failure
     * runnable.
     */
    final void save() {
        if (this.rootView == null || this.buddyList == null) {
            HtmlLogger.debug("BuddyListDetailsPartnerFragment", "save: View or Buddylist is null!");
            return;
        }
        GeneralBuddyResponse generalBuddyResponse;
        if (this.buddyId > 0) {
            // Spinner.getSelectedItem() gives null when the spinner has no items; then no request
            // is sent.
            BuddyGroup buddyGroup = (BuddyGroup) ((Spinner) this.rootView.findViewById(ViewIds.editPartnerGroupSpinner)).getSelectedItem();
            if (buddyGroup != null) {
                // The account field is not read on this branch; it is disabled for existing
                // buddies in onCreateView().
                this.buddyList.updateBuddy2(this.buddyId, ((EditText) this.rootView.findViewById(ViewIds.editPartnerAlias)).getText().toString(), "", true, buddyGroup.id, ((EditText) this.rootView.findViewById(ViewIds.editPartnerNotes)).getText().toString(), new GeneralBuddyResponse(new PartnerNoopRunnable(this), new PartnerUpdateFailedRunnable(this)));
            } else {
                HtmlLogger.debug("BuddyListDetailsPartnerFragment", "save(): couldn't save buddy. Group is null");
            }
        } else {
            BuddyList buddyList = this.buddyList;
            String account = ((EditText) this.rootView.findViewById(ViewIds.editPartnerAccount)).getText().toString();
            String alias = ((EditText) this.rootView.findViewById(ViewIds.editPartnerAlias)).getText().toString();
            BuddyGroup selectedGroup = (BuddyGroup) ((Spinner) this.rootView.findViewById(ViewIds.editPartnerGroupSpinner)).getSelectedItem();
            String notes = ((EditText) this.rootView.findViewById(ViewIds.editPartnerNotes)).getText().toString();
            Runnable partnerSavedRunnable = new PartnerNoopRunnable2(this);
            generalBuddyResponse = new GeneralBuddyResponse(partnerSavedRunnable, new PartnerSaveFailedRunnable(this));
            // Without a group nothing is added, yet the code below still pops the back stack, so
            // the entered data is dropped.
            if (selectedGroup != null) {
                buddyList.addBuddy(0, account, alias, selectedGroup.id, "", notes, generalBuddyResponse);
            } else {
                HtmlLogger.debug("BuddyListDetailsPartnerFragment", "save(): couldn't add buddy. Group is null");
            }
        }
        // Navigation runs whichever branch was taken and whether or not a request was sent.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        if (actionBarActivity == null) {
            HtmlLogger.debug("BuddyListDetailsPartnerFragment", "save: activity is null");
        } else if (actionBarActivity.getBackStack() != null) {
            actionBarActivity.getBackStack().popBackStack(actionBarActivity);
        } else {
            HtmlLogger.debug("BuddyListDetailsPartnerFragment", "save: backstack is null");
        }
    }

    /**
     * Hides the soft keyboard once for the window token of each of the three fields. rootView and
     * the activity must both be non-null here.
     */
    private final void hideKeyboard() {
        EditText accountEdit = (EditText) this.rootView.findViewById(ViewIds.editPartnerAccount);
        EditText aliasEdit = (EditText) this.rootView.findViewById(ViewIds.editPartnerAlias);
        EditText notesEdit = (EditText) this.rootView.findViewById(ViewIds.editPartnerNotes);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(aliasEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(notesEdit.getWindowToken(), 0);
    }

    /**
     * Unlike save(), this does not check the activity or back stack for null.
     */
    @Override
    public void onAction() {
        if (this.changed) {
            showSaveChangesDialog();
        } else {
            ((ActionBarActivity) getActivity()).getBackStack().popBackStack((ActionBarActivity) getActivity());
        }
    }

    /**
     * Leaves buddy null and buddyId 0, so the form opens as a new contact.
     */
    public BuddyListDetailsPartnerFragment() {
        this(null);
    }

    /**
     * A null element keeps buddyId at 0, which selects the add path in save().
     */
    public BuddyListDetailsPartnerFragment(BuddyListElement element) {
        this.buddy = element;
        if (this.buddy != null) {
            this.buddyId = this.buddy.id;
        }
    }

    /**
     * this() leaves buddy null, so only initialGroupId decides the preselected group.
     */
    public BuddyListDetailsPartnerFragment(int groupId) {
        this();
        this.initialGroupId = groupId;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
        if (actionBarHelper != null) {
            actionBarHelper.setUpShown(true);
        }
        // Fetched again on each view creation, because onDestroy() clears it.
        this.buddyList = KeepAliveManager.getInstance().getBuddyList();
        // A fragment rebuilt with the no-argument constructor gets no element, so the id comes
        // back from the bundle and the lookup further down restores buddy.
        if (savedInstanceState != null) {
            this.buddyId = savedInstanceState.getInt("m_BuddyId");
        }
        this.rootView = inflater.inflate(LayoutIds.fragment_buddylistdetailspartner, viewGroup, false);
        Spinner spinner = (Spinner) this.rootView.findViewById(ViewIds.editPartnerGroupSpinner);
        // Spinner positions follow the order of getSortedGroups(), so selectedGroupIndex is only
        // meaningful against that same ordering.
        ArrayAdapter arrayAdapter = new ArrayAdapter(actionBarActivity, LayoutIds.spinner_buddylistdetails, this.buddyList.getSortedGroups());
        arrayAdapter.setDropDownViewResource(17367049);
        spinner.setAdapter(arrayAdapter);
        if (this.buddy != null) {
            ((EditText) this.rootView.findViewById(ViewIds.editPartnerAccount)).setText(this.buddy.userName);
            ((EditText) this.rootView.findViewById(ViewIds.editPartnerAlias)).setText(this.buddy.alias);
            // If nothing matches, selectedGroupIndex keeps its earlier value.
            for (int i = 0; i < spinner.getCount(); i++) {
                // This is an identity check. It matches only when buddy.group is the same instance
                // that getSortedGroups() returned.
                if (spinner.getAdapter().getItem(i) == this.buddy.group) {
                    this.selectedGroupIndex = i;
                    break;
                }
            }
            ((EditText) this.rootView.findViewById(ViewIds.editPartnerNotes)).setText(this.buddy.note);
            // Taken from buddy again, overwriting any id read from the bundle above.
            this.buddyId = this.buddy.id;
        }
        // Runs after the buddy match, so a positive initialGroupId wins; for example, sorted
        // groups [id 3, id 7] with initialGroupId 7 give index 1.
        if (this.initialGroupId > 0) {
            for (int i2 = 0; i2 < spinner.getCount(); i2++) {
                if (((BuddyGroup) spinner.getAdapter().getItem(i2)).id == this.initialGroupId) {
                    this.selectedGroupIndex = i2;
                    break;
                }
            }
        }
        // The account stays read-only for existing buddies because the update path never sends it;
        // the title is set only if findBuddy() finds the id.
        if (this.buddyId != 0) {
            ((EditText) this.rootView.findViewById(ViewIds.editPartnerAccount)).setEnabled(false);
            this.buddy = this.buddyList.findBuddy(this.buddyId);
            if (this.buddy != null) {
                actionBarActivity.setTitle(this.buddy.getDisplayName());
            }
        } else {
            actionBarActivity.setTitle(StringResources.details_newContact);
        }
        // Applied after both searches so that their result, not the default, is shown.
        spinner.setSelection(this.selectedGroupIndex);
        actionBarActivity.setMenuId(MenuIds.buddylistdetailspartner_menu);
        if (actionBarHelper != null) {
            actionBarHelper.setProgressVisible(false);
        }
        actionBarActivity.refreshMenu();
        return this.rootView;
    }

    /**
     * Hides the keyboard for every item, before checking which one was chosen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        hideKeyboard();
        if (item.getItemId() == ViewIds.savePartner) {
            save();
        } else if (item.getItemId() == ViewIds.cancelPartner) {
            ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
            if (actionBarActivity != null) {
                actionBarActivity.getBackStack().popBackStack(actionBarActivity);
            } else {
                HtmlLogger.debug("BuddyListDetailsPartnerFragment", "onOptionsItemSelected: act is null");
            }
        } else if (item.getItemId() == 16908332) {
            if (this.changed) {
                showSaveChangesDialog();
                return true;
            }
        }
        // Save and cancel also return false here, although they were handled.
        return false;
    }

    /**
     * Rebuilds the adapter from the current sorted groups and reselects selectedGroupIndex. The
     * buddy is looked up again by id to refresh the title. rootView and buddyList are used without
     * null checks.
     */
    @Override
    protected void onOnline() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), LayoutIds.spinner_buddylistdetails, this.buddyList.getSortedGroups());
        arrayAdapter.setDropDownViewResource(17367049);
        Spinner spinner = (Spinner) this.rootView.findViewById(ViewIds.editPartnerGroupSpinner);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(this.selectedGroupIndex);
        if (this.buddyId != 0) {
            this.buddy = this.buddyList.findBuddy(this.buddyId);
            if (this.buddy != null) {
                getActivity().setTitle(this.buddy.getDisplayName());
            }
        }
    }

    /**
     * Pops three back-stack entries in a row; nothing happens when the activity is gone.
     */
    @Override
    protected void onLogout() {
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        if (actionBarActivity != null) {
            actionBarActivity.getBackStack().popBackStack(actionBarActivity);
            actionBarActivity.getBackStack().popBackStack(actionBarActivity);
            actionBarActivity.getBackStack().popBackStack(actionBarActivity);
        }
    }

    /**
     * Keys must match those written in onSaveInstanceState(). rootView has to exist here, because the spinner is
     * looked up without a null check.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView(), so the restored index replaces the selection made there.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            this.buddyId = savedInstanceState.getInt("m_BuddyId");
            this.selectedGroupIndex = savedInstanceState.getInt("selectedItem");
            ((Spinner) this.rootView.findViewById(ViewIds.editPartnerGroupSpinner)).setSelection(this.selectedGroupIndex);
            this.changed = savedInstanceState.getBoolean("m_Changed");
        }
    }

    /**
     * When the view is gone, "selectedItem" is not written, and getInt in onActivityCreated() then yields 0.
     */
    public void onSaveInstanceState(Bundle outState) {
        // Writes the three keys onActivityCreated() reads back.
        super.onSaveInstanceState(outState);
        outState.putInt("m_BuddyId", this.buddyId);
        if (this.rootView != null) {
            Spinner spinner = (Spinner) this.rootView.findViewById(ViewIds.editPartnerGroupSpinner);
            if (spinner != null) {
                // Saves the spinner's live position rather than selectedGroupIndex, so a choice
                // made since creation survives.
                outState.putInt("selectedItem", spinner.getSelectedItemPosition());
            } else {
                HtmlLogger.debug("BuddyListDetailsPartnerFragment", "onSaveInstanceState(): could not find Spinner");
            }
        } else {
            HtmlLogger.debug("BuddyListDetailsPartnerFragment", "onSaveInstanceState(): m_View is NULL");
        }
        outState.putBoolean("m_Changed", this.changed);
    }

    /**
     * Registers the fragment with ActivityManager2 when it starts.
     */
    public void onStart() {
        super.onStart();
        ActivityManager2.getInstance().fragmentStarted(this);
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Listeners are attached here and detached in onPause(). The one shared textWatcher instance is what
     * lets removeTextChangedListener find it.
     */
    public void onResume() {
        super.onResume();
        // The action bar is refreshed through ActivityManager2's active activity, not
        // getActivity().
        ActionBarActivity actionBarActivity = (ActionBarActivity) ActivityManager2.getInstance().getActiveActivity();
        if (actionBarActivity != null) {
            actionBarActivity.getActionBarHelper().refresh();
        } else {
            HtmlLogger.debug("BuddyListDetailsPartnerFragment", "onResume(): MainActivity is NULL");
        }
        ((Spinner) this.rootView.findViewById(ViewIds.editPartnerGroupSpinner)).setOnItemSelectedListener(new PartnerItemSelectedListener(this));
        ((EditText) this.rootView.findViewById(ViewIds.editPartnerAccount)).addTextChangedListener(this.textWatcher);
        ((EditText) this.rootView.findViewById(ViewIds.editPartnerAlias)).addTextChangedListener(this.textWatcher);
        ((EditText) this.rootView.findViewById(ViewIds.editPartnerNotes)).addTextChangedListener(this.textWatcher);
    }

    /**
     * rootView must still exist here, since the fields are looked up without a null check.
     */
    public void onPause() {
        super.onPause();
        ((EditText) this.rootView.findViewById(ViewIds.editPartnerAccount)).removeTextChangedListener(this.textWatcher);
        ((EditText) this.rootView.findViewById(ViewIds.editPartnerAlias)).removeTextChangedListener(this.textWatcher);
        ((EditText) this.rootView.findViewById(ViewIds.editPartnerNotes)).removeTextChangedListener(this.textWatcher);
    }

    /**
     * With rootView and buddyList cleared, a later save() call stops at its null check and sends
     * nothing.
     */
    public void onDestroy() {
        super.onDestroy();
        this.rootView = null;
        this.buddy = null;
        this.buddyList = null;
    }
}
