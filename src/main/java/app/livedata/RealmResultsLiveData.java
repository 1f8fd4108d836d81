package app.livedata;

import androidx.lifecycle.LiveData;

import io.realm.c0;
import io.realm.h0;
import io.realm.y;

public class RealmResultsLiveData<T extends c0> extends LiveData<h0<T>> {

    private h0<T> results;

    public RealmResultsLiveData(h0<T> results) {
        this.results = results;
    }

    private final y<h0<T>> changeListener = new y<h0<T>>() {
        @Override
        public void onChange(h0<T> updatedResults) {
            setValue(updatedResults);
        }
    };

    @Override
    protected void onActive() {
        // The held results are emitted on every activation, even when null. Updates then flow only
        // while active, and setValue requires them on the main thread.
        setValue(results);
        if (results != null) {
            results.addChangeListener(changeListener);
        }
    }

    @Override
    protected void onInactive() {
        if (results != null) {
            results.removeChangeListener(changeListener);
        }
    }
}
