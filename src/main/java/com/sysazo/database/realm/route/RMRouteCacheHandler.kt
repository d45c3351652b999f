package com.sysazo.database.realm.route

import com.sysazo.contents.internaldata.route.RouteSearchParameter
import com.sysazo.database.realm.RealmBaseHandler
import com.sysazo.net.entity.route.RouteResultData
import com.sysazo.util.DateUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Date

/**
 * Keeps at most one route search result, in its own database, for reuse by an identical search.
 */
class RMRouteCacheHandler : RealmBaseHandler() {

    interface RMRouteCacheHandlerListener {
        fun onLoad(param: RouteResultData?)
    }

    override fun getDBName(): String = "db_route_cache"

    fun get(param: RouteSearchParameter?, listener: RMRouteCacheHandlerListener): Disposable? {
        // Reads only the first stored cache; save keeps no more. The flowable emits again when
        // that object changes. With no open realm or no stored cache this is a cache miss.
        val cache = mRealm?.where(RMRouteCache::class.java)?.findFirst()
        if (cache == null) {
            listener.onLoad(null)
            return null
        }
        return cache.asFlowable<RMRouteCache>()
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        Consumer {
                            // The cache is only used for the same search in the same minute
                            listener.onLoad(
                                    if (param != null && it.param?.equals(param) == true && DateUtils.isSameMinute(Date(it.timeQuery), param.date)) {
                                        it.convert()
                                    } else {
                                        null
                                    }
                            )
                        },
                        Consumer {
                            // Read errors are passed on as a cache miss.
                            listener.onLoad(null)
                        }
                )
    }

    fun save(param: RouteSearchParameter, routeResultData: RouteResultData, timeQuery: Date?) {
        // Does nothing when the realm is not open.
        mRealm?.executeTransaction { realm ->
            // Only one cached result is kept
            realm.where(RMRouteCache::class.java).findAll().deleteAllFromRealm()
            // Deleting and creating in the same transaction means a reader never sees two entries.
            RMRouteCache.create(realm, param, routeResultData.routes, routeResultData.plusOneRoute, routeResultData.routeDirectionSearchCondition, routeResultData.busLocationFreeTrialIds, timeQuery)
        }
    }
}
