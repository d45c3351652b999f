/*
 * Keeps one bus company information record in its own Realm database. saveDataAsync replaces
 * whatever rows are stored with a single new row in an async transaction, and getLatestData reads
 * the first row back as a Single.
 */
package com.sysazo.database.realm.information.company

import com.sysazo.daily.company.BusCompanyInformationData
import com.sysazo.database.realm.RealmBaseHandler
import io.reactivex.Single

class RMCompanyInformationPushHandler : RealmBaseHandler() {

    companion object {
        private const val DB_NAME: String = "db_company_information_push"
    }

    fun getLatestData(): Single<BusCompanyInformationData> = Single.create { emitter ->
        mRealm?.executeTransaction { realm ->
            val rmBusCompanyInformationData = realm.where(RMBusCompanyInformationData::class.java).findFirst()
            // When no row is stored, this emits a BusCompanyInformationData built with null
            // instead of an error.
            val data = rmBusCompanyInformationData?.convert() ?: BusCompanyInformationData(null)
            emitter.onSuccess(data)
        }
    }

    fun saveDataAsync(data: BusCompanyInformationData) {
        getInstance(DB_NAME)?.executeTransactionAsync { realm ->
            val list = realm.where(RMBusCompanyInformationData::class.java).findAll()
            // Deleting every row before creating the new one keeps at most one row, so findFirst
            // in getLatestData returns the last saved data.
            list?.deleteAllFromRealm()
            RMBusCompanyInformationData.create(realm, data)
        }
    }

    override fun getDBName(): String = DB_NAME
}
