/*
 * Exposes a Realm query result as LiveData. The result set is emitted when observation starts and
 * again on each change notification, and the listener is attached only between onActive and
 * onInactive.
 */
package app.livedata;

import androidx.lifecycle.LiveData;

import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.RealmChangeListener;

public class RealmResultsLiveData<T extends RealmModel> extends LiveData<RealmResults<T>> {

    private RealmResults<T> results;

    public RealmResultsLiveData(RealmResults<T> results) {
        this.results = results;
    }

    private final RealmChangeListener<RealmResults<T>> changeListener = new RealmChangeListener<RealmResults<T>>() {
        @Override
        public void onChange(RealmResults<T> updatedResults) {
            setValue(updatedResults);
        }
    };

    @Override
    protected void onActive() {
        // A null results object is still emitted as the value, just without a listener.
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
