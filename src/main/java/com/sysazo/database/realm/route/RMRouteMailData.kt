/*
 * Stores a route's shareable mail subject and body in Realm. create builds the stored row from
 * RouteMailData, and convert reads it back.
 */
package com.sysazo.database.realm.route

import com.sysazo.net.entity.route.RouteMailData
import io.realm.Realm
import io.realm.RealmObject

open class RMRouteMailData() : RealmObject() {

    var subject: String? = null
    var content: String? = null

    constructor(subject: String?, content: String?) : this() {
        this.subject = subject
        this.content = content
    }

    fun convert(): RouteMailData {
        return RouteMailData(subject, content)
    }

    companion object {
        const val COLUMN_SUBJECT = "subject"
        const val COLUMN_CONTENT = "content"

        // The object is created even when data is null; only then is null returned
        fun create(realm: Realm, data: RouteMailData?): RMRouteMailData? {
            // createObject needs an open write transaction on realm, so callers must invoke create
            // inside one.
            return realm.createObject(RMRouteMailData::class.java)
                .apply {
                    if (data != null) {
                        subject = data.subject
                        // The network field is message, but it is stored as content, which convert
                        // passes back as RouteMailData's second argument.
                        content = data.message
                    }
                }
                .takeIf { data != null }
        }
    }
}
