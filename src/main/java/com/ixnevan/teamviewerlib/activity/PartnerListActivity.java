/*
 * Login screen for an account, with fields for name and password, "remember" and "auto login"
 * checkboxes, and connect and register buttons. The buttons are enabled only while the
 * connectivity state is connectedToKeepAlive. onResume registers two listeners with
 * ConnectivityBroker and refreshes the status display; onPause removes those same instances.
 * onCreate fills the fields from values left in the default preferences, which are read once and
 * then cleared, or else from SettingsStore. onStop writes the checkbox states and the remembered
 * name back. login passes the entered credentials to the AccountSession taken from KeepAlive, with
 * a LoginResultHandler carrying the success and failure runnables. Auto-login runs at creation
 * only when the intent flag, the auto-login preference and an offline account status all agree.
 */
package com.ixnevan.teamviewerlib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.AutoLoginManager;
import com.ixnevan.teamviewerlib.AutoLoginReason;
import com.ixnevan.teamviewerlib.Connectivity.ConnectivityManager;
import com.ixnevan.teamviewerlib.Connectivity.ConnectivityState;
import com.ixnevan.teamviewerlib.ConnectionRecorder;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.account.AccountSession;
import com.ixnevan.teamviewerlib.account.AccountStatus;
import com.ixnevan.teamviewerlib.events.ConnectivityBroker;
import com.ixnevan.teamviewerlib.events.ConnectivityEventFilter;
import com.ixnevan.teamviewerlib.events.ConnectivityListener;
import com.ixnevan.teamviewerlib.events.ConnectivityStatusUpdateFilter;
import com.ixnevan.teamviewerlib.gui.LoginResultHandler;
import com.ixnevan.teamviewerlib.keepalive.KeepAlive;
import com.ixnevan.teamviewerlib.settings.SettingsStore;

public class PartnerListActivity extends Activity 
{    
  /**
   * True only while onResume is moving focus to the password field, and false at every other time.
   */
  boolean requestingFocus = false;
  /**
   * Taken from KeepAlive in onCreate. It stays null if KeepAlive was null, and login()
   * dereferences it without a check.
   */
  AccountSession accountSession;
  
  /**
   * These two listener instances are registered in onResume and removed in onPause. Removal relies
   * on passing back exactly these objects.
   */
  private ConnectivityListener connectivityListener = new ConnectivityStateListener(this);
  private ConnectivityListener statusListener = new StatusUpdateListener(this);
  private View.OnClickListener connectClickListener = new ConnectClickListener(this);
  private View.OnClickListener registerClickListener = new RegisterClickListener(this);
  private CompoundButton.OnCheckedChangeListener autoLoginCheckListener = new AutoLoginCheckListener(this);
  private CompoundButton.OnCheckedChangeListener rememberCheckListener = new RememberCheckListener(this);
  
  /**
   * Both runnables are handed to every LoginResultHandler that login() creates.
   */
  private Runnable loginSuccessAction = new LoginSuccessRunnable(this);  
  private Runnable loginFailureAction = new LoginFailureRunnable(this);
  
  
  /**
   * Only connectingToKeepAlive shows the "try" icon, and every other state shows the ok icon. Both
   * buttons follow a separate test: they are enabled only for connectedToKeepAlive. For example,
   * connectingToKeepAlive gives the try icon with both buttons disabled.
   */
  final void updateConnectionStatus()
  {
    ConnectivityManager connManager = ConnectivityManager.a();
    ConnectivityState connState = connManager.d();
    
    ImageView statusIcon = (ImageView)findViewById(R.id.plStatusIcon);
    statusIcon.setImageResource(connState == ConnectivityState.connectingToKeepAlive? R.drawable.connection_status_try : R.drawable.connection_status_ok);
    
    TextView statusText = (TextView)findViewById(R.id.plStatusText);
    statusText.setText(ConnectivityManager.a(connState));
    
    Button connectButton = (Button)findViewById(R.id.plConnectButton);
    connectButton.setEnabled(connState == ConnectivityState.connectedToKeepAlive);
    
    Button registerButton = (Button)findViewById(R.id.plRegisterButton);
    registerButton.setEnabled(connState == ConnectivityState.connectedToKeepAlive);
  }
  
