/*
 * Stores a region as code and name RMString fields. create writes both inside the caller's
 * transaction, and convert rebuilds a Region.
 */
package com.sysazo.database.realm.information.company

import com.sysazo.daily.company.Region
import com.sysazo.database.realm.RMString
import io.realm.Realm
import io.realm.RealmObject

open class RMBusCompanyInformationRegion : RealmObject() {

    companion object {
        const val COLUMN_CODE = "code"
        const val COLUMN_NAME = "name"

        fun create(realm: Realm, region: Region): RMBusCompanyInformationRegion {
            return realm.createObject(RMBusCompanyInformationRegion::class.java).apply {
                code = RMString.create(realm, region.code)
                name = RMString.create(realm, region.name)
            }
        }
    }

    var code: RMString? = null
    var name: RMString? = null

    /**
     * If either field or its convert is null, the result is null, and the owning
     * RMBusCompanyInformationItem then converts to null too.
     */
    fun convert(): Region? {
        return Region(
            code?.convert() ?: return null,
            name?.convert() ?: return null
        )
    }
}
