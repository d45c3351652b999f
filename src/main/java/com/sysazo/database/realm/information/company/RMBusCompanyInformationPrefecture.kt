/*
 * Stores a prefecture as code and name RMString fields. create writes both, and convert rebuilds a
 * Prefecture only when both read back non-null.
 */
package com.sysazo.database.realm.information.company

import com.sysazo.daily.company.Prefecture
import com.sysazo.database.realm.RMString
import io.realm.Realm
import io.realm.RealmObject

open class RMBusCompanyInformationPrefecture : RealmObject() {

    companion object {
        const val COLUMN_CODE = "code"
        const val COLUMN_NAME = "name"

        fun create(realm: Realm, prefecture: Prefecture): RMBusCompanyInformationPrefecture {
            return realm.createObject(RMBusCompanyInformationPrefecture::class.java).apply {
                code = RMString.create(realm, prefecture.code)
                name = RMString.create(realm, prefecture.name)
            }
        }
    }

    var code: RMString? = null
    var name: RMString? = null

    /**
     * A missing code or name gives null here, and that in turn makes the owning
     * RMBusCompanyInformationItem convert to null.
     */
    fun convert(): Prefecture? {
        return Prefecture(
            code?.convert() ?: return null,
            name?.convert() ?: return null
        )
    }
}
