/*
 * Shows a hotel's introduction text and up to six optional text sections, each rendered as rows.
 * onCreate reads the hotel id, name and bus-hotel flag from the intent, sets up the toolbar and
 * adds a loading fragment; the detail request starts only from the bus event. Its result either
 * fills the views and removes the loading fragment, or leaves that fragment in place showing an
 * empty or error view. The view model builds the intro text and turns each section string into
 * list rows.
 */
package com.vallavex.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallavex.android.BaseActivity;
import com.vallavex.android.R;
import com.vallavex.android.business.hotel.GetHotelDetailRequest;
import com.vallavex.android.business.hotel.GetHotelDetailResponse;
import com.vallavex.android.fragment.LoadingFragment;
import com.vallavex.android.hotel.viewModel.HotelIntroductionViewModel;
import com.vallavex.android.rx.RequestErrorThrowable;
import com.vallavex.android.utils.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

public class HotelIntroductionActivity extends BaseActivity {

    HotelIntroductionViewModel mHotelIntroductionViewModel;

    /**
     * Filled by ButterKnife.bind in onCreate; each layout field wraps one section and is hidden
     * when that section is empty, and the matching list field receives the rows.
     */
    @Bind(R.id.intro_text)
    TextView introText;
    @Bind(R.id.addition_service_list)
    LinearLayout additionServiceList;
    @Bind(R.id.addition_service_layout)
    LinearLayout additionServiceLayout;
    @Bind(R.id.service_list)
    LinearLayout serviceList;
    @Bind(R.id.service_layout)
    LinearLayout serviceLayout;
    @Bind(R.id.facility_list)
    LinearLayout facilityList;
    @Bind(R.id.facility_layout)
    LinearLayout facilityLayout;
    @Bind(R.id.restaurant_list)
    LinearLayout restaurantList;
    @Bind(R.id.restaurant_layout)
    LinearLayout restaurantLayout;
    @Bind(R.id.entertainment_list)
    LinearLayout entertainmentList;
    @Bind(R.id.entertainment_layout)
    LinearLayout entertainmentLayout;
    @Bind(R.id.card_list)
    LinearLayout cardsList;
    @Bind(R.id.card_layout)
    LinearLayout cardsLayout;

    /**
     * Read from the intent in onCreate; hotelId falls back to 0 and hotelName to null when the
     * extra is absent, and the request is sent with whatever id results.
     */
    int hotelId;
    String hotelName;

    /**
     * Passed to the view model with every detail request; how it changes the request is decided
     * there.
     */
    boolean isBusHotel = false;

    @Override

    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_introduction_fragment);
        ButterKnife.bind(this);
        mHotelIntroductionViewModel = new HotelIntroductionViewModel(this);

        hotelId = getIntent().getIntExtra("id", 0);
        hotelName = getIntent().getStringExtra("name");
        isBusHotel = getIntent().getBooleanExtra("isBusHotel", false);
        setUpToolbar();
        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // No request is sent here. getHotelDetail runs only when onStringEvent receives this
        // class's simple name.
        showLoadingFragment();
    }

    /**
     * Receives every String posted on the bus and ignores any that is not this class's simple
     * name; event must not be null, because equals is called on it.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if(event.equals(HotelIntroductionActivity.class.getSimpleName())) {
            getHotelDetail();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back key;
        // other items go to BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result  = super.onOptionsItemSelected(item);
        }
        return result;

    }

    private void getHotelDetail() {
        // Looked up once, before subscribing, and captured by both callbacks; if no fragment with
        // this tag is attached at that moment, neither the empty-data path nor the error path
        // shows anything.
        final LoadingFragment fragment = (LoadingFragment) getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
        GetHotelDetailRequest request = new GetHotelDetailRequest();
        request.hotelId = hotelId;
        mHotelIntroductionViewModel.getHotelDetail(request, isBusHotel).subscribe(new Action1<GetHotelDetailResponse>() {
            @Override
            public void call(GetHotelDetailResponse getHotelDetailResponse) {
                // A reply without data is treated like a failure: the loading fragment stays and
                // switches to its empty view with the retry flag set, and no section view is
                // filled.
                if(getHotelDetailResponse.data==null){
                    if (fragment != null) {
                        fragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                    }
                }
                else {
                    // The content is filled while still covered, and only then does the loading
                    // fragment fade out over it.
                    setIntroductionDetail(getHotelDetailResponse);
                    hideLoadingFragment();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Other errors, such as a failed connection, show the empty view with a retry.
                invalidateOptionsMenu();
                // A RequestErrorThrowable carries the server's own code and message, which the
                // error view shows with the retry flag off.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (fragment!=null) {
                        fragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                    }
                } else if (fragment != null) {
                    fragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                }
            }
        });
    }

    /**
     * Requires response.data to be non-null, which the caller checks. Each section follows one
     * rule: an empty string hides the whole section layout, otherwise the view model splits the
     * string into rows inside that section's list view. Nothing here makes a hidden layout visible
     * again.
     */
    private void setIntroductionDetail(GetHotelDetailResponse response){
        String openDate = response.data.openingDate;
        String decoDate = response.data.decoDate;
        introText.setText(mHotelIntroductionViewModel.getHotelIntro(openDate, decoDate, response.data.intro));

        String aService = response.data.additionalService;
        // The additional-service section is also hidden when the R.string.none text ends with this
        // value, which covers a reply equal to that text.
        if (StringUtils.isEmpty(aService)||getString(R.string.none).endsWith(aService)){
            additionServiceLayout.setVisibility(View.GONE);
        }else {
            mHotelIntroductionViewModel.pushStringToList(aService,additionServiceList);
        }

        String service = response.data.service;
        if (StringUtils.isEmpty(service)){
            serviceLayout.setVisibility(View.GONE);
        }else {
            mHotelIntroductionViewModel.pushStringToList(service,serviceList);
        }

        String facility = response.data.facility;
        if (StringUtils.isEmpty(facility)){
            facilityLayout.setVisibility(View.GONE);
        }else {
            mHotelIntroductionViewModel.pushStringToList(facility,facilityList);
        }

        // The restaurant section reads the tocateringken field of the reply.
        String restaurant = response.data.tocateringken;
        if (StringUtils.isEmpty(restaurant)){
            restaurantLayout.setVisibility(View.GONE);
        }else {
            mHotelIntroductionViewModel.pushStringToList(restaurant,restaurantList);
        }

        String entertainment = response.data.recreation;
        if (StringUtils.isEmpty(entertainment)){
            entertainmentLayout.setVisibility(View.GONE);
        }else {
            mHotelIntroductionViewModel.pushStringToList(entertainment,entertainmentList);
        }

        String cards = response.data.creditCard;
        if (StringUtils.isEmpty(cards)){
            cardsLayout.setVisibility(View.GONE);
        }else {
            mHotelIntroductionViewModel.pushStringToList(cards,cardsList);
        }
    }

    /**
     * getHotelDetail and hideLoadingFragment find the loading fragment by the tag
     * LoadingFragment's simple name, so the fragment added here must carry that tag.
     */
    private void showLoadingFragment() {
        // The second argument is the same string that onStringEvent waits for.
        addLoadingFragment(R.id.loading_fragment, HotelIntroductionActivity.class.getSimpleName(), ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    /**
     * When no fragment is found, this call does nothing, so a second call is a no-op.
     * commitAllowingStateLoss lets the removal go through even if the reply arrives after the
     * activity has saved its state, where a plain commit would throw.
     */
    private void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }
}
