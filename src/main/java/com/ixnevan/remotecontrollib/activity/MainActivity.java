package com.ixnevan.remotecontrollib.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.BackstackV2;
import com.ixnevan.remotecontrollib.gui.fragments.BLFragment;
import com.ixnevan.remotecontrollib.gui.fragments.BuddyListLoginFragment;
import com.ixnevan.remotecontrollib.gui.fragments.ConnectFragment;
import com.ixnevan.remotecontrollib.gui.fragments.NavigationFragment;
import com.ixnevan.remotecontrollib.gui.fragments.RegisterFragment;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferConnectMainFragment;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferNavigationFragment;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Launcher: the page in ViewIds.main and the NavigationFragment tabs in ViewIds.navigation. The
 * file transfer connect page keeps its sub-page (StartPage) and partner group here.
 */
public class MainActivity extends ActionBarActivity
{
	private static final String TAG = "MainActivity";
	private static final String KEY_START_PAGE = "START_PAGE";
	private static final String KEY_GROUP_ID = "GROUP_ID";

	private final EventListener commentSessionListener = new CommentSessionListener(this);
	private final EventListener refreshListener = new MainRefreshListener(this);

	/**
	 * Page last handed to showFragment; updateNavigation highlights its tab.
	 */
	private Fragment mainPage;
	private StartPage startPage = StartPage.Default;
	private int groupId = 0;

	public MainActivity()
	{
		super(new BackstackV2());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);

		// The pages are built in onStart, before onResume, and look this activity up there.
		ActivityManager2.getInstance().setResumedActivity(this);

		if (savedInstanceState == null)
		{
			// NavigationFragment checks the stored tab, and its listener shows that tab's page.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(ViewIds.navigation, new NavigationFragment());
			transaction.commit();

			showTutorialOnStartup();
		}
		else
		{
			startPage = StartPage.valueOf(savedInstanceState.getString(KEY_START_PAGE, StartPage.Default.name()));
			groupId = savedInstanceState.getInt(KEY_GROUP_ID, 0);
		}

		EventHub hub = EventHub.getInstance();
		if (!hub.addListener(commentSessionListener, EventType.EVENT_COMMENT_SESSION))
		{
			HtmlLogger.error(TAG, "onCreate(): register comment session listener failed");
		}
		if (!hub.addListener(refreshListener, EventType.EVENT_SESSION_SHUTDOWN))
		{
			HtmlLogger.error(TAG, "onCreate(): register refresh listener failed");
		}
	}

	/**
	 * TutorialActivity clears TUTORIAL_ON_STARTUP when it is shown, so it comes up once.
	 */
	private void showTutorialOnStartup()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		if (pref.getBoolean("TUTORIAL_ON_STARTUP", true))
		{
			Intent intent = new Intent();
			intent.setClassName(this, "com.ixnevan.remotecontrollib.activity.TutorialActivity");
			try
			{
				startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				HtmlLogger.error(TAG, "showTutorialOnStartup(): " + e.getMessage());
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(KEY_START_PAGE, startPage.name());
		outState.putInt(KEY_GROUP_ID, groupId);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityManager2.getInstance().activityStarted(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityManager2.getInstance().setResumedActivity(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().activityStopped(this);
	}

	@Override
	public void onDestroy()
	{
		EventHub hub = EventHub.getInstance();
		hub.removeListener(commentSessionListener);
		hub.removeListener(refreshListener);

		// A destroyed activity must not stay reachable as the resumed one.
		if (ActivityManager2.getInstance().getResumedActivity() == this)
		{
			ActivityManager2.getInstance().setResumedActivity(null);
		}
		super.onDestroy();
	}

	/**
	 * The page in the main container handles the items of the menu it has set.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Fragment page = getSupportFragmentManager().findFragmentById(ViewIds.main);
		return page != null && page.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void showFragment(Fragment fragment)
	{
		mainPage = fragment;
		super.showFragment(fragment);
	}

	/**
	 * Opens the web page on which the user comments the session with this GUID.
	 */
	public void commentSession(String guid)
	{
		String url = TVApplication.formatString(StringResources.url_tvconsoleCommentSession, guid);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			HtmlLogger.error(TAG, "commentSession(): no browser: " + e.getMessage());
			TVApplication.showMessage(StringResources.ActivityNotFoundException);
		}
	}

	/**
	 * Called from an event thread after a session ended; the page state is redrawn on the UI
	 * thread.
	 */
	public void refreshSessionList()
	{
		runOnUiThread(new MainViewUpdateRunnable(this));
	}

	/**
	 * Brings tabs, action bar and menu in line with the page shown.
	 */
	public void updateView()
	{
		updateNavigation();
		updateActionBar();
		refreshMenu();
	}

	public void setMainFragment(Fragment fragment)
	{
		showFragment(fragment);
	}

	public void refreshMainView()
	{
		updateView();
	}

	public void refreshLayout()
	{
		updateView();
	}

	/**
	 * Highlights the navigation tab that owns the page last shown.
	 */
	public void updateNavigation()
	{
		NavigationFragment navigation = (NavigationFragment) getSupportFragmentManager().findFragmentById(ViewIds.navigation);
		if (navigation == null || navigation.getView() == null)
		{
			HtmlLogger.error(TAG, "updateNavigation(): no navigation");
			return;
		}

		if (mainPage instanceof ConnectFragment)
		{
			navigation.highlightTab(ViewIds.toolbarConnect);
		}
		else if (mainPage instanceof BLFragment || mainPage instanceof BuddyListLoginFragment || mainPage instanceof RegisterFragment)
		{
			navigation.highlightTab(ViewIds.toolbarPartner);
		}
		else if (mainPage instanceof FiletransferFragment || mainPage instanceof FiletransferConnectMainFragment)
		{
			navigation.highlightTab(ViewIds.toolbarFiletransfer);
		}
	}

	/**
	 * Redraws the action bar after a page changed title, menu or up button.
	 */
	public void updateActionBar()
	{
		ActionBarHelper helper = getActionBarHelper();
		if (helper != null)
		{
			helper.refresh();
		}
	}

	public StartPage getStartPage()
	{
		return startPage;
	}

	public int getGroupId()
	{
		return groupId;
	}

	/**
	 * Shows a sub-page of the file transfer connect page; its navigation has already switched.
	 */
	public void showPage(Fragment page, StartPage newStartPage)
	{
		if (page == null || newStartPage == null)
		{
			HtmlLogger.error(TAG, "showPage(): no page");
			return;
		}
		startPage = newStartPage;

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.filetransfer_main, page);
		transaction.commitAllowingStateLoss();
	}

	public void showPage(Fragment page, StartPage newStartPage, int newGroupId)
	{
		groupId = newGroupId;
		showPage(page, newStartPage);
	}

	/**
	 * Like showPage, for a switch the navigation did not make: the file transfer navigation is
	 * rebuilt so that it marks the new start page.
	 */
	public void navigateTo(Fragment page, StartPage newStartPage)
	{
		showPage(page, newStartPage);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.filetransfer_navigation, new FiletransferNavigationFragment());
		transaction.commitAllowingStateLoss();
	}
}