  /**
   * All three conditions must hold. With auto-login on and the account offline but fromSendTo
   * false, nothing happens and false is returned. When they all hold, the reason
   * BuddyListAutologin is passed to AutoLoginManager before the saved-login path of login() runs.
   */
  final boolean tryAutoLogin(boolean fromSendTo)
  {
      boolean isOffline = TVApplication.a().d().c().c() == AccountStatus.offline;
      boolean autoLogin = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PL_AUTO_LOGIN", false);
      boolean result = false;

      if (autoLogin && isOffline && fromSendTo) {
          AutoLoginManager.a(AutoLoginReason.BuddyListAutologin);
          login(true);
          result = true;
      }

      return result;
  }

  
  /**
   * An empty account name ends the attempt before the keyboard is hidden or the session is
   * touched. With useSavedLogin the password field is never read. Otherwise an empty password also
   * ends the attempt, after the keyboard has been hidden for the name field.
   */
  final void login(boolean useSavedLogin)
  {
    String loginName;
    String password;
    
    EditText editText = (EditText)findViewById(R.id.plAccountName);
    loginName = editText.getText().toString();
    if (loginName.length() == 0)
    {
      HtmlLogger.d("TV_PartnerlistActivity", "onLoginClick loginName empty");
      return;
    }
    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    if (useSavedLogin)
    {
        accountSession.a();
    }
    else
    {
      editText = (EditText)findViewById(R.id.plAccountPassword);
      password = editText.getText().toString();
      if (password.length() == 0)
      {
        HtmlLogger.d("TV_PartnerlistActivity", "onLoginClick password empty");
        return;
      }
      imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      accountSession.b(password);
    }
    // The account name reaches the session only after the password step has succeeded, and the
    // result handler is attached last.
    accountSession.a(loginName);
    accountSession.a(new LoginResultHandler(this, loginSuccessAction, loginFailureAction));
    // ConnectionRecorder is called only when the name field is currently shown on screen.
    if (findViewById(R.id.plAccountName).isShown()) ConnectionRecorder.a().b();
    
  }
 
  @Override
  public boolean dispatchTouchEvent(MotionEvent touch) {
      // Only ACTION_DOWN is examined. A press inside either field's visible rectangle keeps the
      // keyboard open, and a press anywhere else hides it for both fields.
      switch (touch.getAction()) {
      case MotionEvent.ACTION_DOWN:
          EditText passwordEditText = (EditText)findViewById(R.id.plAccountPassword);
          EditText accountNameEditText = (EditText)findViewById(R.id.plAccountName);
          
          Rect passwordBox = new Rect();
          Rect accountNameBox = new Rect();
          
          passwordEditText.getGlobalVisibleRect(passwordBox);
          accountNameEditText.getGlobalVisibleRect(accountNameBox);
          
          boolean hideKeyboard = ((accountNameBox.contains((int)touch.getX(), (int)touch.getY()) ||
                  (passwordBox.contains((int)touch.getX(), (int)touch.getY()))) ? false : true);
          
          if (hideKeyboard) {
              InputMethodManager keyboard = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
              
              keyboard.hideSoftInputFromWindow(accountNameEditText.getWindowToken(), 0);
              keyboard.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
          }
          break;
      }
      
      // The event is always passed on, so the view under the finger still receives the touch even
      // when the keyboard is hidden.
      return super.dispatchTouchEvent(touch);
  }

