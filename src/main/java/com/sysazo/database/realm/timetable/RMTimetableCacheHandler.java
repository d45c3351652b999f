/*
 * Caches daily, range and weekly timetable results in their own Realm file, keyed by bus stop,
 * railroad list and timetable type. Each get method opens the Realm and looks up the entry inside
 * an asynchronous transaction. It converts the entry only when the stored search date matches the
 * requested one, then closes the Realm and passes the result, or null, to the listener from the
 * success or error callback. Each save method removes any entry with the same key, evicts the
 * entry with the smallest timestamp when the store is full, and writes the new entry in the same
 * transaction. All three timetable types share one table and one size limit.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.DailyTimetableData;
import com.sysazo.net.entity.timetable.RangeTimetableData;
import com.sysazo.net.entity.timetable.WeeklyTimetableData;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RMTimetableCacheHandler {

    private static final String TIMETABLE_CACHE_FILENAME = "timetable_cache.realm";
    /**
     * Limit on stored entries across all three types together, because eviction counts every
     * RMTimetableCache row whatever its type.
     */
    private static final int CACHE_MAX = 10;

    /**
     * Opens a fresh instance on the cache file for each call, and every caller closes it in both
     * its success and its error callback, so each get or save pairs one open with one close.
     */
    private static Realm getInstance() {
        RealmConfiguration.Builder config = new RealmConfiguration.Builder();
        config.name(TIMETABLE_CACHE_FILENAME);
        // When the stored schema no longer matches the model, the file is deleted and recreated
        // empty instead of migrated, so a schema change only loses cached timetables.
        config.deleteRealmIfMigrationNeeded();
        return Realm.getInstance(config.build());
    }

    /**
     * Looks up the cached daily timetable for the stop and railroad list. The listener receives
     * null for a null railroad list, a missing entry, an entry saved for a different search date,
     * or a transaction error.
     */
    public static void getDailyTimetableData(final BusStopData busStopData, final List<RailRoadData> railRoadList,
                                             final Calendar targetSearchDate, final OnDailyTimetableCacheListener listener) {
        // Answered at once with null, without building a key or opening the Realm.
        if (railRoadList == null) {
            if (listener != null) {
                listener.onComplete(null);
            }
            return;
        }

        // The anonymous transaction cannot assign to a local variable, so the result leaves it
        // through this list, which holds zero or one element.
        final List<DailyTimetableData> ret = new ArrayList<>();

        final Realm orgRealm = getInstance();
        if (orgRealm == null) {
            return;
        }

        // The transaction body runs on a background thread and the OnSuccess or OnError callback
        // runs afterwards on the calling thread, so ret is read only after execute has finished.
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The cache type is part of the key, so one stop and railroad list can keep
                // separate daily, range and weekly entries.
                String key = RMTimetableCache.createPrimaryKey(
                        busStopData, railRoadList, RMTimetableCache.RMTimetableCacheType.DAILY);
                RealmQuery<RMTimetableCache> query = realm.where(RMTimetableCache.class);
                query.equalTo("id", key);
                RMTimetableCache cache = query.findFirst();
                if (cache == null) {
                    return;
                }

                // 日付が違うキャッシュを返却しないように確認
                if (!cache.isSameSearchDate(targetSearchDate)) {
                    return;
                }
                // Conversion happens inside the transaction, while the managed cache object can
                // still be read; the Realm is closed right after.
                ret.add(cache.convertDaily(targetSearchDate));
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The Realm is closed before the listener runs, so it is released even if the
                // listener throws.
                orgRealm.close();
                if (listener != null) {
                    // An empty list means either no entry or a date mismatch, and both reach the
                    // listener as null.
                    if (ret.isEmpty()) {
                        listener.onComplete(null);
                    } else {
                        listener.onComplete(ret.get(0));
                    }
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Errors reach the listener the same way as a cache miss: as null.
                orgRealm.close();
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
        });
    }

    /**
     * Same flow as getDailyTimetableData, but keyed with the RANGE type and converted with
     * convertRangeTimetable.
     */
    public static void getRangeTimetableData(final BusStopData busStopData, final List<RailRoadData> railRoadList,
                                             final Calendar targetSearchDate, final OnRangeTimetableCacheListener listener) {
        if (railRoadList == null) {
            if (listener != null) {
                listener.onComplete(null);
            }
            return;
        }

        final List<RangeTimetableData> ret = new ArrayList<>();

        final Realm orgRealm = getInstance();
        if (orgRealm == null) {
            return;
        }

        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                String key = RMTimetableCache.createPrimaryKey(
                        busStopData, railRoadList, RMTimetableCache.RMTimetableCacheType.RANGE);
                RealmQuery<RMTimetableCache> query = realm.where(RMTimetableCache.class);
                query.equalTo("id", key);
                RMTimetableCache cache = query.findFirst();
                if (cache == null) {
                    return;
                }

                // 日付が違うキャッシュを返却しないように確認
                if (!cache.isSameSearchDate(targetSearchDate)) {
                    return;
                }
                ret.add(cache.convertRangeTimetable(targetSearchDate));
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                orgRealm.close();
                if (listener != null) {
                    if (ret.isEmpty()) {
                        listener.onComplete(null);
                    } else {
                        listener.onComplete(ret.get(0));
                    }
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                orgRealm.close();
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
        });
    }

    /**
     * Same flow as getDailyTimetableData, but keyed with the WEEKLY type and converted with
     * convertWeekly.
     */
    public static void getWeeklyTimetableData(final BusStopData busStopData, final List<RailRoadData> railRoadList,
                                              final Calendar targetSearchDate, final OnWeeklyTimetableCacheListener listener) {
        if (railRoadList == null) {
            if (listener != null) {
                listener.onComplete(null);
            }
            return;
        }

        final List<WeeklyTimetableData> ret = new ArrayList<>();

        final Realm orgRealm = getInstance();
        if (orgRealm == null) {
            return;
        }

        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                String key = RMTimetableCache.createPrimaryKey(
                        busStopData, railRoadList, RMTimetableCache.RMTimetableCacheType.WEEKLY);
                RealmQuery<RMTimetableCache> query = realm.where(RMTimetableCache.class);
                query.equalTo("id", key);
                RMTimetableCache cache = query.findFirst();
                if (cache == null) {
                    return;
                }

                // 日付が違うキャッシュを返却しないように確認
                if (!cache.isSameSearchDate(targetSearchDate)) {
                    return;
                }
                ret.add(cache.convertWeekly(targetSearchDate));
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                orgRealm.close();
                if (listener != null) {
                    if (ret.isEmpty()) {
                        listener.onComplete(null);
                    } else {
                        listener.onComplete(ret.get(0));
                    }
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                orgRealm.close();
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
        });
    }

    /**
     * Replaces the cached daily timetable for the stop and railroad list with dailyTimetableData,
     * saved for targetSearchDate. It returns without writing when the list or the data is null,
     * and it reports nothing back on success or failure.
     */
    public static void saveDailyTimetableData(final BusStopData busStopData, final List<RailRoadData> railRoadList,
                                              final Calendar targetSearchDate, final DailyTimetableData dailyTimetableData) {
        if (railRoadList == null) {
            return;
        }
        if (dailyTimetableData == null) {
            return;
        }

        final Realm orgRealm = getInstance();
        if (orgRealm == null) {
            return;
        }

        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // すでにキャッシュがあったら削除
                RealmQuery<RMTimetableCache> query = realm.where(RMTimetableCache.class);
                query.equalTo("id", RMTimetableCache.createPrimaryKey(busStopData, railRoadList,
                        RMTimetableCache.RMTimetableCacheType.DAILY));
                RMTimetableCache orgCache = query.findFirst();
                // Deleting the old entry first keeps one entry per key and lowers the count, so
                // replacing an existing key never triggers eviction.
                if (orgCache != null) {
                    orgCache.deleteFromRealm();
                }

                // キャッシュ数が上限に達していたら、timestamp降順の結果から削除
                if (realm.where(RMTimetableCache.class).count() >= CACHE_MAX) {
                    // With rows sorted by descending timestamp, the last row has the smallest
                    // timestamp, and that row is the one removed.
                    realm.where(RMTimetableCache.class).findAll().sort("timestamp", Sort.DESCENDING).deleteLastFromRealm();
                }

                // The new entry is created in the same transaction, so the delete, the eviction
                // and the insert commit together or not at all.
                RMTimetableCache.createDaily(realm, busStopData, railRoadList, targetSearchDate, dailyTimetableData);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The Realm is closed on both outcomes, and a write error is otherwise dropped.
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
     * Same flow as saveDailyTimetableData, using the RANGE key and createRangeTimetable.
     */
    public static void saveRangeTimetableData(final BusStopData busStopData, final List<RailRoadData> railRoadList,
                                              final Calendar targetSearchDate, final RangeTimetableData rangeTimetableData) {
        if (railRoadList == null) {
            return;
        }
        if (rangeTimetableData == null) {
            return;
        }

        final Realm orgRealm = getInstance();
        if (orgRealm == null) {
            return;
        }

        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // すでにキャッシュがあったら削除
                RealmQuery<RMTimetableCache> query = realm.where(RMTimetableCache.class);
                query.equalTo("id", RMTimetableCache.createPrimaryKey(busStopData, railRoadList,
                        RMTimetableCache.RMTimetableCacheType.RANGE));
                RMTimetableCache orgCache = query.findFirst();
                if (orgCache != null) {
                    orgCache.deleteFromRealm();
                }

                // キャッシュ数が上限に達していたら、timestamp降順の結果から削除
                if (realm.where(RMTimetableCache.class).count() >= CACHE_MAX) {
                    realm.where(RMTimetableCache.class).findAll().sort("timestamp", Sort.DESCENDING).deleteLastFromRealm();
                }

                RMTimetableCache.createRangeTimetable(realm, busStopData, railRoadList, targetSearchDate, rangeTimetableData);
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
     * Same flow as saveDailyTimetableData, using the WEEKLY key and createWeekly.
     */
    public static void saveWeeklyTimetableData(final BusStopData busStopData, final List<RailRoadData> railRoadList,
                                               final Calendar targetSearchDate, final WeeklyTimetableData weeklyTimetableData) {
        if (railRoadList == null) {
            return;
        }
        if (weeklyTimetableData == null) {
            return;
        }

        final Realm orgRealm = getInstance();
        if (orgRealm == null) {
            return;
        }

        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // すでにキャッシュがあったら削除
                RealmQuery<RMTimetableCache> query = realm.where(RMTimetableCache.class);
                query.equalTo("id", RMTimetableCache.createPrimaryKey(busStopData, railRoadList,
                        RMTimetableCache.RMTimetableCacheType.WEEKLY));
                RMTimetableCache orgCache = query.findFirst();
                if (orgCache != null) {
                    orgCache.deleteFromRealm();
                }

                // キャッシュ数が上限に達していたら、timestamp降順の結果から削除
                if (realm.where(RMTimetableCache.class).count() >= CACHE_MAX) {
                    realm.where(RMTimetableCache.class).findAll().sort("timestamp", Sort.DESCENDING).deleteLastFromRealm();
                }

                RMTimetableCache.createWeekly(realm, busStopData, railRoadList, targetSearchDate, weeklyTimetableData);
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
     * Callback for getDailyTimetableData, which receives null for any miss or error.
     */
    public interface OnDailyTimetableCacheListener {
        void onComplete(DailyTimetableData dailyTimetableData);
    }

    /**
     * Callback for getRangeTimetableData, which receives null for any miss or error.
     */
    public interface OnRangeTimetableCacheListener {
        void onComplete(RangeTimetableData rangeTimetableData);
    }

    /**
     * Callback for getWeeklyTimetableData, which receives null for any miss or error.
     */
    public interface OnWeeklyTimetableCacheListener {
        void onComplete(WeeklyTimetableData weeklyTimetableData);
    }
}
