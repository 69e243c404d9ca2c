/*
 * Shows a title and body text in a MaterialDialog with a single OK button. Callers supply the
 * strings through setData before showing; onSaveInstanceState stores them under "title" and "text"
 * and onCreate reads them back, so onCreateDialog, which runs after onCreate, sees them again
 * after recreation.
 */
package com.vallavex.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallavex.android.MiutripApplication;
import com.vallavex.android.R;
import com.squareup.leakcanary.RefWatcher;

/**
 * 文本信息的Dialog，包括标题和内容
 */
public class TextInfoDialog extends DialogFragment {
    String title;
    String text;

    /**
     * Call before the dialog is shown, because onCreateDialog reads these two fields directly; they
     * are kept in the saved state when the dialog is recreated.
     */
    public void setData(String title,String text){
        this.title=title;
        this.text=text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the values from setData are left untouched.
        if (savedInstanceState != null) {
            setData(savedInstanceState.getString("title"), savedInstanceState.getString("text"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("text", text);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The title and text are read at build time, so later setData calls do not change a dialog
        // already shown.
        MaterialDialog.Builder builder=new MaterialDialog.Builder(getActivity());
        builder.title(title);
        builder.positiveText(R.string.ok);
        builder.content(text);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the fragment is handed to LeakCanary, which reports it if it stays
        // reachable.
        RefWatcher refWatcher= MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
