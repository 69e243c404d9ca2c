/*
 * Shows the details of one flight change request and lets the user pay for it. onCreate binds the
 * views and reads the expense type, the ChangeModel and a status from the launching intent. It
 * then builds a PayManager and a ChangeFlightViewModel, and initData fills every view from the
 * model and decides which layouts and whether the pay button are visible. Tapping the pay button
 * runs showPayView, which asks the PayManager which payment methods are allowed, lets the user
 * pick one and pays the order id that initData saved.
 */
package com.vallavex.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavex.android.BaseActivity;
import com.vallavex.android.R;
import com.vallavex.android.business.account.GetPaymentMethodResponse;
import com.vallavex.android.business.flight.ChangeModel;
import com.vallavex.android.fragment.ProgressDialog;
import com.vallavex.android.helper.ViewHelper;
import com.vallavex.android.manager.PayManager;
import com.vallavex.android.user.viewModel.ChangeFlightViewModel;
import com.vallavex.android.utils.StringUtils;
import com.vallavex.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;

public class FlightChangeInfoActivity extends BaseActivity {

    @Bind(R.id.flight_change_passenger)
    TextView flightChangePassenger;
    @Bind(R.id.hope_date)
    TextView hopeDate;
    @Bind(R.id.hope_time)
    TextView hopeTime;
    @Bind(R.id.hope_airline)
    TextView hopeAirline;
    @Bind(R.id.hope_class)
    TextView hopeClass;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.flight_dep_date)
    TextView depDate;
    @Bind(R.id.flight_number)
    TextView flightNumber;
    @Bind(R.id.take_off_time)
    TextView depTime;
    @Bind(R.id.take_off_airport)
    TextView depAirport;
    @Bind(R.id.arrive_time)
    TextView arrTime;
    @Bind(R.id.arrive_airport)
    TextView arrAirport;
    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.price_view)
    TextView price;
    @Bind(R.id.change_rule_1)
    TextView changeRuleRefund;
    @Bind(R.id.change_rule_2)
    TextView changeRuleChangeTicket;
    @Bind(R.id.change_rule_3)
    TextView changeRuleSign;
    @Bind(R.id.pay_btn)
    PaperButton payBtn;
    @Bind(R.id.hope_layout)
    LinearLayout hopeLayout;
    @Bind(R.id.price_hope_view)
    TextView priceHopeView;
    @Bind(R.id.change_detail)
    View changeDetailLayout;

    @Bind(R.id.hope_price_layout)
    View hopePriceLayout;
    @Bind(R.id.no_hope_price_layout)
    View noHopePriceLayout;

    /**
     * Created in onCreate, and used by showPayView both to query the allowed payment methods and
     * to carry out the chosen payment.
     */
    private PayManager payManager;

    private ChangeModel mChangeModel;
    /**
     * Formats the date, hope time, hope class and flight number text for initData, and is set to
     * null in onDestroy.
     */
    private ChangeFlightViewModel viewModel;

    /**
     * Set only when the model's changeStatus is 7, and passed as the order id to every payment
     * call in showPayView.
     */
    private String orderId;

    /**
     * True when the intent's expensesType extra equals "PUB"; it is passed on to the
     * payment-method query.
     */
    private boolean isPUB;
    /**
     * Read from the intent with a default of 0, and kept separate from the model's own
     * changeStatus field, which controls the pay button.
     */
    private int changeStatus;
    /**
     * False only when the model's note is exactly the selected-flight system prompt; it chooses
     * which price layout is shown and feeds the change-detail check.
     */
    private boolean isHope;

    @OnClick(R.id.pay_btn) void doPay() {
        showPayView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flight_change_info);
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("改签信息");
        }
        // The intent must carry expensesType, because equals is called directly on the returned
        // string.
        isPUB = getIntent().getStringExtra("expensesType").equals("PUB");
        mChangeModel = (ChangeModel)getIntent().getSerializableExtra("CHANGEMODEL");
        changeStatus = getIntent().getIntExtra("changeStatus", 0);
        payManager = new PayManager(this);
        viewModel = new ChangeFlightViewModel();
        viewModel.setContext(this);
        // initData needs the views bound, the model read and viewModel set, so it has to come
        // last.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel = null;
    }

    private void initData() {
        String depAirportString = mChangeModel.changePortName + mChangeModel.changePortBuilding;
        String arrAirportString = mChangeModel.changeArrPortName + mChangeModel.changeArrPortBuilding;
        String changeRuleString = "退票规定:" + mChangeModel.changeRefund;
        String changeRuleChangeTicketStr ="改签规定:" + mChangeModel.changeCdate;
        String changeTranfer = "签转规定:" + mChangeModel.changeTranfer;
        // A non-empty note that equals the system prompt hides the hope section and shows the
        // no-hope price layout; any other note, or no note, shows the hope section and the hope
        // price layout instead.
        if (!StringUtils.isEmpty(mChangeModel.note)) {
            if (mChangeModel.note.equals("[系统提示] 已选择航班")) {
                hopeLayout.setVisibility(View.GONE);
                isHope = false;
                hopePriceLayout.setVisibility(View.GONE);
                noHopePriceLayout.setVisibility(View.VISIBLE);
            } else {
                hopeLayout.setVisibility(View.VISIBLE);
                isHope = true;
                hopePriceLayout.setVisibility(View.VISIBLE);
                noHopePriceLayout.setVisibility(View.GONE);
            }
        } else {
            hopeLayout.setVisibility(View.VISIBLE);
            isHope = true;
            hopePriceLayout.setVisibility(View.VISIBLE);
            noHopePriceLayout.setVisibility(View.GONE);

        }
        // The change detail is hidden only when isHope is true and the intent status is not 4, so
        // either isHope false or status 4 shows it.
        if (isHope && changeStatus != 4) {
            changeDetailLayout.setVisibility(View.GONE);
        } else {
            changeDetailLayout.setVisibility(View.VISIBLE);
        }


        hopeDate.setText(mChangeModel.expDate);
        hopeTime.setText(viewModel.fixHopeTime(mChangeModel));
        hopeClass.setText(viewModel.fixHopeClass(mChangeModel));
        if (StringUtils.isEmpty(mChangeModel.note)) {
            remark.setText("无");
        } else {
            remark.setText(mChangeModel.note);
        }

        // A null expected airline is shown as "不限" rather than as an empty field.
        if (mChangeModel.expAirline == null) {
            hopeAirline.setText("不限");
        } else {
            hopeAirline.setText(mChangeModel.expAirline);
        }
        flightChangePassenger.setText(mChangeModel.passengerName);
        // The first ten characters of changedTimeStr are treated as the date part, and a failure
        // here only leaves depDate unset.
        try {
            depDate.setText(viewModel.makeDate(mChangeModel.changedTimeStr.substring(0, 10)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        flightNumber.setText(viewModel.getAirLine(mChangeModel));
        // The time is everything from index 11 on, skipping the ten-character date and the
        // separator after it, so both time strings need at least 11 characters.
        depTime.setText(mChangeModel.changedTimeStr.substring(11, mChangeModel.changedTimeStr.length()));
        arrTime.setText(mChangeModel.changeArrivalTimeStr.substring(11, mChangeModel.changeArrivalTimeStr.length()));
        depAirport.setText(depAirportString);
        arrAirport.setText(arrAirportString);
        // Shows the text before ";" minus its last five characters, then "/", then the text after
        // ";". For example, "ABCDEFGH;Y" has ";" at index 8, so it shows "ABC/Y". A text without
        // ";" at index 5 or later is not shown.
        if (!StringUtils.isEmpty(mChangeModel.changeClassStr) && mChangeModel.changeClassStr.indexOf(";") >= 5) {
            className.setText(mChangeModel.changeClassStr.substring(0, mChangeModel.changeClassStr.indexOf(";") - 5)
                    + "/" + mChangeModel.changeClassStr.substring(mChangeModel.changeClassStr.indexOf(";") + 1, mChangeModel.changeClassStr.length()));
        }

        String spread;

        // spread and changefee are each parsed as a float; when StringUtils.isDecimal accepts the
        // value, getFinalPrice supplies the text, and otherwise intValue truncates it, so 300.0 is
        // shown as 300.
        if (StringUtils.isDecimal(Float.valueOf(mChangeModel.spread))) {
            spread = String.valueOf(StringUtils.getFinalPrice(Float.valueOf(mChangeModel.spread)));
        } else {
            spread = String.valueOf(Float.valueOf(mChangeModel.spread).intValue());
        }

        String changefee;
        if (StringUtils.isDecimal(Float.valueOf(mChangeModel.changefee))) {
            changefee = String.valueOf(StringUtils.getFinalPrice(Float.valueOf(mChangeModel.changefee)));
        } else {
            changefee = String.valueOf(Float.valueOf(mChangeModel.changefee).intValue());
        }

        // The same "¥spread/¥changefee" text is put in both price views, so whichever price layout
        // initData made visible shows it.
        price.setText("¥" + spread + "/" + "¥" + changefee);
        priceHopeView.setText("¥" + spread + "/" + "¥" + changefee);

        changeRuleRefund.setText(changeRuleString);
        changeRuleChangeTicket.setText(changeRuleChangeTicketStr);
        changeRuleSign.setText(changeTranfer);
        // The model's status must be 7 for the pay button to be made visible, and that is also the
        // only case in which orderId is set.
        if (mChangeModel.changeStatus == 7) {
            payBtn.setVisibility(View.VISIBLE);
            orderId = mChangeModel.serialId;
        }

        // The isHidePay extra overrides the status check above and hides the button.
        if (getIntent().getBooleanExtra("isHidePay", false)) {
            payBtn.setVisibility(View.GONE);
        }
    }

    //显示付款方式Dialog
    private void showPayView () {
        // The progress dialog stays up until the payment-method query answers; it is dismissed on
        // success and turned into a failure message otherwise.
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(this, "获取支付方式");
        // A listener is added on each call; after a successful payment it hides the pay button,
        // posts "paySuccess" on the default Bus and shows a success dialog, and after a failed one
        // it shows the error text.
        payManager.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                String title;
                if (isSuccess) {
                    title = "支付成功";
                    payBtn.setVisibility(View.GONE);
                    Bus.getDefault().post("paySuccess");
                    ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this, title).show();
                } else {
                    title = errorMsg;
                    ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this, title).show();
                }
            }
        });
        // The answer counts as successful only when a response arrives and errorMsg equals "操作成功";
        // a null response or any other message goes to loadFailed.
        payManager.checkOrderCanPayWithPayString(isPUB, 1, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {

                if(response != null){
                    if (errorMsg.equals("操作成功")) {
                        progressDialog.dismissAllowingStateLoss();
                        // When none of third-party, credit or pre-deposit payment is allowed, only
                        // a notice is shown and no payment dialog opens.
                        if (!response.isSupportThirdParty && !response.isSupportCreditConsume && !response.isSupportPreDeposit) {
                            ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                        } else {
                            ViewHelper.showSelectPayTypeDialog(getFragmentManager(), response, new ViewHelper.OnListItemClickedListener() {
                                @Override
                                public void onListItemClicked(int pos, String value) {
                                    // List positions map to pre-deposit (0), credit account (1)
                                    // and Alipay (2), and the two corporate options pass the
                                    // response's matching SMS and password settings.
                                    if (pos == 0) {
                                        payManager.doCorpPay("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, orderId, "PreDeposit", 2);
                                    }
                                    if (pos == 1) {
                                        payManager.doCorpPay("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, orderId, "CreditConsume", 2);
                                    }
                                    if (pos == 2) {
                                        payManager.doALiPay(orderId, 2, "Alipay");
                                    }
                                }
                            });
                        }
                    } else {
                        progressDialog.loadFailed(errorMsg);
                    }
                } else {
                    progressDialog.loadFailed(errorMsg);
                }

            }
        });
    }
}
