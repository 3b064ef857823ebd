/*
 * Base activity that sends fragment display and back presses through an ActionBarController first
 * and falls back to its own handling. It keeps the options menu in step with a menu resource
 * through an ActionBarDelegate. The controller passed to the constructor is replaced in onCreate
 * by one restored from the ComponentRegistry, if one exists, and is stored back into the registry
 * in onDestroy so a recreated activity keeps it. Menu inflation goes through the delegate's
 * wrapped inflater, and refreshes clear and rebuild the menu last seen in onCreateOptionsMenu.
 */
package com.ixnevan.remotecontrollib.gui.customactionbar;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.util.ComponentRegistry;

/**
 * Activity used to create a custom ActionBar.
 */
public abstract class ActionBarActivity extends FragmentActivity
{
    /**
     * Set to null in onDestroy, so it is only usable between construction and destruction.
     */
    private ActionBarDelegate actionBarHelper = ActionBarDelegate.create( this );
    ActionBarController navigationHelper;
    /**
     * A value of -1 makes onCreateOptionsMenu skip inflation.
     */
    protected int menuResource;
    /**
     * Holds the last menu passed to onCreateOptionsMenu; while it is still null,
     * refreshOptionsMenu does nothing.
     */
    public Menu menu;
    private MenuRefreshHelper menuRefresher;
    private String title = "";
    public final String tag = "ActionBarActivity";

    public ActionBarActivity( ActionBarController navHelper )
    {
        navigationHelper = navHelper;
    }

    public void setMenuResource( int menuId )
    {
        menuResource = menuId;
        // Kept in both places so the delegate sees the same resource that the activity inflates.
        actionBarHelper.menuResource = menuId;
    }

    public void showFragment( Fragment fragment )
    {
        // The controller gets the first chance, and a true result means it has shown the fragment
        // itself, so no transaction is built here.
        if( navigationHelper.handleShowFragment( this, fragment ) )
        {
            return;
        }

        FragmentTransaction fragmentTransaction = d().a();
        fragmentTransaction.a( ViewIds.main, fragment );
        fragmentTransaction.a();
    }

    public void refreshOptionsMenu( int menuId )
    {
        if( menu != null )
        {
            // The menu is rebuilt in place by clearing it and running onCreateOptionsMenu again,
            // which inflates menuResource.
            menu.clear();
            onCreateOptionsMenu( menu );

            getActionBarHelper().refreshActionBar();

            // On Honeycomb and later an extra refresh pass runs through a MenuRefreshHelper that
            // is created on first use and reused afterwards.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
            {
                if( menuRefresher == null )
                    menuRefresher = new MenuRefreshHelper( this );

                menuRefresher.refresh( this );
            }
        }
    }

    public ActionBarController getNavigationHelper()
    {
        return navigationHelper;
    }

    // Lets the action bar helper wrap the default menu inflater.
    @Override
    public MenuInflater getMenuInflater()
    {
        MenuInflater menuInflater = super.getMenuInflater();
        return actionBarHelper.getMenuInflater( menuInflater );
    }

    public ActionBarDelegate getActionBarHelper()
    {
        return actionBarHelper;
    }

    public void refreshMenu()
    {
        refreshOptionsMenu( menuResource );
    }

    public String getTitleText()
    {
        return this.title;
    }

    // Prevents the system options menu from opening.
    @Override
    public boolean onMenuOpened( int featureId, Menu menu )
    {
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // Back is offered first to the controller's handler and then to its back navigation; the
        // default activity behaviour runs only if both decline.
        boolean consumed = navigationHelper.handleBackPressed( this );
        if( !consumed )
        {
            consumed = navigationHelper.navigateBack( this );
        }

        if( !consumed )
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Restore navigation helper, if one was stored
        ActionBarController helper = (ActionBarController) ComponentRegistry.getInstance().restore();
        // A null result keeps the controller that was passed to the constructor.
        if( helper != null )
            navigationHelper = helper;

        d().a( new BackStackChangedListener( this ) );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        boolean retVal = super.onCreateOptionsMenu( menu );
        // Saved so that refreshOptionsMenu can later clear and rebuild this same menu.
        this.menu = menu;

        MenuInflater inflator = getMenuInflater();
        try
        {
            if( menuResource != -1 )
            {
                inflator.inflate( menuResource, menu );
            }
        }
        catch( Resources.NotFoundException e )
        {
            // A missing resource is only logged, and the menu is left as the superclass built it.
            HtmlLogger.warning( tag, "onCreateOptionsMenu: " + e.getMessage() );
        }

        return retVal;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        actionBarHelper = null;

        // Store the navigation helper so that a recreated activity can restore it
        ComponentRegistry.getInstance().store( navigationHelper );
        // Cleared after storing so that this destroyed instance no longer holds the controller.
        navigationHelper = null;
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );
        // The delegate finishes its setup only after the activity's own post-create step has run.
        actionBarHelper.onPostCreate( savedInstanceState );
    }

    @Override
    protected void onTitleChanged( CharSequence title, int color )
    {
        actionBarHelper.onTitleChanged( title, color );
        super.onTitleChanged( title, color );
    }

    @Override
    public void setTitle( CharSequence title )
    {
        super.setTitle( title );
        // Cached as a String for getTitleText; a null title stores null instead of the initial
        // empty string.
        this.title = title == null ? null : title.toString();
    }
}
