package com.vallavex.android.hotel.fragment;

import com.vallavex.android.business.comm.GetBusinessAndDistinctList;
import com.vallavex.android.business.comm.GetBusinessAndDistinctListResponse;

import java.util.ArrayList;

/**
 * Lists the districts of the activity's city, otherwise as HotelBusinessListFragment.
 */
public class HotelCantonListFragment extends HotelBusinessListFragment {

    @Override
    ArrayList<GetBusinessAndDistinctList> getList(GetBusinessAndDistinctListResponse response) {
        return response.districtList;
    }
}
