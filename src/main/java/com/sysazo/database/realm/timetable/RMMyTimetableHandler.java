/*
 * Stores and edits the user's saved timetables as RMMyTimetable rows in one Realm file, converting
 * them to and from MyTimetableData. Writes go through Realm transactions: the async ones report to
 * an optional RMTransactionListener, while the sync ones block the caller's thread. Instance
 * methods work on the inherited mRealm and leave closing it to the caller. Static methods open
 * their own instance by DB_NAME_MY_TIMETABLE and close it themselves. Adds and removes renumber
 * the "index" field through updateIndex, and that field is the sort key for the sorted reads.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.BusLocationNotificationData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.RMString;
import com.sysazo.database.realm.RealmBaseHandler;
import com.sysazo.database.realm.railroad.RMRailRoad;
import com.sysazo.net.entity.railroad.RailRoadData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A caller that builds an instance must call close() when done, as getAll() and getRegisterCount()
 * do.
 */
public class RMMyTimetableHandler extends RealmBaseHandler {

    /**
     * Name of the Realm file. It is returned by getDBName() and passed to getInstance() by the
     * static methods, so both paths read and write the same rows.
     */
    private static final String DB_NAME_MY_TIMETABLE = "db_my_timetable8";

    /**
     * Receives true from a transaction's OnSuccess callback and false from its OnError callback;
     * methods that return early because no Realm is open never call it.
     */
    public interface RMTransactionListener {
        void onComplete(boolean success);
    }

    public interface RMTransactionDataListener<T> {
        void onComplete(boolean success, T data);
    }

