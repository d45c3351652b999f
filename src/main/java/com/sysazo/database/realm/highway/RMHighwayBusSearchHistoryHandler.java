/*
 * Keeps the highway bus search history in its own Realm database, named by getDBName. addOrUpdate
 * runs a synchronous transaction that either refreshes a matching entry or adds a new one while
 * capping the history at 50 entries. delete removes chosen entries in an asynchronous transaction
 * and reports through OnDeleteListener, and getAll streams the whole history newest first to a
 * consumer on the Android main thread. Each public method does nothing, or returns null, when
 * mRealm is null, and entries are matched by the id and name of both start and goal spots.
 */
package com.sysazo.database.realm.highway;

import com.sysazo.database.realm.RealmBaseHandler;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RMHighwayBusSearchHistoryHandler extends RealmBaseHandler {

    private static final String DB_HIGHWAY_BUS_SEARCH_HISTORY = "db_highway_bus_search_history";

    private static final String COLUMN_TIMESTAMP = "timeStamp";

    /**
     * Reports the outcome of delete: onCompleted after the transaction commits, onError if it
     * fails, with the error itself not passed on.
     */
    public interface OnDeleteListener {
        void onCompleted();

        void onError();
    }

    @Override
    public String getDBName() {
        return DB_HIGHWAY_BUS_SEARCH_HISTORY;
    }

    /**
     * Returns the first entry whose start and goal have the same id and name as the condition's,
     * or null; date and time zone take no part, so searches for the same route on different days
     * map to one entry.
     */
    private RMHighwayBusSearchHistory find(Realm realm, HighwayBusSearchCondition condition) {
        RealmQuery<RMHighwayBusSearchHistory> query = realm.where(RMHighwayBusSearchHistory.class);

        query.equalTo("start.id", condition.start.getId());
        query.equalTo("start.name", condition.start.getName());

        query.equalTo("goal.id", condition.goal.getId());
        query.equalTo("goal.name", condition.goal.getName());

        return query.findFirst();
    }

    /**
     * Overwrites the date and time zone and restamps the entry, leaving start and goal as found.
     */
    private void update(RMHighwayBusSearchHistory history, HighwayBusSearchCondition condition) {
        history.setDate(condition.date);
        history.setTimeZone(condition.timeZone);
        history.updateTimestamp();
    }

    public void addOrUpdate(final HighwayBusSearchCondition condition) {
        if (null == mRealm) {
            return;
        }

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RMHighwayBusSearchHistory history = find(realm, condition);
                if (null != history) {
                    update(history, condition);
                } else {
                    // Sorted newest first, so the last element is the entry with the smallest
                    // stamp.
                    RealmResults<RMHighwayBusSearchHistory> histories =
                            realm.where(RMHighwayBusSearchHistory.class).findAll()
                                    .sort(COLUMN_TIMESTAMP, Sort.DESCENDING);
                    // Drop the oldest stored entry once the history reaches 50 entries
                    if (histories.size() >= 50) {
                        // With exactly 50 stored, one is removed here and the create below brings
                        // the count back to 50.
                        histories.deleteLastFromRealm();
                    }

                    // Created after any removal, so the new entry is always kept.
                    RMHighwayBusSearchHistory.create(realm, condition);
                }
            }
        });
    }

    public void delete(final List<HighwayBusSearchCondition> deleteList,
            final OnDeleteListener listener) {
        if (null == mRealm) {
            return;
        }

        // Runs off the calling thread; each condition is looked up with find, and conditions with
        // no matching entry are skipped without error.
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (HighwayBusSearchCondition condition : deleteList) {
                    RMHighwayBusSearchHistory history = find(realm, condition);
                    if (null != history) {
                        history.deleteFromRealm();
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (null != listener) {
                    listener.onCompleted();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (null != listener) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * The returned Disposable must be kept and disposed to stop listening; until then the consumer
     * gets a new list each time the query results change.
     */
    public Disposable getAll(Consumer<List<HighwayBusSearchCondition>> consumer) {
        if (null == mRealm) {
            return null;
        }

        return mRealm.where(RMHighwayBusSearchHistory.class)
                .findAllAsync().sort(COLUMN_TIMESTAMP, Sort.DESCENDING)
                .asFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                // Skip emissions until the async query has finished loading
                .filter(new Predicate<RealmResults<RMHighwayBusSearchHistory>>() {
                    @Override
                    public boolean test(RealmResults<RMHighwayBusSearchHistory> realmResults) throws Exception {
                        return realmResults.isLoaded();
                    }
                })
                .map(new Function<RealmResults<RMHighwayBusSearchHistory>, List<HighwayBusSearchCondition>>() {
                    @Override
                    public List<HighwayBusSearchCondition> apply(RealmResults<RMHighwayBusSearchHistory> rmHistories) throws Exception {
                        // Converts inside the Realm-bound callback so the consumer receives plain
                        // HighwayBusSearchCondition objects, newest first.
                        List<HighwayBusSearchCondition> conditions = new ArrayList<>();
                        for (RMHighwayBusSearchHistory history : rmHistories) {
                            conditions.add(history.convert());
                        }
                        return conditions;
                    }
                })
                .subscribe(consumer);
    }
}
