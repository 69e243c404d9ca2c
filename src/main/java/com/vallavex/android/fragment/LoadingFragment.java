/*
 * Shows a loading state over a container and drives loads and retries through the event bus.
 * newInstance packs the event name and tint colour into the arguments, and onCreateView reads them
 * and wires the views. Each load, first when the view exists and again on a retry tap, shows the
 * progress bar and posts the event. Whoever handles that event must later call showEmptyView or
 * showErrorView, which swap the progress bar for a message and show the retry button only when
 * asked.
 */
package com.vallavex.android.fragment;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallavex.android.R;
import com.mcxiaoke.bus.Bus;

/**
 * Covers its container with a progress bar and posts its event on the default bus; whoever
 * receives that event starts the load. Empty and error views can post the event again.
 */
public class LoadingFragment extends Fragment {
    private String event;
    private ProgressBar progressBar;
    private TextView messageView;
    private View retryButton;

    public static LoadingFragment newInstance(String event, int color) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString("event", event);
        args.putInt("color", color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loading_fragment, container, false);
        // The event is read from the arguments rather than kept from newInstance, so it is still
        // there when the system recreates the fragment.
        event = getArguments().getString("event");
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        // setIndeterminateTintList needs API 21 or later.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(getArguments().getInt("color")));
        messageView = (TextView) view.findViewById(R.id.loading_message);
        retryButton = view.findViewById(R.id.loading_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits for onViewCreated because load touches all three views, which
        // onCreateView has set by then.
        load();
    }

    private void load() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        Bus.getDefault().post(event);
    }

    public void showEmptyView(String message, boolean canRetry) {
        showMessage(message, canRetry);
    }

    public void showErrorView(int code, String message, boolean canRetry) {
        // For example, code 500 and message "Server busy" show as "Server busy (500)".
        showMessage(message + " (" + code + ")", canRetry);
    }

    private void showMessage(String message, boolean canRetry) {
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        retryButton.setVisibility(canRetry ? View.VISIBLE : View.GONE);
    }
}
