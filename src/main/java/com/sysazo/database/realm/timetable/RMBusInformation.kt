/*
 * Stores bus information in Realm and maps it back to the BusInformation entity. The public list
 * factory calls the private single-item factory for each element. That factory also builds the
 * nested company through RMCompany.create, and convert reverses the mapping, company included.
 */
package com.sysazo.database.realm.timetable

import com.sysazo.database.realm.railroad.RMCompany
import com.sysazo.net.entity.timetable.BusInformation
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

open class RMBusInformation(

        var provider: String? = "",

        var company: RMCompany? = null,

        var type: String? = "",

        var body: String? = "",

        var acquiredDate: String? = ""

) : RealmObject() {

    fun convert() = BusInformation(
            provider,
            company?.convert(),
            type,
            body,
            acquiredDate)

    companion object {

        // Query field name, which must match the acquiredDate property name.
        const val COLUMN_ACQUIRED_DATE = "acquiredDate"

        private fun create(realm: Realm, busInformation: BusInformation?): RMBusInformation? =
                busInformation?.run {
                    // createObject adds a managed object to the given realm, so callers must be
                    // inside a Realm write transaction.
                    realm.createObject(RMBusInformation::class.java).apply {
                        this.provider = this@run.provider
                        this.company = RMCompany.create(realm, this@run.company)
                        this.type = this@run.type
                        this.body = this@run.body
                        this.acquiredDate = this@run.acquiredDate
                    }
                }

        @JvmStatic
        fun create(realm: Realm, infoList: List<BusInformation>?): RealmList<RMBusInformation>? = infoList?.let {
            RealmList<RMBusInformation>().apply {
                it.forEach { info -> add(create(realm, info)) }
            }
        }
    }

}