    /**
     * Static variant of add() that opens its own Realm, needs no handler instance and reports no
     * result.
     */
    public static void addAsync(final BusStopData busStopData, final List<RailRoadData> railRoadDataList) {
        final Realm realm = getInstance(DB_NAME_MY_TIMETABLE);
        if (realm == null) {
            return;
        }
        // The transaction runs on a background thread with its own Realm. The outer instance is
        // closed only in the two callbacks, after that transaction has finished, whichever way it
        // ends.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RMMyTimetable.create(realm, busStopData, railRoadDataList);
                // Passing null renumbers all rows to 0..n-1 in their current index order, folding
                // the new row in wherever its index sorts.
                updateIndex(realm, null);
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
        });
    }

    /**
     * Add with no completion callback.
     */
    public void add(BusStopData busStopData, List<RailRoadData> railRoadDataList) {
        add(busStopData, railRoadDataList, null);
    }

    /**
     * Uses the caller's open mRealm and leaves it open; the listener is called back on the thread
     * that started the transaction.
     */
    public void add(final BusStopData busStopData, final List<RailRoadData> railRoadDataList, final RMTransactionListener listener) {
        if (mRealm == null) {
            return;
        }
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RMMyTimetable.create(realm, busStopData, railRoadDataList);
                updateIndex(realm, null);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onComplete(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onComplete(false);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike add(). The created row is passed to
     * updateIndex, so it keeps the index carried by data and the other rows are numbered around
     * it.
     */
    public void insert(final MyTimetableData data) {
        if (mRealm == null) {
            return;
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RMMyTimetable target = RMMyTimetable.create(realm, data);
                updateIndex(realm, target);
            }
        });
    }

    /**
     * Opens the Realm inside subscribe because the subscription runs on an io thread and a Realm
     * instance is used on the thread that opened it. Results are delivered on the Android main
     * thread.
     */
    public static Observable<List<MyTimetableData>> getAll(final int maxCount) {
        return Observable.create(new ObservableOnSubscribe<List<MyTimetableData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MyTimetableData>> emitter) throws Exception {
                Realm realm = getInstance(DB_NAME_MY_TIMETABLE);
                if (realm == null) {
                    return;
                }
                try {
                    realm.beginTransaction();
                    // Sorting by index gives the saved display order; the list is cut to maxCount
                    // only in the loop below.
                    RealmResults<RMMyTimetable> savedList = realm.where(RMMyTimetable.class).findAll().sort("index");
                    List<MyTimetableData> result = new ArrayList<>();
                    // Copies at most maxCount rows from the front. For example, 5 saved rows and
                    // maxCount 3 give the rows at sorted positions 0, 1 and 2, and a maxCount of 0
                    // or less gives an empty list.
                    for (int i = 0; i < Math.min(savedList.size(), maxCount); i++) {
                        RMMyTimetable timetable = savedList.get(i);
                        if (timetable != null) {
                            // Conversion happens here, while the Realm is still open, since it is
                            // closed before onComplete.
                            result.add(timetable.convert());
                        }
                    }
                    emitter.onNext(result);
                    realm.commitTransaction();
                } catch (Exception e) {
                    // If reading throws before onNext, no list is emitted and the subscriber still
                    // gets onComplete.
                    realm.cancelTransaction();
                }
                realm.close();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a short-lived handler, reads everything synchronously and closes the handler before
     * returning the converted list.
     */
    public static List<MyTimetableData> getAll() {
        RMMyTimetableHandler handler = new RMMyTimetableHandler();
        List<MyTimetableData> result = handler.getAllAsNotRealm();
        handler.close();
        return result;
    }

    /**
     * Returns all rows converted and sorted by index, or an empty list when no Realm is open.
     */
    public List<MyTimetableData> getAllAsNotRealm() {
        if (mRealm == null) {
            return Collections.emptyList();
        }
        RealmResults<RMMyTimetable> savedList = mRealm.where(RMMyTimetable.class).findAll().sort("index");
        List<MyTimetableData> result = new ArrayList<>();
        for (RMMyTimetable scheduleData : savedList) {
            result.add(scheduleData.convert());
        }
        return result;
    }

    /**
     * Scans every row in index order and converts the first whose id matches; returns null when
     * there is no match or no Realm.
     */
    public MyTimetableData getDataAsNotRealm(long id) {
        if (mRealm == null) {
            return null;
        }
        RealmResults<RMMyTimetable> savedList = mRealm.where(RMMyTimetable.class).findAll().sort("index");
        for (RMMyTimetable timetable : savedList) {
            if (id == timetable.getId()) {
                return timetable.convert();
            }
        }
        return null;
    }

    public void update(MyTimetableData data) {
        update(data, null);
    }

    public void update(MyTimetableData data, RMTransactionListener listener) {
        update(Collections.singletonList(data), listener);
    }

    /**
     * Each MyTimetableData is matched to a stored row by id. Ids with no stored row are skipped
     * without error, and the listener still reports success.
     */
    public void update(final List<MyTimetableData> timetableList, final RMTransactionListener listener) {
        if (mRealm == null) {
            return;
        }
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (MyTimetableData data : timetableList) {
                    RealmQuery<RMMyTimetable> query = realm.where(RMMyTimetable.class);
                    query.equalTo("id", data.getId());
                    RMMyTimetable timetable = query.findFirst();
                    if (timetable != null) {
                        // Each related field is rebuilt from data as newly created Realm objects
                        // and set on the row; id and index are not touched here.
                        timetable.setTimetable(RMDiagram.create(realm, data.getDiagram()), data.getDiagramDate());
                        timetable.setNextDiagram(RMDiagram.create(realm, data.getNextDiagram()));
                        timetable.setNextDate(data.getNextDate());
                        timetable.setRailRoadList(RMRailRoad.create(realm, data.getRailRoadList()));
                        timetable.setDiagramRevisions(RMDiagramRevision.create(realm, data.getDiagramRevisions()));
                        timetable.setInformations(RMBusInformation.create(realm, data.getInformations()));
                        timetable.setLinkIdStatusData(RMLinkIdStatusData.create(realm, data.getLinkIdStatuses()));
                        timetable.setSimpleLayout(data.isSimpleLayout());
                        timetable.setBusLocationFreeTrialIds(RMString.create(realm, data.getBusLocationFreeTrialIds()));
                        timetable.setBusLocationNotifications(RMBusLocationNotification.createList(realm, data.getBusLocationNotifications()));
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onComplete(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onComplete(false);
                }
            }
        });
    }

    /**
     * Replaces only the bus location notification list of the row with targetId and leaves its
     * other fields as they are. An unknown id changes nothing but still reports success.
     */
    public void updateBusLocationNotification(final long targetId, final List<BusLocationNotificationData> busLocationNotificationDataList, final RMTransactionListener listener) {
        if (mRealm == null) {
            return;
        }
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<RMMyTimetable> query = realm.where(RMMyTimetable.class);
                query.equalTo("id", targetId);
                RMMyTimetable timetable = query.findFirst();
                if (timetable != null) {
                    timetable.setBusLocationNotifications(RMBusLocationNotification.createList(realm, busLocationNotificationDataList));
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onComplete(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onComplete(false);
                }
            }
        });
    }

    /**
     * dataList is treated as the complete set to keep: each stored row takes the index of the
     * entry with its id, and any row whose id is absent is deleted. An empty dataList deletes
     * every row.
     */
    public void updateIndexAndRemove(final List<MyTimetableData> dataList, final RMTransactionListener listener) {
        if (mRealm == null) {
            return;
        }
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<RMMyTimetable> rmTimetableList = realm.where(RMMyTimetable.class).findAll();
                for (RMMyTimetable rmTimetable : rmTimetableList) {
                    boolean hasData = false;
                    // Linear search, so cost grows with stored rows times entries; with duplicate
                    // ids the first entry wins.
                    for (MyTimetableData data : dataList) {
                        if (data.getId() == rmTimetable.getId()) {
                            rmTimetable.setIndex(data.getIndex());
                            hasData = true;
                            break;
                        }
                    }
                    // updateIndex is not called in this method, so the indices are exactly those
                    // supplied in dataList.
                    if (!hasData) {
                        rmTimetable.deleteFromRealm();
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onComplete(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onComplete(false);
                }
            }
        });
    }

    /**
     * Static variant of remove() that runs in the background and closes its own Realm in both
     * callbacks before notifying the listener.
     */
    public static void removeAsync(final MyTimetableData data, final RMTransactionListener listener) {
        final Realm realm = getInstance(DB_NAME_MY_TIMETABLE);
        if (realm == null) {
            return;
        }
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<RMMyTimetable> realmQuery = realm.where(RMMyTimetable.class);
                realmQuery.equalTo("id", data.getId());
                RMMyTimetable target = realmQuery.findFirst();
                if (target != null) {
                    target.deleteFromRealm();
                    // Renumbering follows only a real delete, so an unknown id leaves the indices
                    // unchanged. Otherwise the remaining rows close the gap; for example, indices
                    // 0, 1, 2 with 1 removed become 0, 1.
                    updateIndex(realm, null);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
                if (listener != null) {
                    listener.onComplete(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                if (listener != null) {
                    listener.onComplete(false);
                }
            }
        });
    }

    /**
     * Synchronous removal on the caller's thread through mRealm, with the same matching and
     * renumbering as removeAsync but no callback.
     */
    public void remove(final MyTimetableData data) {
        if (mRealm == null) {
            return;
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<RMMyTimetable> realmQuery = realm.where(RMMyTimetable.class);
                realmQuery.equalTo("id", data.getId());
                RMMyTimetable targetTimetable = realmQuery.findFirst();
                if (targetTimetable != null) {
                    targetTimetable.deleteFromRealm();
                    updateIndex(realm, null);
                }
            }
        });
    }

    /**
     * Checks whether a row with this id exists; returns false when no Realm is open.
     */
    public boolean isRegistered(long id) {
        if (mRealm == null) {
            return false;
        }
        RealmQuery<RMMyTimetable> query = mRealm.where(RMMyTimetable.class);
        query.equalTo("id", id);
        return query.findFirst() != null;
    }

    /**
     * Opens a temporary handler to count rows and closes it before returning.
     */
    public static int getRegisterCount() {
        RMMyTimetableHandler handler = new RMMyTimetableHandler();
        int count = handler.getCount();
        handler.close();
        return count;
    }

    private int getCount() {
        if (mRealm == null) {
            return 0;
        }
        RealmResults<RMMyTimetable> savedList = mRealm.where(RMMyTimetable.class).findAll();
        return savedList.size();
    }

    /**
     * マイ時刻表のindexを更新する
     *
     * @param realm   realmインスタンス
     * @param newData 追加したマイ時刻表データ
     */
    private static void updateIndex(Realm realm, RMMyTimetable newData) {
        // -1 matches no loop position, so with no new row nothing is skipped.
        int newIndex = newData != null ? newData.getIndex() : -1;
        RealmResults<RMMyTimetable> rmMyTimetableList = realm.where(RMMyTimetable.class).findAll().sort("index");
        int count = 0;
        // Runs one step past the row count so that one skipped position still leaves a slot for
        // every row, and the count check below ends the loop early. With null newData, stored
        // indices 0, 2, 5 become 0, 1, 2. With newIndex 1, position 1 is skipped, so a row first
        // in order keeps 0 and the other existing rows get 2 or higher.
        for (int i = 0; i < rmMyTimetableList.size() + 1; i++) {
            // 新しく追加するインデックスと同じならスルー
            if (i == newIndex) {
                continue;
            }
            // 既存のデータをすべて処理したら終了
            if (rmMyTimetableList.size() <= count) {
                return;
            }
            // 既存データに順にインデックスを振り直す
            RMMyTimetable rmMyTimetable = rmMyTimetableList.get(count);
            // The new row is not given a position here but is still counted, so it keeps its own
            // index.
            if (rmMyTimetable != null && (newData == null || newData.getId() != rmMyTimetable.getId())) {
                rmMyTimetable.setIndex(i);
            }
            count++;
        }
    }

    /**
     * Name of the Realm file this handler's instance uses, the same one the static methods open.
     */
    @Override
    public String getDBName() {
        return DB_NAME_MY_TIMETABLE;
    }

}
