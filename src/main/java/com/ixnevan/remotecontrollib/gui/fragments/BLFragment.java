package com.ixnevan.remotecontrollib.gui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.dialogfrag.DialogEventFragment;
import com.ixnevan.remotecontrollib.gui.BackstackV2;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.buddy.LogoutMode;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

/**
 * Base fragment for buddy list screens. It follows the partner list connection state and logs out
 * or reconnects as needed. Subclasses override onOnline() and onLogout().
 */
public class BLFragment extends DialogEventFragment
  {
  /**
   * Creates a new buddy list fragment.
   */
  public BLFragment()
    {

    }
  
  // current buddy list
  BuddyList session = KeepAliveManager.getInstance().getBuddyList();
  
  /**
   * Logs out or reconnects depending on the login state
   */
  private void onAction()
    {
    // Log out when login failed, or when it timed out and auto login is off. Otherwise reconnect,
    // but only if keep-alive is not connected.
    if( (!BuddyList.isAutoLoginEnabled() && session.isLoginTimedOut()) || session.isLoginFailed() )
      {
      HtmlLogger.info("BLFragment", "onResume(): logout triggered");
      logout();
      }
    else if( KeepAliveManager.getInstance().getState() != KeepAliveState.connectedToKeepAlive )
      {
      // try to reconnect
      final ActionBarActivity _active = (ActionBarActivity) getActivity();
      
      if( _active != null )
        {
        // Reconnect work is posted to the UI thread. With no activity, nothing is retried and only
        // an error is logged.
        _active.runOnUiThread(new BuddyListReconnectRunnable(this, _active));
        }
      else
        {
        HtmlLogger.error("BLFragment", "onResume(): activity is NULL");
        }
      }
    }

  /**
   * Reacts to the current connection state of the buddy list.
   */
  private void updateConnectionState()
    {
    // Connecting starts the ConnectionManager if it is not running, and online and offline stop
    // it. Only offline goes on to logout or reconnect.
    switch (session.getConnectionState())
      {
      case connecting:
        HtmlLogger.info("BLFragment", "connecting");
        
        if( !ConnectionManager.getInstance().isRunning() )
          {
          ConnectionManager.getInstance().start();
          }
        break;
      case online:
        HtmlLogger.info("BLFragment", "online");
        if( ConnectionManager.getInstance().isRunning() )
          {
          ConnectionManager.getInstance().stop();
          }
        break;
      case offline:
        HtmlLogger.info("BLFragment", "offline");
        if( ConnectionManager.getInstance().isRunning() )
          {
          ConnectionManager.getInstance().stop();
          }
        onAction();
        break;
      default:
        // this should not be the case
        HtmlLogger.error("BLFragment", "unknown state: " + session.getConnectionState());
      }
    }

  /**
   * Logs out the user and resets the stored account information.
   */
  public void logout()
    {
    HtmlLogger.info("BLFragment", "logout");

    // Subclasses get onLogout() before the account is logged out and the stored credentials are
    // cleared.
    onLogout();

    session.logoutAccount(null, LogoutMode.Permanent);

    // Reset the token and the login name.
    session.setToken("");
    session.setLoginName("");   

    // The password is blanked under the key PL_PASSWORD in both the encrypted store and the
    // default shared preferences.
    EncryptedPreferenceManager epm = EncryptedPreferenceManager.getInstance();
    epm.putString("PL_PASSWORD", "");

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    SharedPreferences.Editor e = sp.edit();
    e.putString("PL_PASSWORD", "");
    // commit() writes synchronously, so the blank password is stored before logout returns.
    e.commit();            
    }

  /**
   * Calls onOnline() if the buddy list is already online.
   */
  protected void refreshIfOnline()
    {
    // Also guards against getBuddyList() having returned null when the field was set.
    if( session != null && session.getConnectionState() == ConnectionState.online )
      {
      onOnline();
      return;
      }
    }

  /**
   * called by refreshIfOnline() when online
   */
  protected void onOnline()
    {
    //override
    }
  
  /**
   * called before logging out
   */
  protected void onLogout()
    {
    //override
    }
  
  //login listener
  private EventListener loginListener = new BLFragmentConnectionListener(this);
  
  //logoff listener
  private EventListener logoffListener = new BLFragmentEventListener(this);
  
  //login triggered listener
  private EventListener loginTriggeredListener = new BLFragmentRefreshListener(this);

  
  /**
   * Registers the partner list event listeners
   */
  @Override
  public void onResume()
    {
    super.onResume();

    EventHub hub = EventHub.getInstance();
    // Every listener registered here is unregistered in onPause(); keep both lists in step.
    hub.addListener(loginListener, EventType.EVENT_PARTNER_LIST_LOGIN);
    hub.addListener(logoffListener, EventType.EVENT_PARTNER_LIST_LOGOFF);
    hub.addListener(loginTriggeredListener, EventType.EVENT_PARTNER_LIST_LOGIN_TRIGGERED);

    // State is checked right after registering, so a change made while the listeners were
    // unregistered is still acted on.
    updateConnectionState();
    }

  /**
   * Removes the registered partner list event listeners
   */
  @Override
  public void onPause()
    {
    super.onPause();

    EventHub hub = EventHub.getInstance();
    hub.removeListener(loginListener);
    hub.removeListener(logoffListener);
    hub.removeListener(loginTriggeredListener);            
    }

  /**
   * Destroys the current fragment and saves its state in the backstack
   */
  @Override
  public void onDestroy()
    {
    super.onDestroy();

    android.support.v4.app.FragmentActivity _active = getActivity();
    // State is saved only for an ActionBarActivity that has a backstack; every other case is only
    // logged.
    if(_active != null 
        && _active instanceof ActionBarActivity)
      {
      ActionBarActivity _abActive = (ActionBarActivity) _active;
      BackstackV2 backStack = (BackstackV2) _abActive.getBackStack();
      Bundle bundle = new Bundle();
      onSaveInstanceState(bundle);
      
      if (backStack != null)
        {
        backStack.saveState(this, bundle);
        }
      else
        {
        HtmlLogger.error("BLFragment", "onDestroy: backstack is already null");
        }
      }
    else
      {
      HtmlLogger.error("BLFragment", "onDestroy: activity is null or no actionbaractivity");
      }
    }
  }
