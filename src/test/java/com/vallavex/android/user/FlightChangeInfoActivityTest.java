/*
 * Exercises FlightChangeInfoActivity under Robolectric: how it renders a flight change record
 * passed in the intent, and how its pay button leads through a chain of dialogs against the
 * in-process StubServer. start() fills a ChangeModel with fixed flight data plus the caller's
 * order id, amounts and expense type. The dialog helpers pass along the last dialog seen, so each
 * wait can tell a new dialog from one already handled. A Receiver registered on the default Bus
 * records what the activity posts, and classStr is changed partway through one test to try a class
 * string without its code.
 */
package com.vallavex.android.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.vallavex.android.R;
import com.vallavex.android.TestUtil;
import com.vallavex.android.business.flight.ChangeModel;
import com.vallavex.android.rx.ServerClient;
import com.vallavex.android.user.activity.FlightChangeInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightChangeInfoActivityTest {

    public static class Receiver {
        public final List<String> events = new ArrayList<>();

        @BusReceiver
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /**
     * An instance field, so JUnit's new instance per test starts each test with this value; "经济舱
     * (Y舱);Y" is expected to show as 经济舱/Y.
     */
    String classStr = "经济舱 (Y舱);Y";

    @Before
    public void setUp() throws Exception {
        // Each start() builds a new StubServer that reloads the data files, so a balance spent or
        // an order paid in one test is not seen by the next.
        ServerClient.baseUrl = StubServer.start(0);
    }

    private FlightChangeInfoActivity start(String expensesType, String serialId, String spread, String fee, boolean hidePay) {
        ChangeModel model = new ChangeModel();
        model.serialId = serialId;
        model.changeStatus = 7;
        model.expClass = "C";
        model.changeAirlineName = "国航";
        model.changeFlightNo = "CA1501";
        model.changedTimeStr = "2016-05-01 08:30";
        model.changeArrivalTimeStr = "2016-05-01 10:45";
        model.changeClassStr = classStr;
        model.spread = spread;
        model.changefee = fee;
        // The tests use expensesType PUB and OWN, which lead to different pay flows: for PUB row 0
        // of the chooser brings a password dialog, for OWN it goes straight to Alipay.
        Intent intent = new Intent().putExtra("expensesType", expensesType).putExtra("CHANGEMODEL", model)
                .putExtra("changeStatus", 7).putExtra("isHidePay", hidePay);
        return Robolectric.buildActivity(FlightChangeInfoActivity.class, intent).setup().get();
    }

    private static String text(FlightChangeInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until a dialog other than the one given is showing, and returns it. */
    private static AlertDialog next(final AlertDialog before) throws Exception {
        // Comparing identity with before keeps an already handled dialog from being returned
        // again; a null before means any showing dialog counts.
        TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses pay, picks the chooser's row and returns the dialog that follows. */
    private static AlertDialog pay(FlightChangeInfoActivity activity, AlertDialog before, int row) throws Exception {
        activity.findViewById(R.id.pay_btn).performClick();
        AlertDialog chooser = next(before);
        // Row indexes the chooser's list of payment methods; both pay tests pick row 0.
        chooser.getListView().performItemClick(null, row, row);
        return next(chooser);
    }

    private static AlertDialog corpPay(FlightChangeInfoActivity activity, AlertDialog before, String password) throws Exception {
        // Types the password into the dialog that follows the chooser and confirms it; the dialog
        // returned carries the server's answer as its message.
        AlertDialog dialog = pay(activity, before, 0);
        ((EditText) dialog.findViewById(R.id.pay_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(dialog);
    }

    @Test
    public void showsChangeRecord() {
        FlightChangeInfoActivity activity = start("PUB", "C1001", "300", "50", false);
        // Spread and fee are expected joined as ¥spread/¥fee.
        assertEquals("¥300/¥50", text(activity, R.id.price_hope_view));
        assertEquals("经济舱/Y", text(activity, R.id.class_name));
        assertEquals("05月01日 周日", text(activity, R.id.flight_dep_date));
        assertEquals("08:30", text(activity, R.id.take_off_time));
        assertEquals("国航CA1501", text(activity, R.id.flight_number));
        // For this model, with expClass C, hope_time is expected to read 不限 and hope_class 公务舱.
        assertEquals("不限", text(activity, R.id.hope_time));
        assertEquals("公务舱", text(activity, R.id.hope_class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_btn).getVisibility());

        // Here the spread 123.456 is expected rounded to 123.46 while the fee 50.5 is shown as
        // given, and isHidePay true hides the pay button.
        activity = start("PUB", "C1001", "123.456", "50.5", true);
        assertEquals("¥123.46/¥50.5", text(activity, R.id.price_view));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_btn).getVisibility());

        // Without the ;code part the class string gives an empty class_name.
        classStr = "经济舱 (Y舱)";
        activity = start("PUB", "C1001", "300", "50", false);
        assertEquals("", text(activity, R.id.class_name));
    }

    @Test
    public void payFromPreDepositAfterRefusals() throws Exception {
        Receiver receiver = new Receiver();
        // Registered before paying so the paySuccess event is caught; the default Bus is a static
        // singleton shared by all tests, hence the unregister at the end.
        Bus.getDefault().register(receiver);
        FlightChangeInfoActivity activity = start("PUB", "C1002", "300", "50", false);
        // With the right password, order C1002 is expected to fail on balance: StubServer checks
        // the password before the balance, so only a correct password reaches the 402 refusal.
        AlertDialog answer = corpPay(activity, null, "123456");
        assertEquals("账户余额不足", shadowOf(answer).getMessage().toString());

        activity = start("PUB", "C1001", "300", "50", false);
        // Passing the previous answer makes the wait skip the balance refusal still registered as
        // the latest dialog.
        answer = corpPay(activity, answer, "000000");
        assertEquals("支付密码错误", shadowOf(answer).getMessage().toString());
        // After a wrong password (401) the pay button stays visible, and the same activity is then
        // used for the successful attempt.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_btn).getVisibility());

        answer = corpPay(activity, answer, "123456");
        assertEquals("支付成功", shadowOf(answer).getMessage().toString());
        // Once paid, the button is gone and exactly one paySuccess event has been posted.
        assertEquals(View.GONE, activity.findViewById(R.id.pay_btn).getVisibility());
        assertEquals("[paySuccess]", receiver.events.toString());
        Bus.getDefault().unregister(receiver);
    }

    @Test
    public void alipayPaysOnlyWhenSdkSaysPaid() throws Exception {
        FlightChangeInfoActivity activity = start("OWN", "C2001", "300", "50", false);
        AlertDialog answer = pay(activity, null, 0);
        // PayTask in this build answers status 6001 until setPaid(true), so the first attempt ends
        // with the cancelled message.
        assertEquals("支付已取消", shadowOf(answer).getMessage().toString());

        PayTask.setPaid(true);
        try {
            // Order C2001 is still unpaid here because GetAliPayString in StubServer never marks
            // an order as paid.
            answer = pay(activity, answer, 0);
        } finally {
            // setPaid is static, so it is reset in finally and later tests still get the cancelled
            // answer even if this one fails.
            PayTask.setPaid(false);
        }
        assertEquals("支付成功", shadowOf(answer).getMessage().toString());
    }
}
