/*
 * Persists a platform node in Realm and maps it back to PlatformNodeData. The coordinate is
 * handled by RMCoordinate in both directions, through RMCoordinate.create on save and its convert
 * on read.
 */
package com.sysazo.database.realm.timetable

import com.sysazo.database.realm.RMCoordinate
import com.sysazo.net.entity.timetable.PlatformNodeData
import io.realm.Realm
import io.realm.RealmObject

open class RMPlatformNodeData(

        var id: String = "",

        var name: String = "",

        var coord: RMCoordinate? = null,

        var isMaintainedPlatform: Boolean = false

) : RealmObject() {

    fun convert() = PlatformNodeData(
            id,
            name,
            coord?.convert(),
            isMaintainedPlatform)

    companion object {
        // Query field names, matching the property names.
        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_COORD = "coord"
        const val COLUMN_IS_MAINTAINED_PLATFORM = "isMaintainedPlatform"

        @JvmStatic
        fun create(realm: Realm, data: PlatformNodeData?): RMPlatformNodeData? = data?.run {
            realm.createObject(RMPlatformNodeData::class.java).apply {
                this.id = this@run.id
                this.name = this@run.name
                this.coord = RMCoordinate.create(realm, this@run.coord)
                this.isMaintainedPlatform = this@run.isMaintainedPlatform
            }
        }

    }

}
