/*
 * Gets weather, revision push and bus company information for the user's saved timetables. Both
 * company-based fetches read every saved timetable from RMMyTimetableHandler, flatten the company
 * ids of each rail road, and either ask a repository with that list or return a Single that fails
 * with IllegalStateException when the list is empty. fetchWeather formats the date as ISO 8601
 * before calling WeatherRepository.
 */
package com.sysazo.usecase

import android.content.Context
import com.sysazo.daily.company.BusCompanyInformationData
import com.sysazo.daily.revision.RevisionPushData
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.infra.BusCompanyRepository
import com.sysazo.infra.RevisionPushRepository
import com.sysazo.infra.WeatherRepository
import com.sysazo.net.api.InformationService
import com.sysazo.net.api.WeatherService
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.weather.WeatherData
import com.sysazo.util.DateUtils
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.util.Date

class TimetableInfoUseCase(
        private val weatherRepository: WeatherRepository,
        private val revisionRepository: RevisionPushRepository,
        private val companyInformationRepository: BusCompanyRepository
) {

    /**
     * Builds two separate InformationService instances, one per repository.
     */
    companion object Factory {
        /**
         * Builds a use case wired to new network services for this context.
         */
        fun create(context: Context): TimetableInfoUseCase {
            return TimetableInfoUseCase(
                    WeatherRepository(WeatherService.create(context)),
                    RevisionPushRepository(InformationService.create(context)),
                    BusCompanyRepository(InformationService.create(context))
            )
        }
    }

    fun fetchCompanyInformation(): Single<BusCompanyInformationData> {
        // Timetables are read when the method is called, not when the Single is subscribed.
        val myTimetableList = RMMyTimetableHandler().allAsNotRealm
        // Ids are appended in order and duplicates are kept: timetables with companies [a, b] and
        // [b] give [a, b, b]. A rail road with null companies adds nothing.
        val companyIds = myTimetableList.fold(mutableListOf<String>()) { companyList, data ->
            val ids = data.railRoadList.fold(mutableListOf<String>()) { idArray, railRoadData ->
                idArray.addAll(railRoadData.companies?.map { it.id } ?: emptyList())
                idArray
            }
            companyList.addAll(ids)
            companyList
        }.toList()

        // The list is never null, so this is an empty check; an empty list gives a Single that
        // errors when subscribed.
        return if (companyIds.isNullOrEmpty()) {
            Single.create(CompanyErrorOnSubscribe.instance)
        } else {
            companyInformationRepository.getBusCompanyInformation(companyIds)
        }
    }

    /**
     * Uses the same company-id list as fetchCompanyInformation, with the same error when it is
     * empty.
     */
    fun fetchRevisionPush(): Single<RevisionPushData> {
        val myTimetableList = RMMyTimetableHandler().allAsNotRealm
        val companyIds = myTimetableList.fold(mutableListOf<String>()) { companyList, data ->
            val ids = data.railRoadList.fold(mutableListOf<String>()) { idArray, railRoadData ->
                idArray.addAll(railRoadData.companies?.map { it.id } ?: emptyList())
                idArray
            }
            companyList.addAll(ids)
            companyList
        }.toList()

        return if (companyIds.isNullOrEmpty()) {
            Single.create(RevisionErrorOnSubscribe.instance)
        } else {
            revisionRepository.getRevisionPush(companyIds)
        }
    }

    /**
     * One shared instance; each subscriber receives a new IllegalStateException.
     */
    private class CompanyErrorOnSubscribe : SingleOnSubscribe<BusCompanyInformationData> {

        companion object {
            val instance = CompanyErrorOnSubscribe()
        }

        override fun subscribe(it: SingleEmitter<BusCompanyInformationData>) {
            it.onError(IllegalStateException())
        }
    }

    private class RevisionErrorOnSubscribe : SingleOnSubscribe<RevisionPushData> {

        companion object {
            val instance = RevisionErrorOnSubscribe()
        }

        override fun subscribe(it: SingleEmitter<RevisionPushData>) {
            it.onError(IllegalStateException())
        }
    }

    fun fetchWeather(coord: CoordinateData, date: Date): Single<WeatherData> {
        // The repository receives the formatted string, not the Date.
        val time = DateUtils.formatDate(date, DateUtils.DateFormat.DATETIME_ISO8601)
        return weatherRepository.fetchWeather(coord, time)
    }
}
