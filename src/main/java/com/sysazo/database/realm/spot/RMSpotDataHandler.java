/*
 * Keeps a spot search history of at most ten entries in its own Realm file, with duplicates
 * removed by spot id. Each public method opens an instance, runs an asynchronous transaction, and
 * closes the instance in both callbacks. An update removes stored rows with the same id, trims the
 * oldest row when ten remain, and inserts the spot again with a fresh date. Reads return spots
 * newest first, optionally only bus stops. Deletes remove rows by id and report to a listener. A
 * null instance from `getInstance` makes each method return without calling the listener.
 */
package com.sysazo.database.realm.spot;

import android.text.TextUtils;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.database.realm.RealmBaseHandler;
import com.sysazo.net.entity.spot.SpotData;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RMSpotDataHandler extends RealmBaseHandler {

    /**
     * Realm file name, also reported by `getDBName`.
     */
    private static final String SPOT_HISTORY_FILENAME = "spot_history.realm";
    /**
     * Must match the `date` field of `RMSpotData`; every query here sorts on it, newest first.
     */
    private static final String FREEWORD_DATE_COLUMN = "date";
    /**
     * Limit on stored spots; it is enforced just before each insert.
     */
    private static final int HISTORY_MAX = 10;

    /**
     * Nothing is reported to the caller; the callbacks only close the instance.
     */
    public static void updateSpotDataHistory(final SpotData spotData) {
        final Realm orgRealm = getInstance(SPOT_HISTORY_FILENAME);
        if (orgRealm == null) {
            return;
        }
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<RMSpotData> realmHitories = realm.where(RMSpotData.class).findAll().sort(FREEWORD_DATE_COLUMN, Sort.DESCENDING);
                // Removes earlier rows for the same spot, so a re-selected spot ends up as one row
                // at the top. `TextUtils.equals` also treats two null ids as the same spot.
                for (int i = 0; i < realmHitories.size(); i++) {
                    final RMSpotData history = realmHitories.get(i);
                    if (TextUtils.equals(history.getId(), spotData.getId())) {
                        realmHitories.deleteFromRealm(i);
                    }
                }
                // The results are live, so the size already excludes the rows deleted above. With
                // ten rows and no match, the oldest row is deleted and the total stays at ten
                // after the insert. With ten rows and one match, nine remain, nothing more is
                // deleted, and the insert brings the total back to ten.
                if (realmHitories.size() >= HISTORY_MAX) {
                    realmHitories.deleteLastFromRealm();
                }
                RMSpotData.create(realm, spotData);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                orgRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                orgRealm.close();
            }
        });
    }

    /**
     * Convenience overload: wraps the single spot in a list and delegates, with the same listener
     * behaviour.
     */
    public static void deleteSpotDataHistory(final SpotData spotData, final onSpotDataHandlerDeleteListener listener) {
        List<SpotData> spotList = new ArrayList<>();
        spotList.add(spotData);

        deleteSpotDataHistory(spotList,listener);
    }

    /**
     * Matches each requested spot against stored rows by id only, comparing with the id of the
     * converted row. Name, type and the other fields are ignored. Success calls
     * `onCompleteDelete`.
     */
    public static void deleteSpotDataHistory(final List<SpotData> deleteSpotList, final onSpotDataHandlerDeleteListener listener) {
        final Realm orgRealm = getInstance(SPOT_HISTORY_FILENAME);
        if (orgRealm == null) {
            return;
        }
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<RMSpotData> realmHitories = realm.where(RMSpotData.class).findAll().sort(FREEWORD_DATE_COLUMN, Sort.DESCENDING);
                for (SpotData deleteData : deleteSpotList) {
                    for (int i = 0; i < realmHitories.size(); i++) {
                        final RMSpotData history = realmHitories.get(i);
                        if (history == null) {
                            continue;
                        }
                        if (TextUtils.equals(deleteData.getId(), history.convert().getId())) {
                            realmHitories.deleteFromRealm(i);
                        }
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onCompleteDelete();
                }
                orgRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                // A failed delete is reported to the listener, then the instance is closed.
                if (listener != null) {
                    listener.onError();
                }
                orgRealm.close();
            }
        });
    }

    /**
     * With `isBusStopOnly`, only rows whose type string equals `SpotType.BUS_STOP.get()` are read.
     * Otherwise all rows are read. Both are sorted newest first and converted inside the
     * transaction. The listener is called only on success, and a failure just closes the instance.
     */
    public static void getSpotDataHistory(final boolean isBusStopOnly, final RMSpotDataHandlerListener listener) {
        final List<SpotData> spotDataList = new ArrayList<>();
        final Realm orgRealm = getInstance(SPOT_HISTORY_FILENAME);
        if (orgRealm == null) {
            return;
        }
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<RMSpotData> spotDatas;
                if (isBusStopOnly) {
                    final RealmQuery<RMSpotData> query = realm.where(RMSpotData.class);
                    query.equalTo("type", SpotType.BUS_STOP.get());
                    spotDatas = query.findAll().sort(FREEWORD_DATE_COLUMN, Sort.DESCENDING);
                } else {
                    spotDatas = realm.where(RMSpotData.class).findAll().sort(FREEWORD_DATE_COLUMN, Sort.DESCENDING);
                }
                // An empty result leaves the list empty, and the listener still receives it.
                if (spotDatas.size() > 0) {
                    for (RMSpotData rmSpotData : spotDatas) {
                        SpotData result = rmSpotData.convert();
                        spotDataList.add(result);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onComplete(spotDataList);
                }
                orgRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                orgRealm.close();
            }
        });
    }

    @Override
    public String getDBName() {
        return SPOT_HISTORY_FILENAME;
    }

    /**
     * Receives the converted spot history, newest first, after the read succeeds.
     */
    public interface RMSpotDataHandlerListener {
        void onComplete(List<SpotData> spotDataList);
    }

    /**
     * Receives the outcome of a delete: exactly one of its methods is called per transaction.
     */
    public interface onSpotDataHandlerDeleteListener {
        void onCompleteDelete();

        void onError();
    }
}
