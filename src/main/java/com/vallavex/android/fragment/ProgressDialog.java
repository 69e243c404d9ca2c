/*
 * A dialog fragment that shows a progress bar and the message passed to newInstance.
 * ViewHelper.showProgressDialog shows it and returns it, so the caller can call loadFailed on it
 * later.
 */
package com.vallavex.android.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallavex.android.R;

/**
 * A message with a progress bar; loadFailed replaces both with the failure message.
 */
public class ProgressDialog extends DialogFragment {
    private ProgressBar progressBar;
    private TextView messageView;

    public static ProgressDialog newInstance(String message) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        messageView = (TextView) view.findViewById(R.id.progress_message);
        // The message is read from the arguments, so it comes back when the dialog is recreated.
        messageView.setText(getArguments().getString("message"));
        return view;
    }

    /**
     * Call this only after onCreateView, because both views are null before it; the dialog stays
     * open and shows the message.
     */
    public void loadFailed(String message) {
        progressBar.setVisibility(View.GONE);
        messageView.setText(message);
    }
}
