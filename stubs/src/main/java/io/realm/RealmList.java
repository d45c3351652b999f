// Stand-in for Realm (io.realm.RealmList): a model's list of values or linked objects, written from the project's callers.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list; the objects it holds become managed when the object that holds the list is stored.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
