/*
 * Lets the user search for a point of interest within a city and returns the chosen one to the
 * calling activity. setData supplies the city before the view is created, and onCreateView shows
 * its name. Every text change in the search field starts a new asynchronous AMap POI search,
 * limited to that city. Results arrive in onPoiSearched and replace the adapter's list only if
 * they belong to the latest query. Picking an item puts it and the city into the activity result,
 * then finishes the activity.
 */
package com.vallavex.android.hotel.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.vallavex.android.R;
import com.vallavex.android.helper.ViewHelper;
import com.vallavex.android.hotel.adapter.HotelLocationAdapter;
import com.vallavex.android.hotel.model.HotelCityModel;
import com.vallavex.android.utils.StringUtils;
import com.vallavex.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class SelectPositionFragment extends Fragment implements
        PoiSearch.OnPoiSearchListener {

    @Bind(R.id.hotel_city_view)
    TextView mCityView;
    @Bind(R.id.location_search_text)
    AppCompatEditText mEditSearchView;
    @Bind(R.id.location_search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.key_word_layout)
    LinearLayout keyWordLayout;

    private HotelLocationAdapter hotelLocationAdapter;
    private PoiSearch.Query query;
    public HotelCityModel hotelCityModel;

    public SelectPositionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then ButterKnife fills the @Bind fields from this view; they
        // must be bound before setCity or any listener touches them.
        View view = inflater.inflate(R.layout.select_position_fragment, null);
        ButterKnife.bind(this, view);
        // The city label is only set when the model has a non-empty name.
        if (hotelCityModel != null && !StringUtils.isEmpty(hotelCityModel.name)) {
            setCity();
        }
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        searchRecyclerView.setLayoutManager(layoutManager);
        hotelLocationAdapter = new HotelLocationAdapter(getActivity());
        hotelLocationAdapter.setOnEditDoneListener(new HotelLocationAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PoiItem model) {
                // On selection, the field shows the item's text, the keyboard is hidden, and the
                // activity finishes with result code 501. The extras are "poiModel" and
                // "hotelCityModel", which may be null if setData was never called.
                mEditSearchView.setText(model.toString());
                ViewHelper.hideInput(mEditSearchView);
                getActivity().invalidateOptionsMenu();
                Intent intent = new Intent();
                intent.putExtra("poiModel", model);
                intent.putExtra("hotelCityModel", hotelCityModel);
                getActivity().setResult(501, intent);
                getActivity().finish();
            }
        });
        searchRecyclerView.setAdapter(hotelLocationAdapter);
        mEditSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change starts a separate search and replaces the query field, so only the
                // newest search's results are kept.
                doSearchQuery(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    public void setData(HotelCityModel hotelCityModel) {
        this.hotelCityModel = hotelCityModel;
    }

    /**
     * Writes to mCityView, so it is meant for use once onCreateView has bound the views.
     */
    public void setCity() {
        if (hotelCityModel != null && !StringUtils.isEmpty(hotelCityModel.name)) {
            mCityView.setText(hotelCityModel.name);
        }
    }

    private void doSearchQuery(String keyWord) {
        // The city name limits the search area; without a city the search covers the whole country.
        String address = hotelCityModel == null ? "" : hotelCityModel.name;
        query = new PoiSearch.Query(keyWord, "", address);// 第一个参数表示搜索字符串，第二个表示查询instanceType，第三个表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);// 设置查第一页
        // A new PoiSearch is created for each query, and this fragment receives the callback on
        // completion.
        PoiSearch poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步poi查询
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 is handled; any other code leaves the current list as it is.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // Results whose query differs from the latest one stored in query are dropped. For
                // example, results for "ab" arriving after "abc" was typed are ignored.
                if (result.getQuery().equals(query)) {
                    // 取得搜索到的poiitems
                    ArrayList<PoiItem> poiItems = result.getPois();
                    // A null or empty result list keeps the previous items rather than clearing
                    // them.
                    if (poiItems != null && poiItems.size() > 0) {
                        hotelLocationAdapter.clearData();
                        hotelLocationAdapter.addAll(poiItems);
                        hotelLocationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Single-item searches are never started here, so this callback has nothing to handle.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }
}
