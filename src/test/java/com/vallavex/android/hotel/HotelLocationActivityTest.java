/*
 * Robolectric tests for the hotel location picker, which has a city tab with an index column and a
 * position search tab, both fed by the stub server. Pages are found through the tags
 * FragmentPagerAdapter gives its fragments. Helpers wait on the main looper until lists fill,
 * since rows arrive after server replies. Results come back as result code 501 with intent extras,
 * read through Robolectric shadows.
 */
package com.vallavex.android.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.vallavex.android.R;
import com.vallavex.android.TestUtil;
import com.vallavex.android.hotel.activity.HotelLocationActivity;
import com.vallavex.android.hotel.fragment.HotelLocationCityFragment;
import com.vallavex.android.hotel.model.HotelCityModel;
import com.vallavex.android.rx.ServerClient;
import com.vallavex.android.storage.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelLocationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Requests go to the stub server started for this test.
        ServerClient.baseUrl = StubServer.start(0);
        // The city list stays in memory for the whole JVM; each test starts from the server.
        CacheManager.getInstance().putBeanToMemoryCache("hotelCities", null);
    }

    private static HotelCityModel city(int id, String name) {
        HotelCityModel model = new HotelCityModel();
        model.id = id;
        model.name = name;
        return model;
    }

    private ActivityController<HotelLocationActivity> controller(HotelCityModel current) {
        // This helper always makes Beijing, id 1, the check-in city; current may be null.
        Intent intent = new Intent().putExtra("checkInCity", city(1, "北京")).putExtra("currentCity", current);
        return Robolectric.buildActivity(HotelLocationActivity.class, intent).setup();
    }

    private HotelLocationActivity start(HotelCityModel current) {
        return controller(current).get();
    }

    private void search(Activity activity, String keyword, int count) throws Exception {
        ((EditText) page(activity, 1).findViewById(R.id.location_search_text)).setText(keyword);
        final RecyclerView list = (RecyclerView) page(activity, 1).findViewById(R.id.location_search_recyclerView);
        // Setting the text starts the search; the helper waits until the adapter holds the
        // expected count.
        TestUtil.waitUntil(() -> list.getAdapter().getItemCount() == count);
    }

    private View page(Activity activity, int position) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>.
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private RecyclerView list(Activity activity, int position, int id) throws Exception {
        final RecyclerView list = (RecyclerView) page(activity, position).findViewById(id);
        // Child views exist only once the data has arrived and the list has laid out rows.
        TestUtil.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static void frame() {
        // Advancing the looper clock by 100 ms lets work posted with delays up to that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static TextView text(RecyclerView list, int row, int id) {
        return (TextView) list.getChildAt(row).findViewById(id);
    }

    @Test
    public void confirmReturnsCheckInCity() {
        HotelLocationActivity activity = start(null);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("位置", tabs.getTabAt(1).getText());
        shadowOf(activity).clickMenuItem(R.id.confirm);
        // The confirm menu item returns result 501 with the check-in city unchanged.
        assertEquals(501, shadowOf(activity).getResultCode());
        assertEquals("北京", ((HotelCityModel) shadowOf(activity).getResultIntent().getParcelableExtra("hotelCityModel")).name);
    }

    @Test
    public void cityListSectionsSelectionAndHistory() throws Exception {
        HotelLocationActivity activity = start(city(4, "深圳"));
        RecyclerView list = list(activity, 0, R.id.recyclerView_view);
        assertEquals("当前城市", text(list, 0, R.id.city_title).getText());
        assertEquals("热门", text(list, 1, R.id.city_title).getText());
        assertEquals("北京", text(list, 1, R.id.city_name).getText());
        // Beijing, the check-in city, is drawn in the highlight colour within the hot section.
        assertEquals(0xFF1565C0, text(list, 1, R.id.city_name).getCurrentTextColor());
        // Index: 当前城市, 热门, B C D F G H J K L N Q S ...; slot 13 is S, which starts after
        // the current city, 10 hot cities and 19 cities under B..Q.
        View index = page(activity, 0).findViewById(R.id.index_view);
        // There are 18 index slots; a y at 13.5/18 of the height falls in the middle of slot 13,
        // so the touch handler reports 13.
        float y = index.getHeight() * 13.5f / 18;
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        frame();
        // 1 + 10 + 19 = 30 is the adapter position of the first S city, which the index touch
        // should have brought on screen.
        View row = list.findViewHolderForAdapterPosition(30).itemView;
        assertEquals("S", ((TextView) row.findViewById(R.id.city_title)).getText());
        assertEquals("上海", ((TextView) row.findViewById(R.id.city_name)).getText());
        row.findViewById(R.id.city_name).performClick();
        frame();
        // Tapping the name selects the city: the activity's city, the highlight and the position
        // tab's city label all follow it.
        assertEquals("上海", activity.hotelCityModel.name);
        // Looked up again so the check reads the row as bound after the selection.
        row = list.findViewHolderForAdapterPosition(30).itemView;
        assertEquals(0xFF1565C0, ((TextView) row.findViewById(R.id.city_name)).getCurrentTextColor());
        assertEquals("上海", ((TextView) page(activity, 1).findViewById(R.id.hotel_city_view)).getText());

        // A new picker shows the chosen city in a history section above the hot cities, so the
        // choice outlives the first activity.
        list = list(start(city(4, "深圳")), 0, R.id.recyclerView_view);
        assertEquals("历史", text(list, 1, R.id.city_title).getText());
        assertEquals("上海", text(list, 1, R.id.city_name).getText());
        assertEquals("热门", text(list, 2, R.id.city_title).getText());
    }

    @Test
    public void filterMatchesNameOrSpellingPrefix() throws Exception {
        HotelLocationActivity activity = start(null);
        list(activity, 0, R.id.recyclerView_view);
        HotelLocationCityFragment fragment = (HotelLocationCityFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        // The stub data gives three matches for SH, two for 南 and none for zhou.
        assertEquals(3, fragment.filterCityByKeyword("SH").size());
        assertEquals(2, fragment.filterCityByKeyword("南").size());
        assertEquals(0, fragment.filterCityByKeyword("zhou").size());
    }

    @Test
    public void pickedPositionReturnsWithCity() throws Exception {
        HotelLocationActivity activity = start(null);
        ((EditText) page(activity, 1).findViewById(R.id.location_search_text)).setText("站");
        // Setting the text is enough to start the position search; list() waits for its rows.
        RecyclerView list = list(activity, 1, R.id.location_search_recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Picking a result returns both the place and the check-in city.
        list.getChildAt(1).performClick();
        assertEquals(501, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("北京西站", ((PoiItem) result.getParcelableExtra("poiModel")).getTitle());
        assertEquals("北京", ((HotelCityModel) result.getParcelableExtra("hotelCityModel")).name);
    }

    @Test
    public void pickerWorksWithoutCheckInCity() throws Exception {
        // An empty intent gives neither a check-in city nor a current city.
        HotelLocationActivity activity = Robolectric.buildActivity(HotelLocationActivity.class, new Intent()).setup().get();
        // Without a current city, the list starts directly with the hot section.
        assertEquals("热门", text(list(activity, 0, R.id.recyclerView_view), 0, R.id.city_title).getText());
        // No city: the search covers the whole country.
        search(activity, "广州", 2);
    }

    @Test
    public void recreatedPickerSearchesAndSelects() throws Exception {
        ActivityController<HotelLocationActivity> controller = controller(null);
        list(controller.get(), 0, R.id.recyclerView_view);
        // recreate() rebuilds the activity and its pager fragments, so the checks below run
        // against the new instance.
        controller.recreate();
        HotelLocationActivity activity = controller.get();
        search(activity, "站", 3);
        RecyclerView list = list(activity, 0, R.id.recyclerView_view);
        // With no current city, row 0 is the hot section's first city and row 1 is Shanghai.
        assertEquals("上海", text(list, 1, R.id.city_name).getText());
        list.getChildAt(1).findViewById(R.id.city_name).performClick();
        frame();
        assertEquals("上海", activity.hotelCityModel.name);
        assertEquals("上海", ((TextView) page(activity, 1).findViewById(R.id.hotel_city_view)).getText());
    }
}
