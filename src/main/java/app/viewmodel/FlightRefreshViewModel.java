/*
 * Starts a single flight refresh through the data manager as soon as the view model is created,
 * and keeps no state.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ch.norberen.data.GvappDataManager;

public class FlightRefreshViewModel extends AndroidViewModel {
    
    public FlightRefreshViewModel(@NonNull Application application) {
        super(application);
        GvappDataManager.getInstance().refreshFlight();
    }
    
}
