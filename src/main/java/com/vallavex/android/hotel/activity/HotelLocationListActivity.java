/*
 * Offers two tabbed lists, a business list and a canton list, and returns whichever entry the user
 * picks. The adapter builds each fragment with a listener that puts the picked
 * GetBusinessAndDistinctList in a Bundle under "model", sets result code 1 and finishes the
 * activity, so either list ends the screen the same way. The city id and hotelPositionId from the
 * intent are exposed through getters, and setCheckInCity stores a city model.
 */
package com.vallavex.android.hotel.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallavex.android.BaseActivity;
import com.vallavex.android.R;
import com.vallavex.android.business.comm.GetBusinessAndDistinctList;
import com.vallavex.android.hotel.fragment.HotelBusinessListFragment;
import com.vallavex.android.hotel.fragment.HotelCantonListFragment;
import com.vallavex.android.hotel.model.HotelCityModel;

public class HotelLocationListActivity extends BaseActivity {

    /**
     * Position 0 is the business list and every other position is the canton list; getCount keeps
     * that to position 1.
     */
    private class HotelLocationPagerAdapter extends FragmentPagerAdapter {

        /**
         * Needs one title per page, two in all.
         */
        String[] mPagerTitleArray = getResources().getStringArray(R.array.hotel_location_title_array);

        public HotelLocationPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerTitleArray[position];
        }
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;

            if(pos==0){
                HotelBusinessListFragment businessListFragment = new HotelBusinessListFragment();

                // The listener is attached only when getItem builds the fragment; a fragment the
                // FragmentManager restores for this page does not pass through here.
                businessListFragment.setOnBusinessListener(new HotelBusinessListFragment.OnBusinessListener() {
                    @Override
                    public void onBusiness(GetBusinessAndDistinctList model) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        // Code 1 is the only result either list returns, with the picked model
                        // stored as a Serializable under "model".
                        setResult(1, intent);
                        finish();
                    }
                });
                fragment = businessListFragment;
            }else{
                HotelCantonListFragment cantonListFragment = new HotelCantonListFragment();
                cantonListFragment.setOnBusinessListener(new HotelCantonListFragment.OnBusinessListener() {
                    @Override
                    public void onBusiness(GetBusinessAndDistinctList model) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();
                    }
                });
                fragment = cantonListFragment;
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return 2;
        }
    }

    @Bind(R.id.sliding_tabs)
    TabLayout slidingTabs;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    HotelLocationPagerAdapter adapter;
    int cityId;
    HotelCityModel checkInCity;
    /**
     * Starts as an empty string, but onCreate replaces it with the intent extra, which is null
     * when the extra is absent.
     */
    String hotelPositionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_location_fragment);
        ButterKnife.bind(this);

        setUpToolbar();
        getSupportActionBar().setTitle(R.string.hotel_location_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // cityId falls back to 0 when no extra was passed.
        cityId = getIntent().getIntExtra("cityId", 0);
        hotelPositionId = getIntent().getStringExtra("hotelPositionId");

        adapter = new HotelLocationPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild a list.
        mViewPager.setOffscreenPageLimit(2);
        slidingTabs.setTabMode(TabLayout.MODE_FIXED);
        slidingTabs.setTabTextColors(0x88FFFFFF, 0xFFFFFFFF);

        slidingTabs.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow behaves like the back key; other items go to BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result  = super.onOptionsItemSelected(item);
        }
        return result;

    }

    public void setCheckInCity(HotelCityModel checkInCity) {
        this.checkInCity = checkInCity;
    }

    public int getCityId() {
        return cityId;
    }

    public String getHotelPositionId() {
        return hotelPositionId;
    }

}
