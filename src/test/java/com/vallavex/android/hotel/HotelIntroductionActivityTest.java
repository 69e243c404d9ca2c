/*
 * Robolectric tests for the hotel introduction screen against a stub server, whose URL is put in
 * ServerClient.baseUrl before each activity starts. The start helper builds the intent, then idles
 * the main looper until the loading fragment is gone or its message view shows. That covers both
 * success and failure. Hotel ids select different stub answers, and the bus flag selects another
 * data set.
 */
package com.vallavex.android.hotel;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavex.android.R;
import com.vallavex.android.TestUtil;
import com.vallavex.android.hotel.activity.HotelIntroductionActivity;
import com.vallavex.android.hotel.viewModel.HotelIntroductionViewModel;
import com.vallavex.android.rx.ServerClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HotelIntroductionActivityTest {

    @Before
    public void setUp() throws Exception {
        // Must be set before the activity is built, since each request URL is baseUrl plus a path.
        ServerClient.baseUrl = StubServer.start(0);
    }

    /** Starts the activity and waits until the overlay is gone or shows a message. */
    private ActivityController<HotelIntroductionActivity> start(int id, boolean isBusHotel) throws Exception {
        Intent intent = new Intent().putExtra("id", id).putExtra("name", "酒店").putExtra("isBusHotel", isBusHotel);
        final ActivityController<HotelIntroductionActivity> controller = Robolectric.buildActivity(HotelIntroductionActivity.class, intent).setup();
        // Server answers are delivered on the main looper, which waitUntil keeps idling.
        TestUtil.waitUntil(() -> loaded(controller.get()) || message(controller.get()).getVisibility() == View.VISIBLE);
        return controller;
    }

    private boolean loaded(HotelIntroductionActivity activity) {
        // A missing loading fragment means the loading overlay has been removed.
        return activity.getFragmentManager().findFragmentByTag("LoadingFragment") == null;
    }

    private TextView message(HotelIntroductionActivity activity) {
        return (TextView) activity.findViewById(R.id.loading_message);
    }

    @Test
    public void showsIntroAndHidesEmptySections() throws Exception {
        HotelIntroductionActivity activity = start(1002, false).get();
        assertTrue(loaded(activity));
        // The opening time and the description are joined by a newline.
        assertEquals("开业时间：2012-09\n经济型酒店，临近火车站。", ((TextView) activity.findViewById(R.id.intro_text)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.service_list)).getChildCount());
        // Sections with no data are hidden rather than left empty.
        assertEquals(View.GONE, activity.findViewById(R.id.addition_service_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.restaurant_layout).getVisibility());
    }

    @Test
    public void noDataShowsEmptyView() throws Exception {
        HotelIntroductionActivity activity = start(1003, false).get();
        // A reply without data falls back to the default error message.
        assertEquals(activity.getString(R.string.defalut_error_msg), message(activity).getText().toString());
    }

    @Test
    public void busFlagPicksTheOtherSet() throws Exception {
        ActivityController<HotelIntroductionActivity> normal = start(2001, false);
        // Without the bus flag, 2001 gets a 404, which appears in brackets at the end of the
        // message.
        assertTrue(message(normal.get()).getText().toString().endsWith("(404)"));
        normal.destroy();
        HotelIntroductionActivity activity = start(2001, true).get();
        assertTrue(loaded(activity));
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.facility_list)).getChildCount());
    }

    @Test
    public void networkFailureOffersRetry() throws Exception {
        String server = ServerClient.baseUrl;
        // Binding port 0 gets a free port; closing it leaves a port nobody listens on, so the
        // request fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ServerClient.baseUrl = "http://localhost:" + closed.getLocalPort() + "/";
        final HotelIntroductionActivity activity = start(1002, false).get();
        assertEquals(activity.getString(R.string.defalut_error_msg), message(activity).getText().toString());
        // Restoring the stub before the retry click lets the second request succeed.
        ServerClient.baseUrl = server;
        activity.findViewById(R.id.loading_retry).performClick();
        TestUtil.waitUntil(() -> loaded(activity));
    }

    @Test
    public void listAcceptsOtherSeparatorsAndSkipsEmptyItems() {
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        // Items are separated by a full-width comma and by semicolons; the empty item between the
        // two semicolons adds no row.
        new HotelIntroductionViewModel(RuntimeEnvironment.getApplication()).pushStringToList("早餐，午餐;;晚餐", layout);
        assertEquals(3, layout.getChildCount());
    }
}