  /**
   * Called when the activity is first created. 
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_partnerlist);

    KeepAlive keepAlive = TVApplication.a().d(); 
    
    // Without KeepAlive the method returns before any listener is attached or field is filled, so
    // the screen shows up inert.
    if (keepAlive != null)
    {
        accountSession = keepAlive.c();
    }
    else
    {
      HtmlLogger.d("TV_PartnerlistActivity", "KeepAlive is null");
      return;
    }
    
    EditText editText;
    CheckBox checkbox;
    
    editText = (EditText)findViewById(R.id.plAccountName);
    editText = (EditText)findViewById(R.id.plAccountPassword);
    checkbox = (CheckBox)findViewById(R.id.plRememberLogin);
    ((CheckBox)findViewById(R.id.plAutoLogin)).setOnCheckedChangeListener(autoLoginCheckListener);
    checkbox.setOnCheckedChangeListener(rememberCheckListener);
    
    Button button;
    button = (Button)findViewById(R.id.plConnectButton);
    button.setOnClickListener(connectClickListener);
    button = (Button)findViewById(R.id.plRegisterButton);
    button.setOnClickListener(registerClickListener);

    
    SharedPreferences     defaultPrefs    = PreferenceManager.getDefaultSharedPreferences(this);
 
    SettingsStore  settings = SettingsStore.a();
    
    
    // A non-empty account name in the default preferences is used once and then overwritten with
    // "". Only when that value is empty is the name read from SettingsStore. For example, a stored
    // "abc" fills the field on this start, and the next start falls back to SettingsStore.
    String readLoginName = defaultPrefs.getString("PL_ACCOUNTNAME", "");
    if (readLoginName.length() > 0) {
    	SharedPreferences.Editor      prefEditor      = defaultPrefs.edit();
        prefEditor.putString("PL_ACCOUNTNAME", "");
        prefEditor.commit();
        
        HtmlLogger.b("TV_PartnerlistActivity", "init view done");
    }
    else {
        readLoginName = settings.b("PL_ACCOUNTNAME", "");
    }

    // The password follows the same use-once rule, with SettingsStore as the fallback.
    String  readPassword  = defaultPrefs.getString("PL_PASSWORD", "");
    if (readPassword.length() > 0) {
    	SharedPreferences.Editor      prefEditor      = defaultPrefs.edit();
        prefEditor.putString("PL_PASSWORD", "");
        prefEditor.commit();
        
        HtmlLogger.b("TV_PartnerlistActivity", "init view done");
    }
    else {
        readPassword  = settings.b("PL_PASSWORD", "");
    }
            
    boolean autoLogin = defaultPrefs.getBoolean("PL_AUTO_LOGIN", false);
    boolean rememberAccount = defaultPrefs.getBoolean("PL_REMEMBER_ACCOUNT", false);

    String loginName = readLoginName;
    String password = readPassword;

    
    
    final EditText   accountNameEdit = (EditText)findViewById(R.id.plAccountName);
    final EditText   accountPasswordEdit = (EditText)findViewById(R.id.plAccountPassword);
    final CheckBox  rememberLoginCheck = (CheckBox)findViewById(R.id.plRememberLogin);
    rememberLoginCheck.setOnCheckedChangeListener(rememberCheckListener);
    final CheckBox  autoLoginCheck = (CheckBox)findViewById(R.id.plAutoLogin);
    autoLoginCheck.setOnCheckedChangeListener(autoLoginCheckListener);
    
    // The name is shown only when the remember preference is on, and the password only when the
    // auto-login preference is on. The values are read either way.
    if (rememberAccount && loginName.length() > 0)
    {
      accountNameEdit.setText(loginName);
    }
    if (autoLogin && password.length() > 0)
    {
      accountPasswordEdit.setText(password);
    }
    // setChecked notifies the listeners attached just above whenever it changes the box's state.
    rememberLoginCheck.setChecked(rememberAccount);
    autoLoginCheck.setChecked(autoLogin);
    
    accountNameEdit.setOnFocusChangeListener(new AccountNameFocusListener(this));
    accountNameEdit.addTextChangedListener(new AccountNameTextWatcher(this, accountPasswordEdit));
    
    accountPasswordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
    accountPasswordEdit.setOnFocusChangeListener(new PasswordFocusListener(this, accountNameEdit, accountPasswordEdit));
    accountPasswordEdit.setOnClickListener(new PasswordClickListener(this, accountPasswordEdit));

    // The flag is read and then set to false on this intent, so any later read of the same intent
    // object does not trigger auto-login again.
    boolean fromSendTo = getIntent().getBooleanExtra("TRIGGERED_BY_USER", false);
    getIntent().putExtra("TRIGGERED_BY_USER", false);
    
    tryAutoLogin(fromSendTo);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    
    ImageView layoutView = (ImageView)findViewById(R.id.plStatusIcon);
    // Clearing the drawable's callback removes its reference back to the image view. The drawable
    // then no longer keeps the view reachable through that link.
    Drawable cb = layoutView.getDrawable();
    
    if (cb != null)
    {
        cb.setCallback(null);
    }
    layoutView.setBackgroundDrawable(null);
    layoutView.setImageBitmap(null);
    
    connectClickListener = null;
    registerClickListener = null;
    autoLoginCheckListener = null;
    loginSuccessAction = null;        
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    
    // Deactivate support of connection status display:
    ConnectivityBroker.a().a(connectivityListener);
    ConnectivityBroker.a().a(statusListener);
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
    // onSaveInstanceState stores the name only when remember is checked and the password only when
    // auto-login is checked. That is why each string is dereferenced only when its matching flag
    // is true.
    if (savedInstanceState!= null)
    {
      String loginName = savedInstanceState.getString("PL_ACCOUNTNAME");
      String password = savedInstanceState.getString("PL_PASSWORD");
      boolean rememberAccount = savedInstanceState.getBoolean("PL_REMEMBER_ACCOUNT");
      boolean autoLogin = savedInstanceState.getBoolean("PL_AUTO_LOGIN");
      
      EditText   accountNameEdit = (EditText)findViewById(R.id.plAccountName);
      EditText   accountPasswordEdit = (EditText)findViewById(R.id.plAccountPassword);
      CheckBox  rememberLoginCheck = (CheckBox)findViewById(R.id.plRememberLogin);
      CheckBox  autoLoginCheck = (CheckBox)findViewById(R.id.plAutoLogin);
      
      if (rememberAccount && loginName.length() > 0)
      {
        accountNameEdit.setText(loginName);
      }
      if (autoLogin && password.length() > 0)
      {
        accountPasswordEdit.setText(password);
      }
      rememberLoginCheck.setChecked(rememberAccount);
      autoLoginCheck.setChecked(autoLogin);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    
    // setup connectivity status display:
    ConnectivityBroker.a().a(connectivityListener, new ConnectivityEventFilter());
    ConnectivityBroker.a().a(statusListener, new ConnectivityStatusUpdateFilter());
    updateConnectionStatus();
    
    EditText accountPasswordEdit = (EditText)findViewById(R.id.plAccountPassword);
    // The flag is set only around the two focus requests, so anything that reads it during them
    // knows the focus change came from here.
    requestingFocus = true;
    accountPasswordEdit.requestFocus();
    accountPasswordEdit.requestFocusFromTouch();
    requestingFocus = false;
  }

  
  @Override
  public void onSaveInstanceState(Bundle outState)    
  {
    final EditText   accountNameEdit = (EditText)findViewById(R.id.plAccountName);
    final EditText   accountPasswordEdit = (EditText)findViewById(R.id.plAccountPassword);
    final CheckBox  rememberLoginCheck = (CheckBox)findViewById(R.id.plRememberLogin);
    final CheckBox  autoLoginCheck = (CheckBox)findViewById(R.id.plAutoLogin);
    
    String loginName = accountNameEdit.getText().toString();
    String password = accountPasswordEdit.getText().toString();
    
    // The text of each field is saved only when its checkbox is checked. Both checkbox states are
    // always saved.
    if (rememberLoginCheck.isChecked())
    {
      outState.putString("PL_ACCOUNTNAME", loginName);
    }
    if (autoLoginCheck.isChecked())
    {
      outState.putString("PL_PASSWORD", password);
    }
    outState.putBoolean("PL_REMEMBER_ACCOUNT", rememberLoginCheck.isChecked());
    outState.putBoolean("PL_AUTO_LOGIN", autoLoginCheck.isChecked());

    
    super.onSaveInstanceState(outState);
    
    
  }

  @Override
  public void onStart() {
    super.onStart();
    TVApplication.a().b(this);
  }

  @Override
  public void onStop() {
    // The stored name is "" whenever remember is unchecked, so a previously saved name is
    // overwritten. The stored password is always "". For example, with remember on and auto-login
    // off, SettingsStore gets the typed name and "", and the password field is emptied.
    super.onStop();
    TVApplication.a().c(this);

    
    final CheckBox  rememberLoginCheck = (CheckBox)findViewById(R.id.plRememberLogin);
    final CheckBox  autoLoginCheck = (CheckBox)findViewById(R.id.plAutoLogin);
    
    boolean rememberAccount = rememberLoginCheck.isChecked();
    boolean autoLogin = autoLoginCheck.isChecked();
    
    String loginName = "";
    if (rememberAccount)
    {
      final EditText   accountNameEdit = (EditText)findViewById(R.id.plAccountName);
      loginName = accountNameEdit.getText().toString();
    }
    String password = "";
    final EditText   accountPasswordEdit = (EditText)findViewById(R.id.plAccountPassword);
    // With auto-login off, the password field is cleared, so the text is gone when the activity
    // comes back.
    if (autoLogin)
    {
      password = accountPasswordEdit.getText().toString();
    }
    else
    {
      accountPasswordEdit.setText("");
    }

    SharedPreferences     defaultPrefs    = PreferenceManager.getDefaultSharedPreferences(this);
    
    SettingsStore  settings  = SettingsStore.a();
    
    SharedPreferences.Editor prefEditor = defaultPrefs.edit();
    
    settings.a("PL_ACCOUNTNAME", loginName);
    settings.a("PL_PASSWORD", "");

    prefEditor.putBoolean("PL_REMEMBER_ACCOUNT", rememberAccount);
    prefEditor.putBoolean("PL_AUTO_LOGIN", autoLogin);
    // commit() writes both checkbox states synchronously before onStop returns, where they are
    // read again in onCreate.
    prefEditor.commit();
  }
}
