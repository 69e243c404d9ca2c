/*
 * Holds one city model shared by two tabbed pages, a city list page and a position page, and
 * returns it to the caller. The model comes in through the checkInCity extra and lives in
 * hotelCityModel. It is pushed into the page fragments when they are built or restored, when the
 * position page comes to rest, and when setSelectedCity replaces it. The confirm menu item sends
 * the current model back as the hotelCityModel extra with result code 501.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallavex.android.BaseActivity;
import com.vallavex.android.R;
import com.vallavex.android.hotel.fragment.HotelLocationCityFragment;
import com.vallavex.android.hotel.fragment.SelectPositionFragment;
import com.vallavex.android.hotel.model.HotelCityModel;
import com.vallavex.android.widget.MyViewPager;

public class HotelLocationActivity extends BaseActivity{
    /**
     * Read from the checkInCity extra at the end of onCreate and replaced by setSelectedCity; this
     * is the value the confirm item returns.
     */
    public HotelCityModel hotelCityModel;
    MenuItem confirmItem;

    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_select_location_layout);
        ButterKnife.bind(this);

        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.hotel_city_title));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // ARGB colors: unselected tabs are white at alpha 0x88 (136 of 255, about 53 percent
        // opaque), and the selected tab is opaque white.
        tabLayout.setTabTextColors(0x88FFFFFF, 0xFFFFFFFF);

        mViewPager.setCurrentItem(0);
        adapter = new PagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
        // ViewPager raises any limit below 1 to 1, so with two pages both fragments stay created,
        // which setSelectedCity relies on.
        mViewPager.setOffscreenPageLimit(0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is 1 only when page 1 is the leftmost visible page, which with two
                // pages means it has settled on screen, so the position page gets the current city
                // each time it comes to rest.
                if(position==1){
                    adapter.getSelectPositionFragment().setData(hotelCityModel);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Assigned after the adapter is attached; getItem and instantiateItem read the field
        // whenever they run, so a page built before this line would get null.
        hotelCityModel = getIntent().getParcelableExtra("checkInCity");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_require_menu, menu);
        confirmItem = menu.findItem(R.id.confirm);

        // Keeps the confirm item in the action bar instead of the overflow menu.
        confirmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home and confirm consume the event; any other item returns false without asking
        // BaseActivity.
        boolean result = true;
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();

        } else if (menuItem.getItemId() == R.id.confirm) {
            Intent intent = new Intent();
            intent.putExtra("hotelCityModel", hotelCityModel);
            // The model under hotelCityModel is null if no checkInCity extra was passed and no
            // city was selected.
            setResult(501, intent);
            finish();

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Both pages must already exist, because the adapter pushes the new city into the fragments it
     * built.
     */
    public void setSelectedCity(HotelCityModel cityModel) {
        // The field is set first because reLoadCityData reads the field, not the argument.
        hotelCityModel = cityModel;
        adapter.reLoadCityData();
    }

    /**
     * Keeps the page fragments, built by getItem or restored with the activity, so the activity can
     * push city changes into them. Each stays null until its page is created.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        // 标题
        String[] titles = getResources().getStringArray(R.array.hotel_select_pos);

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public CharSequence getPageTitle(int position) {
            // The titles array needs an entry for each of the two pages.
            return titles[position];
        }

        HotelLocationCityFragment hotelCityListFragment;
        SelectPositionFragment selectPositionFragment;
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            switch (pos) {
                case 0:
                    hotelCityListFragment = new HotelLocationCityFragment();
                    hotelCityListFragment.setCityData(hotelCityModel);
                    fragment = hotelCityListFragment;
                    break;
                case 1:
                    selectPositionFragment = new SelectPositionFragment();
                    selectPositionFragment.setData(hotelCityModel);
                    fragment = selectPositionFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            // A recreated activity gets its pages back from the FragmentManager without getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, pos);
            // Any position other than 0 is treated as the position page.
            if (pos == 0) {
                hotelCityListFragment = (HotelLocationCityFragment) fragment;
                hotelCityListFragment.setCityData(hotelCityModel);
            } else {
                selectPositionFragment = (SelectPositionFragment) fragment;
                selectPositionFragment.setData(hotelCityModel);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        public SelectPositionFragment getSelectPositionFragment(){
            return selectPositionFragment;
        }

        /**
         * Both fragment references must be non-null, or this throws a NullPointerException. Page 0
         * reloads with the model, and page 1 takes it through setData and then setCity.
         */
        public void reLoadCityData(){

            hotelCityListFragment.reLoadData(hotelCityModel);
            selectPositionFragment.setData(hotelCityModel);
            selectPositionFragment.setCity();
        }
    }
}
