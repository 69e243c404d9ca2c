/*
 * Static helpers for common UI steps: hiding the soft keyboard, showing the progress dialog and
 * the pay-type picker as dialog fragments tagged with their class names, and building a plain OK
 * dialog. OnListItemClickedListener is the callback the pay-type picker reports to.
 */
package com.vallavex.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vallavex.android.R;
import com.vallavex.android.business.account.GetPaymentMethodResponse;
import com.vallavex.android.fragment.ProgressDialog;
import com.vallavex.android.fragment.SelectPayTypeDialog;

public class ViewHelper {

    public static void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED; the window
        // token ties the request to the view's window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public interface OnListItemClickedListener {
        void onListItemClicked(int pos, String value);
    }

    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = ProgressDialog.newInstance(message);
        // The dialog is tagged with its class name in the activity's fragment manager.
        dialog.show(activity.getFragmentManager(), ProgressDialog.class.getSimpleName());
        return dialog;
    }

    /**
     * The text with an OK button; the caller shows it.
     */
    public static Dialog buildNoTitleTextDialog(Context context, String text) {
        return new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    /**
     * Lists the methods the response supports; see SelectPayTypeDialog for the positions reported.
     */
    public static void showSelectPayTypeDialog(FragmentManager fragmentManager, GetPaymentMethodResponse response, OnListItemClickedListener listener) {
        SelectPayTypeDialog dialog = new SelectPayTypeDialog();
        // setData must come before show, because the dialog reads the response when it builds its
        // list.
        dialog.setData(response, listener);
        dialog.show(fragmentManager, SelectPayTypeDialog.class.getSimpleName());
    }
}
