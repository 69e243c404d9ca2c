/*
 * Robolectric tests for the hotel star and price panel and for two text dialogs, each hosted in a
 * bare BaseActivity. The star panel's callback writes its arguments into selected, and the tests
 * compare that as one comma-joined string. Dialogs are shown through the activity's fragment
 * manager, and the main looper is idled so that showing and clicks take effect.
 */
package com.vallavex.android.hotel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallavex.android.BaseActivity;
import com.vallavex.android.R;
import com.vallavex.android.fragment.TextInfoDialog;
import com.vallavex.android.hotel.fragment.HotelStarFragment;
import com.vallavex.android.hotel.fragment.RoomPolicyDialog;
import com.vallavex.android.hotel.model.HotelConditionModel;
import com.vallavex.android.widget.RangeBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelFilterComponentsTest {
    ActivityController<BaseActivity> controller;
    BaseActivity activity;
    /**
     * Holds the last value reported by a panel or dialog callback; each test runs on a new
     * instance, so it starts null.
     */
    String selected;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragments can be added
        // right away.
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
    }

    private View showStar(HotelConditionModel condition, boolean isSearchPage) {
        HotelStarFragment fragment = new HotelStarFragment();
        fragment.setCondition(condition);
        // true stands for the search page, which hides the pay switch.
        fragment.setDefault(isSearchPage);
        fragment.setOnDateSelectedListener(new HotelStarFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String starRated, int leftIndex, int rightIndex, boolean isPrePay) {
                // Format is star,left,right,prepay; an empty star string makes the line start with
                // a comma.
                selected = starRated + "," + leftIndex + "," + rightIndex + "," + isPrePay;
            }
        });
        // commitNow attaches the fragment synchronously, so getView below is not null.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private boolean checked(View view, int id) {
        // CompoundButton covers both the star radio buttons and the pay switch.
        return ((CompoundButton) view.findViewById(id)).isChecked();
    }

    @Test
    public void starPanelReportsChangedChoice() {
        HotelConditionModel condition = new HotelConditionModel();
        condition.starRated = "4";
        condition.isPrePay = true;
        // Star 4 and prepay true must already show as checked when the panel opens.
        View view = showStar(condition, false);
        assertTrue(checked(view, R.id.radio_star_four));
        assertTrue(checked(view, R.id.pay_type_switch));
        view.findViewById(R.id.radio_star_two).performClick();
        assertFalse(checked(view, R.id.radio_star_four));
        view.findViewById(R.id.pay_type_switch).performClick();
        ((RangeBar) view.findViewById(R.id.range_bar)).setThumbIndices(1, 3);
        view.findViewById(R.id.done_btn).performClick();
        // Reports star two, thumb indices 1 and 3 unchanged, and prepay turned off by the switch
        // click above.
        assertEquals("2,1,3,false", selected);
    }

    @Test
    public void searchPageHidesPayAndStarOneIsAll() {
        View view = showStar(new HotelConditionModel(), true);
        // An empty condition starts on star one.
        assertTrue(checked(view, R.id.radio_star_one));
        assertEquals(View.GONE, view.findViewById(R.id.pay_type_switch).getVisibility());
        view.findViewById(R.id.radio_star_three).performClick();
        view.findViewById(R.id.radio_star_one).performClick();
        view.findViewById(R.id.done_btn).performClick();
        // Going back to star one reports an empty star string, and the untouched range reports its
        // full 0 to 5.
        assertEquals(",0,5,false", selected);
    }

    @Test
    public void roomPolicyButtonCallsListener() {
        RoomPolicyDialog dialog = new RoomPolicyDialog();
        dialog.setMessage("不可取消");
        dialog.setOnSelectDoneListener(new RoomPolicyDialog.OnSelectDoneListener() {
            @Override
            public void onSelectDone() {
                selected = "done";
            }
        });
        dialog.show(activity.getFragmentManager(), "policy");
        // show() commits the fragment asynchronously; idling the looper creates the dialog before
        // getDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work that the click posted to the looper run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done", selected);
    }

    @Test
    public void textInfoShowsTitleAndText() {
        TextInfoDialog dialog = new TextInfoDialog();
        dialog.setData("取消政策", "可免费取消");
        dialog.show(activity.getFragmentManager(), "info");
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog shown = (MaterialDialog) dialog.getDialog();
        assertEquals("取消政策", shown.getTitleView().getText().toString());
        assertEquals("可免费取消", shown.getContentView().getText().toString());
    }

    @Test
    public void dialogsKeepTheirTextWhenRecreated() {
        TextInfoDialog info = new TextInfoDialog();
        info.setData("取消政策", "可免费取消");
        info.show(activity.getFragmentManager(), "info");
        RoomPolicyDialog policy = new RoomPolicyDialog();
        policy.setMessage("不可取消");
        policy.show(activity.getFragmentManager(), "policy");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the activity and builds a new one, and the fragment manager restores
        // both dialogs, so their texts must survive saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The old references point at destroyed fragments; the restored ones are found by their
        // show() tags in the new activity.
        MaterialDialog shown = (MaterialDialog) ((TextInfoDialog) controller.get().getFragmentManager().findFragmentByTag("info")).getDialog();
        assertEquals("取消政策", shown.getTitleView().getText().toString());
        assertEquals("可免费取消", shown.getContentView().getText().toString());
        AlertDialog alert = (AlertDialog) ((RoomPolicyDialog) controller.get().getFragmentManager().findFragmentByTag("policy")).getDialog();
        assertEquals("不可取消", shadowOf(alert).getMessage().toString());
    }
}
