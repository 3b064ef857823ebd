package com.ixnevan.commonresourcelib.gui.dialogfrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.commonresourcelib.gui.CloseAwareWebViewClient;
import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Shows a URL in a JavaScript-enabled WebView placed in the base dialog's custom container,
 * followed by a load indicator.
 */
public class WebDialogFragment extends BaseDialogFragment {

  private WebView webView;
  private String url = "";
  
  /**
   * With this constructor url stays empty unless a saved TVDIALOG_URL restores it.
   */
  public WebDialogFragment(){}
  
  /***
   * create dialog showing website.
   * @param urlText - URL that should be shown
   */
  public WebDialogFragment(String urlText){
    url = urlText;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    View v = super.onCreateView(inflater, container, savedInstanceState);
    webView = new WebView(getActivity());
    LinearLayout content = (LinearLayout)v.findViewById(Id.custom_dialog_container);
    View loadIndicator = inflater.inflate(Layout.dialog_fragment_web_loading, null);
    
    // dismisses this dialog when run by the web view client
    DismissRunnable dismissRunnable = new DismissRunnable(this);
    
    CloseAwareWebViewClient webViewClient = new CloseAwareWebViewClient(getActivity(), loadIndicator, dismissRunnable);
    
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(webViewClient);
    
    // On restore, page state comes from the bundle instead of loading url again.
    if (savedInstanceState != null){
      webView.restoreState(savedInstanceState);
      url = savedInstanceState.getString("TVDIALOG_URL");
    }else{
      webView.loadUrl(url);
    }
    
    content.addView(webView);
    content.addView(loadIndicator);

    // The dialog starts with the indicator visible and the page hidden.
    loadIndicator.setVisibility(View.VISIBLE);
    webView.setVisibility(View.GONE);
    
		return v;
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // style 1: dialog without title, default theme
    setStyle(1, 0);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState){
    super.onSaveInstanceState(outState);
    outState.putString("TVDIALOG_URL", url);
    // webView is null after onDestroyView(), and then only the URL is saved.
    if (webView != null){
      webView.saveState(outState);
    }else{
      HtmlLogger.error("TVDialogFragmentsCommentWebView", "onSaveInstanceState: webview is null");
    }
  }
  
  @Override
  public void onDestroyView(){
	super.onDestroyView();
    // Clearing the reference makes a later onSaveInstanceState log an error instead of saving web view
    // state.
    webView = null;
  }
  
}
