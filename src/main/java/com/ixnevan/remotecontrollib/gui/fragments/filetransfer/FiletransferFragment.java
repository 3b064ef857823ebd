/*
 * Shows a browsable file list for either the local device or the session partner. m_IsLocal
 * decides which, and onCreate uses it to pick LocalFileHandler or RemoteFileHandler as
 * m_FileHandler. Every navigation goes through loadDirectory, which sets m_Directory, updates the
 * title and action bar, fades the list out and asks the handler for an asynchronous listing
 * through a FileListingResponseHandler. The handler's path parts hold the file selection:
 * updateClip2 shows it as a count on the clip popup, and restoreSelectedFiles marks matching rows.
 * onCreate restores state, onCreateView builds views and listeners, onResume loads or reuses a
 * listing, and onPause and onDestroy undo what those steps set up.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.commonresourcelib.gui.dialogfrag.DialogEventFragment;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.DimenResources;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.MenuIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.filehandler.AbstractFileSystem;
import com.ixnevan.remotecontrollib.filehandler.InternetLostHandler;
import com.ixnevan.remotecontrollib.filehandler.LocalFileHandler;
import com.ixnevan.remotecontrollib.filehandler.RemoteFileHandler;
import com.ixnevan.remotecontrollib.filetransfer.ui.ClipAction;
import com.ixnevan.remotecontrollib.filetransfer.ui.ClipItem;
import com.ixnevan.remotecontrollib.filetransfer.ui.ClipPopup;
import com.ixnevan.remotecontrollib.filetransfer.ui.DropDownListener;
import com.ixnevan.remotecontrollib.gui.adapters.FileSelectorAdapter;
import com.ixnevan.remotecontrollib.gui.adapters.FileTransferAdapter;
import com.ixnevan.remotecontrollib.gui.adapters.OnFileCheckedListener;
import com.ixnevan.remotecontrollib.gui.callbacks.Callback;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.SessionFileTransfer;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.filetransfer.PathHelper;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FiletransferFragment extends DialogEventFragment implements Callback
{
    private static final String TAG = "FiletransferFragment";

    /**
     * Popup that shows how many files are selected. It is created in onCreateView, and onDestroy
     * hides it and sets it to null.
     */
    ClipPopup m_Clip;
    /**
     * Set in onCreate to the local or remote handler singleton. Most methods dereference it
     * without a null check, so they must not run before onCreate.
     */
    AbstractFileSystem m_FileHandler;
    /**
     * Clip drop-down entries built in onCreateView. updateClip2 removes m_DropSelectionItem from
     * the clip whenever the fragment is checkable.
     */
    private ClipItem m_DeleteSelectionItem;
    private ClipItem m_DropSelectionItem;
    private ClipItem m_SwitchSidesItem;
    ListView m_ListView;
    View m_RootView;
    FileTransferAdapter m_Adapter;
    /**
     * Path currently shown. The empty string means no path has been chosen yet, and onCreateView
     * then replaces it with the handler's display path. Code treats the top level as m_Directory
     * being equal to getCurrentPath().
     */
    String m_Directory = "";
    // position of the list item a click or the context menu refers to
    public int m_SelectedPosition = -1;
    private BroadcastReceiver m_SDCardReceiver;
    /**
     * Passed to FileTransferAdapter. When true, the clip counts this side's own selection instead
     * of the other side's.
     */
    boolean m_IsCheckable = false;
    private View m_SwitchView;
    /**
     * Holds the local or the remote hint bubble, depending on m_IsLocal, even though the name
     * mentions only remote.
     */
    View bubbleSwitchToRemoteView;
    /**
     * Pending task that hides the clip hint bubble, posted on m_RootView with m_BubbleHideDelay,
     * 5000 ms.
     */
    Runnable m_BubbleHideRunnable;
    int m_BubbleHideDelay = 5000;
    /**
     * When the FILETRANSFER_LOAD_COUNT preference is above this value, that is 6 or more with the
     * value 5, the clip hint is no longer shown.
     */
    private int m_LoadCountThreshold = 5;
    /**
     * Saved ListView scroll state. onPause fills it, and a saved bundle can restore it. While it
     * is non-null, reloading the same directory does not set m_IsReload.
     */
    Parcelable m_UaRestoredPathParcelable = null;
    boolean m_bShowClipHint = true;
    boolean m_IsLocal = true;
    /**
     * Registered for EVENT_INTERNET_LOST only if a session is connected when the view is created,
     * and removed in onDestroy.
     */
    private InternetLostHandler m_InetHandler = new InternetLostHandler();
    /**
     * Milliseconds the clip shake animation runs before clearAnimation stops it.
     */
    private int m_ClipShakeDelay = 1800;
    /**
     * Set by loadDirectory when the requested directory equals the current one and no scroll state
     * is pending. Nothing in this class clears it.
     */
    boolean m_IsReload = false;
    private PathHelper m_Helper = PathHelper.getInstance();
    /**
     * Set when open2 enters a directory or drive.
     */
    boolean m_DirectoryOpened = false;
    /**
     * Local side only. Refreshed from the handler's isReady() in onResume. While false,
     * loadDirectory ignores every path except "".
     */
    boolean m_StorageReady = true;
    /**
     * Guards unregisterReceiver. Unregistering a receiver that is not registered makes Android
     * throw IllegalArgumentException.
     */
    private boolean m_ReceiverRegistered = false;
    /**
     * Listing restored from saved state only if it was saved less than m_nStateTimeOut ago.
     * onResume uses it once and then sets it to null.
     */
    private ArrayList<TVFile> m_FileList = null;
    /**
     * Age limit in milliseconds for reusing a saved listing: 20000 ms, that is 20 s.
     */
    private int m_nStateTimeOut = 20000;
    /**
     * Path waiting for delete confirmation. It is kept in the saved bundle so a recreated fragment
     * still knows it.
     */
    String deletionUrl = null;
    /**
     * File chosen for renaming. It is stored before the rename dialog's listeners are registered
     * and kept across recreation.
     */
    TVFile renameFile = null;
    /**
     * Registered in onCreateView for session shutdown and for closing by the partner.
     */
    EventListener sessionEventHandler = new SessionEventListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
    private AdapterView.OnItemClickListener dropdownItemClickListener = new DropDownItemClickListener(this);
    OnFileCheckedListener selectionListener = new FileSelectionListener(this);
    /**
     * The public listener fields from here down are named by string literals in the
     * TVDialogListenerMetaData calls below. Those strings match the field names exactly.
     */
    public DialogButtonListener onRenameFileDialogPositive = new RenamePositiveListener(this);
    public DialogButtonListener onRenameFileDialogNegative = new RenameNegativeListener(this);
    private DropDownListener clipListener = new ClipDropDownListener(this);
    public DialogButtonListener reallyQuitPositive = new QuitPositiveListener(this);
    public DialogButtonListener reallyQuitNegative = new QuitNegativeListener(this);
    public DialogButtonListener okDeleteListener = new DeletePositiveListener(this);
    public DialogButtonListener cancelDeleteListener = new DeleteNegativeListener(this);
    public DialogButtonListener sessionStoppedNegative = new SessionStoppedNegativeListener(this);
    public DialogButtonListener newFolderPositive = new CreateFolderPositiveListener(this);
    public DialogButtonListener newFolderNegative = new CreateFolderNegativeListener(this);

    /**
     * Android recreates fragments through the public no-argument constructor. Side and checkable
     * mode then come from the saved bundle in onCreate, and m_IsLocal defaults to true otherwise.
     */
    public FiletransferFragment() {}

    public FiletransferFragment(boolean isLocal, boolean isCheckable)
    {
        m_IsLocal = isLocal;
        m_IsCheckable = isCheckable;
    }

    /**
     * At the top level, a connected remote side gets the "files of" title with the partner's name.
     * The name is empty if the session is not a SessionFileTransfer. The local side gets the
     * Android title, and an unconnected remote side keeps its title. Below the top level, tablets
     * show the full breadcrumb from m_ToDisplayPath and phones show m_GetDisplayName.
     */
    private void m_SetTitle() {
        Activity activity = getActivity();
        if (activity != null && m_Directory != null) {
            if (m_Directory.equals(m_FileHandler.getCurrentPath())) {
                if (!m_IsLocal && SessionManager.getInstance().isConnected()) {
                    SessionFileTransfer sessionFileTransfer = null;
                    SessionHandler sessionHandler = SessionManager.getSession();
                    // instanceof is already false for null, so a missing session also reaches the
                    // error branch.
                    if (sessionHandler != null && sessionHandler instanceof SessionFileTransfer) {
                        sessionFileTransfer = (SessionFileTransfer)sessionHandler;
                    } else {
                        HtmlLogger.error(TAG, "setTitle: error getting partner name");
                    }
                    String partnerName = "";
                    if (sessionFileTransfer != null) {
                        partnerName = sessionFileTransfer.getPartnerName();
                    }
                    String displayName = TVApplication.formatString(StringResources.filetransfer_files_of, partnerName);
                    activity.setTitle(displayName);
                } else if (m_IsLocal) {
                    String displayName = getActivity().getResources().getString(StringResources.filetransfer_files_of_android);
                    activity.setTitle(displayName);
                }
            } else {
                if (HelperFuncs.isTablet(getActivity())) {
                    activity.setTitle(m_ToDisplayPath(m_Directory));
                } else {
                    activity.setTitle(m_GetDisplayName(m_Directory));
                }
            }
        } else {
            HtmlLogger.error(TAG, "setTitle: activity is NULL");
        }
    }

    /**
     * Uses the activity that ActivityManager2 reports as resumed, not getActivity(), and casts it
     * to MainActivity. Up is shown whenever the directory is not the handler's top-level path.
     */
    private void m_UpdateActionBar() {
        Activity activity = ActivityManager2.getInstance().getResumedActivity();
        if (activity != null && m_Directory != null && m_FileHandler != null) {
            boolean isUp = false;
            if (!m_Directory.equals(m_FileHandler.getCurrentPath())) {
                isUp = true;
            }
            MainActivity mainActivity = (MainActivity) activity;
            ActionBarHelper h = mainActivity.getActionBarHelper();
            h.setUpShown(isUp);
            mainActivity.refreshMenu();
        } else {
            HtmlLogger.error(TAG, "updateGUI skipping update - invalid state");
        }
    }

    /**
     * Acts on the row at m_SelectedPosition. Directories and drives are opened in place. A local
     * file is handed to another app through ACTION_VIEW with a file Uri and the file's MIME type.
     * A remote plain file is not acted on here.
     */
    final void open2()
    {
        if (m_Adapter != null) {
            TVFile file = m_Adapter.getFile(m_SelectedPosition);
            if (file != null && (file.getType() == TVFile.FileType.Directory || file.getType() == TVFile.FileType.Drive)) {
                this.m_DirectoryOpened = true;
                this.loadDirectory(file.getPath());
            } else if (file != null && m_IsLocal) {
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                try {
                    viewIntent.setDataAndType(Uri.fromFile(new File(file.getPath())), file.getMimeType());
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException ex) {
                    // The toast is shown only if some activity is still resumed. If no installed
                    // app handles the MIME type, the failure ends here.
                    Activity activity = ActivityManager2.getInstance().getResumedActivity();
                    if (activity != null) {
                        TVApplication.showToast(StringResources.filetransfer_noactfound, ActivityManager2.getInstance().getResumedActivity()); //get latest
                    }
                }
            } else if (file == null) {
                HtmlLogger.info(TAG, "open(): TVFile is NULL");
            }
        } else {
            HtmlLogger.error(TAG, "open: adapter is null");
        }
    }

    /**
     * Runs only when the current session is a SessionFileTransfer. The event listener is removed
     * before endSession so this fragment's session listener is gone before the session ends. The
     * selection is cleared, and the remaining work goes to the UI thread through LogoutRunnable.
     */
    final void logout2()
    {
        SessionFileTransfer session = null;
        SessionHandler sessionHandler = SessionManager.getSession();
        if (sessionHandler instanceof SessionFileTransfer) {
            session = (SessionFileTransfer) sessionHandler;
        }
        
        if (session != null) {
            unregisterSessionHandler();
            session.endSession();
            m_FileHandler.clearPathParts();
            final MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.runOnUiThread(new LogoutRunnable(this, activity));
            } else {
                HtmlLogger.error(TAG, "logout(): MainActivity is null");
            }
        } else {
            HtmlLogger.error(TAG, "logout(): session is null");
        }
    }

    /**
     * Reloads the current directory, then reapplies the handler's selection to whatever adapter
     * the list currently holds.
     */
    final void refreshDirectory()
    {
        this.loadDirectory(m_Directory);
        restoreSelectedFiles();
    }

    /**
     * Marks each listed file as selected exactly when TVFile.equals matches some entry in the
     * handler's path parts, and clears the mark on all others. The cost is rows × selected
     * entries. If the handler has no path parts or the adapter has no files, nothing changes. A
     * null adapter fails the instanceof check and is logged.
     */
    final void restoreSelectedFiles()
    {
        Object objAdapter = m_ListView.getAdapter();
        if (objAdapter instanceof FileTransferAdapter)
        {
            FileTransferAdapter adapter = (FileTransferAdapter)objAdapter;
            if (adapter != null) {
                List<TVFile> files = adapter.getFiles();
                ArrayList<TVFile> path = m_FileHandler.getPathParts();
                if (files != null && path != null) {
                    for (TVFile f : files) {
                        boolean found = false;
                        for (TVFile f2 : path) {
                            if (f.equals(f2)) {
                                f.setSelected(true);
                                found = true;
                                break;
                            }
                        }
                        if (!found)
                            f.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    if (m_ListView != null)
                    {
                        m_ListView.invalidate();
                    }
                }
            }
        } else {
            HtmlLogger.error(TAG, "restoreSelectedFiles: adapter has wrong type");
        }
    }

    /**
     * Watches removal, unmount, bad removal, eject and mount. The "file" data scheme is needed
     * because media broadcasts carry the mount point as a file: Uri and would not match without
     * it. The receiver is registered only when the fragment is attached, and the flag records
     * that.
     */
    private void m_RegisterSDCardStateChangeLister() {
        this.m_SDCardReceiver = new SDCardStateReceiver(this);

        IntentFilter privateSDcardFilter = new IntentFilter();
        privateSDcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        privateSDcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        privateSDcardFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        privateSDcardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        privateSDcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        privateSDcardFilter.addDataScheme("file");
        Activity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(this.m_SDCardReceiver, privateSDcardFilter);
            this.m_ReceiverRegistered = true;
        } else {
            HtmlLogger.error(TAG, "registerSDCardStateChangeListener(): Activity is NULL");
        }
    }

    /**
     * Unregisters only what m_RegisterSDCardStateChangeLister actually registered. A detached
     * fragment skips this silently.
     */
    private void m_UnregisterSDCardStateChangeLister() {
        Activity activity = getActivity();
        if (activity != null) {
            if (this.m_SDCardReceiver != null && this.m_ReceiverRegistered) {
                activity.unregisterReceiver(this.m_SDCardReceiver);
                this.m_ReceiverRegistered = false;
            } else {
                HtmlLogger.error(TAG, "registerSDCardStateChangeListener(): Activity is NULL");
            }
        }
    }

    /**
     * Up navigation. At the top level without a session it pops the activity's back stack, and
     * with a session it asks whether to close it. At the local external-storage root it jumps
     * straight to the handler's top-level path instead of the file system parent. Anywhere else it
     * loads getParentPath(m_Directory).
     */
    private void m_OnHeaderClicked() {
        if (m_Directory.equals(m_FileHandler.getCurrentPath())) {
            // at the top level: leave without a session, otherwise ask to close it
            if (!SessionManager.getInstance().isConnected()) {
                ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
                actionBarActivity.getBackStack().popBackStack(actionBarActivity);
            } else if (getActivity() != null) {
                showCloseDialog();
            }
        } else if (m_IsLocal && m_Directory.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            this.loadDirectory(m_FileHandler.getCurrentPath());
        } else {
            this.loadDirectory(m_FileHandler.getParentPath(m_Directory));
        }
    }
    
    /**
     * Hides the list with a fade and asks the handler to list m_Directory asynchronously. Only the
     * remote side shows a loading spinner. The title is skipped when the fragment is detached, but
     * the action bar update still runs.
     */
    void loadDirectory(String directory) {
        // Example: local storage unmounted, so m_StorageReady is false. loadDirectory("/x")
        // returns at once, while loadDirectory("") goes on.
        if (m_IsLocal && !(this.m_StorageReady || directory.equals("")))
            return;
        
        if (m_Directory != null && m_Directory.equals(directory) && m_UaRestoredPathParcelable == null)
            m_IsReload = true;
        m_Directory = directory;
        if (getActivity() != null)
            m_SetTitle();
        m_UpdateActionBar();

        if (!m_IsLocal)
            ConnectionManager.getInstance().showProgress(StringResources.filetransfer_spinner_loading);

        if (m_ListView != null) {
            Animation fadeOut = AnimationUtils.loadAnimation(TVApplication.getContext(), AnimationResources.fade_out);
            m_ListView.startAnimation(fadeOut);
            m_ListView.setVisibility(View.INVISIBLE);
        }

        m_FileHandler.listFilesAsync(m_Directory, new FileListingResponseHandler(this));
    }

    /**
     * Picks whose selection the clip counts. A checkable fragment counts its own handler's path
     * parts. Otherwise the local side counts the remote selection and the remote side counts the
     * local one. A non-empty list shows the clip with that count, and an empty or null list hides
     * the clip and its hint bubble.
     */
    void updateClip2(boolean allowAnimation) {
        ArrayList<TVFile> files = null;

        // Removing the drop item means a checkable view offers no transfer of its own selection.
        if (m_IsCheckable && m_Clip != null) {
            files = m_FileHandler.getPathParts();
            m_Clip.removeDropDownItem(m_DropSelectionItem);
        } else if (m_IsLocal) {
            files = RemoteFileHandler.getInstance().getPathParts();
        } else {
            files = LocalFileHandler.getInstance().getPathParts();
        }

        if (files != null && files.size() > 0 && m_Clip != null) {
            // allowAnimation is true from onResume only when a selection already exists. The hint
            // bubble fades in only while m_bShowClipHint is set, and the clip shakes for
            // m_ClipShakeDelay ms.
            if (allowAnimation) {
                final Activity activity = getActivity();
                if (activity != null) {
                    if (m_bShowClipHint) {
                        View transferBubble = m_Clip.getContentView().findViewById(ViewIds.filetransfer_bubble_clip);
                        transferBubble.setVisibility(View.VISIBLE);
                        Animation fadeIn = AnimationUtils.loadAnimation(activity, AnimationResources.fade_in_slow);
                        transferBubble.startAnimation(fadeIn);

                        // Cancels any earlier hide task, so repeated calls restart the 5-second
                        // timer instead of hiding the bubble early.
                        m_RootView.removeCallbacks(m_BubbleHideRunnable);
                        m_BubbleHideRunnable = new FadeOutRunnable(this, activity, transferBubble);
                        m_RootView.postDelayed(m_BubbleHideRunnable, m_BubbleHideDelay);
                    }

                    Animation clipShakeAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.shaking);
                    final View clipView = m_Clip.getContentView().findViewById(ViewIds.filetransfer_clip);
                    if (clipView != null) {
                        clipView.startAnimation(clipShakeAnimation);
                        clipView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clipView.clearAnimation();
                            }
                        }, m_ClipShakeDelay);
                    } else {
                        HtmlLogger.error(TAG, "updateClip(): clipview is null");
                    }
                } else {
                    HtmlLogger.error(TAG, "updateClip: activity is NULL");
                }
            }

            m_Clip.setClipCount(files.size());
            // The larger right offset is used only on the local side during a live session.
            if (SessionManager.getInstance().isConnected() && m_IsLocal) {
                m_Clip.setOffsetResource(DimenResources.filetransfer_clip_offset_right_x2);
            } else {
                m_Clip.setOffsetResource(DimenResources.filetransfer_clip_offset_right_x);
            }

            m_Clip.show();
        } else if (m_Clip != null) {
            m_Clip.hide();
            m_Clip.getContentView().findViewById(ViewIds.filetransfer_bubble_clip).setVisibility(View.GONE);
        } else {
            HtmlLogger.error(TAG, "updateClip: clip is null");
        }
    }

    /**
     * Keeps the path in deletionUrl for the confirm listener and configures the yes/no dialog from
     * string resources. okDeleteListener and cancelDeleteListener are tied to the dialog's result
     * code through addDialogEvent2.
     */
    private void showDeleteDialog(String url) {
        deletionUrl = url;
        BaseDialogFragment dialog = new BaseDialogFragment();

        dialog.onSetProgress(StringResources.filetransfer_delete_dialog_body);
        dialog.onSelectItem(StringResources.filetransfer_delete_dialog_header);
        dialog.onToggle(true);
        dialog.onSetMax(StringResources.yes);
        dialog.onSetStyle(StringResources.no);

        addDialogEvent2(new TVDialogListenerMetaData("okDeleteListener", dialog.getResultCode(),
                TVDialogListenerMetaData.Button.Positive));
        addDialogEvent2(new TVDialogListenerMetaData("cancelDeleteListener", dialog.getResultCode(),
                TVDialogListenerMetaData.Button.Negative));

        dialog.onDismiss();
    }

    /**
     * Turns a path into a " > " breadcrumb. Local example: "/mnt/sdcard/DCIM" loses "/mnt/" and
     * becomes "sdcard > DCIM". A path outside /mnt keeps a leading " > ". On the remote side, a
     * UNC prefix is replaced by the "my network" label plus a separator. A trailing separator is
     * dropped and the root suffix turned into " > ", a path ending in the root suffix just loses
     * it, and finally every separator becomes " > ".
     */
    String m_ToDisplayPath(String directory) {
        if (directory == null)
            return "";

        if (m_IsLocal) {
            directory = directory.replace("/mnt/", "");
            directory = directory.replace("/", " > ");
        } else {
            if (m_Helper.isUncPath(directory)) {
                // Without an attached activity the label cannot be loaded, and the UNC prefix
                // stays as it is.
                Activity activity = getActivity();
                if (activity != null) {
                    String networkText = activity.getResources().getString(StringResources.filetransfer_my_network);
                    String newUnc = networkText + m_Helper.getSeparator();
                    directory = directory.replace(m_Helper.getUncPrefix(), newUnc);
                }
            }

            String sharePath = "";
            if (directory.endsWith(m_Helper.getSeparator())) {
                sharePath = directory.substring(0, directory.length() - 1);
                sharePath = sharePath.replace(m_Helper.getRootSuffix(), " > ");
            } else if (directory.endsWith(m_Helper.getRootSuffix())) {
                sharePath = directory.replace(m_Helper.getRootSuffix(), "");
            } else {
                sharePath = directory.replace(m_Helper.getRootSuffix(), " > ");
            }

            directory = sharePath.replace(m_Helper.getSeparator(), " > ");
        }

        return directory;
    }

    /**
     * Delegates to the handler's getRealPath, and returns "" for a null directory.
     */
    String m_GetDisplayName(String directory)
    {
        if (directory != null) {
            String path = m_FileHandler.getRealPath(directory);
            return path;
        } else {
            return "";
        }
    }

    /**
     * Callback entry point, handled the same as an Up press.
     */
    @Override
    public void onAction() {
        this.m_OnHeaderClicked();
    }

    /**
     * The switch button and bubble are taken for the opposite side, and the same side's switch
     * button is hidden. An empty m_Directory is replaced by the handler's display path, then Up
     * visibility is set from it. The activity is cast to MainActivity, and the menu and theme
     * depend on side and connection state. The clip gets three drop-down entries: drop selection,
     * switch sides and clear selection. Session events are subscribed here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.m_RootView = inflater.inflate(LayoutIds.fragment_filetransfer, container, false);

        if (m_IsLocal) {
            this.m_SwitchView = m_RootView.findViewById(ViewIds.filetransfer_switch_to_remote);
            this.bubbleSwitchToRemoteView = m_RootView.findViewById(ViewIds.filetransfer_bubble_switch_to_remote);
            View switchToLocal = m_RootView.findViewById(ViewIds.filetransfer_switch_to_local);
            switchToLocal.setVisibility(View.INVISIBLE);
        } else {
            this.m_SwitchView = m_RootView.findViewById(ViewIds.filetransfer_switch_to_local);
            this.bubbleSwitchToRemoteView = m_RootView.findViewById(ViewIds.filetransfer_bubble_switch_to_local);
            View switchToRemote = m_RootView.findViewById(ViewIds.filetransfer_switch_to_remote);
            switchToRemote.setVisibility(View.INVISIBLE);
        }
        this.m_SwitchView.setOnClickListener(new FiletransferClickListener(this));

        if (m_Directory.equals("")) {
            m_Directory = m_FileHandler.getDisplayPath();
        }
        final MainActivity activity = (MainActivity) getActivity();

        ActionBarHelper actionBarHelper = activity.getActionBarHelper();
        boolean isUp = false;
        if (!m_Directory.equals(m_FileHandler.getCurrentPath())) {
            isUp = true;
        }
        actionBarHelper.setUpShown(isUp);

        this.m_ListView = (ListView)m_RootView.findViewById(ViewIds.fileList);
        registerForContextMenu(this.m_ListView);

        this.m_ListView.setOnItemClickListener(this.itemClickListener);
        this.m_ListView.setOnItemLongClickListener(this.itemLongClickListener);
        actionBarHelper.setDropDownEnabled(true);
        actionBarHelper.show();
        actionBarHelper.setDropDownListener(this.dropdownItemClickListener);

        if (m_IsLocal && SessionManager.getInstance().isConnected())
        {
            activity.setMenuId(MenuIds.filetransfer_menu_local_session);
            activity.getActionBarHelper().setClearTheme();
        }
        else if (m_IsLocal)
        {
            activity.setMenuId(MenuIds.filetransfer_menu_local);
            activity.getActionBarHelper().setClearTheme();
        }
        else
        {
            activity.setMenuId(MenuIds.filetransfer_menu_remote);
            activity.getActionBarHelper().setRemoteTheme();
        }
        activity.setTitle(StringResources.filetransfer_title);
        activity.refreshMenu();

        this.m_Clip = new ClipPopup(activity);
        m_Clip.setClipClickListener(new ClipClickListener(FiletransferFragment.this));

        this.m_DeleteSelectionItem = new ClipItem(ClipAction.DeleteSelection.getValue(), activity.getResources().getString(StringResources.filetransfer_clip_clear_selection));
        this.m_DropSelectionItem = new ClipItem(ClipAction.DropSelection.getValue(), activity.getResources().getString(StringResources.filetransfer_clip_download_selection));
        String switchSides;
        if (m_IsLocal)
            switchSides = activity.getResources().getString(StringResources.filetransfer_dropdown_switch_to_remote);
        else
            switchSides = activity.getResources().getString(StringResources.filetransfer_dropdown_switch_to_local);
        this.m_SwitchSidesItem = new ClipItem(ClipAction.SwitchSides.getValue(), switchSides);

        this.m_Clip.addDropDownItem(this.m_DropSelectionItem);
        this.m_Clip.addDropDownItem(this.m_SwitchSidesItem);
        this.m_Clip.addDropDownItem(this.m_DeleteSelectionItem);
        this.m_Clip.setListener(this.clipListener);

        // The stored count is only read here. Once it exceeds m_LoadCountThreshold, the clip hint
        // stays off.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("FILETRANSFER_LOAD_COUNT", 0) > m_LoadCountThreshold)
            this.m_bShowClipHint = false;

        if (!EventHub.getInstance().addListener(FiletransferFragment.this.sessionEventHandler, EventType.EVENT_SESSION_SHUTDOWN))
            HtmlLogger.error(TAG, "onCreateView(): handleSessionStopped could not be registered");

        if (!EventHub.getInstance().addListener(FiletransferFragment.this.sessionEventHandler, EventType.EVENT_FILETRANSFER_SESSION_CLOSED_BY_PARTNER))
            HtmlLogger.error(TAG, "onCreateView(): handleSessionStopped could not be registered");

        // Internet-loss events matter only during a session, so without one at view creation this
        // listener is not added.
        if (SessionManager.getInstance().isConnected())
        {
            if (!EventHub.getInstance().addListener(this.m_InetHandler, EventType.EVENT_INTERNET_LOST))
                HtmlLogger.error(TAG, "onCreateView(): m_InetHandler could not be registered");
        }

        return this.m_RootView;
    }

    /**
     * Sets checkable mode at once. The list refresh runs on the UI thread through
     * CheckableRefreshRunnable only while an activity is attached.
     */
    public void enableCheckable() {
        this.m_IsCheckable = true;
        Activity a = this.getActivity();
        if (a != null) {
            a.runOnUiThread(new CheckableRefreshRunnable(this));
        }
    }

    /**
     * Restores side, checkable mode, directory, pending delete or rename target and scroll state,
     * and chooses the file handler only after that, so the restored m_IsLocal wins. A restored
     * selection replaces the handler's path parts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ArrayList<TVFile> selectedList = null;

        if (savedInstanceState != null) {
            this.m_UaRestoredPathParcelable = savedInstanceState.getParcelable("liststate");
            this.deletionUrl = savedInstanceState.getString("deletion_url");
            selectedList = savedInstanceState.getParcelableArrayList("selecteditems");
            this.m_Directory = savedInstanceState.getString("directory");
            this.m_IsLocal = savedInstanceState.getBoolean("local");
            this.m_IsCheckable = savedInstanceState.getBoolean("checkable");
            this.renameFile = savedInstanceState.getParcelable("rename_file");
            long timeStamp = savedInstanceState.getLong("timestamp");

            long nCurrentTime = System.currentTimeMillis();

            // Example: saved at time T and recreated at T + 25000 ms. The difference is above
            // 20000, so the old listing is dropped and onResume loads a fresh one. A bundle
            // without a timestamp reads 0, and its listing is dropped too.
            if ((nCurrentTime - timeStamp) < m_nStateTimeOut)
            {
                this.m_FileList = savedInstanceState.getParcelableArrayList("listitems");
            }
        }

        if (this.m_IsLocal)
        {
            this.m_FileHandler = LocalFileHandler.getInstance();
        }
        else
        {
            this.m_FileHandler = RemoteFileHandler.getInstance();
        }

        if (selectedList != null)
        {
            this.m_FileHandler.setPathParts(selectedList);
        }
    }

    /**
     * Home navigates only when Up is shown, but returns true either way. Add-folder opens a
     * line-input dialog whose OK and Cancel map to newFolderPositive and newFolderNegative. The
     * disconnect item shows the close dialog and falls through to return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActionBarActivity actionActivity = (ActionBarActivity)this.getActivity();
            if (actionActivity != null)
            {
                ActionBarHelper actionBar = actionActivity.getActionBarHelper();
                if (actionBar.isUpShown()) {
                    this.m_OnHeaderClicked();
                }
            }
            return true;
        } else if (item.getItemId() == ViewIds.addFolder) {
            BaseDialogFragment dialog = new BaseDialogFragment();

            dialog.onSelectItem(StringResources.filetransfer_menu_newfolder);
            dialog.setContentId(LayoutIds.dialog_fragment_lineinput);
            dialog.onSetStyle(android.R.string.cancel);
            dialog.onSetMax(android.R.string.ok);

            addDialogEvent2(new TVDialogListenerMetaData("newFolderPositive", dialog.getResultCode(),
                    TVDialogListenerMetaData.Button.Positive));
            addDialogEvent2(new TVDialogListenerMetaData("newFolderNegative", dialog.getResultCode(),
                    TVDialogListenerMetaData.Button.Negative));

            dialog.onDismiss();
            return true;
        } else if (item.getItemId() == ViewIds.fileTransferDisc) {
            this.showCloseDialog();
        }
        return false;
    }

    public boolean isLocal() {
        return this.m_IsLocal;
    }

    /**
     * Rename stores the target in renameFile and opens a dialog from ActivityManager2 preset with
     * the current name. Delete hands the file's path to showDeleteDialog. Both act on
     * m_SelectedPosition, and the method returns true for any item.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == FileOperation.Rename.getCode()) {
            if (m_Adapter != null) {
                TVFile file = m_Adapter.getFile(m_SelectedPosition);
                if (file != null) {
                    DialogCallback dialog = ActivityManager2.getInstance().getDialog().setMessage(file.getName());
                    dialog.onSelectItem(StringResources.filetransfer_rename_dialog_header);
                    dialog.onSetMax(StringResources.ok);
                    dialog.onSetStyle(StringResources.cancel);

                    this.renameFile = file;

                    addDialogEvent2(new TVDialogListenerMetaData("onRenameFileDialogPositive",
                            dialog.getResultCode(), TVDialogListenerMetaData.Button.Positive));
                    addDialogEvent2(new TVDialogListenerMetaData("onRenameFileDialogNegative",
                            dialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));

                    dialog.onDismiss();
                } else {
                    HtmlLogger.error(TAG, "onContextItemSelected: File is NULL");
                }
            } else {
                HtmlLogger.error(TAG, "onContextItemSelected: adapter is null");
            }
        } else if (item.getItemId() == FileOperation.Delete.getCode()) {
            if (m_Adapter != null) {
                TVFile file = m_Adapter.getFile(m_SelectedPosition);
                if (file != null) {
                    this.showDeleteDialog(file.getPath());
                } else {
                    HtmlLogger.error(TAG, "onContextItemSelected: File is NULL");
                }
            } else {
                HtmlLogger.error(TAG, "onContextItemSelected: adapter is null");
            }
        }

        return true;
    }

    /**
     * Removal can fail if logout2 or onDestroy already removed the listener. That is only logged.
     */
    public void unregisterSessionHandler()
    {
        if (!EventHub.getInstance().removeListener(FiletransferFragment.this.sessionEventHandler))
        {
            HtmlLogger.error(TAG, "handleSessionStopped could not be unregistered");
        }

    }

    /**
     * Configures the close-session dialog, with quit mapped to reallyQuitPositive and abort to
     * reallyQuitNegative.
     */
    public void showCloseDialog() {
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.onSelectItem(StringResources.closeConnection_Text);
        dialog.onSetProgress(StringResources.filetransfer_dialog_close_session_text);
        dialog.onSetMax(StringResources.clientDialogQuit);
        dialog.onSetStyle(StringResources.clientDialogAbort);

        addDialogEvent2(new TVDialogListenerMetaData("reallyQuitPositive",
                dialog.getResultCode(), TVDialogListenerMetaData.Button.Positive));
        addDialogEvent2(new TVDialogListenerMetaData("reallyQuitNegative",
                dialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));

        dialog.onDismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Scroll state comes from the live ListView, or else from the state kept at pause. The
     * selection is saved only when it is non-empty. The current listing is saved only with a
     * timestamp, which onCreate checks against m_nStateTimeOut. The adapter is cast to
     * FileTransferAdapter.
     */
    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if (this.m_ListView != null) {
            outstate.putParcelable("liststate", this.m_ListView.onSaveInstanceState());
        } else if (this.m_UaRestoredPathParcelable != null) {
            outstate.putParcelable("liststate", this.m_UaRestoredPathParcelable);
        }
        if (m_FileHandler.getPathParts() != null && m_FileHandler.getPathParts().size() > 0) {
            outstate.putParcelableArrayList("selecteditems", m_FileHandler.getPathParts());
        }

        outstate.putString("directory", m_Directory);
        outstate.putBoolean("local", m_IsLocal);
        outstate.putBoolean("checkable", m_IsCheckable);

        outstate.putString("deletion_url", deletionUrl);
        outstate.putParcelable("rename_file", renameFile);

        if (this.m_ListView != null && this.m_ListView.getAdapter() != null) {
            outstate.putParcelableArrayList("listitems",
                    ((FileTransferAdapter)this.m_ListView.getAdapter()).getFiles());
            outstate.putLong("timestamp", System.currentTimeMillis());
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
        super.onStop();
    }

    /**
     * Rename and Delete are offered only on the local side. The header names the file at
     * m_SelectedPosition as it was last set.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (this.m_IsLocal) {
            FileTransferAdapter adapter = (FileTransferAdapter)this.m_ListView.getAdapter();
            TVFile file = adapter.getFile(this.m_SelectedPosition);
            if (file != null) {
                menu.setHeaderTitle(file.getName());
            }
            menu.add(0, FileOperation.Rename.getCode(), 0, StringResources.filetransfer_context_rename);
            menu.add(0, FileOperation.Delete.getCode(), 0, StringResources.filetransfer_context_delete);
        }
    }

    /**
     * Registers the fragment with ActivityManager2, and on the local side reads storage readiness
     * and starts the SD-card receiver. If no listing was restored, the directory is loaded.
     * Otherwise the restored listing fills a new adapter once, and the action bar drop-down gets a
     * synchronous listFiles2 of the same directory. The clip update is posted to the root view so
     * it runs on a later UI pass, animated only if a selection exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        ActivityManager2.getInstance().fragmentStarted(FiletransferFragment.this);

        final ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        if (actionBarActivity != null) {
            if (m_IsLocal) {
                this.m_StorageReady = this.m_FileHandler.isReady();
                m_RegisterSDCardStateChangeLister();
            }
            if (m_FileList == null) {
                this.loadDirectory(m_Directory);
            } else {
                m_Adapter = new FileTransferAdapter(actionBarActivity, m_ListView, m_FileList, selectionListener, m_IsCheckable);
                m_ListView.setAdapter(m_Adapter);
                this.m_FileList = null;
                List<TVFile> files = m_FileHandler.listFiles2(m_Directory);
                FileSelectorAdapter dropAdapter = new FileSelectorAdapter(actionBarActivity, files);
                actionBarActivity.getActionBarHelper().setDropDownAdapter(dropAdapter);
                this.m_SetTitle();
            }

            if (m_FileHandler.getPathParts() != null && m_FileHandler.getPathParts().size() != 0) {
                m_RootView.post(new Runnable() {
                    @Override
                    public void run() {
                        FiletransferFragment.this.updateClip2(true);
                    }
                });
            } else {
                m_RootView.post(new Runnable() {
                    @Override
                    public void run() {
                        FiletransferFragment.this.updateClip2(false);
                    }
                });
            }
        } else {
            HtmlLogger.error(TAG, "onResume(): MainActivity is NULL");
        }
    }

    /**
     * Stops the SD-card receiver and keeps the scroll position for the next resume. It reports the
     * current directory to the handler through onFileSelected, then detaches the drop-down adapter
     * and listener from the shared action bar. getActivity() is cast without a null check here.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (this.m_IsLocal)
        {
            m_UnregisterSDCardStateChangeLister();
        }
        if(this.m_ListView != null) {
            this.m_UaRestoredPathParcelable = this.m_ListView.onSaveInstanceState();
        }
        m_FileHandler.onFileSelected(m_Directory);
        ((ActionBarActivity) getActivity()).getActionBarHelper().setDropDownAdapter((ListAdapter) null);
        ((ActionBarActivity) getActivity()).getActionBarHelper().setDropDownListener((AdapterView.OnItemClickListener) null);
    }

    /**
     * Removes both event listeners. A failed session-listener removal is logged only while
     * connected, since logout2 may have removed it already. The clip is hidden, and the view
     * references are set to null so the destroyed view hierarchy is not kept alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!EventHub.getInstance().removeListener(this.sessionEventHandler) && SessionManager.getInstance().isConnected()) {
            HtmlLogger.error(TAG, "onDestroy(): handleSessionStopped could not be unregistered");
        }

        if (!EventHub.getInstance().removeListener(m_InetHandler)) {
            HtmlLogger.info(TAG, "onDestroy(): could not unregister conHandler");
        }

        this.m_ListView = null;
        this.m_Adapter = null;
        this.m_UaRestoredPathParcelable = null;
        if (this.m_Clip != null) {
            this.m_Clip.hide();
            this.m_Clip = null;
        }
        this.m_RootView = null;
        this.m_SwitchView = null;
        bubbleSwitchToRemoteView = null;
        this.m_SDCardReceiver = null;
    }
}
