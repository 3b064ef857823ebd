/*
 * Lists the groups of the buddy list in a ListView and offers two menu items: one opens a dialog
 * asking for a new group name, the other logs out. onCreateView() inflates the layout and calls
 * onOnline(), which attaches a BuddyGroupsAdapter. onResume() registers groupListObserver with the
 * buddy list and reloads the groups, and onPause() removes it. The list's scroll state lives in
 * listState: onCreate() reads it from the bundle or the back stack, onPause() and
 * onSaveInstanceState() capture it, and onResume() applies it again.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.MenuIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.BackstackV2;
import com.ixnevan.remotecontrollib.gui.UiThreadRunnable;
import com.ixnevan.remotecontrollib.gui.adapters.BuddyGroupsAdapter;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class BuddyListGroupsFragment extends BLFragment {
    /**
     * Built in onCreateView() around onChangedRunnable; the same instance is added in onResume()
     * and removed in onPause().
     */
    private UiThreadRunnable groupListObserver;
    private Runnable onChangedRunnable = new GroupsChangedRunnable(this);
    public DialogButtonListener newGroupNegative = new NewGroupNegativeListener(this);
    public DialogButtonListener newGroupPositive = new NewGroupPositiveListener(this);
    BuddyGroupsAdapter groupAdapter;
    /**
     * Taken once when the fragment object is constructed and never fetched again in this class.
     */
    BuddyList buddyList = KeepAliveManager.getInstance().getBuddyList();
    private ListView listView;
    /**
     * Null means there is no scroll state to restore.
     */
    private Parcelable listState = null;
    private View rootView;



    /**
     * Hosts that are not an ActionBarActivity still get the view, just without action-bar setup.
     * onOnline() runs before listView is assigned, so its restore step is skipped here and onResume()
     * restores the state instead.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ActionBarActivity actionBarActivity;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof ActionBarActivity) {
                actionBarActivity = (ActionBarActivity) activity;
                ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
                if (actionBarHelper != null) {
                    actionBarHelper.setUpShown(false);
                }
                actionBarActivity.setMenuId(MenuIds.buddylistgroup_menu);
                actionBarActivity.setTitle(StringResources.login_title);
                actionBarActivity.refreshMenu();
            } else {
                HtmlLogger.debug("BLFragment", "onCreateView: !ActionBarActivity");
            }
        }
        this.rootView = inflater.inflate(LayoutIds.fragment_buddylistgroups, viewGroup, false);
        refreshIfOnline();
        // Calling onOnline() directly attaches the adapter while the view is being created.
        onOnline();
        this.listView = (ListView) this.rootView.findViewById(ViewIds.plGroupListView);
        registerForContextMenu(this.listView);
        // Created only here, so onResume() depends on the view having been created first.
        this.groupListObserver = new UiThreadRunnable(getActivity(), this.onChangedRunnable);
        this.listView.setOnItemClickListener(new GroupItemClickListener(this));
        return this.rootView;
    }

    /**
     * A saved bundle takes priority, and the back stack's saved state is read only when there is
     * no bundle. Reading it requires the back stack to be a BackstackV2, because of the cast.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.listState = savedInstanceState.getParcelable("groupListState");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof ActionBarActivity) {
                Bundle savedState = ((BackstackV2) ((ActionBarActivity) activity).getBackStack()).getSavedState(this);
                if (savedState != null) {
                    this.listState = savedState.getParcelable("groupListState");
                    return;
                }
                return;
            }
            HtmlLogger.debug("BLFragment", "activity no action bar instance");
            return;
        }
        HtmlLogger.debug("BLFragment", "onCreate: no activity");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog's content is a one-line input layout; both button events are tied to this
        // dialog's id and name the public listener fields.
        if (item.getItemId() == ViewIds.addFolder) {
            BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
            baseDialogFragment.setTitle(StringResources.enterGroupName);
            baseDialogFragment.setContentId(LayoutIds.dialog_fragment_lineinput);
            baseDialogFragment.setNegativeButton(17039360);
            baseDialogFragment.setPositiveButton(17039370);
            addDialogEvent2(new TVDialogListenerMetaData("newGroupPositive", baseDialogFragment.getDialogId(), Button.Positive));
            addDialogEvent2(new TVDialogListenerMetaData("newGroupNegative", baseDialogFragment.getDialogId(), Button.Negative));
            baseDialogFragment.show();
            return true;
        } else if (item.getItemId() != ViewIds.signout) {
            return false;
        } else {
            logout();
            return true;
        }
    }

    /**
     * Creates a new adapter on every call. It looks the list up through rootView because the
     * listView field may still be null, and restores state only once both exist.
     */
    @Override
    protected void onOnline() {
        if (this.rootView != null) {
            this.groupAdapter = new BuddyGroupsAdapter(getActivity(), this.buddyList);
            ListView listView = (ListView) this.rootView.findViewById(ViewIds.plGroupListView);
            listView.setAdapter(this.groupAdapter);
            if (this.listState != null && this.listView != null) {
                this.listView.onRestoreInstanceState(this.listState);
            }
        }
    }

    /**
     * Pops a single entry, unlike the details screen.
     */
    @Override
    protected void onLogout() {
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        if (actionBarActivity != null) {
            actionBarActivity.getBackStack().popBackStack((ActionBarActivity) getActivity());
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Prefers the live list's state and falls back to the snapshot from onPause(), so scroll
     * position is still written when no ListView is attached.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.listView != null) {
            this.listState = this.listView.onSaveInstanceState();
            outState.putParcelable("groupListState", this.listState);
        } else if (this.listState != null) {
            outState.putParcelable("groupListState", this.listState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
        // Pairs with fragmentStarted(), which this class calls in onResume() rather than
        // onStart().
        ActivityManager2.getInstance().fragmentStopped(this);
    }

    /**
     * Assumes onCreateView() has run, since groupAdapter, listView and groupListObserver are used without
     * null checks. The reload picks up changes made while the observer was removed in onPause().
     */
    public void onResume() {
        super.onResume();
        ActivityManager2.getInstance().fragmentStarted(this);
        this.buddyList.addListener(this.groupListObserver);
        // Reloads the groups so the adapter shows the list's current contents.
        this.groupAdapter.reloadGroups();
        Object activeActivity = ActivityManager2.getInstance().getActiveActivity();
        ActionBarActivity actionBarActivity = activeActivity instanceof ActionBarActivity ? (ActionBarActivity) activeActivity : null;
        if (actionBarActivity != null) {
            actionBarActivity.getActionBarHelper().refresh();
        } else {
            HtmlLogger.debug("BLFragment", "onResume(): MainActivity is NULL");
        }
        // Applied on every resume, so returning to the screen brings back the last captured scroll
        // position.
        if (this.listState != null) {
            this.listView.onRestoreInstanceState(this.listState);
        }
    }

    /**
     * Snapshots the scroll state so onResume() can restore it on return.
     */
    public void onPause() {
        super.onPause();
        // Removed with the same instance that onResume() added.
        this.buddyList.removeListener(this.groupListObserver);
        if (this.listView != null) {
            this.listState = this.listView.onSaveInstanceState();
        }
    }

    /**
     * Clearing listState here means only state written by onSaveInstanceState() or kept by the backstack survives to
     * the next creation.
     */
    public void onDestroy() {
        super.onDestroy();
        this.listView = null;
        this.rootView = null;
        this.groupAdapter = null;
        this.listState = null;
        this.groupListObserver = null;
        this.groupAdapter = null;
    }
}
