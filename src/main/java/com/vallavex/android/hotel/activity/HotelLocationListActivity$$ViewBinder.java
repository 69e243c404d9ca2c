/*
 * Binds the sliding_tabs and view_pager views into the activity's slidingTabs and mViewPager
 * fields and nulls both on unbind. findRequiredView throws if either id is missing, and castView
 * throws if a view has the wrong type.
 */
package com.vallavex.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vallavex.android.R;

public class HotelLocationListActivity$$ViewBinder<T extends HotelLocationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.slidingTabs = finder.castView(view, R.id.sliding_tabs, "field 'slidingTabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.slidingTabs = null;
    target.mViewPager = null;
  }
}
