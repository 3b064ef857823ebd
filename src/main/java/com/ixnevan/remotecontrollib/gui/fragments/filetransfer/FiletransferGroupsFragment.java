/*
 * Shows the current connection's groups in a list and keeps the list's scroll state across
 * recreation. a(Bundle) takes the saved list state from the instance bundle or, when there is
 * none, from the navigation controller acting as a SavedStateProvider. The view-creating a(...)
 * builds the adapter and restores that state. p() registers a GroupChangeObserver on the
 * connection and refreshes the adapter, q() unregisters it, and in between the observer runs
 * refreshTask when groups change.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.gui.GroupChangeObserver;
import com.ixnevan.remotecontrollib.gui.SavedStateProvider;
import com.ixnevan.remotecontrollib.gui.adapter.GroupListAdapter;
import com.ixnevan.remotecontrollib.gui.customactionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.account.Connection;

public class FiletransferGroupsFragment extends Fragment
{
    private ListView listView;
    /**
     * List state saved under the key "groupListState"; it is null when nothing has been saved.
     */
    private Parcelable listState = null;
    private View view;
    private Connection connectionInfo;
    private GroupChangeObserver groupChangeObserver;
    GroupListAdapter groupAdapter;
    public static final String TAG = FiletransferGroupsFragment.class.getSimpleName();

    private Runnable refreshTask = new GroupsRefreshRunnable(this);

    public FiletransferGroupsFragment()
    {
        // The connection is captured once at construction and is not looked up again later.
        connectionInfo = TVApplication.getInstance().getConnectionManager().getConnection();
    }

    @Override
    public void a( Bundle savedInstanceState )
    {
        super.a( savedInstanceState );

        // Get last state of list view, if available
        if( savedInstanceState != null )
        {
            listState = savedInstanceState.getParcelable( "groupListState" );
        }
        else
        {
            // Get last state of list view from the navigation helper
            Bundle navigationState = ((SavedStateProvider) ((ActionBarActivity) i())
                    .getNavigationHelper()).getSavedState( this );
            if( navigationState != null )
            {
                listState = navigationState.getParcelable( "groupListState" );
            }
        }
    }

    @Override
    public View a( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        view = inflater.inflate( LayoutIds.fragment_filetransfer_groups, container, false );

        listView = (ListView) view.findViewById( ViewIds.filetransfer_groups_list );

        // populateList needs the view field set above, otherwise it returns without doing
        // anything.
        populateList();

        // Set callback to refresh list
        groupChangeObserver = new GroupChangeObserver( i(), refreshTask );

        listView.setOnItemClickListener( new GroupItemClickListener(this) );

        ActionBarActivity activity = (ActionBarActivity) i();
        // This screen hides the home button and reloads the activity's menu.
        activity.getActionBarHelper().setHomeButtonVisible( false );
        activity.refreshMenu();

        return view;
    }

    protected void populateList()
    {
        if( view == null )
            return;
        ListView listView = (ListView) view.findViewById( ViewIds.filetransfer_groups_list );

        // A new adapter is built on every call and replaces any previous one.
        groupAdapter = new GroupListAdapter( i(), connectionInfo );
        listView.setAdapter( groupAdapter );

        // The state is restored through the listView field, which refers to the same view id as
        // the list that just received the adapter.
        if( listState != null && this.listView != null )
            this.listView.onRestoreInstanceState( listState );
    }

    @Override
    public void d()
    {
        super.d();
    }

    @Override
    public void d( Bundle savedInstanceState )
    {
        super.d( savedInstanceState );
    }

    @Override
    public void e()
    {
        super.e();
    }

    @Override
    public void e( Bundle outState )
    {
        super.e( outState );

        // A live list gives its current state; otherwise the state loaded earlier is passed on, so
        // it survives a recreation that happens before the view exists.
        if( listView != null )
        {
            listState = listView.onSaveInstanceState();
            outState.putParcelable( "groupListState", listState );
        }
        else if( listState != null )
        {
            outState.putParcelable( "groupListState", listState );
        }
    }

    @Override
    public void p()
    {
        super.p();

        // Paired with the removal in q(); the refresh picks up changes made while no observer was
        // registered.
        connectionInfo.addObserver( groupChangeObserver );
        groupAdapter.refresh();
    }

    @Override
    public void q()
    {
        super.q();

        connectionInfo.removeObserver( groupChangeObserver );
    }

    @Override
    public void r()
    {
        super.r();

        // populateList creates a new adapter, so dropping this one only releases it.
        groupAdapter = null;
    }
}
