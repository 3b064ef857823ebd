/*
 * Shows the buddy list's groups in a list and reloads them when the buddy list changes while the
 * fragment is resumed. The list's scroll state lives in m_ListState. onCreate reads it from the
 * saved instance state or, failing that, from the activity's BackstackV2 entry for this fragment.
 * setupAdapter reapplies it once the adapter is set, and onSaveInstanceState writes it back under
 * the key groupListState. Taps on groups go to GroupItemClickListener, which reads
 * m_GroupListAdapter.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.BackstackV2;
import com.ixnevan.remotecontrollib.gui.UiThreadRunnable;
import com.ixnevan.remotecontrollib.gui.adapter.GroupListAdapter;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.buddy.BuddyList;

public class GroupListFragment extends Fragment {
    public static final String TAG = GroupListFragment.class.getSimpleName();
    private ListView m_GroupListView;
    GroupListAdapter m_GroupListAdapter;
    /**
     * Saved list state, applied only when setupAdapter runs; null means no earlier position is
     * restored.
     */
    private Parcelable m_ListState = null;
    private UiThreadRunnable m_DataListener;
    /**
     * Taken once when the fragment object is created; the fragment then keeps that buddy list
     * instance.
     */
    private BuddyList m_DataSource = KeepAliveManager.getInstance().getBuddyList();

    private View m_View;

    /**
     * Reloads the group list whenever the buddy list reports a change.
     */
    private Runnable m_BuddyListChangedCallback = new RefreshGroupListRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        m_View = inflater.inflate(LayoutIds.fragment_filetransfer_groups,
                container, false);

        // Assigned before setupAdapter, which needs it to be non-null to restore the saved list
        // state.
        m_GroupListView = (ListView) m_View.findViewById(ViewIds.filetransfer_groups_list);
        setupAdapter();

        // Listener registered with the buddy list while resumed; runs m_BuddyListChangedCallback.
        m_DataListener = new UiThreadRunnable(getActivity(), m_BuddyListChangedCallback);

        m_GroupListView.setOnItemClickListener(new GroupItemClickListener(this));

        FragmentActivity act = getActivity();
        if (act instanceof ActionBarActivity) {
            ((ActionBarActivity) act).getActionBarHelper().setDropDownEnabled(false);
            ((ActionBarActivity) act).refreshMenu();
        }

        return m_View;
    }

    protected void setupAdapter() {
        if (m_View != null) {
            ListView lv = (ListView) m_View.findViewById(ViewIds.filetransfer_groups_list);
            // A new adapter on every call, bound to the buddy list; because onCreateView calls
            // this, each view recreation gets a fresh adapter.
            m_GroupListAdapter = new GroupListAdapter(getActivity(), m_DataSource);
            lv.setAdapter(m_GroupListAdapter);

            // Restored after setAdapter, so the state applies to the new adapter's items.
            if (m_ListState != null && m_GroupListView != null)
                m_GroupListView.onRestoreInstanceState(m_ListState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A system-saved state takes precedence; the back stack's saved state is consulted only
        // when there is none.
        if (savedInstanceState != null) {
            m_ListState = savedInstanceState.getParcelable("groupListState");
        } else {
            FragmentActivity act = getActivity();
            if (act instanceof ActionBarActivity) {
                ActionBarActivity actionBar = (ActionBarActivity) act;
                // The cast expects the activity's back stack to be a BackstackV2.
                BackstackV2 backStack = (BackstackV2) actionBar.getBackStack();
                Bundle stateBundle = backStack.getSavedState(this);
                if (stateBundle != null) {
                    m_ListState = stateBundle.getParcelable("groupListState");
                }
            } else {
                HtmlLogger.warning(TAG, "onCreate: could not cast to action bar");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // With a live list view its current state is saved; otherwise the last known state is
        // passed on, so the position survives a save while the view is gone.
        if (m_GroupListView != null) {
            m_ListState = m_GroupListView.onSaveInstanceState();
            savedInstanceState.putParcelable("groupListState", m_ListState);
        } else if (m_ListState != null) {
            savedInstanceState.putParcelable("groupListState", m_ListState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is added here and removed in onPause(), so changes are reported only in between.
        // The reload picks up anything changed while it was not registered.
        m_DataSource.addListener(m_DataListener);
        m_GroupListAdapter.reloadGroups();
    }

    @Override
    public void onPause() {
        super.onPause();
        m_DataSource.removeListener(m_DataListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // RefreshGroupListRunnable and GroupItemClickListener read this field; only the runnable
        // checks it for null.
        m_GroupListAdapter = null;
    }
}
