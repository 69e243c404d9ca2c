package com.vallavex.android.hotel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vallavex.android.MiutripApplication;
import com.vallavex.android.R;
import com.squareup.leakcanary.RefWatcher;

/**
 * Message dialog. The negative button, labelled for changing the check-in date, notifies the
 * listener. The positive button, labelled cancel, only dismisses.
 */
public class RoomPolicyDialog extends DialogFragment {
    private String msg;
    private OnSelectDoneListener onSelectDoneListener;

    public interface OnSelectDoneListener {
        void onSelectDone();
    }

    /**
     * Must be set before the dialog is shown, because onCreateDialog reads it once; it is kept in
     * the saved state when the dialog is recreated. The listener is not: after the host is
     * recreated, it sets the listener again on the dialog it finds by its tag.
     */
    public void setMessage(String msg) {
        this.msg = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            msg = savedInstanceState.getString("msg");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("msg", msg);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setNegativeButton(R.string.modify_check_in_date, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The listener is optional; without one, the button only dismisses the
                        // dialog.
                        if (onSelectDoneListener != null) {
                            onSelectDoneListener.onSelectDone();
                        }
                    }
                })
                .setPositiveButton(R.string.cancel, null)
                .create();
    }

    public void setOnSelectDoneListener(OnSelectDoneListener onChangeDoneListener) {
        this.onSelectDoneListener = onChangeDoneListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary reports this dialog if it is still reachable after destroy.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
