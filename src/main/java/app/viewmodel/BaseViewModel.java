/*
 * Base view model with a helper for shifted times and a flight-list getter that returns null
 * unless a subclass overrides it.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import ch.norberen.data.pojo.PojoFlight;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseViewModel extends ViewModel {

    /**
     * Adds hourOffset hours to now and carries over into the next day: at 23:30, an offset of 2
     * gives 01:30 the next day.
     */
    protected Date getCurrentDateModifiedHour(int hourOffset) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, hourOffset);

        return calendar.getTime();
    }

    public LiveData<List<PojoFlight>> getFlightListObservable() {
        return null;
    }
}
