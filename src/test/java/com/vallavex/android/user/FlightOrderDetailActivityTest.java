/*
 * Checks that FlightOrderDetailActivity, built and run through setup() with no intent extras, ends
 * up with its detailViewModel field filled, reading the field by reflection from another package.
 */
package com.vallavex.android.user;

import com.vallavex.android.user.activity.FlightOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FlightOrderDetailActivityTest {

    @Test
    public void injectsViewModelWhenCreated() throws Exception {
        FlightOrderDetailActivity activity = Robolectric.buildActivity(FlightOrderDetailActivity.class).setup().get();
        // The field is package-visible, for the injector.
        Field field = FlightOrderDetailActivity.class.getDeclaredField("detailViewModel");
        // Needed because the field is not visible from this test's package.
        field.setAccessible(true);
        assertNotNull(field.get(activity));
    }
}
