/*
 * Builds and handles the deep-link intent for bus company information pushes. createIntent
 * collects the railroads of saved my-timetable entries that are run by the pushed companies. It
 * turns them into a transport-information URL and carries it in the "url" query parameter. execute
 * later reads that parameter back, adds app parameters and opens it in the web view page.
 */
package com.sysazo.local.bus.ui.activity.intent.action

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.daily.company.BusCompanyInformationItem
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.util.UrlUtils

class BusCompanyInformationPushAction constructor(
        intent: Intent, activity: MapActivity
) : AbstractIntentAction(intent, activity) {

    companion object {
        private const val BUS_COMPANY_INFORMATION_PUSH_ACTION_PATH = "busCompanyInformationPushAction"
        private const val URL_ACTION_KEY_URL = "url"

        fun createIntent(context: Context, informationList: List<BusCompanyInformationItem>): Intent {
            val companyIdList: List<String> = informationList.map { it.company.id }

            // A railroad is kept when any of its companies has an id in companyIdList, and null
            // companies count as no match. The HashSet drops repeats by RailRoadData equality, so
            // a railroad saved in two timetables is passed once.
            val myTimetableRailRoadList: HashSet<RailRoadData> = HashSet<RailRoadData>().also { dataList ->
                RMMyTimetableHandler().getAllAsNotRealm().forEach { myTimetableData ->
                    myTimetableData.railRoadList.forEach { railRoadData ->
                        when {
                            (railRoadData.companies?.any { companyIdList.contains(it.id) } ?: false) -> dataList.add(railRoadData)
                        }
                    }
                }
            }

            val transportInformationUrl: String = NetworkConfig.getTransportInformationUrl(context, myTimetableRailRoadList.toList())
            val uriBuilder: Uri.Builder = getUriBuilder(context).also { builder ->
                builder.appendPath(BUS_COMPANY_INFORMATION_PUSH_ACTION_PATH)
                builder.appendQueryParameter(URL_ACTION_KEY_URL, transportInformationUrl)
            }

            return AbstractIntentAction.createIntent(context, uriBuilder)
        }

        @JvmStatic
        fun isAcceptable(path: String): Boolean {
            return (path == BUS_COMPANY_INFORMATION_PUSH_ACTION_PATH)
        }
    }

    override fun execute(): Boolean {
        UrlUtils.getIntentUri(mIntent)?.let {
            val url = UrlUtils.appendAppParams(it.getQueryParameter(URL_ACTION_KEY_URL), mActivity)
            // An empty URL after appendAppParams opens nothing and logs nothing, but the intent is
            // still reported as handled.
            if (url.isEmpty()) {
                return true
            }
            mActivity.actionHandler.showWebViewPage(url)
            AnalyticsLogger.logEvent(EventSet.BusCompanyInformationPush("open"))
        }
        // True is returned even when the intent carries no URI.
        return true
    }
}
