/*
 * Collects the user's registered coordinates (home, office and bus stops with valid coordinates),
 * requests weather alerts for them and keeps a JSON snapshot of issues per display address so a
 * later batch can be compared with it. fetchWeatherAlerts drives the network call,
 * saveWeatherAlerts writes the snapshot and findMatchingIssueName reads it back to pick one
 * message. Saving and comparing both go through buildIssueMap, so the stored and compared shapes
 * match. For a given batch, findMatchingIssueName must run before saveWeatherAlerts; otherwise the
 * batch is compared with itself and yields null.
 */
package com.sysazo.usecase

import android.content.Context
import com.google.gson.Gson
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.infra.HomeOfficeRepository
import com.sysazo.infra.WeatherAlertRepository
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.weatheralert.WeatherAlert
import com.sysazo.net.entity.weatheralert.WeatherAlertResult
import com.sysazo.net.entity.weatheralert.WeatherIssue
import com.sysazo.net.entity.weatheralert.WeatherIssueMap
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class WeatherAlertUseCase  (
    private val weatherAlertRepository: WeatherAlertRepository,
    private val userSettingRepository: HomeOfficeRepository
) {
    companion object {
        fun create(context: Context): WeatherAlertUseCase {
            return WeatherAlertUseCase(
                WeatherAlertRepository.create(context),
                HomeOfficeRepository(context)
            )
        }
    }

    fun fetchWeatherAlerts(): Single<WeatherAlertResult> {
        val coords = collectCoordinates()
        // With no home, office or valid bus stop registered, the repository is never called and
        // subscribers receive an Error instead.
        if(coords.isEmpty()) {
            return Single.create<WeatherAlertResult> { emitter ->
                emitter.onError(Error("no location registered"))
            }
        }
        // The coordinates are sent as one bracketed list string built by toCoordinatesString, and
        // the request is subscribed on the IO scheduler.
        return weatherAlertRepository.getWeatherAlertResult(coords.toCoordinatesString())
                .subscribeOn(Schedulers.io())
    }

    fun saveWeatherAlerts(weatherAlertList: List<WeatherAlert>) {
        val nextMap: WeatherIssueMap = buildIssueMap(weatherAlertList)
        // Overwrites the previous snapshot, which becomes the baseline for the next
        // findMatchingIssueName call.
        weatherAlertRepository.setWeatherAlert(Gson().toJson(nextMap).toString())
    }

    /**
     * Returns a message for the first address, in HashMap iteration order, whose new issue list is
     * non-empty and either had no saved issues or contains an issue name absent from the saved
     * list; otherwise null. Example: saved {A: [rain]}, new {A: [rain, wind]} picks wind for A.
     */
    fun findMatchingIssueName(weatherAlertList: List<WeatherAlert>): String? {
        val nextMap = buildIssueMap(weatherAlertList)
        val nextItems = nextMap.items

        val previousMap = Gson().fromJson(weatherAlertRepository.getSavedWeatherAlert() , WeatherIssueMap::class.java)
        // A null parse result counts as having no previous issues, so every non-empty new list is
        // treated as new.
        val previousItems = previousMap?.items ?: emptyMap<String, ArrayList<WeatherIssue>>()

        for (displayName in nextItems.keys) {
            val nextIssues = nextItems[displayName]
            val previousIssues = previousItems[displayName]

            if (nextIssues.isNullOrEmpty()) continue

            if (!previousIssues.isNullOrEmpty()) {
                // Skips this address when every new issue name was already saved, so only newly
                // appeared issues produce a message.
                val issue = nextIssues.firstOrNull { next -> previousIssues.none { it.name == next.name } } ?: continue
                return weatherAlertRepository.getWeatherAlertMessage(displayName, issue.name)
            }
            // With no saved issues for this address, the first entry of the sorted list is used.
            return weatherAlertRepository.getWeatherAlertMessage(displayName, nextIssues[0].name)
        }
        return null
    }

    /**
     * Coordinates are appended as home, office, then bus stops; duplicates are kept.
     */
    private fun collectCoordinates(): ArrayList<CoordinateData> {
        val coordinates = ArrayList<CoordinateData>()

        userSettingRepository.getMyHome()?.let {
            coordinates.add(CoordinateData(it.coordinateData.lat, it.coordinateData.lon))
        }
        userSettingRepository.getMyOffice()?.let {
            coordinates.add(CoordinateData(it.coordinateData.lat, it.coordinateData.lon))
        }

        val busStopCoordinates = RMMyTimetableHandler()
            .getAllAsNotRealm()
            .filter { it?.busStopData?.coord?.isInvalid() == false }
            .map { CoordinateData(it.busStopData.coord.lat, it.busStopData.coord.lon) }
        coordinates.addAll(busStopCoordinates)

        return coordinates
    }

    /**
     * Example: points (35.6, 139.7) and (34.7, 135.5) become "[[35.6, 139.7], [34.7, 135.5]]".
     */
    private fun ArrayList<CoordinateData>.toCoordinatesString(): String {
        val coordinates = this
            .mapIndexed { index, it ->  arrayOf(it.lat, it.lon).contentToString() }
            .toTypedArray()
        return coordinates.contentToString()
    }

    private fun buildIssueMap(weatherAlertList : List<WeatherAlert>):WeatherIssueMap {
        val nextItems = HashMap<String, ArrayList<WeatherIssue>>()
        // When two alerts share a displayAddressName, the later one replaces the earlier one's
        // list.
        weatherAlertList.forEach { next ->
            nextItems[next.displayAddressName] = next.getSortedList()
        }
        return WeatherIssueMap(nextItems)
    }
}
