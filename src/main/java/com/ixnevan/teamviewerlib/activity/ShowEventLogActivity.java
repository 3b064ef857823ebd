/*
 * Displays the HtmlLogger log file in a WebView with built-in zoom and JavaScript disabled. Four
 * buttons (send email, refresh, log level, clear) get listeners made in the constructor, each
 * holding this activity. onRestart reloads the page so that lines written to the log while the
 * activity was stopped show up on return. onStart and onStop report the activity to TVApplication.
 */
package com.ixnevan.teamviewerlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;

public class ShowEventLogActivity extends Activity
{
   /**
    * Created in the constructor; onCreate attaches them only after the content view is set,
    * because before that findViewById would find no buttons.
    */
   private View.OnClickListener sendEmailClickListener = null;
   private View.OnClickListener refreshClickListener   = null;
   private View.OnClickListener logLevelClickListener  = null;
   private View.OnClickListener clearLogClickListener  = null;

   public ShowEventLogActivity()
   {

      sendEmailClickListener = new EventLogSendEmailListener(this);
      refreshClickListener = new EventLogRefreshListener(this);
      logLevelClickListener = new EventLogLevelListener(this);
      clearLogClickListener = new EventLogClearListener(this);
   }

   @Override
   public void onCreate(Bundle bundle)
   {
      super.onCreate(bundle);
      setContentView(R.layout.logevent);

      WebView webview = (WebView) findViewById(R.id.logEventWebView);
      WebSettings settings = webview.getSettings();

      settings.setBuiltInZoomControls(true);

      // turn off JavaScript !
      settings.setJavaScriptEnabled(false);

      // build filename
      String fileName = getFilesDir().getAbsolutePath();

      fileName += "/" + HtmlLogger.getLogFileName();

      // build file URL
      String httpAdr = "file://" + fileName;

      // set URL to webView
      webview.loadUrl(httpAdr);

      // invoke Zoom controls
      webview.invokeZoomPicker();

      findViewById(R.id.logEvent_SendEmail).setOnClickListener(sendEmailClickListener);
      findViewById(R.id.logEvent_Refresh).setOnClickListener(refreshClickListener);
      findViewById(R.id.logEvent_LogLevel).setOnClickListener(logLevelClickListener);
      findViewById(R.id.logEvent_ClearLog).setOnClickListener(clearLogClickListener);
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

      // The view is looked up again by id rather than kept in a field; it is the same WebView that
      // onCreate loaded, so reload fetches the same file URL again.
      WebView webview = (WebView) findViewById(R.id.logEventWebView);
      webview.reload();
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
