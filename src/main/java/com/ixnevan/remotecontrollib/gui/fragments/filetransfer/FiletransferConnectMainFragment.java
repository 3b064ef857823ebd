/*
 * Host screen for the file transfer connect flow. Its view fills three child containers in one
 * fragment transaction: navigation, a back arrow, and a main fragment chosen from the activity's
 * start page and whether the buddy list is online. It then sets the action bar menu and title and
 * forwards menu selections to whatever fragment is in the main container. When its Callback action
 * fires, it switches the activity to a FiletransferFragment.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.MenuIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.gui.callbacks.Callback;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;

public class FiletransferConnectMainFragment extends Fragment implements Callback {
    private View rootView;

    /**
     * Callback action: shows a new FiletransferFragment built with both flags true, then refreshes
     * the activity's navigation to match the new page.
     */
    @Override
    public void onAction() {
        MainActivity activity = (MainActivity) getActivity();
        activity.showFragment(new FiletransferFragment(true, true));
        activity.updateNavigation();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.getActionBarHelper() != null)
            activity.getActionBarHelper().setDropDownEnabled(false);

        rootView = inflater.inflate(LayoutIds.fragment_filetransfer_connect_main, container, false);
        // add sublayout
        FragmentManager fragMan = activity.getSupportFragmentManager();

        // Read once per view creation; the main fragment chosen below does not follow later
        // changes in the online state.
        boolean connected = KeepAliveManager.getInstance().getBuddyList().isOnline();

        FragmentTransaction trans = null;
        trans = fragMan.beginTransaction();
        Fragment navFrag = new FiletransferNavigationFragment();
        Fragment mainFrag;

        Fragment backArrow = new FiletransferBackArrowFragment();

        // Partner pages need an online buddy list. For example, PLGroups while offline falls back
        // to FiletransferPartnerLoginFragment, and while online shows GroupListFragment. Connect
        // and any other value show FiletransferConnectFragment, the latter with an info log.
        switch (activity.getStartPage()) {
            case PLLogin:
                mainFrag = new FiletransferPartnerLoginFragment();
                break;
            case PLGroups:
                if (connected)
                    mainFrag = new GroupListFragment();
                else
                    mainFrag = new FiletransferPartnerLoginFragment();
                break;
            case PLPartner:
                if (connected)
                    mainFrag = new FiletransferPartnerFragment();
                else
                    mainFrag = new FiletransferPartnerLoginFragment();
                break;
            case Connect:
                mainFrag = new FiletransferConnectFragment();
                break;
            default:
                mainFrag = new FiletransferConnectFragment();
                HtmlLogger.info("FiletransferConnectMainFragment", "onCreateView create ftlf");
                break;
        }

        // replace removes the fragments each container already held, so recreating the view does
        // not stack duplicates.
        trans.replace(ViewIds.filetransfer_main, mainFrag);
        trans.replace(ViewIds.filetransfer_navigation, navFrag);

        // always show back arrow button in action bar
        trans.replace(ViewIds.filetransfer_backarrow, backArrow);

        // commit only schedules the transaction; the child fragments are attached after this
        // method returns.
        trans.commit();


        final int menu = MenuIds.options_menu;

        // Sets the options menu and login title; the up indicator is hidden, leaving back
        // navigation to the back arrow fragment.
        if (activity != null) {
            activity.setMenuId(menu);
            activity.setTitle(StringResources.filetransfer_login_title);
            activity.getActionBarHelper().setUpShown(false);
            activity.updateActionBar();
            activity.refreshMenu();

        }
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Forwards the item to the fragment currently in the main container and ignores that
        // fragment's return value.
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        if (activity != null) {
            FragmentManager fragMan = activity.getSupportFragmentManager();
            Fragment m = fragMan.findFragmentById(ViewIds.filetransfer_main);
            if (m != null) {
                m.onOptionsItemSelected(item);
            }
        } else
            HtmlLogger.error("FiletransferConnectMainFragment", "onOptionsItemSelected(): getActivity is NULL");

        // Always reports the item as handled, even when no activity or fragment was found, so menu
        // dispatch stops here.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
