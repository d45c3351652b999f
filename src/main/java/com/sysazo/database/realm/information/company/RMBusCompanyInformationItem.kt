/*
 * Maps one bus company information entry to a Realm object with six nested parts, written together
 * by create and read back by convert. Region and prefecture use their own RealmObject classes,
 * company uses RMCompany, and the three text fields use RMString. The COLUMN constants hold the
 * field names as written in Realm queries.
 */
package com.sysazo.database.realm.information.company

import com.sysazo.daily.company.BusCompanyInformationItem
import com.sysazo.database.realm.RMString
import com.sysazo.database.realm.railroad.RMCompany
import io.realm.Realm
import io.realm.RealmObject

open class RMBusCompanyInformationItem : RealmObject() {

    companion object {
        const val COLUMN_REGION = "region"
        const val COLUMN_PREFECTURE = "prefecture"
        const val COLUMN_COMPANY = "company"
        const val COLUMN_TRANSPORT_TYPE = "transportType"
        const val COLUMN_SPECIAL_MESSAGE_TITLE = "specialMessageTitle"
        const val COLUMN_SPECIAL_MESSAGE = "specialMessage"

        /**
         * Each nested object is created in the realm that is passed in, so the call needs an open
         * write transaction on that realm.
         */
        fun create(realm: Realm, item: BusCompanyInformationItem): RMBusCompanyInformationItem {
            return realm.createObject(RMBusCompanyInformationItem::class.java).apply {
                region = RMBusCompanyInformationRegion.create(realm, item.region)
                prefecture = RMBusCompanyInformationPrefecture.create(realm, item.prefecture)
                company = RMCompany.create(realm, item.company)
                transportType = RMString.create(realm, item.transportType)
                specialMessageTitle = RMString.create(realm, item.specialMessageTitle)
                specialMessage = RMString.create(realm, item.specialMessage)
            }
        }
    }

    var region: RMBusCompanyInformationRegion? = null
    var prefecture: RMBusCompanyInformationPrefecture? = null
    var company: RMCompany? = null
    var transportType: RMString? = null
    var specialMessageTitle: RMString? = null
    var specialMessage: RMString? = null

    /**
     * All six parts are required: if any field is null or its own convert yields null, the whole
     * item converts to null, and RMBusCompanyInformationData.convert then drops it.
     */
    fun convert(): BusCompanyInformationItem? {
        return BusCompanyInformationItem(
                region?.convert() ?: return null,
                prefecture?.convert() ?: return null,
                company?.convert() ?: return null,
                transportType?.convert() ?: return null,
                specialMessageTitle?.convert() ?: return null,
                specialMessage?.convert() ?: return null
        )
    }
}
