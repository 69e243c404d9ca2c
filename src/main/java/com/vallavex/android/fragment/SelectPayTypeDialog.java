/*
 * Builds the pay-type choice list from a payment-method response. setData stores the response and
 * the listener. onCreateDialog keeps only the supported names from pay_type_names and records each
 * kept name's original index. A tap maps the row back through that index list before it calls the
 * listener.
 */
package com.vallavex.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vallavex.android.R;
import com.vallavex.android.business.account.GetPaymentMethodResponse;
import com.vallavex.android.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the supported payment methods. A tap reports the method's fixed position (0 pre-deposit,
 * 1 credit, 2 Alipay), not its row, so callers can tell the methods apart.
 */
public class SelectPayTypeDialog extends DialogFragment {
    private GetPaymentMethodResponse response;
    private ViewHelper.OnListItemClickedListener listener;

    /**
     * Call before the dialog is shown, because onCreateDialog reads these two fields directly.
     */
    public void setData(GetPaymentMethodResponse response, ViewHelper.OnListItemClickedListener listener) {
        this.response = response;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = getResources().getStringArray(R.array.pay_type_names);
        // The loop reads supported[i] for each name, so pay_type_names must not have more than
        // three entries.
        boolean[] supported = {response.isSupportPreDeposit, response.isSupportCreditConsume, response.isSupportThirdParty};
        final List<Integer> positions = new ArrayList<>();
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (supported[i]) {
                positions.add(i);
                items.add(names[i]);
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_pay_type)
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Example: with only credit and Alipay supported, the items are rows 0 and
                        // 1, and a tap on row 0 reports position 1 with the credit name.
                        listener.onListItemClicked(positions.get(which), items.get(which));
                    }
                })
                .create();
    }
}
