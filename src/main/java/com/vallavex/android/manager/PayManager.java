/*
 * Runs an order's payment flow for an activity. checkOrderCanPayWithPayString asks the server
 * which methods apply. The caller then pays through doCorpPay, which collects the password and SMS
 * code in a dialog, or through doALiPay, which fetches a pay string and runs the Alipay SDK. Both
 * pay paths end with the stored listener: success with a null message, or failure with a reason.
 * The listener must be set before a payment finishes.
 */
package com.vallavex.android.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.vallavex.android.R;
import com.vallavex.android.business.account.GetPaymentMethodResponse;
import com.vallavex.android.rx.ServerClient;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Pays an order: from a company account (pre-deposit or credit) on the server, or through Alipay.
 * Every payment reports to the one listener set with addOnPaySuccessListener.
 */
public class PayManager {
    private final Activity activity;
    /**
     * addOnPaySuccessListener replaces this rather than adding to it; it is null until then.
     */
    private OnPaySuccessListener onPaySuccessListener;

    public interface OnPaySuccessListener {
        void onPaySuccess(Boolean isSuccess, String errorMsg);
    }

    public interface OnGetPayTypeDoneListener {
        void onGetPayTypeDone(GetPaymentMethodResponse response, String errorMsg);
    }

    /**
     * Shared error handler for both pay paths; it reports the throwable's message as the failure
     * reason.
     */
    private final Action1<Throwable> payFailed = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            onPaySuccessListener.onPaySuccess(false, throwable.getMessage());
        }
    };

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void addOnPaySuccessListener(OnPaySuccessListener listener) {
        this.onPaySuccessListener = listener;
    }

    /**
     * Asks which payment methods the expense type allows. The listener gets the answer and its
     * message, or on a server error an empty answer and the error message.
     */
    public void checkOrderCanPayWithPayString(boolean isPUB, int productType, final OnGetPayTypeDoneListener listener) {
        ServerClient.post("account/GetPaymentMethod", request("expensesType", isPUB ? "PUB" : "OWN", "productType", productType), GetPaymentMethodResponse.class)
                .subscribe(new Action1<GetPaymentMethodResponse>() {
                    @Override
                    public void call(GetPaymentMethodResponse response) {
                        listener.onGetPayTypeDone(response, response.message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A new response has every support flag false, so a pay-type list built
                        // from it shows no methods.
                        listener.onGetPayTypeDone(new GetPaymentMethodResponse(), throwable.getMessage());
                    }
                });
    }

    /**
     * Asks for the pay password and the SMS code as the flags say, then pays from the company
     * account; the server checks both.
     */
    public void doCorpPay(String title, boolean isNeedSMS, boolean isNeedPassword, final String orderId, final String payType, final int orderType) {
        // Inflated with a null parent because the dialog supplies its own container.
        View view = LayoutInflater.from(activity).inflate(R.layout.corp_pay_dialog, null);
        final EditText passwordView = (EditText) view.findViewById(R.id.pay_password);
        final EditText smsCodeView = (EditText) view.findViewById(R.id.sms_code);
        passwordView.setVisibility(isNeedPassword ? View.VISIBLE : View.GONE);
        // Hidden fields still go into the request below, as empty strings unless the user typed in
        // them.
        view.findViewById(R.id.sms_layout).setVisibility(isNeedSMS ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.send_sms_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests a new code for the order; the toast shows the server's message
                // field.
                ServerClient.post("account/SendPaySms", request("orderId", orderId), JsonObject.class)
                        .subscribe(new Action1<JsonObject>() {
                            @Override
                            public void call(JsonObject response) {
                                Toast.makeText(activity, response.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The password and code are read only when OK is tapped; the cancel button
                        // closes the dialog without a request.
                        ServerClient.post("account/CorpPay", request("orderId", orderId, "payType", payType,
                                "password", passwordView.getText().toString(), "smsCode", smsCodeView.getText().toString(),
                                "orderType", orderType), JsonObject.class)
                                .subscribe(new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject response) {
                                        // Any successful answer counts as paid; the response body
                                        // is not inspected.
                                        onPaySuccessListener.onPaySuccess(true, null);
                                    }
                                }, payFailed);
                    }
                })
                .show();
    }

    /**
     * Gets the order's pay string and hands it to Alipay off the main thread; only its status
     * 9000 counts as paid, any other result reports its memo.
     */
    public void doALiPay(String orderId, int orderType, String payType) {
        ServerClient.post("account/GetAliPayString", request("orderId", orderId, "orderType", orderType, "payType", payType), JsonObject.class)
                .observeOn(Schedulers.io())
                .map(new Func1<JsonObject, String>() {
                    @Override
                    public String call(JsonObject response) {
                        return new PayTask(activity).pay(response.get("payString").getAsString(), true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // The status is checked as a substring of the raw result text, not as a
                        // parsed field.
                        if (result.contains("resultStatus=9000")) {
                            onPaySuccessListener.onPaySuccess(true, null);
                        } else {
                            // The reason is everything after "memo=": for
                            // "resultStatus={6001};memo={X};result={}" it is "{X};result={}". With
                            // no memo, indexOf gives -1, so the text from index 4 is returned.
                            onPaySuccessListener.onPaySuccess(false, result.substring(result.indexOf("memo=") + 5));
                        }
                    }
                }, payFailed);
    }

    /**
     * A request body from alternating keys and values.
     */
    private static Map<String, Object> request(Object... keysAndValues) {
        Map<String, Object> request = new HashMap<>();
        // Keys must be Strings at even indexes, e.g. ("orderId", "A1", "orderType", 2) gives
        // {orderId=A1, orderType=2}; an odd count throws ArrayIndexOutOfBoundsException at the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // A repeated key keeps its last value.
            request.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return request;
    }
}
