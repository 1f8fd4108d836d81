/*
 * Runs the app's view models and GvappDataManager end to end against the local API server through
 * the bound network service. Each test either observes LiveData or passes a callback, then uses
 * TestNetwork.await to pump the main looper until a result arrives, for up to 20 seconds. The
 * tests cover departures ordered by time, lookup of a flight by code and date, the limit on
 * followed flights and the token it needs, parking costs, feedback with a photo sent once, buses
 * with their waits, and stored weather.
 */
package ch.norberen.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;
import app.viewmodel.DeparturesViewModel;
import app.viewmodel.FeedbackViewModel;
import app.viewmodel.ParkingCostViewModel;
import app.viewmodel.WeatherRefreshViewModel;
import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.listener.OnFlightFollowedListener;
import ch.norberen.data.object.ParkingCost;
import ch.norberen.data.object.TPG;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.data.pojo.PojoWeather;

/** The data jobs end to end: the view models and GvappDataManager against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataJobsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The network is bound first, so GvappDataManager is set up against a configured library
        // and a running service.
        TestNetwork.start(context);
        GvappDataManager.setup(context);
    }

    @After
    public void stop() {
        TestNetwork.stop();
    }

    /**
     * observeForever needs no lifecycle owner, so the observer stays registered for the rest of
     * the test. The reference stays null until the first value is emitted, and the await
     * conditions rely on that.
     */
    private static <T> AtomicReference<T> observe(LiveData<T> data) {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever((Observer<T>) value::set);
        return value;
    }

    @Test
    public void departuresAreStoredAndListedInTimeOrder() throws Exception {
        AtomicReference<List<PojoFlight>> departures = observe(new DeparturesViewModel().getFlightListObservable());

        // Both checks are needed, so an emission of another size does not end the wait.
        assertTrue(TestNetwork.await(() -> departures.get() != null && departures.get().size() == 6));
        List<String> codes = new ArrayList<>();
        for (PojoFlight flight : departures.get()) {
            assertTrue(flight.getDeparture_bool());
            codes.add(flight.getFlight_identity());
        }
        // The expected codes are in departure time order, and every entry must be a departure.
        assertEquals(List.of("AB124", "CD457", "EF790", "GH321", "IJ654", "KL987"), codes);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Code CD457 tomorrow resolves to flight 2002, while the same code today gives null, so
        // the lookup matches the date as well as the code.
        PojoFlight found = GvappDataManager.getInstance().getFlight("CD457", tomorrow.getTime(), true);
        assertEquals(Long.valueOf(2002), found.getFlight_id());
        assertEquals(null, GvappDataManager.getInstance().getFlight("CD457", new java.util.Date(), true));
    }

    /**
     * The listener stores the result code, the looper is pumped until it arrives, and the code is
     * then unboxed and returned.
     */
    private int follow(long flightId) throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        GvappDataManager.getInstance().followFlight(flightId, code::set, true);
        assertTrue(TestNetwork.await(() -> code.get() != null));
        return code.get();
    }

    @Test
    public void followingIsLimitedAndNeedsAToken() throws Exception {
        GvappDataManager manager = GvappDataManager.getInstance();
        manager.setFirebaseToken("device-1");
        // Five follows succeed for token device-1, and a sixth is refused as too many.
        for (long id : new long[]{1001, 1002, 1003, 2001, 2002}) {
            assertEquals(OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_OK, follow(id));
        }
        assertEquals(OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_TOO_MANY_FLIGHTS, follow(2003));
        // The refused flight 2003 is not recorded as followed.
        assertTrue(manager.isFollowedFlight(2002L));
        assertEquals(false, manager.isFollowedFlight(2003L));

        // Without a token the follow is refused. The server still holds exactly the five earlier
        // follows for device-1.
        manager.setFirebaseToken(null);
        assertEquals(OnFlightFollowedListener.FOLLOW_FLIGHT_RESPONSE_NO_TOKEN, follow(2003));
        assertEquals(5, ApiServer.follows.get("device-1").size());
    }

    @Test
    public void parkingCostsAreComputedForTheDates() throws Exception {
        ParkingCostViewModel model = new ParkingCostViewModel(context);
        Calendar from = Calendar.getInstance();
        // The range runs from 3 June 2024 08:00:00 to 26 hours later, 4 June 10:00.
        from.set(2024, Calendar.JUNE, 3, 8, 0, 0);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.HOUR_OF_DAY, 26);
        model.setDateFrom(from);
        model.setDateTo(to);
        // The observer is registered before getCostData, so the emitted list is caught.
        AtomicReference<List<ParkingCost>> costs = observe(model.getParkingCostList());

        model.getCostData();

        assertTrue(TestNetwork.await(() -> costs.get() != null));
        ParkingCost shortStay = costs.get().get(0);
        assertEquals(3, costs.get().size());
        // The first entry is 48.00 for 26 hours: one full day plus two started hours.
        assertEquals("one day and two started hours", "48.00", shortStay.getCost());
        assertEquals("50.40", shortStay.getCostEUR());
        assertEquals("19.00", costs.get().get(2).getCost());

        AtomicReference<String> error = new AtomicReference<>();
        // The dates are passed in reverse order, end before start, so the request must fail with
        // 400 and the server's "must come after" message.
        GvappDataManager.getInstance().getParkingCosts(to.getTime(), from.getTime(), new GvappDataManager.OnResult() {
            @Override
            public void onSucces(List<ParkingCost> result) {
                error.set("no error");
            }

            @Override
            public void onError(int code, String message) {
                error.set(code + " " + message);
            }
        });
        assertTrue(TestNetwork.await(() -> error.get() != null));
        assertTrue(error.get(), error.get().startsWith("400 ") && error.get().contains("must come after"));
    }

    @Test
    public void feedbackIsSentWithItsPhotoOnce() throws Exception {
        // The photo file's bytes must reach the server unchanged, which the byte comparison at the
        // end checks.
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 13, 10, 45, 45};
        Files.write(photo.toPath(), bytes);
        FeedbackViewModel model = new FeedbackViewModel(context);
        // Index 3 is passed here, and the server is expected to receive the value "4", as asserted
        // below.
        model.toggleAvis(3);
        model.setImage(photo.getPath());
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        FeedbackViewModel.FeedbackCallback callback = new FeedbackViewModel.FeedbackCallback() {
            @Override
            public void onFeedbackSended() {
                results.add("sent");
            }

            @Override
            public void onFeedbackError(int errorId, String erroMsg) {
                results.add("error " + errorId);
            }
        };

        model.sendFeedBack("Lounge", "Quiet and clean.", "me@mail.example", callback);
        // The test waits for the first result before sending again, so the second send finds the
        // first one finished.
        assertTrue(TestNetwork.await(() -> results.size() == 1));
        // The second send is reported as error -42 without any await, so its callback runs before
        // the check. The server still holds a single feedback entry.
        model.sendFeedBack("Lounge", "Again", "me@mail.example", callback);

        assertEquals(List.of("sent", "error -42"), results);
        assertEquals(1, ApiServer.feedback.size());
        assertEquals("4", ApiServer.feedback.get(0).get("avis"));
        assertEquals("Quiet and clean.", ApiServer.feedback.get(0).get("message"));
        assertArrayEquals(bytes, (byte[]) ApiServer.feedback.get(0).get("photo"));
    }

    @Test
    public void busesAreListedWithTheirWait() throws Exception {
        AtomicReference<ArrayList<TPG>> buses = new AtomicReference<>();
        GvappDataManager.getInstance().getBuses(new GvappDataManager.OnBusResult() {
            @Override
            public void onSucces(ArrayList<TPG> result) {
                buses.set(result);
            }

            @Override
            public void onError() {
            }
        });

        assertTrue(TestNetwork.await(() -> buses.get() != null));
        assertEquals("two departures of each of three lines", 6, buses.get().size());
        TPG first = buses.get().get(0);
        assertEquals("5", first.line);
        // The first wait is in the range 0 to 599, and the next entry waits exactly 600 more.
        assertTrue(first.departure_wait >= 0 && first.departure_wait < 600);
        assertEquals(first.departure_wait + 600, buses.get().get(1).departure_wait);
    }

    @Test
    public void weatherIsStored() throws Exception {
        AtomicReference<List<PojoWeather>> weather = observe(new WeatherRefreshViewModel(context).getMeteoData());

        // Three weather entries are expected. The first reads "Sunny" in English and the third has
        // image code 3.
        assertTrue(TestNetwork.await(() -> weather.get() != null && weather.get().size() == 3));
        assertEquals("Sunny", weather.get().get(0).getText_en());
        assertEquals(Integer.valueOf(3), weather.get().get(2).getImg_code());
    }
}
