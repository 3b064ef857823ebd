/*
 * Shows HTML help text in a transparent WebView over a dimmed, blurred window. Which of two texts
 * is shown depends on whether AppSettings reports multitouch support. If the intent carries the
 * boolean extra SHOW_TRANSPARENT set to true, a checkbox bound to the HELP_ON_STARTUP shared
 * preference is also shown. The close button is made visible and gets a HelpCloseListener on every
 * creation, and onStart and onStop report the activity to TVApplication.
 */
package com.ixnevan.teamviewerlib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.AppSettings;
import com.ixnevan.teamviewerlib.TVApplication;

public class ShowHelpActivity extends Activity
{

   public ShowHelpActivity()
   {

   }

   @Override
   public void onCreate(Bundle bundle)
   {
      boolean showCheckbox = false;

      // check if Extra is set with paramters

      boolean extra;
      Bundle b;

      // With no extras, or extras that lack the key (getBoolean then returns false), the checkbox
      // stays hidden.
      b = getIntent().getExtras();
      extra = false;

      if (b != null)
      {
         extra = b.getBoolean("SHOW_TRANSPARENT");
      }

      if (extra == true)
      {
         showCheckbox = true;
      }

      getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                           WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

      super.onCreate(bundle);
      setContentView(R.layout.help);

      getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                           WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

      // An alpha of 160 out of 255 gives black at about 63% opacity, which darkens what lies
      // behind. The WebView below is set to fully transparent (0x00000000), so this shade shows
      // through it.
      ColorDrawable colorDraw = new ColorDrawable(Color.argb(160, 0, 0, 0));
      getWindow().setBackgroundDrawable(colorDraw);

      WebView webview = (WebView) findViewById(R.id.helpWebView);
      WebSettings settings = webview.getSettings();

      // turn off JavaScript !
      settings.setJavaScriptEnabled(false);
      // scrollbars overlay the content outside of its padding
      webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
      // transparent background
      webview.setBackgroundColor(0x00000000);

      String helpMessage = "";

      if (AppSettings.getInstance().isMultitouchSupported())
      {
         //support multiple tuches
         helpMessage = getResources().getString(R.string.helpMultitouch);
      }
      else
      {
         //single touch
         helpMessage = getResources().getString(R.string.helpSingletouch);
      }

      // The help HTML comes straight from a string resource rather than a file, decoded as UTF-8;
      // the last argument, the history URL, is null.
      webview.loadDataWithBaseURL("http://vendor.example", helpMessage, "text/html", "UTF-8",
                                  null);

      if (showCheckbox == true)
      {
         CheckBox helpCheckbox = (CheckBox) findViewById(R.id.help_ShowHelpCheckBox);
         SharedPreferences settingsPref = PreferenceManager.getDefaultSharedPreferences(this);

         helpCheckbox.setVisibility(View.VISIBLE);
         // The default is true, so the box starts checked when the preference has never been
         // written.
         boolean state = settingsPref.getBoolean("HELP_ON_STARTUP", true);
         helpCheckbox.setChecked(state);

         // The listener is given the shared preferences so it can store the box's new state under
         // the same preferences.
         helpCheckbox.setOnCheckedChangeListener(new HelpCheckedChangeListener(this,
                                                                               settingsPref));
      }

      Button okButton = (Button) findViewById(R.id.helpCloseButton);
      okButton.setVisibility(View.VISIBLE);
      okButton.setOnClickListener(new HelpCloseListener(this));
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
   }

   @Override
   public void onPause()
   {
      super.onPause();
   }

   @Override
   public void onRestart()
   {
      super.onRestart();
   }

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState)
   {
      super.onRestoreInstanceState(savedInstanceState);
   }

   @Override
   public void onResume()
   {
      super.onResume();
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onStart()
   {
      super.onStart();

      TVApplication app;
      app = TVApplication.getInstance();
      app.activityStarted(this);
   }

   @Override
   public void onStop()
   {
      super.onStop();

      TVApplication app;
      app = TVApplication.getInstance();
      app.activityStopped(this);
   }

}
