/*
 * Robolectric tests that write PojoWeather and PojoNews objects into the default Realm and check
 * what WeatherViewModel and NewsItemViewModel return. Each test initializes Realm with the test
 * application and then idles the main looper so LiveData results arrive before the assertions.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ch.norberen.data.pojo.PojoNews;
import ch.norberen.data.pojo.PojoWeather;
import io.realm.Realm;

/** The view models' queries on stored model objects, through the in-memory Realm replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmViewModelsTest {

    private Application app;
    private Realm realm;

    @Before
    public void openRealm() {
        app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        realm = Realm.getDefaultInstance();
    }

    private static PojoWeather weather(int day, String temp) {
        PojoWeather weather = new PojoWeather();
        // Days are converted to epoch milliseconds: day 2 is 172,800,000 ms, so day 2 is later
        // than day 1.
        weather.setDate(new Date(day * 86_400_000L));
        weather.setTemp(temp);
        return weather;
    }

    /** J24: the weather list loads what is stored, then follows a later write. */
    @Test
    public void weatherListFollowsWrites() {
        realm.executeTransaction(r -> r.insertOrUpdate(weather(1, "12")));
        List<List<PojoWeather>> seen = new ArrayList<>();
        // Every emission is collected in order. The test expects an empty first list, then the
        // stored list, then the list after the second write.
        new WeatherViewModel(app).getMeteoData().observeForever(seen::add);
        // Runs pending main-looper work so the query results reach the observer.
        shadowOf(Looper.getMainLooper()).idle();

        realm.executeTransaction(r -> r.insertOrUpdate(weather(2, "14")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, seen.size());
        assertEquals(0, seen.get(0).size());
        assertEquals("12", seen.get(1).get(0).getTemp());
        // Expects the newer weather, day 2, as the second element of the latest list.
        assertEquals("14", seen.get(2).get(1).getTemp());
    }

    /** J17: a news item is found by its id; an unknown id gives null. */
    @Test
    public void newsItemById() {
        List<PojoNews> news = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            PojoNews item = new PojoNews();
            item.setId(id);
            item.setTitle("News " + id);
            news.add(item);
        }
        // Both items are written in one transaction.
        realm.executeTransaction(r -> r.insertOrUpdate(news));

        NewsItemViewModel viewModel = new NewsItemViewModel(app);
        assertEquals("News 2", viewModel.getNewsById("2").getTitle());
        // An id that matches nothing returns null instead of throwing.
        assertNull(viewModel.getNewsById("3"));
    }
}
