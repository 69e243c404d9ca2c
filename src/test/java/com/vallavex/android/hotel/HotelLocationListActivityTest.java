/*
 * Runs HotelLocationListActivity under Robolectric against an in-process StubServer, reading the
 * lists on its two pager pages. Each test starts the activity with a city id and a preselected
 * position id, then polls until the views are filled before asserting. It checks the preselection,
 * the district names, the result handed back for a tapped row, and the error shown for an unknown
 * city.
 */
package com.vallavex.android.hotel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavex.android.R;
import com.vallavex.android.TestUtil;
import com.vallavex.android.business.comm.GetBusinessAndDistinctList;
import com.vallavex.android.hotel.activity.HotelLocationListActivity;
import com.vallavex.android.rx.ServerClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelLocationListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, and the returned base URL goes into the
        // static ServerClient.baseUrl before any activity is built, so the activity's calls in
        // each test reach that new stub.
        ServerClient.baseUrl = StubServer.start(0);
    }

    private Activity start(int cityId) {
        // The first test expects B102 to leave row 1 of the business list checked.
        Intent intent = new Intent().putExtra("cityId", cityId).putExtra("hotelPositionId", "B102");
        return Robolectric.buildActivity(HotelLocationListActivity.class, intent).setup().get();
    }

    private View page(Activity activity, int position) {
        // Pager fragments are found by the tag the pager adapter gives them,
        // android:switcher:<pager id>:<position>; the first test treats position 0 as the business
        // page and 1 as the district page.
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    @Test
    public void listsBothTabsAndReturnsTappedItem() throws Exception {
        Activity activity = start(1);
        ListView business = (ListView) page(activity, 0).findViewById(R.id.location_list);
        ListView districts = (ListView) page(activity, 1).findViewById(R.id.location_list);
        // The test polls until both adapters are set, allowing for loads that finish after setup()
        // returns, instead of asserting at once.
        TestUtil.waitUntil(() -> business.getAdapter() != null && districts.getAdapter() != null);
        assertEquals(1, business.getCheckedItemPosition());
        assertEquals("朝阳区", districts.getAdapter().getItem(0).toString());
        // Tapping row 0 must finish the activity with result code 1 and the tapped item serialised
        // under the extra model, whose id is expected to be B101 rather than the preselected B102.
        business.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("B101", ((GetBusinessAndDistinctList) shadowOf(activity).getResultIntent().getSerializableExtra("model")).id);
    }

    @Test
    public void unknownCityShowsError() throws Exception {
        // The test relies on the stub data having no city 99, so find() in StubServer refuses with
        // a 404 and the page's loading message is expected to mention that code.
        Activity activity = start(99);
        TextView message = (TextView) page(activity, 0).findViewById(R.id.loading_message);
        TestUtil.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertTrue(message.getText().toString().contains("404"));
    }
}
