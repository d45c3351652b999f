/*
 * Keeps a route search history in its own Realm file. Each public method opens an instance, runs
 * an asynchronous transaction, and closes the instance in both the success and error callbacks.
 * Reads return routes newest first. An update either refreshes the timestamp of a matching entry
 * or inserts a new one, trimming the oldest entry when the table already holds 50. A delete
 * removes the stored routes that equal the given ones and reports the outcome to a listener. When
 * `getInstance` yields null, each method returns and the listener is never called.
 */
package com.sysazo.database.realm.route;

import android.text.TextUtils;

import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.database.realm.RealmBaseHandler;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RMRouteDataHandler extends RealmBaseHandler {

    /**
     * Realm file name, also reported by `getDBName`.
     */
    private static final String ROUTE_HISTORY_FILENAME = "route_history.realm";
    /**
     * Must match the `date` field of `RMRouteData`; every sort in this class uses it.
     */
    private static final String ROUTE_DATE_COLUMN = "date";
    /**
     * Limit on stored routes; it is checked only when a new row is about to be inserted.
     */
    private static final int HISTORY_MAX = 50;

    /**
     * The result arrives later through `listener.onComplete`, after the transaction finishes. If
     * the transaction fails, the instance is closed and the listener receives no callback.
     */
    public static void getRouteDataHistory(final RMRouteDataHandlerListener listener) {
        // The transaction fills this list on its own thread, and `onSuccess` reads it only after
        // that thread is done. Rows are converted to plain `RouteData` first, because managed
        // Realm objects are tied to the instance that read them.
        final List<RouteData> routeDataList = new ArrayList<>();
        final Realm orgRealm = getInstance(ROUTE_HISTORY_FILENAME);
        if (orgRealm == null) {
            return;
        }
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmQuery<RMRouteData> query = realm.where(RMRouteData.class);
                // With a descending sort, the most recently saved or reused route is at index 0.
                final RealmResults<RMRouteData> routeDatas = query.findAll().sort(ROUTE_DATE_COLUMN, Sort.DESCENDING);
                if (routeDatas.size() > 0) {
                    for (RMRouteData rmRouteData : routeDatas) {
                        RouteData result = rmRouteData.convert();
                        routeDataList.add(result);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onComplete(routeDataList);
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

    /**
     * Looks for a stored row with the same timeQuery, start, goal and basis, and returns the first
     * match or null. The query narrows candidates by exact timeQuery, then the code compares the
     * converted endpoints with `equals`. Basis is compared with `TextUtils.equals`, so two null
     * bases count as equal. For example, a stored A to B route with basis "x" matches a new A to B
     * "x" search with the same query time, but not one whose query time differs.
     */
    private static RMRouteData getSameHistory(Realm realm, RouteData routeData) {
        final RealmQuery<RMRouteData> query = realm.where(RMRouteData.class);
        query.equalTo("timeQuery", routeData.getTimeQuery());
        for (RMRouteData rmRouteData : query.findAll()) {
            final RouteData comparedRouteData = rmRouteData.convert();
            if (routeData.getStart().equals(comparedRouteData.getStart())
                    && routeData.getGoal().equals(comparedRouteData.getGoal())
                    && TextUtils.equals(routeData.getBasis(), comparedRouteData.getBasis())) {
                return rmRouteData;
            }
        }
        return null;
    }

    /**
     * A null route is ignored. Nothing is reported back, and the callbacks only close the
     * instance.
     */
    public static void updateRouteDataHistory(final RouteData routeData) {
        if (routeData == null) {
            return;
        }
        final Realm orgRealm = getInstance(ROUTE_HISTORY_FILENAME);
        if (orgRealm == null) {
            return;
        }
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RMRouteData sameHistory = getSameHistory(realm, routeData);
                if (sameHistory != null) {
                    // A repeated search keeps its single row and only moves to the top, so the row
                    // count does not change.
                    sameHistory.updateTimestamp();
                } else {
                    final RealmResults<RMRouteData> realmHitories = realm.where(RMRouteData.class).findAll().sort(ROUTE_DATE_COLUMN, Sort.DESCENDING);
                    // Because the sort is newest first, the last row is the oldest. With 50 rows,
                    // one is deleted and the new route is added, leaving 50.
                    if (realmHitories.size() >= HISTORY_MAX) {
                        realmHitories.deleteLastFromRealm();
                    }
                    RMRouteData.create(realm, routeData);
                }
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
     * Each route in `deleteRouteList` is compared, with `RouteData.equals`, against the converted
     * form of every stored row. Any row that matches is deleted. The listener hears
     * `onCompleteDelete` on success and `onError` on failure.
     */
    public static void deleteRouteDataHistory(final List<RouteData> deleteRouteList, final onRouteDataHandlerDeleteListener listener) {
        final Realm orgRealm = getInstance(ROUTE_HISTORY_FILENAME);
        if (orgRealm == null) {
            return;
        }
        orgRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<RMRouteData> realmRouteList = realm.where(RMRouteData.class).findAll();
                for (RouteData deleteRoute : deleteRouteList) {
                    for (int i = 0; i < realmRouteList.size(); i++) {
                        final RMRouteData routeData = realmRouteList.get(i);
                        // Rows that come back null are skipped instead of converted.
                        if (routeData == null) {
                            continue;
                        }
                        if (deleteRoute.equals(routeData.convert())) {
                            realmRouteList.deleteFromRealm(i);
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
                if (listener != null) {
                    listener.onError();
                }
                orgRealm.close();
            }
        });
    }

    @Override
    public String getDBName() {
        return ROUTE_HISTORY_FILENAME;
    }

    /**
     * Receives the converted history, newest first, once the read transaction succeeds.
     */
    public interface RMRouteDataHandlerListener {
        void onComplete(List<RouteData> routeDataList);
    }

    /**
     * Receives the outcome of `deleteRouteDataHistory`: exactly one of its methods is called per
     * transaction.
     */
    public interface onRouteDataHandlerDeleteListener {
        void onCompleteDelete();

        void onError();
    }
}
