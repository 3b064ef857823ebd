/*
 * Shows a file-transfer progress dialog that the user cannot close with the back key; it has a
 * progress bar, percentage, size and top-text labels, and a cancel button. A static field keeps
 * the most recently constructed fragment for getInstance. show, updateProgress, setTopText and a
 * only collect the activity and views, then pass the view work to tasks run through runOnUiThread.
 */
package com.ixnevan.remotecontrollib.filetransfer.guielements;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;

public class DialogProgress extends DialogFragment {

	/**
	 * Shared by every caller of getInstance; each constructor call overwrites it, so it always
	 * refers to the newest fragment.
	 */
	static DialogProgress instance = null;
	private View rootView;

	public DialogProgress() {
		instance = this;
	}

	/**
	 * Creates a fragment only when none has been constructed yet; otherwise returns the stored
	 * one, whether or not it is still shown.
	 */
	public static DialogProgress getInstance() {
		if (instance == null) {
			instance = new DialogProgress();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.dialog_filetransfer_progress, container, false);

		ProgressBar progressCurrentFile = (ProgressBar) rootView.findViewById(ViewIds.filetransfer_progress_singlefile);
		// Fixed range of 0 to 100, whatever sizes are later passed to updateProgress.
		progressCurrentFile.setMax(100);
		b(false);

		Button buttonCancel = (Button) rootView.findViewById(ViewIds.filetransfer_cancel_button);
		buttonCancel.setOnClickListener(new CancelButtonListener(this));

		Dialog d = b();
		if (d != null) {
			d.setTitle(i().getString(StringResources.filetransfer_load_title));
			// Back presses cannot cancel the dialog.
			d.setCancelable(false);
		} else {
			HtmlLogger.error("DialogProgress", "onCreateView(): Dialog is NULL");
		}

		return rootView;
	}

	@Override
	public final void a() {
		Activity activity = this.i();
		if (activity != null) {
			// Nothing is refreshed when no activity is returned.
			activity.runOnUiThread(new RefreshTask(this));
		}
	}

	/**
	 * Views are looked up on the calling thread, but ProgressUpdateTask applies the values on the
	 * UI thread. The call does nothing if the activity or any of the three views is missing.
	 */
	public void updateProgress(long currentProgress, long maxProgress) {

		final Activity activity = this.i();
		// there is no view before it is created or after it is destroyed
		if (this.o() == null) {
			return;
		}

		final ProgressBar progressBar = (ProgressBar) rootView.findViewById(ViewIds.filetransfer_progress_singlefile);
		final TextView textViewPercentage = (TextView) rootView.findViewById(ViewIds.filetransfer_progress_percentprogress);
		final TextView textViewSize = (TextView) rootView.findViewById(ViewIds.filetransfer_progress_sizeprogress);

		if (activity == null || progressBar == null || textViewPercentage == null || textViewSize == null) {
			return;
		}

		activity.runOnUiThread(new ProgressUpdateTask(this, currentProgress, maxProgress, progressBar, textViewPercentage, textViewSize));
	}

	public void show(FragmentActivity activity) {

		if (activity == null) {
			HtmlLogger.error("DialogProgress", "show: activity is null");
		} else {
			activity.runOnUiThread(new ShowDialogTask(this, activity));
		}

	}

	/**
	 * Both string resource ids go to TopTextUpdateTask, which sets the top label on the UI thread.
	 * A missing label or activity makes the call a no-op.
	 */
	public void setTopText(final String unit, final int stringResource1, final int stringResource2) {
		Activity activity = this.i();
		// there is no view before it is created or after it is destroyed
		if (this.o() == null) {
			return;
		}
		final TextView textViewProgress = (TextView) rootView.findViewById(ViewIds.filetransfer_progress_toptext);

		if (textViewProgress == null || activity == null) {
			return;
		}

		activity.runOnUiThread(new TopTextUpdateTask(this, textViewProgress, stringResource1, stringResource2));

	}

	@Override
	public void r() {
		super.r();
		// Cleared after the superclass handler so the fragment stops holding the destroyed layout.
		rootView = null;
	}

}
