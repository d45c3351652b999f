/*
 * Stores a full route search result in Realm as a graph of objects: a summary, ordered sections,
 * the shared mail text and the shape request query. It can rebuild RouteResultDetailData from that
 * graph. create walks the network result and makes each nested row through the child classes'
 * create methods, and convert reverses this through their convert methods. Unlike those child
 * classes, create always returns the new row, even for null data.
 */
package com.sysazo.database.realm.route

import com.sysazo.net.entity.route.RouteResultDetailData
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

open class RMRouteResultDetailData() : RealmObject() {

    var summary: RMRouteSummaryData? = null
    var sections: RealmList<RMRouteSectionData>? = null
    var sharedText: RMRouteMailData? = null
    var shapeRequestQuery = ""

    constructor(
        summary: RMRouteSummaryData?,
        sections: RealmList<RMRouteSectionData>?,
        sharedText: RMRouteMailData?,
        shapeRequestQuery: String
    ) : this() {
        this.summary = summary
        this.sections = sections
        this.sharedText = sharedText
        this.shapeRequestQuery = shapeRequestQuery
    }

    /**
     * Returns null unless summary, sharedText and sections are all present, so a row created from
     * null data, whose fields stay null, converts to null.
     */
    fun convert(): RouteResultDetailData? {
        val tempSummary = summary
        val tempSharedText = sharedText
        val tempSections = sections
        if (tempSummary != null && tempSharedText != null && tempSections != null) {
            // If a section's convert yields null, that section is dropped, so the result can hold
            // fewer sections than are stored.
            val sectionList = tempSections.mapNotNull { it.convert() }
            return RouteResultDetailData(tempSummary.convert(), sectionList,
                tempSharedText.convert(), shapeRequestQuery)
        }
        return null
    }

    companion object {
        const val COLUMN_SUMMARY = "summary"
        const val COLUMN_SECTIONS = "sections"
        const val COLUMN_SHARED_TEXT = "sharedText"
        const val COLUMN_SHAPE_REQUEST_QUERY = "shapeRequestQuery"

        fun create(realm: Realm, data: RouteResultDetailData?): RMRouteResultDetailData {
            return realm.createObject(RMRouteResultDetailData::class.java)
                .apply {
                    if (data != null) {
                        summary = RMRouteSummaryData.create(realm, data.summary)
                        val sectionList = RealmList<RMRouteSectionData>()
                        for (section in data.sections) {
                            sectionList.add(RMRouteSectionData.create(realm, section))
                        }
                        sections = sectionList
                        sharedText = RMRouteMailData.create(realm, data.sharedText)
                        shapeRequestQuery = data.shapeRequestQuery
                    }
                }
        }
    }
}
