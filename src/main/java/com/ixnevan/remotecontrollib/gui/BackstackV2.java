/*
 * Keeps the app's own navigation between the fragments shown in ViewIds.main, apart from the
 * fragment manager's own back stack. showFragment picks a transaction for each fragment type and
 * records what it shows in currentFragment. It pushes onto backStack only in its BLFragment /
 * BuddyListLoginReconnectFragment branch, and it remembers the screen left behind in lastFragment
 * when an OptionsFragment or RegisterFragment opens. popBackStack branches on currentFragment and
 * lastFragment and calls back into showFragment. Saved bundles are keyed by fragment class, and
 * tryFinish calls clearStack before it finishes the activity.
 */
package com.ixnevan.remotecontrollib.gui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.BackStack;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.fragments.BLFragment;
import com.ixnevan.remotecontrollib.gui.fragments.BuddyListGroupsFragment;
import com.ixnevan.remotecontrollib.gui.fragments.BuddyListLoginFragment;
import com.ixnevan.remotecontrollib.gui.fragments.BuddyListLoginReconnectFragment;
import com.ixnevan.remotecontrollib.gui.fragments.ConnectFragment;
import com.ixnevan.remotecontrollib.gui.fragments.NavigationFragment;
import com.ixnevan.remotecontrollib.gui.fragments.OptionsFragment;
import com.ixnevan.remotecontrollib.gui.fragments.RegisterFragment;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class BackstackV2 implements BackStack 
{
  
  /**
   * Holds fragments pushed by the stacking branch of showFragment, at most one per class; the top
   * is the last element.
   */
  private Stack backStack = new Stack();
  /**
   * Maps a fragment class to its saved Bundle; entries exist only for classes whose instance was
   * on backStack when saveState ran, and pop or clearStack drops them.
   */
  private Map bundleMap = new HashMap();
  /**
   * Holds the fragment from the latest showFragment call, after any substitution; popBackStack
   * branches on its type.
   */
  private Fragment currentFragment;
  /**
   * Holds the fragment that was in ViewIds.main before an OptionsFragment or RegisterFragment
   * opened, so popBackStack can show it again; most other transitions set it to null.
   */
  private Fragment lastFragment;
  
  
  /**
   * Lookup is by class, not instance, so a new instance of a class that was stacked gets the old
   * bundle; returns null when nothing was saved.
   */
  public Bundle getSavedState(Fragment fragment)
  {
    return (Bundle) this.bundleMap.get(fragment.getClass());
  }

  public Fragment getCurrentFragment()
  {
    return this.currentFragment;
  }

  /**
   * Ignores fragments that are not on backStack; contains compares instances, so another instance
   * of a stacked class is not saved. A later call for the same class overwrites the earlier
   * bundle.
   */
  public void saveState(Fragment fragment, Bundle bundle)
  {
    if (this.backStack.contains(fragment))
    {
      this.bundleMap.put(fragment.getClass(), bundle);
    }
  }

  /**
   * Acts only when ViewIds.main shows one of the four top-level screens; otherwise it returns
   * false and changes nothing.
   */
  public boolean tryFinish(ActionBarActivity activity)
  {
    boolean finished = false;

    Fragment mainFragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.main);

    if ((mainFragment instanceof ConnectFragment) || (mainFragment instanceof BuddyListLoginFragment) || (mainFragment instanceof BuddyListGroupsFragment) || (mainFragment instanceof FiletransferFragment))
    {
      // Stores under CURRENT_TAB the code of the NavigationTab matching the visible screen.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

      SharedPreferences.Editor editor = prefs.edit();

      Fragment main = activity.getSupportFragmentManager().findFragmentById(ViewIds.main);
      if ((main instanceof ConnectFragment))
      {
        editor.putInt("CURRENT_TAB", NavigationFragment.NavigationTab.Connect.getCode());
      }
      else if ((main instanceof BuddyListLoginFragment) || (main instanceof BLFragment)) 
      {
        editor.putInt("CURRENT_TAB", NavigationFragment.NavigationTab.Partnerlist.getCode());
      }
      else
      {
        // Any screen matched by neither check above, FiletransferFragment included, stores the
        // Filetransfer code.
        editor.putInt("CURRENT_TAB", NavigationFragment.NavigationTab.Filetransfer.getCode());
      }

      // commit writes synchronously, so the value is stored before finish runs.
      editor.commit();

      // Drops stacked fragments, saved bundles and both fragment references before finishing.
      clearStack();

      activity.finish();
      finished = true;
    }
    return finished;
  }

  /**
   * Replaces ViewIds.main with newFragment, or with a substitute taken from the stack or
   * lastFragment, then records the fragment actually shown. A null argument changes nothing, and
   * the result is always true.
   */
  public boolean showFragment(ActionBarActivity activity, Fragment newFragment)
  {
    if(newFragment != null) 
    {
      if ((newFragment instanceof OptionsFragment))	
      { 
        // Remembers the visible fragment so popBackStack can show it again when options close.
        this.lastFragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.main); 
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction(); 
        fragmentTransaction.replace(ViewIds.main, newFragment); 
        // Transition 4099 is skipped when the screen being left is a ConnectFragment; most
        // branches below repeat this rule.
        if (!(this.currentFragment instanceof ConnectFragment)) 
          fragmentTransaction.setTransition(4099); 
        fragmentTransaction.commit(); 
      }
      else if ((newFragment instanceof ConnectFragment)) 
      {
      FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction(); 
      fragmentTransaction.replace(ViewIds.main, newFragment); 
      fragmentTransaction.commit();

      // No transition is set for ConnectFragment, and lastFragment is cleared.
      this.lastFragment = null;
      }
      else if ((newFragment instanceof BuddyListLoginFragment) && !(newFragment instanceof BuddyListLoginReconnectFragment))
      {
        //this fragment should not be added to the stack. use the latest fragment in the stack instead
        Fragment fragment;
        // When the stack holds a fragment, the top one is shown instead of the login fragment;
        // e.g. stack [A, B] shows B.
        if (this.backStack.size() > 0) 
        {
          fragment = (Fragment)this.backStack.get(this.backStack.size() - 1);
          FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction(); 
          fragmentTransaction.replace(ViewIds.main, fragment); 
          if (!(this.currentFragment instanceof ConnectFragment)) 
            fragmentTransaction.setTransition(4099); 
          fragmentTransaction.commit();

          this.lastFragment = null;
          // The substitute is what gets recorded as currentFragment at the end.
          newFragment = fragment;
        }
        else
        {
          // With an empty stack the login fragment itself is shown, but it is not pushed.
          FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction(); 
          fragmentTransaction.replace(ViewIds.main, newFragment); 
          if (!(this.currentFragment instanceof ConnectFragment)) 
            fragmentTransaction.setTransition(4099); 
          fragmentTransaction.commit();

          this.lastFragment = null;
        }
      }
      else if (((newFragment instanceof BLFragment)) || ((newFragment instanceof BuddyListLoginReconnectFragment)))
      {
        Fragment fragment;
        //same as above, but BLFragment belongs to the backstack
        if ((this.lastFragment != null) && (newFragment.getClass() == this.lastFragment.getClass())) 
        {
          // Reuses the remembered instance when its class matches; popBackStack from options
          // passes lastFragment itself and lands here, and such a reuse is not pushed again.
          fragment = this.lastFragment;
        }
        else
        {
          fragment = newFragment;
          boolean contains = false;
          // Pushes only if no fragment of the same class is stacked already, so a second instance
          // of a stacked class is shown but not stored.
          for (Fragment f : (Stack<Fragment>) this.backStack) 
          {
            if (f.getClass() == fragment.getClass()) 
            {
              contains = true;
            }
          }
          if (!contains) 
            this.backStack.add(fragment);
        }

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction(); 
        fragmentTransaction.replace(ViewIds.main, fragment); 
        // This branch tests lastFragment rather than currentFragment when it picks the transition.
        if (!(this.lastFragment instanceof ConnectFragment)) 
          fragmentTransaction.setTransition(4099); 
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();

        this.lastFragment = null;
        newFragment = fragment;
      }
      else if ((newFragment instanceof FiletransferFragment)) 
      {
        FiletransferFragment newFileTransfer = (FiletransferFragment)newFragment;

        // Captures the visible fragment only to choose the animation; it is cleared again after
        // the commit.
        this.lastFragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.main); 

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction(); 
        // No animation at all when leaving a ConnectFragment.
        if (!(this.currentFragment instanceof ConnectFragment)) 
        {
          if ((this.lastFragment instanceof FiletransferFragment)) 
          {
            FiletransferFragment currentFileTransfer = (FiletransferFragment)this.lastFragment;
            // Local to remote slides left, remote to local slides right, and the same side uses
            // transition 4099.
            if ((currentFileTransfer.isLocal()) && (!newFileTransfer.isLocal())) 
              fragmentTransaction.setCustomAnimations(AnimationResources.fragment_slide_left_enter, AnimationResources.fragment_slide_left_exit);
            else if ((!currentFileTransfer.isLocal()) && (newFileTransfer.isLocal())) 
              fragmentTransaction.setCustomAnimations(AnimationResources.fragment_slide_right_enter, AnimationResources.fragment_slide_right_exit);
            else
              fragmentTransaction.setTransition(4099);
          }
          else
          {
            fragmentTransaction.setTransition(4099);
          }
        }

        fragmentTransaction.replace(ViewIds.main, newFragment); 

        fragmentTransaction.commitAllowingStateLoss();

        this.lastFragment = null;
      }
      else if ((newFragment instanceof RegisterFragment)) 
      { 
        // Remembered so popBackStack can return from registration; unlike the other branches,
        // transition 4099 is always set here.
        this.lastFragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.main); 

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction(); 
        fragmentTransaction.replace(ViewIds.main, newFragment); 
        fragmentTransaction.setTransition(4099); 
        fragmentTransaction.commit(); 
      }
      else
      { 
        // Any other type is shown without touching backStack or lastFragment.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction(); 
        fragmentTransaction.replace(ViewIds.main, newFragment); 
        if (!(this.currentFragment instanceof ConnectFragment)) 
          fragmentTransaction.setTransition(4099); 
        fragmentTransaction.commit();
      }

      // Records the fragment actually shown, which may be a substitute from the stack or from
      // lastFragment.
      this.currentFragment = newFragment;
    }
    return true;
  }

  /**
   * Resets navigation state only; fragments attached to the activity are not touched.
   */
  public void clearStack() {
    this.backStack.clear();
    this.bundleMap.clear();
    this.lastFragment = null;
    this.currentFragment = null;
  }

  public void attach(ActionBarActivity activity) {
  }

  /**
   * Handles back only for stacked fragments, options and registration; for any other
   * currentFragment it returns false and does nothing.
   */
  public boolean popBackStack(ActionBarActivity activity) {
    boolean success = false;

    if (((this.currentFragment instanceof BLFragment)) || ((this.currentFragment instanceof BuddyListLoginReconnectFragment)))
    {
      // Removes the top and its bundle, then shows the new top; e.g. [A, B] becomes [A] and A is
      // shown, and showFragment finds A's class already stacked, so it does not push A again.
      Fragment removedFragment = (Fragment)this.backStack.pop();
      this.bundleMap.remove(removedFragment.getClass());

      if (this.backStack.size() > 0) 
      {
        removedFragment = (Fragment)this.backStack.get(this.backStack.size() - 1);
        showFragment(activity, removedFragment);
      }
      else 
      {
        // With the stack emptied, a new login fragment is shown; showFragment does not push it.
        showFragment(activity, new BuddyListLoginFragment());
      }

      success = true; 
    }
    else if ((this.currentFragment instanceof OptionsFragment))
    {
      // Highlights the toolbar tab matching the screen being returned to; a missing lastFragment
      // falls back to a new ConnectFragment.
      NavigationFragment navigationFragment = (NavigationFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.navigation);
      if (this.lastFragment == null)
      {
        HtmlLogger.error("Backstackv2", "popBackStack(): lastFragment is NULL");
        this.lastFragment = new ConnectFragment();
      }
      if ((this.lastFragment instanceof ConnectFragment))
      {
        navigationFragment.highlightTab(ViewIds.toolbarConnect);
      }
      else if (((this.lastFragment instanceof BLFragment)) || ((this.lastFragment instanceof BuddyListLoginFragment))) 
      { 
        navigationFragment.highlightTab(ViewIds.toolbarPartner); 
      }
      else if ((this.lastFragment instanceof FiletransferFragment))
      {
        navigationFragment.highlightTab(ViewIds.toolbarFiletransfer);
      }
      showFragment(activity, this.lastFragment);
      success = true;
    }
    else if ((this.currentFragment instanceof RegisterFragment))
    {
      // Registration falls back to a new BuddyListLoginFragment when nothing was remembered.
      if (this.lastFragment == null) {
        HtmlLogger.error("Backstackv2", "popBackStack(): lastFragment is NULL");
        this.lastFragment = new BuddyListLoginFragment();
      }
      showFragment(activity, this.lastFragment);
      success = true;
    }

    return success;
  }
}
