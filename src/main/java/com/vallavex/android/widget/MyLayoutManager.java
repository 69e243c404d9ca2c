/*
 * A LinearLayoutManager built from a context alone, so its default vertical layout applies.
 */
package com.vallavex.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
