/*
 * Binds four views of SelectPositionFragment by id. bind looks each one up as a required view,
 * casts it and stores it in the matching field; unbind sets those fields back to null.
 */
package com.vallavex.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.vallavex.android.R;

public class SelectPositionFragment$$ViewBinder<T extends SelectPositionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent from source.
    view = finder.findRequiredView(source, R.id.hotel_city_view, "field 'mCityView'");
    target.mCityView = finder.castView(view, R.id.hotel_city_view, "field 'mCityView'");
    view = finder.findRequiredView(source, R.id.location_search_text, "field 'mEditSearchView'");
    target.mEditSearchView = finder.castView(view, R.id.location_search_text, "field 'mEditSearchView'");
    view = finder.findRequiredView(source, R.id.location_search_recyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.location_search_recyclerView, "field 'searchRecyclerView'");
    view = finder.findRequiredView(source, R.id.key_word_layout, "field 'keyWordLayout'");
    target.keyWordLayout = finder.castView(view, R.id.key_word_layout, "field 'keyWordLayout'");
  }

  /**
   * Clears only the references, so the target stops holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCityView = null;
    target.mEditSearchView = null;
    target.searchRecyclerView = null;
    target.keyWordLayout = null;
  }
}
