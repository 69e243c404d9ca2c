/*
 * Looks up the view_pager view in the source, casts it to MyViewPager for the activity's
 * mViewPager field, and clears that field on unbind; findRequiredView throws when the id is
 * missing.
 */
package com.vallavex.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vallavex.android.R;
import com.vallavex.android.widget.MyViewPager;

public class HotelLocationActivity$$ViewBinder<T extends HotelLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
