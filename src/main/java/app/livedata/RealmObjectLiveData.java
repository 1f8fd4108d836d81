/*
 * Exposes a single Realm object as LiveData, emitting it when observers become active and again on
 * each change Realm reports for it while they stay active.
 */
package app.livedata;

import androidx.lifecycle.LiveData;

import io.realm.RealmObject;
import io.realm.RealmChangeListener;

public class RealmObjectLiveData<T extends RealmObject> extends LiveData<T> {

    private T realmObject;

    public RealmObjectLiveData(T realmObject) {
        this.realmObject = realmObject;
    }

    private final RealmChangeListener<T> changeListener = new RealmChangeListener<T>() {
        @Override
        public void onChange(T element) {
            setValue(element);
        }
    };

    @Override
    protected void onActive() {
        // The object is emitted even when null or invalid, but the listener is attached only to a
        // valid one, so a deleted object yields one value and no updates.
        setValue(realmObject);
        if (realmObject != null && realmObject.isValid()) {
            realmObject.addChangeListener(changeListener);
        }
    }

    @Override
    protected void onInactive() {
        if (realmObject != null && realmObject.isValid()) {
            realmObject.removeChangeListener(changeListener);
        }
    }
}
