// Stand-in for Realm (io.realm.RealmMigration): the app's step from an older schema version, written from the project's callers.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
