/*
 * At inflation it walks all descendants, collects every RadioButton and hooks its check event.
 * When one becomes checked, the others are unchecked, its id is recorded and the listener is told.
 */
package com.vallavex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * A radio group whose RadioButtons may sit in nested layouts: checking one unchecks the others.
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * Filled once by onFinishInflate; buttons added later are not tracked.
     */
    private final ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Only checks made after inflation reach this field; a button already checked in the layout
     * leaves it at NO_ID.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findRadioButtons(this);
    }

    /**
     * Searches depth first: any child that is a ViewGroup rather than a RadioButton is searched
     * for further buttons.
     */
    private void findRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                radioButtons.add((RadioButton) child);
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // Unchecks made by check() arrive with false and are ignored here, so
                        // there is no recursion.
                        if (isChecked) {
                            check(button);
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                findRadioButtons((ViewGroup) child);
            }
        }
    }

    private void check(CompoundButton checked) {
        // A button without an id records NO_ID.
        checkedId = checked.getId();
        for (RadioButton button : radioButtons) {
            // setChecked(false) fires callbacks only on buttons that were checked, and those
            // callbacks do nothing.
            if (button != checked) {
                button.setChecked(false);
            }
        }
        // Called once for each newly checked button; the listener is optional.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
