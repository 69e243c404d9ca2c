/*
 * Shows the hotel city picker as one scrolling list split into titled sections, with a side letter
 * index that jumps to each section. The city list comes from the in-memory cache under
 * "hotelCities". When that cache is empty, a loading fragment covers the list and a network
 * request starts from a bus event. initData flattens the raw list into allData: current city,
 * history and hot sections come first, then one section per letter. It also fills the parallel
 * strs and sectionPositions lists that the index view reads. setModelSelect marks the row that
 * matches selectCityModel, so setCityData must come before the list is built, or reLoadData must
 * follow.
 */
package com.vallavex.android.hotel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallavex.android.MiutripApplication;
import com.vallavex.android.R;
import com.vallavex.android.business.account.GetNewGetCityListRequest;
import com.vallavex.android.business.account.GetNewHotelCityListResponse;
import com.vallavex.android.common.helper.CommonBusinessHelper;
import com.vallavex.android.fragment.LoadingFragment;
import com.vallavex.android.helper.RealmHelper;
import com.vallavex.android.hotel.activity.HotelLocationActivity;
import com.vallavex.android.hotel.adapter.HotelLocationCityAdapter;
import com.vallavex.android.hotel.model.HotelCityModel;
import com.vallavex.android.hotel.model.HotelConditionModel;
import com.vallavex.android.rx.RequestErrorThrowable;
import com.vallavex.android.storage.CacheManager;
import com.vallavex.android.utils.StringUtils;
import com.vallavex.android.widget.BaseFragment;
import com.vallavex.android.widget.ListIndexView;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelLocationCityFragment extends BaseFragment {
    public static final String TAG = "HotelLocationCityFragment";
    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.index_view)
    ListIndexView mIndexView;
    @Bind(R.id.hotel_city_loading)
    FrameLayout hotelCityLoadingLayout;
    ListView searchResultList;
    EditText editText;

    /**
     * Flattened rows handed to the adapter, in section order; the first row of each section has
     * isTitle set.
     */
    ArrayList<HotelCityModel> allData;
    /**
     * Raw city list from the response, read by initData, getHotCities and keyword search.
     */
    ArrayList<HotelCityModel> data;
    ArrayList<HotelCityModel> history;

    HotelCityModel currentCity;
    HotelCityModel selectCityModel;
    HotelConditionModel conditionModel;
    HotelLocationCityAdapter hotelCityAdapter;
    /**
     * Index labels, one per section, kept in the same order as sectionPositions so that touched
     * index i maps to sectionPositions.get(i).
     */
    ArrayList<String> strs;
    /**
     * Position in allData of each section's title row.
     */
    ArrayList<Integer> sectionPositions;
    /**
     * Latest city request, replaced on each getHotelNewCity call.
     */
    Subscription citySubscription;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_location_city_fragment, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);
        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // Jumps without animation to the touched section's title row; for example, index 2
                // with positions [0, 1, 3] scrolls to row 3.
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });
        // Reuses a response cached by an earlier successful getHotelNewCity in the CacheManager
        // singleton.
        GetNewHotelCityListResponse memoryHotelResponse = (GetNewHotelCityListResponse) CacheManager.getInstance().getResponseFromMemoryCache("hotelCities");
        // An empty cached list counts as a miss, and the loading fragment is added under this
        // class's name, the same name onStringEvent waits for.
        if (memoryHotelResponse == null || memoryHotelResponse.list.size() == 0) {
            addLoadingFragment(R.id.hotel_city_loading, HotelLocationCityFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.hotel_normal_color));
        } else {
            data = memoryHotelResponse.list;
            initData();
            // The hosting activity must be a HotelLocationActivity for this cast to succeed.
            HotelLocationActivity activity = (HotelLocationActivity) getActivity();
            hotelCityAdapter = new HotelLocationCityAdapter(activity, allData);
            mRecyclerView.setAdapter(hotelCityAdapter);
            hotelCityAdapter.notifyDataSetChanged();
            // Index letters are set after initData, so strs already matches the new sections.
            mIndexView.setIndexLetters(strs);
        }
        // Registered in onCreateView so events can reach onStringEvent, and unregistered in
        // onDestroy.
        Bus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Matches the name passed to addLoadingFragment in onCreateView; any other string on the
        // bus is ignored.
        if (event.equals(HotelLocationCityFragment.class.getName())) {
            getHotelNewCity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // LeakCanary then reports whether this destroyed fragment is still reachable.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A city list still on its way is dropped with the views it would fill.
        if (citySubscription != null) {
            citySubscription.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    public void getHotelNewCity() {
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "H";
        // The subscription is stored so that onDestroyView can cancel it.
        citySubscription = CommonBusinessHelper.getNewHotelCityList(request).subscribe(new Action1<GetNewHotelCityListResponse>() {

            @Override
            public void call(GetNewHotelCityListResponse response) {
                // Cached first, so a later onCreateView can build the list from memory without a
                // new request.
                CacheManager.getInstance().putBeanToMemoryCache("hotelCities", response);
                data = response.list;
                initData();
                HotelLocationActivity activity = (HotelLocationActivity) getActivity();
                hotelCityAdapter = new HotelLocationCityAdapter(activity, allData);
                mRecyclerView.setAdapter(hotelCityAdapter);
                hotelCityAdapter.notifyDataSetChanged();
                mIndexView.setIndexLetters(strs);
                // Removed only on success; on failure the loading fragment stays to show the error
                // or empty view.
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // Other throwable types, such as a failed connection, show the empty view with a retry.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                    }
                } else if (findLoadingFragment() != null) {
                    findLoadingFragment().showEmptyView(getString(R.string.defalut_error_msg), true);
                }
            }
        });
    }

    public void setData(HotelConditionModel condition) {
        conditionModel = condition;
    }

    public void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSearchView() {
        hideInput();
        searchResultList.setVisibility(View.GONE);
        editText.setText("");
    }

    /**
     * Set before any data is built; while it is null, no city is marked selected.
     */
    public void setCityData(HotelCityModel selectCityModel) {
        this.selectCityModel = selectCityModel;
    }

    private void initData() {

        // With null data, allData, strs and sectionPositions stay as they were.
        if (data != null) {
            // All three lists are created anew, so a repeated load does not stack sections.
            allData = new ArrayList<>();
            strs = new ArrayList<>();
            sectionPositions = new ArrayList<>();

            RealmHelper realmHelper = new RealmHelper(getActivity());
            history = realmHelper.getHotelCityHistory();
            // Read from the hosting activity's intent; the current-city section is skipped when it
            // is absent or has an empty name.
            currentCity = getActivity().getIntent().getParcelableExtra("currentCity");

            if (currentCity != null && StringUtils.isEmpty(currentCity.name) == false) {
                currentCity.isTitle = true;
                currentCity.title = getString(R.string.current_city);
                strs.add(getString(R.string.current_city));
                setModelSelect(currentCity);
                allData.add(currentCity);
                // The current city, when shown, is always the first row, so its section starts at
                // 0.
                sectionPositions.add(0);
            }
            if (history.size() > 0) {
                // Only the first history entry gets a title; the rest follow it as plain rows.
                HotelCityModel city = history.get(0);
                city.isTitle = true;
                city.title = getString(R.string.history);
                strs.add(getString(R.string.history));
                // Every history row is checked against the selection, not just the title row.
                for (HotelCityModel his : history) {
                    setModelSelect(his);
                }
                allData.addAll(history);
                // the history section starts right after the current city entry, if any
                sectionPositions.add(allData.size() - history.size());
            }

            // Hot rows are copies, so titling the first one leaves the same city's row in its
            // letter section unchanged.
            ArrayList<HotelCityModel> hotCities = getHotCities();
            if (hotCities.size() > 0) {
                HotelCityModel city = hotCities.get(0);
                city.title = getString(R.string.hot);
                city.isTitle = true;
                setModelSelect(city);
                // Recorded before addAll, so it points at the first hot row; a current city plus
                // two history rows puts it at 3.
                sectionPositions.add(allData.size());
                strs.add(getString(R.string.hot));
                allData.addAll(hotCities);
            }


            // Letter sections follow the order of the first_letter array, and a city whose
            // firstLetter matches no entry there gets no row in allData.
            String[] firstLetters = getResources().getStringArray(R.array.first_letter);
            for (String letter : firstLetters) {
                boolean hasSetTitle = false;
                for (HotelCityModel cityModel : data) {
                    if (cityModel.firstLetter.equalsIgnoreCase(letter)) {
                        setModelSelect(cityModel);
                        // Only the first city for a letter, in data order, becomes the title row
                        // and opens a section; cities X then Y under B give one B section at X's
                        // position.
                        if (!hasSetTitle) {
                            cityModel.isTitle = true;
                            cityModel.title = letter;
                            sectionPositions.add(allData.size());
                            strs.add(letter);
                            hasSetTitle = true;
                        }
                        allData.add(cityModel);
                    }
                }
            }
        }
    }

    /**
     * 获取热门城市
     *
     * @return 返回热门城市列表
     */
    private ArrayList<HotelCityModel> getHotCities() {
        ArrayList<HotelCityModel> hotCities = new ArrayList<>();
        for (HotelCityModel city : data) {
            if (city.isHot) {
                // Copies only name, id and spelling into a new model; selection still matches
                // because setModelSelect compares only name and id.
                HotelCityModel model = new HotelCityModel();
                model.name = city.name;
                model.id = city.id;
                model.spelling = city.spelling;
                model.isHot = true;
                model.isTitle = false;
                setModelSelect(model);
                hotCities.add(model);
            }
        }
        return hotCities;
    }

    public void setModelSelect(HotelCityModel model) {
        // A row is selected only when both its name and its id equal those of selectCityModel;
        // with no selection, every row is cleared.
        if (selectCityModel != null && selectCityModel.name.equals(model.name) && selectCityModel.id == model.id) {
            model.isSelected = true;
        } else {
            model.isSelected = false;
        }
    }

    public void reLoadData(HotelCityModel model) {
        // Changes the selection without rebuilding sections: flags are recomputed over allData and
        // every adapter row is redrawn, which needs a completed load to have created allData and
        // hotelCityAdapter.
        selectCityModel = model;
        refreshData();
        hotelCityAdapter.notifyItemRangeChanged(0, hotelCityAdapter.getItemCount());
    }

    public void refreshData() {
        // Letter-section rows are the very objects from data, so their flags change too; hot rows
        // are separate copies and are checked here on their own.
        for (HotelCityModel cityModel : allData) {
            setModelSelect(cityModel);
        }
    }

    /**
     * 搜索过滤内容
     *
     * @param keyword 输入的关键字.
     * @return 过滤后的数据.
     */
    public ArrayList<Object> filterCityByKeyword(String keyword) {
        ArrayList<Object> objects = new ArrayList<>();
        // Searches data by prefix of name or spelling, lower-cased, so history rows and hot copies
        // are not in the result; "be" matches a spelling "Beijing", and an empty keyword matches
        // every city.
        String s = keyword.toLowerCase();
        for (HotelCityModel cityModel : data) {
            if (cityModel.name.toLowerCase().startsWith(s) || cityModel.spelling.toLowerCase().startsWith(s)) {
                objects.add(cityModel);
            }
        }
        return objects;
    }


}
