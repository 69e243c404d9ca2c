/*
 * Subclass whose own listener type receives this widget as the subclass, adapting the library's
 * callback.
 */
package com.vallavex.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The edmodo RangeBar, with a listener that is handed this RangeBar.
 */
public class RangeBar extends com.edmodo.rangebar.RangeBar {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeBarChangeListener(final OnRangeBarChangeListener listener) {
        // The argument is the library's listener type, so this resolves to the parent's setter,
        // not back to this method. Each call replaces the previous listener.
        setOnRangeBarChangeListener(new com.edmodo.rangebar.RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(com.edmodo.rangebar.RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                listener.onIndexChangeListener(RangeBar.this, leftThumbIndex, rightThumbIndex);
            }
        });
    }
}
