/*
 * Holds a from/to date range, fetches parking costs for it from the data manager and publishes the
 * resulting list through LiveData. Both Calendar fields start null, so setDateFrom(Calendar) and
 * setDateTo(Calendar) must run before any of the time or date setters and before getCostData. The
 * int setters change fields of the held Calendar in place, which also changes the instance the
 * caller passed in.
 */
package app.viewmodel;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.object.ParkingCost;

import io.realm.Realm;

import java.util.Calendar;
import java.util.List;

public class ParkingCostViewModel extends AndroidViewModel
{
    private Calendar dateFrom;
    private Calendar dateTo;

    private MutableLiveData<List<ParkingCost>> parkingCostList = new MutableLiveData<List<ParkingCost>>();
    private Realm realm = Realm.getDefaultInstance();

    public ParkingCostViewModel(@NonNull Application application)
    {
        super(application);

        PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
    }

    public void getCostData()
    {
        // The range is turned into Dates at call time, so later edits to the calendars don't
        // affect a request already sent.
        GvappDataManager.getInstance().getParkingCosts(dateFrom.getTime(), dateTo.getTime(), new GvappDataManager.OnResult()
        {
            @Override
            public void onSucces(List<ParkingCost> result)
            {
                // postValue can be called from any thread; the value reaches observers on the main
                // thread.
                parkingCostList.postValue(result);
            }

            @Override
            public void onError(int error, String message) {

            }
        });
    }

    public Calendar getDateFrom()
    {
        return dateFrom;
    }

    public Calendar getDateTo()
    {
        return dateTo;
    }

    public MutableLiveData<List<ParkingCost>> getParkingCostList()
    {
        return parkingCostList;
    }

    @Override
    protected void onCleared()
    {
        realm.close();
        super.onCleared();
    }

    public void setDateFrom(Calendar date)
    {
        dateFrom = date;
    }

    public void setDateTo(Calendar date)
    {
        dateTo = date;
    }

    public void setTimeFrom(int hour, int min)
    {
        // Uses the 24-hour field, so 14 means 2 pm; seconds and milliseconds keep their earlier
        // values.
        dateFrom.set(Calendar.HOUR_OF_DAY, hour);
        dateFrom.set(Calendar.MINUTE, min);
    }

    public void setTimeTo(int hour, int min)
    {
        dateTo.set(Calendar.HOUR_OF_DAY, hour);
        dateTo.set(Calendar.MINUTE, min);
    }

    public void setDateFrom(int year, int month, int day)
    {
        dateFrom.set(Calendar.YEAR, year);
        // The month goes straight into Calendar.MONTH, which is zero-based, so January is 0.
        dateFrom.set(Calendar.MONTH, month);
        dateFrom.set(Calendar.DAY_OF_MONTH, day);
    }

    public void setDateTo(int year, int month, int day)
    {
        dateTo.set(Calendar.YEAR, year);
        dateTo.set(Calendar.MONTH, month);
        dateTo.set(Calendar.DAY_OF_MONTH, day);
    }
}
