// Stands in for Realm's RealmList: a model's to-many link. Unmanaged it is a plain list; in a
// stored object it holds the stored objects it links to.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
