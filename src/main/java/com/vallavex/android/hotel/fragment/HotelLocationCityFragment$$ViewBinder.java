/*
 * Fills and clears the fragment's three view fields that carry binding annotations: bind looks up
 * each view in the source by its id and casts it into the matching field, and unbind sets the same
 * fields back to null.
 */
package com.vallavex.android.hotel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.vallavex.android.R;
import com.vallavex.android.widget.ListIndexView;

public class HotelLocationCityFragment$$ViewBinder<T extends HotelLocationCityFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
        target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
        view = finder.findRequiredView(source, R.id.hotel_city_loading, "field 'hotelCityLoadingLayout'");
        target.hotelCityLoadingLayout = finder.castView(view, R.id.hotel_city_loading, "field 'hotelCityLoadingLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mIndexView = null;
        target.hotelCityLoadingLayout = null;
    }
}
