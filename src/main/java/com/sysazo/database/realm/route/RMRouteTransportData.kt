/*
 * Stores one transport leg of a route in Realm and turns it back into the network entity. The
 * companion's create copies a RouteTransportData into a newly created managed object. It builds
 * the nested fare, stop, railroad, bus, photo, notice and ticket objects through their own create
 * methods, all with the same realm. convert walks the stored graph back through each nested
 * convert. create must run inside a Realm write transaction, since it calls createObject.
 */
package com.sysazo.database.realm.route

import com.sysazo.database.realm.railroad.RMRailRoad
import com.sysazo.database.realm.timetable.RMBusInformation
import com.sysazo.database.realm.timetable.RMBusPhotosInfo
import com.sysazo.database.realm.timetable.RMBusProperty
import com.sysazo.net.entity.route.RouteTransportData
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

/**
 * 経路交通機関情報データベースオブジェクトです。
 */
open class RMRouteTransportData(

    /** 料金情報 */
    var fare: RMRouteFareData? = null,

    /** 未定義料金フラグ */
    var hasUndefinedFare: Boolean = false,

    /** 停車駅情報リスト */
    var stopNodes: RealmList<RMStopNode>? = null,

    /** 事業者ID */
    var operationId: String? = null,

    /** 路線ID */
    var lineId: String? = null,

    /** 路線名 */
    var lineName: String? = null,

    /** 行き先名 */
    var destinationName: String? = null,

    /** 短縮路線名 */
    var shortLineName: String? = null,

    /** 路線情報リスト */
    var links: RealmList<RMRailRoad>? = null,

    /** バス属性情報 */
    var property: RMBusProperty? = null,

    /** 事業者写真情報リスト */
    var companyPhotos: RealmList<RMBusPhotosInfo>? = null,

    /** 交通機関に関するお知らせ */
    var informations: RealmList<RMBusInformation>? = null,

    /** 路線タイトルの特設メッセージ */
    var specialMessageTitle: String? = null,

    /** 路線タイトルのメッセージ */
    var ordinaryMessageTitle: String? = null,

    /** きっぷ案内情報 */
    var ticketInformation: RMTicketInformation? = null

) : RealmObject() {
    /**
     * Column names for queries. Each string equals its property name, so renaming a property means
     * updating its constant as well.
     */
    companion object {
        const val COLUMN_FARE = "fare"
        const val COLUMN_UNDEFINED_FARE = "hasUndefinedFare"
        const val COLUMN_STOP_NODES = "stopNodes"
        const val COLUMN_OPERATION_ID = "operationId"
        const val COLUMN_LINE_ID = "lineId"
        const val COLUMN_LINE_NAME = "lineName"
        const val COLUMN_DESTINATION_NAME = "destinationName"
        const val COLUMN_SHORT_LINE_NAME = "shortLineName"
        const val COLUMN_LINKS = "links"
        const val COLUMN_PROPERTY = "property"
        const val COLUMN_COMPANY_PHOTOS = "companyPhotos"
        const val COLUMN_INFORMATIONS = "informations"
        const val COLUMN_SPECIAL_MESSAGE_TITLE = "specialMessageTitle"
        const val COLUMN_ORDINARY_MESSAGE_TITLE = "ordinaryMessageTitle"
        const val COLUMN_TICKET_INFORMATION = "ticketInformation"

        /**
         * オブジェクトを作成します。元データが無い場合は null を返します。
         */
        fun create(
            realm: Realm,
            data: RouteTransportData?
        ): RMRouteTransportData? {
            // The managed object is created before data is checked. The let then yields null for
            // null data, and otherwise the filled object, because apply returns its receiver.
            return realm.createObject(RMRouteTransportData::class.java).let { routeTransportData ->
                data?.let { transportData ->
                    routeTransportData.apply {
                        fare = RMRouteFareData.create(realm, transportData.fare)
                        hasUndefinedFare = transportData.hasUndefinedFare()
                        // Stop nodes are rebuilt into a fresh RealmList in source order, one
                        // RMStopNode.create call per element. The source list is read without a
                        // null check.
                        stopNodes = RealmList<RMStopNode>().apply {
                            transportData.stopNodes.forEach { stopNode ->
                                this.add(RMStopNode.create(realm, stopNode))
                            }
                        }
                        operationId = transportData.operationId
                        lineId = transportData.lineId
                        lineName = transportData.lineName
                        destinationName = transportData.destinationName
                        shortLineName = transportData.shortLineName
                        // A null source links list leaves an empty RealmList rather than null. So
                        // for links, convert later returns an empty list where the source had
                        // null.
                        links = RealmList<RMRailRoad>().apply {
                            transportData.links?.forEach { link ->
                                this.add(RMRailRoad.create(realm, link))
                            }
                        }
                        property = RMBusProperty.create(realm, transportData.property)
                        // Photos and notices are passed as whole lists, and their create methods
                        // decide what RealmList is stored.
                        companyPhotos = RMBusPhotosInfo.create(
                            realm,
                            transportData.busPhotosInfoList
                        )
                        informations = RMBusInformation.create(realm, transportData.informations)
                        specialMessageTitle = transportData.specialMessageTitle
                        ordinaryMessageTitle = transportData.ordinaryMessageTitle
                        ticketInformation = RMTicketInformation.create(
                            realm,
                            transportData.ticketInformation
                        )
                    }
                }
            }
        }
    }

    /**
     * 経路交通機関情報データ変換
     */
    fun convert(): RouteTransportData {
        // Arguments are positional and must follow the RouteTransportData constructor order. Any
        // nested object or list that is unset becomes null in the result.
        return RouteTransportData(
            fare?.convert(),
            hasUndefinedFare,
            stopNodes?.map { it.convert() },
            operationId,
            lineId,
            lineName,
            destinationName,
            shortLineName,
            links?.map { it.convert() },
            property?.convert(),
            companyPhotos?.map { it.convert() },
            informations?.map { it.convert() },
            specialMessageTitle,
            ordinaryMessageTitle,
            ticketInformation?.convert()
        )
    }
}
