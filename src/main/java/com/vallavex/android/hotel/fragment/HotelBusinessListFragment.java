/*
 * Loads and shows one list of a city's locations inside HotelLocationListActivity. onCreateView
 * adds a LoadingFragment whose event is this class's name and registers on the bus. When that
 * event arrives, it posts the activity's city id to comm/GetBusinessAndDistinctList. On success it
 * fills a single-choice list from getList, checks the current position and sends taps to the
 * listener. On failure it puts an error or a retryable empty view in the loading fragment. The
 * subscription ends with the view, and the bus registration ends with the fragment.
 */
package com.vallavex.android.hotel.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallavex.android.MiutripApplication;
import com.vallavex.android.R;
import com.vallavex.android.business.comm.GetBusinessAndDistinctList;
import com.vallavex.android.business.comm.GetBusinessAndDistinctListRequest;
import com.vallavex.android.business.comm.GetBusinessAndDistinctListResponse;
import com.vallavex.android.fragment.LoadingFragment;
import com.vallavex.android.hotel.activity.HotelLocationListActivity;
import com.vallavex.android.rx.RequestErrorThrowable;
import com.vallavex.android.rx.ServerClient;
import com.vallavex.android.widget.BaseFragment;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Lists the business areas of the activity's city, the one with the activity's position id
 * checked; a tap goes to the listener. Subclasses show another list of the same answer.
 */
public class HotelBusinessListFragment extends BaseFragment {
    ListView listView;
    OnBusinessListener onBusinessListener;
    /**
     * Kept so that onDestroyView can unsubscribe and no answer reaches the list after its view is
     * gone.
     */
    Subscription listSubscription;

    public interface OnBusinessListener {
        void onBusiness(GetBusinessAndDistinctList model);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_location_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.location_list);
        // The class name as event keeps the two pages' loads apart.
        addLoadingFragment(R.id.location_loading, getClass().getName(), ContextCompat.getColor(getActivity(), R.color.hotel_normal_color));
        Bus.getDefault().register(this);
        return view;
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Any string posted on the bus arrives here, including other pages' events, so the name
        // check decides whether to load.
        if (event.equals(getClass().getName())) {
            getBusinessAndDistinctList();
        }
    }

    public void getBusinessAndDistinctList() {
        final HotelLocationListActivity activity = (HotelLocationListActivity) getActivity();
        GetBusinessAndDistinctListRequest request = new GetBusinessAndDistinctListRequest();
        // The cast means this fragment works only inside HotelLocationListActivity, which supplies
        // the city and the current position.
        request.cityId = activity.getCityId();
        listSubscription = ServerClient.post("comm/GetBusinessAndDistinctList", request, GetBusinessAndDistinctListResponse.class).subscribe(new Action1<GetBusinessAndDistinctListResponse>() {
            @Override
            public void call(GetBusinessAndDistinctListResponse response) {
                final ArrayList<GetBusinessAndDistinctList> list = getList(response);
                // ArrayAdapter shows each item's toString, which is its name.
                listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, list));
                for (int i = 0; i < list.size(); i++) {
                    // Checks the item whose id equals the activity's position id, so the list
                    // opens on the current choice.
                    if (list.get(i).id.equals(activity.getHotelPositionId())) {
                        listView.setItemChecked(i, true);
                    }
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onBusinessListener.onBusiness(list.get(position));
                    }
                });
                // The loading fragment is removed only on success; on failure it stays to show the
                // message.
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors the server reports show their code with no retry; any other failure shows
                // the default message with a retry button that posts the event again.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    // The loading fragment may already be gone, so each branch looks it up and
                    // checks it for null.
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

    /**
     * The part of the answer this page lists.
     */
    ArrayList<GetBusinessAndDistinctList> getList(GetBusinessAndDistinctListResponse response) {
        // HotelCantonListFragment overrides this to return districtList; it is package-private so
        // that subclasses in this package can override it.
        return response.businessList;
    }

    public void setOnBusinessListener(OnBusinessListener onBusinessListener) {
        this.onBusinessListener = onBusinessListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // LeakCanary then reports it if this destroyed fragment is still reachable.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
