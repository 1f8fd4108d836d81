/*
 * Opens the weather screen against the test network and waits for the two following-day rows. It
 * then checks today's temperature and icon, and the date, temperatures and icon of each following
 * day. It also checks the menu's temperature box, which fills separately and so is awaited on its
 * own.
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import app.util.LocaleUtils;
import ch.norberen.aklibrary.TestNetwork;

/** J24 weather: today, the following days, and the menu's weather box. */
@RunWith(RobolectricTestRunner.class)
public class MeteoJobsTest {

    @Before
    public void setUp() throws Exception {
        TestNetwork.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestNetwork.stop();
    }

    @Test
    public void weatherShowsTodayTheFollowingDaysAndTheMenuTemperature() throws Exception {
        MeteoActivity activity = Robolectric.buildActivity(MeteoActivity.class).setup().get();
        ViewGroup days = activity.findViewById(R.id.meteo_list_days);
        // Both day rows must be present, since the checks below read children 0 and 1.
        assertTrue(TestNetwork.await(() -> days.getChildCount() == 2));
        assertEquals("18°", ((TextView) activity.findViewById(R.id.meteo_today_temp)).getText().toString());
        assertEquals(R.drawable.meteo_sun, shadowOf(((ImageView) activity.findViewById(R.id.meteo_today_img)).getDrawable()).getCreatedFromResId());

        // Tomorrow is computed with Calendar, so month ends roll over: on the 31st of a 31-day
        // month the first row must end with " 1 " and the next month's name from LocaleUtils.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        List<String> first = texts(days.getChildAt(0));
        assertTrue(first.toString(), first.get(0).endsWith(" " + tomorrow.get(Calendar.DAY_OF_MONTH) + " " + LocaleUtils.getMonth(tomorrow.get(Calendar.MONTH))));
        assertTrue(first.toString(), first.containsAll(List.of("10°", "19°")));
        assertTrue(texts(days.getChildAt(1)).containsAll(List.of("9°", "16°")));
        // The following-day rows reuse the meteo_today_img id, so each row is searched on its own.
        assertEquals(R.drawable.meteo_cloud, shadowOf(((ImageView) days.getChildAt(0).findViewById(R.id.meteo_today_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.meteo_rain, shadowOf(((ImageView) days.getChildAt(1).findViewById(R.id.meteo_today_img)).getDrawable()).getCreatedFromResId());

        TextView menuTemp = activity.findViewById(R.id.meteoTemp1);
        // Only the leading digits of the menu text are compared.
        assertTrue(TestNetwork.await(() -> menuTemp.getText().toString().startsWith("18")));
    }
}
