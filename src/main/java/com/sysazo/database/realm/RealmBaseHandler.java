/*
 * Opens named Realm files with the current schema version and Migration, returning null instead of
 * throwing when opening fails. Subclasses name their file through getDBName.
 */
package com.sysazo.database.realm;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmFileException;

public abstract class RealmBaseHandler {

    public Realm mRealm;

    public RealmBaseHandler() {
        // getDBName runs during superclass construction, before subclass fields are assigned, so
        // it must not depend on them.
        mRealm = getInstance(getDBName());
    }

    protected static Realm getInstance(String realmName) {
        try {
            RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                    .name(realmName)
                    .schemaVersion(Migration.LATEST_VERSION)
                    .migration(new Migration())
                    .build();
            return Realm.getInstance(realmConfig);
        } catch (RealmException | RealmFileException e) {
            return null;
        }
    }

    public void close() {
        try {
            if (mRealm != null && !mRealm.isClosed() && mRealm.isInTransaction()) {
                mRealm.commitTransaction();
            }
        } catch (Exception e) {
            // Reached when the commit throws. The pending changes are cancelled before the
            // instance is closed below.
            mRealm.cancelTransaction();
        }
        if (null != mRealm && !mRealm.isClosed()) {
            mRealm.close();
        }
        mRealm = null;
    }

    public abstract String getDBName();

}
