/*
 * Stores one stop of a route leg in Realm. create copies a StopNode into a new managed object,
 * with its coordinate built through RMCoordinate.create, and convert rebuilds the StopNode from
 * the stored fields.
 */
package com.sysazo.database.realm.route

import com.sysazo.database.realm.RMCoordinate
import com.sysazo.net.entity.route.StopNode
import io.realm.Realm
import io.realm.RealmObject

open class RMStopNode(

    /** 停車駅名など */
    var name: String? = null,

    /** 通過判定 */
    var passed: Boolean = false,

    /** 座標 */
    var coord: RMCoordinate? = null

) : RealmObject() {

    companion object {
        const val COLUMN_NAME = "name"
        const val COLUMN_PASSED = "passed"
        const val COLUMN_COORD = "coord"

        /**
         * オブジェクトを作成します。元データが無い場合は null を返します。
         */
        fun create(realm: Realm, data: StopNode?): RMStopNode? {
            return realm.createObject(RMStopNode::class.java).let { transportData ->
                data?.let { stopNode ->
                    transportData.apply {
                        name = stopNode.name
                        // The source's isPassed flag is stored as passed, and convert hands it
                        // back positionally.
                        passed = stopNode.isPassed
                        coord = RMCoordinate.create(realm, stopNode.coord)
                    }
                }
            }
        }
    }

    /**
     * 停車地情報データ変換
     */
    fun convert(): StopNode {
        // coord converts to null when no coordinate was stored.
        return StopNode(
            name,
            passed,
            coord?.convert()
        )
    }
}
