/*
 * Builds the file-transfer connect screen: an ID field with a recent-connections dropdown, a
 * connect button and a history toggle, each wired to small listener classes that call back into
 * this fragment. submit2 reads the field and hands it to sendLoginRequest. That method starts a
 * connection only when the keep-alive link is up and more than 4000 ms have passed since the last
 * request it sent. The name of that request is kept so the shared PasswordDialog's callback can
 * retry it with a password.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnevan.commonresourcelib.gui.PasswordDialog;
import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.connect.FiletransferClientConnect;
import com.ixnevan.remotecontrollib.gui.adapters.ConnectHistoryAdapter;
import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.password.PasswordCallback;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;

import java.util.List;

public class FiletransferConnectFragment extends Fragment {
    private View rootView;
    private ConnectHistoryAdapter historyAdapter;
    /**
     * Holds the SystemClock.elapsedRealtime value of the last request actually sent. Starting at 0
     * lets the first attempt through once the device has been up more than 4000 ms.
     */
    private long lastSubmitTime = 0;
    /**
     * Holds the account name of the last request sent by sendLoginRequest and stays null until one
     * passes its checks. It is package-visible because FiletransferLoginCallback reconnects with
     * it.
     */
    String accountName;

    /**
     * Created once per fragment and installed on the shared PasswordDialog in setProgressVisible,
     * so an entered password comes back to this fragment.
     */
    private PasswordCallback loginCallback = new FiletransferLoginCallback(this);

    private DialogInterface.OnCancelListener cancelListener = new FiletransferCancelListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_filetransfer_login, container, false);
        InstantAutoComplete editText = (InstantAutoComplete) rootView.findViewById(ViewIds.filetransfer_edittext_id);

        editText.setOnEditorActionListener(new FiletransferConnectEditorListener(this));

        Button button = (Button) rootView.findViewById(ViewIds.filetransfer_login_button);
        button.setOnClickListener(new FiletransferLoginClickListener(this, editText));

        // Recent connections are read once here; the same list backs the dropdown and decides the
        // history button's visibility below.
        List<ConnectionEntryWithIPs> history = ConnectionHistory.getInstance().getRecentConnections();
        historyAdapter = new ConnectHistoryAdapter(this.getActivity(),
                LayoutIds.autocompletetextview_history_dropdown, history);
        editText.setAdapter(historyAdapter);
        editText.setOnItemClickListener(new FiletransferHistoryItemClickListener(this, editText));

        Button HistoryButton = (Button) rootView.findViewById(ViewIds.filetransfer_button_history);
        // With no recent connections the toggle is hidden but still gets its listener; since the
        // list is read only at view creation, it stays hidden until the view is rebuilt.
        if (history.size() == 0)
            HistoryButton.setVisibility(View.GONE);
        HistoryButton.setOnClickListener(new FiletransferHistoryClearListener(this, editText));


        return rootView;
    }

    /**
     * Forwards the field's current text with pw to sendLoginRequest. If the view does not exist
     * (before onCreateView or after onDestroyView) or the text is null, it only logs an error and
     * sends nothing.
     */
    public void submit2(String pw) {
        if (rootView != null) {
            InstantAutoComplete editText = (InstantAutoComplete) rootView.findViewById(ViewIds.filetransfer_edittext_id);
            Editable text = editText.getText();
            if (text != null) {
                sendLoginRequest(text.toString(), pw);
            } else {
                HtmlLogger.error("FiletransferProgressFragment", "submit: text is null");
            }
        } else {
            HtmlLogger.error("FiletransferProgressFragment", "submit: view is null");
        }
    }

    /**
     * Returns without connecting in two cases: the keep-alive link is down, which shows the user a
     * message, or the last sent request was 4000 ms or less ago, which only logs a warning.
     */
    public void sendLoginRequest(String accountName, String password) {
        if (KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive) {

            long currentTime = SystemClock.elapsedRealtime();
            // Example: last sent at 10000 ms; at 13000 ms the check 13000 > 14000 fails and the
            // attempt is skipped, while at 14001 ms it passes. Skipped attempts do not move
            // lastSubmitTime.
            long timeTillNextSubmit = lastSubmitTime + 4000L;
            boolean shouldSendRequest = currentTime > timeTillNextSubmit;

            if (shouldSendRequest) {
                // send connection one time
                lastSubmitTime = currentTime;
                // Stored only for a request that is sent, so a later password entry refers to the
                // last accepted attempt and never to a skipped one.
                this.accountName=accountName;
                FiletransferClientConnect connect = new FiletransferClientConnect(this.accountName, password);
                connect.connect();
            } else {
                HtmlLogger.warning("FiletransferProgressFragment", "FloodPrevention: Skipped submit()"
                        + ". Please wait 4000ms between connection attempts");
            }

        } else {
            TVApplication.showMessage(StringResources.connectNoConnection, getActivity());
        }
    }

    /**
     * Shows or hides the password dialog with an empty message.
     */
    public void showProgress(boolean show) {
        setProgressVisible(show, "");
    }

    /**
     * The fragment's cancel and password handlers are set on the shared PasswordDialog before it
     * shows, so that dialog reports back here.
     */
    public final void setProgressVisible(boolean bVisible, String msg) {
        PasswordDialog dm = PasswordDialog.getInstance();
        if (bVisible) {
            dm.setOnCancelListener(cancelListener);
            dm.setCallback(loginCallback);
            dm.show(getActivity(), msg);
        } else {
            dm.dismiss();
        }
    }

    public void setLoginName(String loginName) {
        if (rootView != null) {
            InstantAutoComplete editText = (InstantAutoComplete) rootView.findViewById(ViewIds.filetransfer_edittext_id);
            editText.setText(loginName);
        } else {
            HtmlLogger.error("FiletransferProgressFragment", "setTextViewText: mainview is null");
        }
    }

    /*
     * Lifecycle methods
     */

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
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are detached before rootView is dropped; afterwards submit2 and setLoginName
        // log an error instead of touching a view.
        if (rootView != null) {
            InstantAutoComplete editText = (InstantAutoComplete) rootView.findViewById(ViewIds.filetransfer_edittext_id);
            editText.setOnEditorActionListener(null);
            editText.setOnItemClickListener(null);
            editText.setOnClickListener(null);
            rootView = null;
        }
        // The adapter is released and cleared here because onCreateView always builds a new one
        // for the next view.
        if (historyAdapter != null) {
            historyAdapter.release();
            historyAdapter = null;
        }
    }

}
