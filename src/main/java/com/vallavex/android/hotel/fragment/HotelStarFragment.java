/*
 * Builds a hotel filter panel for star rating, price range and pay type, and reports the chosen
 * values back to its host. The host sets a HotelConditionModel with setCondition, and may call
 * setDefault, before the view is created. onCreateView uses that model to set the radio buttons,
 * the range bar thumbs and the pay switch. It then attaches listeners that keep starRated,
 * leftIndex/rightIndex and isPrePay current as the user interacts. Pressing the done button hands
 * those fields to the OnDateSelectedListener. A touch above the content area goes to the
 * OnClickOutsideListener, and onHiddenChanged tints or clears the parent's background.
 */
package com.vallavex.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallavex.android.MiutripApplication;
import com.vallavex.android.R;
import com.vallavex.android.hotel.model.HotelConditionModel;
import com.vallavex.android.widget.MyRadioGroup;
import com.vallavex.android.widget.RangeBar;
import com.squareup.leakcanary.RefWatcher;

public class HotelStarFragment extends Fragment implements View.OnClickListener, MyRadioGroup.OnCheckedChangeListener {
    public static final String TAG = "HotelStarFragment";

    View doneBtn;
    MyRadioGroup radioGroupStar;
    RadioButton radioStarOne, radioStarTwo, radioStarThree;
    RadioButton radioStarFour, radioStarFive;
    RangeBar rangeBar;
    /**
     * Price range as range bar thumb indices, defaulting to 0 and 5. onCreateView overwrites them
     * from condition, and each thumb drag overwrites them again; they are sent when done is
     * pressed.
     */
    int leftIndex = 0;
    int rightIndex = 5;
    TextView title, errorView;
    OnClickOutsideListener onClickOutSideListener;
    TextView spotPay, advancePay;
    /**
     * isSwitchOn mirrors the switch for the click handler's toggle, while isPrePay is the value
     * reported on done. Both start from condition.isPrePay in onCreateView.
     */
    boolean isSwitchOn = false;
    boolean isPrePay = false;
    /**
     * Set through setDefault; when true the pay switch and its two labels are hidden, but isPrePay
     * is still reported from condition.
     */
    boolean isSearchPage = false;
    /**
     * "2" to "5" for those ratings and "" for the all-stars button. It stays null if
     * condition.starRated is null and no button is ever checked.
     */
    String starRated;
    HotelConditionModel condition;
    SwitchCompat payTypeSwitch;

    /**
     * 全部星级click listener
     */
    private OnDateSelectedListener onDateSelectedListener;

    /**
     * Done button handler: passes the current star value, both thumb indices and the pay type to
     * the listener from setOnDateSelectedListener, so that listener must be set before the button
     * can be pressed.
     */
    @Override
    public void onClick(View view) {
        onDateSelectedListener.onDateSelected(starRated, leftIndex, rightIndex, isPrePay);
    }

