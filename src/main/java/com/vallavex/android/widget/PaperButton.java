/*
 * An AppCompatButton whose three constructors pass straight to the parent, so it can be made in
 * code, from a layout, or with a style attribute.
 */
package com.vallavex.android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class PaperButton extends AppCompatButton {

    public PaperButton(Context context) {
        super(context);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
