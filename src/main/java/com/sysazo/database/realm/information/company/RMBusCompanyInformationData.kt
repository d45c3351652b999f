/*
 * Stores a BusCompanyInformationData as a Realm object that owns a list of
 * RMBusCompanyInformationItem rows, and convert rebuilds it again.
 */
package com.sysazo.database.realm.information.company

import com.sysazo.daily.company.BusCompanyInformationData
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

open class RMBusCompanyInformationData : RealmObject() {

    companion object {
        const val COLUMN_ITEMS = "items"

        fun create(realm: Realm, data: BusCompanyInformationData): RMBusCompanyInformationData {
            return realm.createObject(RMBusCompanyInformationData::class.java).apply {
                // create always assigns a list, so a null source items field is stored as an empty
                // RealmList.
                items = RealmList<RMBusCompanyInformationItem>().apply {
                    data.items?.forEach {
                        val item = RMBusCompanyInformationItem.create(realm, it)
                        add(item)
                    }
                }
            }
        }
    }

    var items: RealmList<RMBusCompanyInformationItem>? = null

    /**
     * Items whose convert returns null are dropped, so three stored items with one incomplete give
     * a two-item result; a null items field passes null through.
     */
    fun convert() = BusCompanyInformationData(items?.mapNotNull { it.convert() })
}