    /**
     * 点击对话框之外空白地方触发事件的回调
     */
    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    /**
     * 酒店-全部星级点击回调
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String starRated, int leftIndex, int rightIndex, boolean isPrePay);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.hotel_star_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only touches whose y lies above contentView's top edge count as outside.
                // Returning false leaves the event unconsumed.
                if (motionEvent.getY() < contentView.getTop()) {
                    if (onClickOutSideListener != null) {
                        onClickOutSideListener.onClickOutside();
                    }
                }
                return false;
            }
        });

        rangeBar = (RangeBar) view.findViewById(R.id.range_bar);
        radioStarOne = (RadioButton) view.findViewById(R.id.radio_star_one);
        radioStarTwo = (RadioButton) view.findViewById(R.id.radio_star_two);
        radioStarThree = (RadioButton) view.findViewById(R.id.radio_star_three);
        radioStarFour = (RadioButton) view.findViewById(R.id.radio_star_four);
        radioStarFive = (RadioButton) view.findViewById(R.id.radio_star_five);
        //设置默认
        if (condition.starRated != null) {
            starRated = condition.starRated;
            switch (condition.starRated) {
                case "2":
                    radioStarTwo.setChecked(true);
                    break;
                case "3":
                    radioStarThree.setChecked(true);
                    break;
                case "4":
                    radioStarFour.setChecked(true);
                    break;
                case "5":
                    radioStarFive.setChecked(true);
                    break;
                default:
                    radioStarOne.setChecked(true);
                    break;
            }
        }
        //设置默认
        if (condition.leftPricIndex != 0) {
            leftIndex = condition.leftPricIndex;
        }
        if (condition.rightPricIndex != 5) {
            rightIndex = condition.rightPricIndex;
        }
        rangeBar.setThumbIndices(leftIndex, rightIndex);
        rangeBar.setTickHeight(0f);
        rangeBar.setBarWeight(10f);
        rangeBar.setThumbRadius(10f);
        rangeBar.setConnectingLineColor(getResources().getColor(R.color.hotel_normal_color));
        rangeBar.setThumbColorPressed(getResources().getColor(R.color.hotel_normal_color));
        rangeBar.setBarColor(getResources().getColor(R.color.gray_9));

        radioGroupStar = (MyRadioGroup) view.findViewById(R.id.radio_group_star);
        radioGroupStar.setOnCheckedChangeListener(this);
        title = (TextView) view.findViewById(R.id.title);

        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        errorView = (TextView) view.findViewById(R.id.error_view);

        spotPay = (TextView) view.findViewById(R.id.spot_pay);//到付
        advancePay = (TextView) view.findViewById(R.id.advance_pay);//预付
        payTypeSwitch = (SwitchCompat) view.findViewById(R.id.pay_type_switch);
        // The selected pay label turns blue and the other gray. isSwitchOn starts in step with the
        // switch's checked state.
        if (condition.isPrePay) {
            payTypeSwitch.setChecked(true);
            spotPay.setTextColor(getResources().getColor(R.color.gray_6));
            advancePay.setTextColor(getResources().getColor(R.color.blue));
            isSwitchOn = true;
            isPrePay = condition.isPrePay;
        } else {
            payTypeSwitch.setChecked(false);
            spotPay.setTextColor(getResources().getColor(R.color.blue));
            advancePay.setTextColor(getResources().getColor(R.color.gray_6));
            isSwitchOn = false;
            isPrePay = condition.isPrePay;
        }

        // The handler sets the checked state from the old isSwitchOn and then flips the flag, so
        // the flag, the switch and the label colors stay consistent after every click.
        payTypeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSwitchOn) {
                    payTypeSwitch.setChecked(false);
                    spotPay.setTextColor(getResources().getColor(R.color.blue));
                    advancePay.setTextColor(getResources().getColor(R.color.gray_6));
                    isPrePay = false;
                } else {
                    payTypeSwitch.setChecked(true);
                    spotPay.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePay.setTextColor(getResources().getColor(R.color.blue));
                    isPrePay = true;
                }
                isSwitchOn = !isSwitchOn;
            }
        });

        if (isSearchPage) {
            payTypeSwitch.setVisibility(View.GONE);
            spotPay.setVisibility(View.GONE);
            advancePay.setVisibility(View.GONE);
        } else {
            payTypeSwitch.setVisibility(View.VISIBLE);
            spotPay.setVisibility(View.VISIBLE);
            advancePay.setVisibility(View.VISIBLE);
        }

        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Keeps the last thumb positions so onClick can report them; a drag does not
                // notify the host by itself.
                leftIndex = leftThumbIndex;
                rightIndex = rightThumbIndex;
            }
        });
        return view;
    }

    /**
     * 点击对话框之外空白之后的监听
     *
     * @param onClickOutSideListener
     */
    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getView() != null) {
                ViewParent viewParent = getView().getParent();
                if (viewParent != null) {
                    ((View) viewParent).setBackgroundColor(0);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent viewParent = getView().getParent();
                if (viewParent != null) {
                    ((View) viewParent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateChosenListener) {
        this.onDateSelectedListener = onDateChosenListener;
    }

    @Override
    public void onCheckedChanged(MyRadioGroup radioGroup, int checkedId) {
        // Reads the group's current checked id rather than the checkedId argument. An id not
        // listed here leaves starRated unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_star_two:
                starRated = "2";
                break;
            case R.id.radio_star_three:
                starRated = "3";
                break;
            case R.id.radio_star_four:
                starRated = "4";
                break;
            case R.id.radio_star_five:
                starRated = "5";
                break;
            case R.id.radio_star_one:
                starRated = "";
                break;
        }
    }

    public void setCondition(HotelConditionModel condition) {
        this.condition = condition;
    }

    /**
     * Only stores the flag; it takes effect the next time onCreateView runs.
     */
    public void setDefault(boolean isSearchPage) {
        this.isSearchPage = isSearchPage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary, which reports it if it is still reachable
        // afterwards.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
