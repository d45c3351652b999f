/*
 * Keeps the last known location in static memory and mirrors it into a single RMCoordinate row in
 * the db_location Realm file. get serves the memory copy first and falls back to reading that row.
 * save always replaces the memory copy, then writes the row asynchronously unless the point nearly
 * equals the one last written.
 */
package com.sysazo.database.realm;

import com.sysazo.net.entity.CoordinateData;

import io.realm.Realm;

public class RMLocationHandler extends RealmBaseHandler {

    private static final String DB_NAME = "db_location";

    private static CoordinateData mCoordinateData;

    private static CoordinateData mSavedCoordinateData;

    private static long mTimeStamp;

    public static CoordinateData get() {
        if (null != mCoordinateData) {
            return mCoordinateData;
        }

        Realm realm = getInstance(DB_NAME);
        if (realm == null) {
            return null;
        }

        RMCoordinate location = realm.where(RMCoordinate.class).findFirst();
        // convert copies the ints into a plain CoordinateData, so the result stays usable after
        // the close below. When no row exists, the cache stays null and the next call reads the
        // file again.
        mCoordinateData = location != null ? location.convert() : null;

        realm.close();

        return mCoordinateData;
    }

    public static CoordinateData getLastLocationOnMemory() {
        return mCoordinateData;
    }

    public static long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * Memory is always updated, but the timestamp is never persisted. A nearly equal location
     * to the last written one skips the write entirely.
     */
    public static void save(final CoordinateData coordinate, long timeStamp) {
        // mSavedCoordinateData starts null in each process, so the first save always writes.
        final boolean isSameLocation = mSavedCoordinateData != null && mSavedCoordinateData.nearlyEqual(coordinate);

        mCoordinateData = coordinate;
        mTimeStamp = timeStamp;

        if (isSameLocation) {
            return;
        }

        final Realm realm = getInstance(DB_NAME);
        if (realm == null) {
            return;
        }
        // Set before the asynchronous write finishes, so a later nearly equal point is skipped
        // even if this write fails.
        mSavedCoordinateData = coordinate;

        realm.executeTransactionAsync(new Realm.Transaction() {
                                     @Override
                                     public void execute(Realm realm) {
                                         // This is the transaction's own realm parameter. The
                                         // callbacks close the instance opened above.
                                         RMCoordinate location = realm.where(RMCoordinate.class).findFirst();
                                         if (location == null) {
                                             RMCoordinate.create(realm, coordinate);
                                         } else {
                                             location.setLat(coordinate.lat);
                                             location.setLon(coordinate.lon);
                                         }

                                     }
                                 }, new Realm.Transaction.OnSuccess() {
                                     @Override
                                     public void onSuccess() {
                                         realm.close();
                                     }
                                 }, new Realm.Transaction.OnError() {
                                     @Override
                                     public void onError(Throwable error) {
                                         realm.close();
                                     }
                                 }
        );
    }

    @Override
    public String getDBName() {
        return DB_NAME;
    }
}
