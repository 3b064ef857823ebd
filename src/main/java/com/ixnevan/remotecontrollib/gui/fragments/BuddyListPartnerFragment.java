/*
 * Shows the entries of one buddy group in a list and lets the user open, connect to, add or delete
 * entries, and rename or delete the group itself. The group is identified by groupId, which
 * onCreate restores from the saved Bundle or from the back stack's saved state, and the group
 * object is looked up again in the shared buddy list from KeepAliveManager. onResume calls
 * onOnline to rebuild the adapter, then subscribes to a login event and to changes of this group;
 * onPause unsubscribes with the same listener and id. The strings passed to addDialogEvent2 match
 * the names of the public DialogButtonListener fields.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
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
import com.ixnevan.remotecontrollib.connect.BuddyConnectHelper;
import com.ixnevan.remotecontrollib.gui.BackstackV2;
import com.ixnevan.remotecontrollib.gui.UiThreadRunnable;
import com.ixnevan.remotecontrollib.gui.adapters.BuddyListAdapter2;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.buddy.BuddyGroup;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.GeneralBuddyResponse;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class BuddyListPartnerFragment
  extends BLFragment
{
  /**
   * Built in onOnline, and only when the group is found and an activity is attached; showDetails
   * and showDeleteBuddyDialog read entries from it.
   */
  BuddyListAdapter2 adapter;
  /**
   * Null after the no-argument constructor until onCreate or onOnline finds the group by groupId;
   * also cleared in onDestroyView.
   */
  BuddyGroup group;
  BuddyList buddyList;
  ListView listView;
  View rootView;
  /**
   * 0 stands for no group here; setGroupId logs an error when it receives 0.
   */
  int groupId = 0;
  /**
   * Id of the entry the delete-partner dialog was opened for; onSaveInstanceState writes it only
   * when non-zero, and onCreate reads it back only from a real saved Bundle.
   */
  int deleteBuddyId = 0;
  /**
   * Created once per fragment instance, while groupListener is rebuilt in every onCreateView.
   */
  private Runnable refreshRunnable = new BuddyListPartnerRefreshRunnable(this);
  /**
   * addGroupListener and removeGroupListener must get this same instance; it is nulled in
   * onDestroyView and recreated in the next onCreateView.
   */
  private Runnable groupListener;
  /**
   * Scroll state of listView, captured in onPause and onSaveInstanceState and applied in onResume,
   * so the position survives view recreation.
   */
  private Parcelable listState;
  
  /**
   * Registered for EVENT_PARTNER_LIST_LOGIN only between onResume and onPause.
   */
  EventListener eventListener = new BuddyListPartnerRefreshCallback(this);
  /**
   * The names of these public fields are the strings given to TVDialogListenerMetaData in this
   * class, so renaming a field means changing that string too.
   */
  public DialogButtonListener onRenameGroupDialogPositive = new BuddyListPartnerRenameDialogListener(this);
  public DialogButtonListener onRenameGroupDialogNegative = new BuddyListPartnerNoOpDialogListener(this);
  public DialogButtonListener deletePartnerPositive = new BuddyListPartnerDeleteDialogListener(this);
  public DialogButtonListener deletePartnerNegative = new BuddyListPartnerDialogDismissListener(this);
  public DialogButtonListener deleteGroupPositive = new BuddyListPartnerRemoveDialogListener(this);
  public DialogButtonListener deleteGroupNegative = new BuddyListPartnerDismissListener(this);
  
  /**
   * Builds a Yes/No confirmation and binds its two buttons, through the dialog's id, to
   * deleteGroupPositive and deleteGroupNegative before showing it.
   */
  private void showDeleteGroupDialog()
  {
    BaseDialogFragment localBaseDialogFragment = new BaseDialogFragment();
    localBaseDialogFragment.setMessage(StringResources.partner_dialog_deleteGroupBody);
    localBaseDialogFragment.setTitle(StringResources.partner_dialog_deleteGroupHeader);
    localBaseDialogFragment.setNegativeButton(StringResources.no);
    localBaseDialogFragment.setPositiveButton(StringResources.yes);
    addDialogEvent2(new TVDialogListenerMetaData("deleteGroupPositive", localBaseDialogFragment.getDialogId(), TVDialogListenerMetaData.Button.Positive));
    addDialogEvent2(new TVDialogListenerMetaData("deleteGroupNegative", localBaseDialogFragment.getDialogId(), TVDialogListenerMetaData.Button.Negative));
    localBaseDialogFragment.show();
  }
  
  /**
   * With no group, groupId starts at 0 and is expected to be restored from saved state in
   * onCreate.
   */
  public BuddyListPartnerFragment()
  {
    this(null);
  }
  
  public BuddyListPartnerFragment(BuddyGroup paramBuddyGroup)
  {
    group = paramBuddyGroup;
    if (paramBuddyGroup != null) {
      groupId = paramBuddyGroup.id;
    } else {
      groupId = 0;
    }
  }
  
  /**
   * Sends the delete request for groupId, then leaves this screen by popping the back stack, since
   * the group shown here is being removed.
   */
  final void deleteGroup()
  {
    int id = groupId;
    buddyList.deleteGroup(id, new GeneralBuddyResponse());
    ((ActionBarActivity)getActivity()).getBackStack().popBackStack((ActionBarActivity)getActivity());
  }
  
  /**
   * Opens the details form for a new partner in this group, but only if the group still exists in
   * the buddy list; otherwise it just logs.
   */
  private void createNewPartner()
  {
    if (buddyList.findGroup(groupId) != null) {
      ((ActionBarActivity)getActivity()).showFragment(new BuddyListDetailsPartnerFragment(groupId));
    } else {
      HtmlLogger.info("BuddyListPartnerFragment", "createNewPartner: groupID is null");
    }
  }
  
  /**
   * Entries with hasDyngateId open computer details; other entries with an account open partner
   * details; an entry with neither opens nothing.
   */
  private void showDetails(int paramInt)
  {
    BuddyListElement localBuddyListElement = (BuddyListElement)adapter.getItem(paramInt);
    if (localBuddyListElement.hasDyngateId())
    {
      BuddyListDetailsComputerFragment localBuddyListDetailsComputerFragment = new BuddyListDetailsComputerFragment(localBuddyListElement);
      ((ActionBarActivity)getActivity()).showFragment(localBuddyListDetailsComputerFragment);
    }
    else if (localBuddyListElement.hasAccount())
    {
      BuddyListDetailsPartnerFragment localBuddyListDetailsPartnerFragment = new BuddyListDetailsPartnerFragment(localBuddyListElement);
      ((ActionBarActivity)getActivity()).showFragment(localBuddyListDetailsPartnerFragment);
    }
  }
  
  /**
   * The id is stored even when it is 0; only a log line marks it as invalid.
   */
  private void setGroupId(int paramInt)
  {
    groupId = paramInt;
    if (groupId == 0) {
      HtmlLogger.error("BuddyListPartnerFragment", "invalid group id in oncreate");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, final Bundle paramBundle)
  {
    // The cast assumes the hosting activity is an ActionBarActivity, as every getActivity cast in
    // this class does.
    ActionBarActivity localActionBarActivity = (ActionBarActivity)getActivity();
    ActionBarHelper localActionBarHelper = localActionBarActivity.getActionBarHelper();
    if (localActionBarHelper != null) {
      localActionBarHelper.setUpShown(true);
    }
    rootView = paramLayoutInflater.inflate(LayoutIds.fragment_buddylistpartner, paramViewGroup, false);
    ListView localListView = (ListView)rootView.findViewById(ViewIds.plGroupDetailsListView);
    registerForContextMenu(localListView);
    listView = localListView;
    listView.setOnItemClickListener(new BuddyListPartnerItemClickListener(this));
    // Runs refreshRunnable on the UI thread whenever the group changes.
    groupListener = new UiThreadRunnable(getActivity(), refreshRunnable);
    // Passes groupId through setGroupId again so a 0 id at view creation is logged.
    setGroupId(groupId);
    // The menu id must be set before refreshMenu below so the rebuilt menu uses
    // buddylistpartner_menu.
    localActionBarActivity.setMenuId(MenuIds.buddylistpartner_menu);
    // The title falls back to the newGroup string when no group object is known.
    if (group != null) {
      localActionBarActivity.setTitle(group.getDisplayName());
    } else {
      localActionBarActivity.setTitle(StringResources.newGroup);
    }
    if (localActionBarHelper != null) {
      localActionBarHelper.setDropDownEnabled(false);
    }
    localActionBarActivity.refreshMenu();
    // An empty or unknown group shows the no-items view
    // instead of the list.
    if ((group == null) || (group.getAllBuddies().size() == 0))
    {
      localListView.setVisibility(View.GONE);
      rootView.findViewById(ViewIds.plGroupDetailsListNoItems).setVisibility(View.VISIBLE);
    }
    return rootView;
  }
  
  /**
   * A saved Bundle wins; without one, the state BackstackV2 kept for this fragment is used, and
   * there groupId is read with the current value as default, so a fragment built with group 7
   * keeps 7 if the key is absent. deleteBuddyId is restored only from the Bundle.
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    buddyList = KeepAliveManager.getInstance().getBuddyList();
    if (paramBundle != null)
    {
      groupId = paramBundle.getInt("m_GroupID");
      setGroupId(groupId);
      group = buddyList.findGroup(groupId);
      listState = paramBundle.getParcelable("partnerListState");
      deleteBuddyId = paramBundle.getInt("deleteBuddyId");
    }
    else
    {
      paramBundle = ((BackstackV2)((ActionBarActivity)getActivity()).getBackStack()).getSavedState(this);
      if (paramBundle != null)
      {
        groupId = paramBundle.getInt("m_GroupID", groupId);
        setGroupId(groupId);
        group = buddyList.findGroup(groupId);
        listState = paramBundle.getParcelable("partnerListState");
      }
    }
  }
  
  /**
   * Reads the entry at the given position from adapter; a null entry shows no dialog. Entries with
   * accountId 0 are machines and get the machine texts, others the account texts.
   */
  public void showDeleteBuddyDialog(String paramString, final int paramInt)
  {
    BuddyListElement localBuddyListElement = (BuddyListElement)adapter.getItem(paramInt);
    if (localBuddyListElement != null)
    {
      // Stored before the dialog opens so the choice still refers to this entry after a state
      // save.
      deleteBuddyId = localBuddyListElement.id;
      int bodyId;
      int headerId;
      if (localBuddyListElement.accountId == 0)
      {
        bodyId = StringResources.partner_dialog_deleteBuddyBody_machine;
        headerId = StringResources.partner_dialog_deleteBuddyHeader_machine;
      }
      else
      {
        bodyId = StringResources.partner_dialog_deleteBuddyBody;
        headerId = StringResources.partner_dialog_deleteBuddyHeader;
      }
      BaseDialogFragment localBaseDialogFragment = new BaseDialogFragment();
      localBaseDialogFragment.setMessage(bodyId);
      localBaseDialogFragment.setTitle(headerId);
      localBaseDialogFragment.setNegativeButton(StringResources.no);
      localBaseDialogFragment.setPositiveButton(StringResources.yes);
      addDialogEvent2(new TVDialogListenerMetaData("deletePartnerPositive", localBaseDialogFragment.getDialogId(), TVDialogListenerMetaData.Button.Positive));
      addDialogEvent2(new TVDialogListenerMetaData("deletePartnerNegative", localBaseDialogFragment.getDialogId(), TVDialogListenerMetaData.Button.Negative));
      localBaseDialogFragment.show();
    }
  }
  
  /**
   * Returns true for the five handled item ids and false for any other, leaving those to other
   * handlers.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() == ViewIds.addBuddyMenu) {
      createNewPartner();
    } else if (paramMenuItem.getItemId() == ViewIds.addComputer) {
      createNewComputer();
    } else if (paramMenuItem.getItemId() == ViewIds.rename) {
      if (group != null)
      {
        // The rename dialog is prefilled with the group's current name.
        DialogCallback localDialogCallback = ActivityManager2.getInstance().getDialog().setMessage(group.name);
        localDialogCallback.setTitle(StringResources.enterGroupName);
        localDialogCallback.setPositiveButton(StringResources.ok);
        localDialogCallback.setNegativeButton(StringResources.cancel);
        addDialogEvent2(new TVDialogListenerMetaData("onRenameGroupDialogPositive", localDialogCallback.getDialogId(), TVDialogListenerMetaData.Button.Positive));
        addDialogEvent2(new TVDialogListenerMetaData("onRenameGroupDialogNegative", localDialogCallback.getDialogId(), TVDialogListenerMetaData.Button.Negative));
        localDialogCallback.show();
      }
      else
      {
        HtmlLogger.error("BuddyListPartnerFragment", "rename group: group is null");
      }
    } else if (paramMenuItem.getItemId() == ViewIds.delete) {
      showDeleteGroupDialog();
    } else if (paramMenuItem.getItemId() == ViewIds.signout) {
      logout();
    } else {
      return false;
    }
    return true;
  }
  
  /**
   * Item ids are the ConnectDialogType ordinals that onCreateContextMenu assigns, so both methods
   * must use the same mapping. It returns true whenever it runs, even when no id matched or no
   * entry was found.
   */
  @Override
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    BuddyListAdapter2 localBuddyListAdapter2 = (BuddyListAdapter2)listView.getAdapter();
    if (localBuddyListAdapter2 != null)
    {
      Object localObject = localBuddyListAdapter2.getItem(localBuddyListAdapter2.countRows());
      if (!(localObject instanceof BuddyListElement))
      {
        HtmlLogger.info("BuddyListPartnerFragment", "no buddy clicked. adapter.getItem returns no buddy");
      }
      else
      {
        BuddyListElement localBuddyListElement = (BuddyListElement)localObject;
        String str = localBuddyListElement.getDisplayName();
        if (paramMenuItem.getItemId() == ConnectDialogType.CONNECT_PW.ordinal()) {
          BuddyConnectHelper.connectToBuddy(localBuddyListElement, false, true, buddyList, getActivity());
        } else if (paramMenuItem.getItemId() == ConnectDialogType.CONNECT_CONFIRM.ordinal()) {
          BuddyConnectHelper.connectToBuddy(localBuddyListElement, true, false, buddyList, getActivity());
        } else if (paramMenuItem.getItemId() == ConnectDialogType.PROPERTIES.ordinal()) {
          showDetails(localBuddyListAdapter2.countRows());
        } else if (paramMenuItem.getItemId() == ConnectDialogType.DELETE.ordinal()) {
          showDeleteBuddyDialog(str, localBuddyListAdapter2.countRows());
        }
      }
    }
    else
    {
      HtmlLogger.error("BuddyListPartnerFragment", "onContextItemSelected: adapter is null");
    }
    return true;
  }
  
  private void createNewComputer()
  {
    if (buddyList.findGroup(groupId) != null) {
      ((ActionBarActivity)getActivity()).showFragment(new BuddyListDetailsComputerFragment(groupId));
    } else {
      HtmlLogger.info("BuddyListPartnerFragment", "createNewPartner: groupID is null");
    }
  }
  
  /**
   * Looks the group up again by groupId so group reflects the current buddy list, builds a new
   * adapter for it, and posts the view update to the UI thread. A missing group or detached
   * activity only logs, leaving the old adapter in place.
   */
  @Override
  protected void onOnline()
  {
    HtmlLogger.info("BuddyListPartnerFragment", "update group");
    BuddyGroup localBuddyGroup = buddyList.findGroup(groupId);
    if (localBuddyGroup != null)
    {
      group = localBuddyGroup;
      Activity localActivity = getActivity();
      if (localActivity != null)
      {
        adapter = new BuddyListAdapter2(localActivity, buddyList, groupId, listView, true);
        ListView localListView = (ListView)rootView.findViewById(ViewIds.plGroupDetailsListView);
        localActivity.runOnUiThread(new BuddyListPartnerUpdateViewRunnable(this, localListView, localActivity, localBuddyGroup));
      }
      else
      {
        HtmlLogger.error("BuddyListPartnerFragment", "performUpdate(): MainActivity is NULL");
      }
    }
    else
    {
      HtmlLogger.error("BuddyListPartnerFragment", "error accessing group");
    }
  }
  
  /**
   * Pops the back stack twice; when the fragment has no activity nothing happens.
   */
  @Override
  protected void onLogout()
  {
    ActionBarActivity localActionBarActivity = (ActionBarActivity)getActivity();
    if (localActionBarActivity != null)
    {
      localActionBarActivity.getBackStack().popBackStack(localActionBarActivity);
      localActionBarActivity.getBackStack().popBackStack(localActionBarActivity);
    }
  }
  
  /**
   * With a live listView the scroll state is taken fresh; after onDestroyView the state last
   * captured in onPause is written instead.
   */
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putInt("m_GroupID", groupId);
    if (deleteBuddyId != 0) {
      paramBundle.putInt("deleteBuddyId", deleteBuddyId);
    }
    if (listView != null)
    {
      listState = listView.onSaveInstanceState();
      paramBundle.putParcelable("partnerListState", listState);
    }
    else if (listState != null)
    {
      paramBundle.putParcelable("partnerListState", listState);
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onStop()
  {
    // Reports the stop to ActivityManager2, pairing with fragmentStarted in onResume.
    super.onStop();
    ActivityManager2.getInstance().fragmentStopped(this);
  }
  
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }
  
  /**
   * Connect entries appear for machines (accountId 0) and for accounts that have machines; the
   * confirm entry also needs the entry online, or an account with priority above 0. Example: an
   * account with accountId 5, no machines and offline gets only properties and delete; an offline
   * machine gets the password connect, properties_machine and delete_machine.
   */
  @Override
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    BuddyListAdapter2 localBuddyListAdapter2 = (BuddyListAdapter2)listView.getAdapter();
    Object localObject = localBuddyListAdapter2.getItem(localBuddyListAdapter2.countRows());
    if (!(localObject instanceof BuddyListElement))
    {
      HtmlLogger.info("BuddyListPartnerFragment", "no buddy clicked. adapter.getItem returns no buddy");
    }
    else
    {
      BuddyListElement localBuddyListElement = (BuddyListElement)localObject;
      boolean bool;
      // bool is true when the entry can be connected to, that is a machine or an account with
      // machines.
      if ((localBuddyListElement.accountId != 0) && (!localBuddyListElement.hasMachines())) {
        bool = false;
      } else {
        bool = true;
      }
      paramContextMenu.setHeaderTitle("" + localBuddyListElement.getDisplayName());
      if (bool)
      {
        paramContextMenu.add(0, ConnectDialogType.CONNECT_PW.ordinal(), 0, StringResources.partner_context_menu_remoteUsingPW);
        if ((localBuddyListElement.online) || ((localBuddyListElement.accountId != 0) && (localBuddyListElement.priority > 0))) {
          paramContextMenu.add(0, ConnectDialogType.CONNECT_CONFIRM.ordinal(), 0, StringResources.partner_context_menu_remoteConfirm);
        }
      }
      // Properties and delete are always offered, with machine texts when accountId is 0.
      if (localBuddyListElement.accountId == 0)
      {
        paramContextMenu.add(0, ConnectDialogType.PROPERTIES.ordinal(), 0, StringResources.partner_context_menu_properties_machine);
        paramContextMenu.add(0, ConnectDialogType.DELETE.ordinal(), 0, StringResources.partner_context_menu_delete_machine);
      }
      else
      {
        paramContextMenu.add(0, ConnectDialogType.PROPERTIES.ordinal(), 0, StringResources.partner_context_menu_properties);
        paramContextMenu.add(0, ConnectDialogType.DELETE.ordinal(), 0, StringResources.partner_context_menu_delete);
      }
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // onOnline runs first so an adapter exists before listeners can trigger a refresh.
    onOnline();
    EventHub.getInstance().addListener(eventListener, EventType.EVENT_PARTNER_LIST_LOGIN);
    // Registered under the current groupId; onPause removes it with the same id, so groupId must
    // not change in between.
    buddyList.addGroupListener(groupListener, groupId);
    ActionBarActivity localActionBarActivity = (ActionBarActivity)ActivityManager2.getInstance().getResumedActivity();
    if (localActionBarActivity != null) {
      localActionBarActivity.getActionBarHelper().refresh();
    } else {
      HtmlLogger.error("BuddyListPartnerFragment", "onResume(): MainActivity is NULL");
    }
    // Both must be present; on a first start listState is null and nothing is restored.
    if ((listState != null) && (listView != null)) {
      listView.onRestoreInstanceState(listState);
    }
    // Pairs with fragmentStopped in onStop.
    ActivityManager2.getInstance().fragmentStarted(this);
  }
  
  @Override
  public void onPause()
  {
    // Besides unsubscribing, this pauses the shared ConnectionManager singleton.
    super.onPause();
    EventHub.getInstance().removeListener(eventListener);
    buddyList.removeGroupListener(groupListener, groupId);
    ConnectionManager.getInstance().pause();
    if (listView != null) {
      // Captured here so the scroll position is available even when onSaveInstanceState runs after
      // onDestroyView.
      listState = listView.onSaveInstanceState();
    }
  }
  
  /**
   * Drops view-bound references; onCreateView recreates groupListener and onOnline finds group
   * again by groupId, so only groupId, deleteBuddyId and listState carry over.
   */
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    rootView = null;
    listView = null;
    group = null;
    adapter = null;
    groupListener = null;
  }
}
