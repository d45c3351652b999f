// Stand-in for Realm (io.realm.DynamicRealm): the file as a migration sees it, written from the project's callers.
package io.realm;

public class DynamicRealm {

    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }
}
