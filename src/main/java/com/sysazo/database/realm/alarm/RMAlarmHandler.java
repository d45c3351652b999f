/*
 * Reads and writes alarm rows in the "db_alarm" Realm and keeps scheduled alarms in step through
 * `AlarmStubsKt`. Static methods open their own Realm instance, run an async transaction and close
 * that instance in both the success and error callbacks. Instance methods other than `deleteAlarm`
 * use the inherited `mRealm`, and they do nothing or return null when it is missing. Inserts
 * schedule an alarm and updates reschedule it. `delete`, `remove` and `deleteAlarm` cancel the
 * alarm before removing its row. The `getAll` methods return Flowable subscriptions that keep
 * emitting on the Android main thread until disposed.
 */
package com.sysazo.database.realm.alarm;

import android.content.Context;

import com.sysazo.appsupport.AlarmStubsKt;
import com.sysazo.consts.DayType;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.RealmBaseHandler;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RMAlarmHandler extends RealmBaseHandler {

    public interface OnAlarmHandlerDeleteListener {
        void onComplete();
        void onError();
    }

    private static final String DB_NAME_ALARM = "db_alarm";

    @Override
    public String getDBName() {
        return DB_NAME_ALARM;
    }

    public static void add(final AlarmData alarmData) {
        // Closed in the callbacks rather than after `executeTransactionAsync` returns, because the
        // transaction runs later on a background thread and needs the instance open until then.
        final Realm orgRealm = getInstance(DB_NAME_ALARM);
        if (orgRealm == null) return;
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RMAlarmData.create(realm, alarmData);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                orgRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                orgRealm.close();
            }
        });
    }

    /**
     * Removes every row but calls no `cancelAlarm`, so alarms already scheduled are left as they
     * were.
     */
    public static void deleteAll() {
        final Realm orgRealm = getInstance(DB_NAME_ALARM);
        if (orgRealm == null) return;
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<RMAlarmData> results = realm.where(RMAlarmData.class).findAll();
                results.deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                orgRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                orgRealm.close();
            }
        });
    }

    /**
     * Runs synchronously on the calling thread; 0 is returned both when there are no rows and when
     * the Realm cannot be opened.
     */
    public static int getCount() {
        final Realm orgRealm = getInstance(DB_NAME_ALARM);
        if (orgRealm == null) return 0;
        int size = orgRealm.where(RMAlarmData.class).findAll().size();
        orgRealm.close();
        return size;
    }

    /**
     * Runs synchronously on `mRealm`'s thread. A missing row is created and its alarm scheduled,
     * while an existing row only takes the new `preMinute` and is rescheduled.
     */
    public void addOrUpdate(final Context context, final AlarmData alarmData) {
        if (mRealm == null) return;
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<RMAlarmData> query = realm.where(RMAlarmData.class);
                // Lookup uses `getId()`, while `RMAlarmData.create` stores `createKey(...)`; both
                // must give the same string for an existing alarm to be found.
                query.equalTo(RMAlarmData.PRIMARY_KEY, alarmData.getId());
                RMAlarmData rmAlarmData = query.findFirst();
                if (rmAlarmData == null) {
                    RMAlarmData.create(realm, alarmData);
                    AlarmStubsKt.scheduleAlarm(context, alarmData);
                } else {
                    rmAlarmData.update(alarmData.getPreMinute());
                    AlarmStubsKt.rescheduleAlarm(context, alarmData);
                }
            }
        });
    }

    public void delete(final Context context, final DiagramData diagramData, final BusStopData busStopData, final DayType dayType) {
        if (mRealm == null) return;
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Rebuilds the key from its three parts, as `RMAlarmData.create` does, so no
                // `AlarmData` is needed to find the row.
                String id = AlarmData.createKey(diagramData, busStopData, dayType);
                RealmQuery<RMAlarmData> query = realm.where(RMAlarmData.class);
                query.equalTo(RMAlarmData.PRIMARY_KEY, id);
                RMAlarmData rmAlarmData = query.findFirst();
                if (rmAlarmData != null) {
                    // `convert()` must run before `deleteFromRealm`, because a deleted managed
                    // object can no longer be read.
                    AlarmStubsKt.cancelAlarm(context, rmAlarmData.convert());
                    rmAlarmData.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Async form of `delete` taking an `AlarmData`; the caller gets no signal when it finishes.
     */
    public static void remove(final Context context, final AlarmData alarmData) {
        final Realm orgRealm = getInstance(DB_NAME_ALARM);
        if (orgRealm == null) return;
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<RMAlarmData> query = realm.where(RMAlarmData.class);
                query.equalTo(RMAlarmData.PRIMARY_KEY, alarmData.getId());
                RMAlarmData rmAlarmData = query.findFirst();
                if (rmAlarmData != null) {
                    AlarmStubsKt.cancelAlarm(context, rmAlarmData.convert());
                    rmAlarmData.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                orgRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                orgRealm.close();
            }
        });
    }

    /**
     * Deletes the whole set in one async transaction on a Realm it opens itself; ids with no
     * stored row are skipped without error.
     */
    public void deleteAlarm(final Context context, final Set<AlarmData> deleteAlarmList, final OnAlarmHandlerDeleteListener listener) {
        final Realm orgRealm = getInstance(DB_NAME_ALARM);
        if (orgRealm == null) return;
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The set is read later on Realm's background thread, so the caller must not
                // change it until a listener callback fires.
                Iterator<AlarmData> iterator = deleteAlarmList.iterator();
                while (iterator.hasNext()) {
                    AlarmData deleteAlarm = iterator.next();
                    RealmQuery<RMAlarmData> query = realm.where(RMAlarmData.class);
                    query.equalTo(RMAlarmData.PRIMARY_KEY, deleteAlarm.getId());
                    RMAlarmData rmAlarmData = query.findFirst();
                    if (rmAlarmData != null) {
                        AlarmStubsKt.cancelAlarm(context, rmAlarmData.convert());
                        rmAlarmData.deleteFromRealm();
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Realm delivers this callback on the thread that started the transaction; the
                // listener runs before the instance is closed.
                if (listener != null) {
                    listener.onComplete();
                }
                orgRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError();
                }
                orgRealm.close();
            }
        });
    }

    /**
     * Filters on the flat `busStopId` and `dayType` string columns. Unlike the list overload,
     * emissions are not filtered on `isLoaded`, so the consumer should check it.
     */
    public Disposable getAll(BusStopData busStopData, DayType dayType, Consumer<RealmResults<RMAlarmData>> consumer) {
        if (mRealm == null) return null;
        RealmQuery<RMAlarmData> query = mRealm.where(RMAlarmData.class);
        query.equalTo("busStopId", busStopData.getId());
        query.equalTo("dayType", dayType.toString());
        RealmResults<RMAlarmData> realmResults = query.findAllAsync();
        return realmResults.asFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Emits a freshly converted, time-sorted list each time the alarm table changes.
     */
    public Disposable getAll(Consumer<List<AlarmData>> consumer) {
        if (mRealm == null) return null;
        RealmQuery<RMAlarmData> query = mRealm.where(RMAlarmData.class);
        RealmResults<RMAlarmData> realmResults = query.findAllAsync();
        return realmResults.asFlowable()
                .filter(new Predicate<RealmResults<RMAlarmData>>() {
                    @Override
                    public boolean test(RealmResults<RMAlarmData> alarmData) {
                        // Drops the first emission of `findAllAsync`, which arrives before the
                        // query has finished.
                        return alarmData.isLoaded();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<RealmResults<RMAlarmData>, List<AlarmData>>() {
                    @Override
                    public List<AlarmData> apply(RealmResults<RMAlarmData> rmAlarmResults) {
                        // Builds plain `AlarmData` copies on the main thread, so the list can be
                        // used without touching Realm objects.
                        List<AlarmData> result = new ArrayList<>();
                        for (RMAlarmData rmAlarmData : rmAlarmResults) {
                            result.add(rmAlarmData.convert());
                        }
                        // Orders by diagram time parsed with `TIME_SPLIT_COLON`, earliest first;
                        // e.g. if o1's time parses to a later `Date` than o2's, this returns 1 and
                        // o1 sorts after o2.
                        Collections.sort(result, new Comparator<AlarmData>() {
                            @Override
                            public int compare(AlarmData o1, AlarmData o2) {
                                String time1 = o1.getDiagram().getTime();
                                String time2 = o2.getDiagram().getTime();

                                Date date1 = DateUtils.parseDate(time1, DateUtils.DateFormat.TIME_SPLIT_COLON);
                                Date date2 = DateUtils.parseDate(time2, DateUtils.DateFormat.TIME_SPLIT_COLON);

                                // A time that fails to parse compares equal to any other, and
                                // `Collections.sort` is stable, so such a pair keeps its query
                                // order.
                                if (date1 != null && date2 != null) {
                                    if (date1.compareTo(date2) > 0) {
                                        return 1;
                                    } else if (date1.compareTo(date2) < 0) {
                                        return -1;
                                    }
                                }

                                return 0;
                            }
                        });
                        return result;
                    }
                })
                .subscribe(consumer);
    }
}
