/*
 * Upgrades the stored schema of a Realm file, one step at a time, from the version it was written
 * with up to LATEST_VERSION. Each numbered block applies the changes of one version. Every test is
 * oldVersion <= N rather than an equality, so a file at version k runs block k and every later
 * block in ascending order; a file at version 11, for example, runs the blocks for 11, 12 and 13.
 * Classes are looked up and created by the simple names of the model classes.
 * RealmBaseHandler.getInstance supplies this migration with each configuration it builds.
 */
package com.sysazo.database.realm;

import com.sysazo.database.realm.alarm.RMAlarmData;
import com.sysazo.database.realm.busstop.RMBusStop;
import com.sysazo.database.realm.directtimetable.RMDirectTimetableHistory;
import com.sysazo.database.realm.highway.RMHighwayBusSearchHistory;
import com.sysazo.database.realm.information.company.RMBusCompanyInformationData;
import com.sysazo.database.realm.information.company.RMBusCompanyInformationItem;
import com.sysazo.database.realm.information.company.RMBusCompanyInformationPrefecture;
import com.sysazo.database.realm.information.company.RMBusCompanyInformationRegion;
import com.sysazo.database.realm.notification.RMNotificationModel;
import com.sysazo.database.realm.railroad.RMCompany;
import com.sysazo.database.realm.railroad.RMCourseData;
import com.sysazo.database.realm.railroad.RMRailRoad;
import com.sysazo.database.realm.route.RMRouteCache;
import com.sysazo.database.realm.route.RMRouteDirectionSearchCondition;
import com.sysazo.database.realm.route.RMRouteFareData;
import com.sysazo.database.realm.route.RMRouteMailData;
import com.sysazo.database.realm.route.RMRouteMoveData;
import com.sysazo.database.realm.route.RMRouteNodeInfoData;
import com.sysazo.database.realm.route.RMRouteResultDetailData;
import com.sysazo.database.realm.route.RMRouteSearchParameter;
import com.sysazo.database.realm.route.RMRouteSectionData;
import com.sysazo.database.realm.route.RMRouteSummaryData;
import com.sysazo.database.realm.route.RMRouteTransportData;
import com.sysazo.database.realm.route.RMStopNode;
import com.sysazo.database.realm.route.RMTicketInformation;
import com.sysazo.database.realm.spot.RMSpotData;
import com.sysazo.database.realm.timetable.RMBusInformation;
import com.sysazo.database.realm.timetable.RMBusLocationNotification;
import com.sysazo.database.realm.timetable.RMBusPhotos;
import com.sysazo.database.realm.timetable.RMBusPhotosInfo;
import com.sysazo.database.realm.timetable.RMBusProperty;
import com.sysazo.database.realm.timetable.RMLinkIdStatusData;
import com.sysazo.database.realm.timetable.RMMyTimetable;
import com.sysazo.database.realm.timetable.RMPlatformNodeData;
import com.sysazo.database.realm.timetable.RMTimetableCache;
import com.sysazo.database.realm.timetable.RMWeeklyTimetableCache;
import com.sysazo.database.realm.widget.RMWidgetMyTimetable;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;
import java.util.Objects;

public class Migration implements RealmMigration {

    /**
     * Schema version that RealmBaseHandler writes into every configuration. A file at version 13
     * runs only the last block to reach 14, so a new schema change needs a new block guarded by
     * oldVersion <= 14, together with raising this value to 15.
     */
    public static final long LATEST_VERSION = 14;

    /**
     * Any two Migration instances compare equal, so the separate new Migration() objects that
     * RealmBaseHandler.getInstance creates on each call are interchangeable wherever
     * configurations are compared.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Migration;
    }

    /**
     * Constant hash that is consistent with equals treating all instances as equal.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(LATEST_VERSION);
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Every step below works on this dynamic schema through string class names, so it acts on
        // the shape the file actually has rather than on the compiled model classes. Renaming a
        // model class changes the name that each of these steps looks up.
        RealmSchema schema = realm.getSchema();
        // Version 0 files lack exactCompanyName on RMRailRoad. The field is added as REQUIRED, so
        // the column cannot hold null.
        if (oldVersion <= 0) {
            schema.get(RMRailRoad.class.getSimpleName())
                    .addField("exactCompanyName", String.class, FieldAttribute.REQUIRED);
        }
        // RMBusPhotos must be created before RMBusPhotosInfo, because the photoInfo list looks
        // RMBusPhotos up by name at that moment. The same create-before-reference order holds in
        // every block below.
        if (oldVersion <= 1) {
            schema.create(RMBusPhotos.class.getSimpleName())
                    .addField("url", String.class, FieldAttribute.REQUIRED)
                    .addField("note", String.class, FieldAttribute.REQUIRED);
            schema.create(RMBusPhotosInfo.class.getSimpleName())
                    .addField("companyId", String.class, FieldAttribute.REQUIRED)
                    .addField("companyName", String.class, FieldAttribute.REQUIRED)
                    .addRealmListField("photoInfo", schema.get(RMBusPhotos.class.getSimpleName()));


            // Both additions act on the same RMTimetableCache class. latestDiagramIndex is a boxed
            // Integer marked REQUIRED, so it is not nullable even though its type could hold null.
            schema.get(RMTimetableCache.class.getSimpleName())
                    .addRealmListField("companyPhotos", schema.get(RMBusPhotosInfo.class.getSimpleName()));

            schema.get(RMTimetableCache.class.getSimpleName())
                    .addField("latestDiagramIndex", Integer.class, FieldAttribute.REQUIRED);
        }

        // RMSpotData is only looked up here, so it must already exist in the file. date is a
        // nullable Date, while the primitive int and long fields cannot be null.
        if (oldVersion <= 2) {
            schema.create(RMHighwayBusSearchHistory.class.getSimpleName())
                    .addRealmObjectField("start", schema.get(RMSpotData.class.getSimpleName()))
                    .addRealmObjectField("goal", schema.get(RMSpotData.class.getSimpleName()))
                    .addField("date", Date.class)
                    .addField("timeZoneId", int.class)
                    .addField("timeStamp", long.class);
        }

        // RMBusStop is looked up once for each endpoint, and start and goal both link to that one
        // class.
        if (oldVersion <= 3) {
            schema.create(RMDirectTimetableHistory.class.getSimpleName())
                    .addRealmObjectField("start", schema.get(RMBusStop.class.getSimpleName()))
                    .addRealmObjectField("goal", schema.get(RMBusStop.class.getSimpleName()))
                    .addField("timeStamp", long.class);
        }

        // Builds the route-result classes from the bottom up, so each class exists before any
        // later class points to it. For example, RMRouteMoveData needs RMRouteTransportData, which
        // in turn needs RMRouteFareData and RMStopNode, all created earlier in this block.
        if (oldVersion <= 4) {
            schema.create(RMLinkIdStatusData.class.getSimpleName())
                    .addField("linkId", String.class, FieldAttribute.REQUIRED)
                    .addField("status", String.class, FieldAttribute.REQUIRED);

            // RMTimetableCache and RMMyTimetable both get a linkIdStatusData list of the
            // RMLinkIdStatusData class created just above.
            schema.get(RMTimetableCache.class.getSimpleName())
                    .addRealmListField("linkIdStatusData", schema.get(RMLinkIdStatusData.class.getSimpleName()));

            schema.get(RMMyTimetable.class.getSimpleName())
                    .addRealmListField("linkIdStatusData", schema.get(RMLinkIdStatusData.class.getSimpleName()));

            schema.create(RMRouteFareData.class.getSimpleName())
                    .addField("cash", int.class)
                    .addField("ic", int.class)
                    .addField("unknown", int.class);

            // totalFare links to the fare class created in the previous step. The comparison flags
            // are primitive booleans and so are never null.
            schema.create(RMRouteSummaryData.class.getSimpleName())
                    .addField("routeNo", int.class)
                    .addField("transitCount", int.class)
                    .addField("departureTime", String.class)
                    .addField("arrivalTime", String.class)
                    .addField("time", int.class)
                    .addField("walkTime", int.class)
                    .addRealmObjectField("totalFare", schema.get(RMRouteFareData.class.getSimpleName()))
                    .addField("hasUndefinedFare", boolean.class)
                    .addField("isCheapest", boolean.class)
                    .addField("isFastest", boolean.class)
                    .addField("isEasiest", boolean.class);

            // No block ever creates RMCoordinate; it is only looked up here and in later blocks,
            // so the class must already be present before this step runs.
            schema.create(RMRouteNodeInfoData.class.getSimpleName())
                    .addField("nodeId", String.class)
                    .addField("name", String.class)
                    .addRealmObjectField("coord", schema.get(RMCoordinate.class.getSimpleName()))
                    .addField("gateway", String.class);

            schema.create(RMStopNode.class.getSimpleName())
                    .addField("name", String.class)
                    .addField("passed", boolean.class)
                    .addRealmObjectField("coord", schema.get(RMCoordinate.class.getSimpleName()));

            // The links list and the property link need RMRailRoad and RMBusProperty to exist
            // already. companyPhotos needs RMBusPhotosInfo, which a file at version 0 or 1 only
            // has because the version-1 block ran earlier in the same call.
            schema.create(RMRouteTransportData.class.getSimpleName())
                    .addRealmObjectField("fare", schema.get(RMRouteFareData.class.getSimpleName()))
                    .addField("hasUndefinedFare", boolean.class)
                    .addRealmListField("stopNodes", schema.get(RMStopNode.class.getSimpleName()))
                    .addField("operationId", String.class)
                    .addField("lineId", String.class)
                    .addField("lineName", String.class)
                    .addField("destinationName", String.class)
                    .addField("shortLineName", String.class)
                    .addRealmListField("links", schema.get(RMRailRoad.class.getSimpleName()))
                    .addRealmObjectField("property", schema.get(RMBusProperty.class.getSimpleName()))
                    .addRealmListField("companyPhotos", schema.get(RMBusPhotosInfo.class.getSimpleName()));

            // time and distance are primitive ints. transport links to the class created in the
            // previous step.
            schema.create(RMRouteMoveData.class.getSimpleName())
                    .addField("time", int.class)
                    .addField("distance", int.class)
                    .addRealmObjectField("transport", schema.get(RMRouteTransportData.class.getSimpleName()));

            // A section links to one node-info point and one move. Its method and time fields are
            // nullable strings.
            schema.create(RMRouteSectionData.class.getSimpleName())
                    .addField("type", String.class)
                    .addField("departureTime", String.class)
                    .addField("arrivalTime", String.class)
                    .addField("previousMethod", String.class)
                    .addField("currentMethod", String.class)
                    .addField("nextMethod", String.class)
                    .addField("highwaybusReserveUrl", String.class)
                    .addRealmObjectField("point", schema.get(RMRouteNodeInfoData.class.getSimpleName()))
                    .addRealmObjectField("move", schema.get(RMRouteMoveData.class.getSimpleName()))
                    .addField("hasProvisionalTimetableAtNextSection", boolean.class);

            schema.create(RMRouteMailData.class.getSimpleName())
                    .addField("subject", String.class)
                    .addField("content", String.class);

            // shapeRequestQuery is REQUIRED and so non-null, while the other strings in this
            // block's route classes stay nullable.
            schema.create(RMRouteResultDetailData.class.getSimpleName())
                    .addRealmObjectField("summary", schema.get(RMRouteSummaryData.class.getSimpleName()))
                    .addRealmListField("sections", schema.get(RMRouteSectionData.class.getSimpleName()))
                    .addRealmObjectField("sharedText", schema.get(RMRouteMailData.class.getSimpleName()))
                    .addField("shapeRequestQuery", String.class, FieldAttribute.REQUIRED);

            // startSpot and goalSpot both link to RMSpotData, and isUseHighway is a primitive
            // boolean.
            schema.create(RMRouteSearchParameter.class.getSimpleName())
                    .addRealmObjectField("startSpot", schema.get(RMSpotData.class.getSimpleName()))
                    .addRealmObjectField("goalSpot", schema.get(RMSpotData.class.getSimpleName()))
                    .addField("basis", String.class)
                    .addField("routePrimary", String.class)
                    .addField("walkSpeed", String.class)
                    .addField("isUseHighway", boolean.class);

            // RMRouteCache links to RMRouteResultDetailData twice: as the items list and as the
            // single plusOne object.
            schema.create(RMRouteCache.class.getSimpleName())
                    .addRealmObjectField("param", schema.get(RMRouteSearchParameter.class.getSimpleName()))
                    .addRealmListField("items", schema.get(RMRouteResultDetailData.class.getSimpleName()))
                    .addRealmObjectField("plusOne", schema.get(RMRouteResultDetailData.class.getSimpleName()))
                    .addField("timeQuery", long.class);

        }

        // RMPlatformNodeData is created first so that both caches can link their node field to it.
        // routeDirectionSearchCondition is then attached to RMRouteCache, which the version-4
        // block created for older files.
        if (oldVersion <= 5) {
            schema.create(RMPlatformNodeData.class.getSimpleName())
                    .addField("id", String.class, FieldAttribute.REQUIRED)
                    .addField("name", String.class, FieldAttribute.REQUIRED)
                    .addRealmObjectField("coord", schema.get(RMCoordinate.class.getSimpleName()))
                    .addField("isMaintainedPlatform", boolean.class, FieldAttribute.REQUIRED);

            /* RMWeeklyTimetableCache のnode */
            schema.get(RMWeeklyTimetableCache.class.getSimpleName())
                    .addRealmObjectField("node", schema.get(RMPlatformNodeData.class.getSimpleName()));

            /* RMTimetableCache のnode */
            schema.get(RMTimetableCache.class.getSimpleName())
                    .addRealmObjectField("node", schema.get(RMPlatformNodeData.class.getSimpleName()));

            /* 経路分岐探索Param */
            schema.create(RMRouteDirectionSearchCondition.class.getSimpleName())
                    .addRealmObjectField("startNode", schema.get(RMBusStop.class.getSimpleName()))
                    .addRealmObjectField("goalNode", schema.get(RMBusStop.class.getSimpleName()))
                    .addField("dateTime", String.class);

            /* RMRouteCache */
            schema.get(RMRouteCache.class.getSimpleName())
                    .addRealmObjectField("routeDirectionSearchCondition",
                            schema.get(RMRouteDirectionSearchCondition.class.getSimpleName())
                    );
        }

        // RMBusInformation is only looked up, never created here. The one class backs both the
        // informations list on the weekly timetable cache and the one on route transport data.
        if (oldVersion <= 6) {
            /* RMBusInformation 取得日を追加 */
            schema.get(RMBusInformation.class.getSimpleName())
                    .addField("acquiredDate", String.class);

            /* RMWeeklyTimetableCache に informations を追加 */
            schema.get(RMWeeklyTimetableCache.class.getSimpleName())
                    .addRealmListField("informations", schema.get(RMBusInformation.class.getSimpleName()));

            /* RMRouteTransportData に informations を追加 */
            schema.get(RMRouteTransportData.class.getSimpleName())
                    .addRealmListField("informations", schema.get(RMBusInformation.class.getSimpleName()));
        }

        // The same busLocationFreeTrialIds list of RMString links is added to four classes.
        // RMString, like RMCoordinate, is only looked up and must already exist.
        if (oldVersion <= 7) {
            //RMTimetableCache Add busLocationFreeTrialIds
            schema.get(RMTimetableCache.class.getSimpleName())
                    .addRealmListField("busLocationFreeTrialIds", schema.get(RMString.class.getSimpleName()));

            //RMRouteCache Add busLocationFreeTrialIds
            schema.get(RMRouteCache.class.getSimpleName())
                    .addRealmListField("busLocationFreeTrialIds", schema.get(RMString.class.getSimpleName()));

            //RMMyTimetable Add busLocationFreeTrialIds
            schema.get(RMMyTimetable.class.getSimpleName())
                    .addRealmListField("busLocationFreeTrialIds", schema.get(RMString.class.getSimpleName()));

            //RMAlarmData Add busLocationFreeTrialIds
            schema.get(RMAlarmData.class.getSimpleName())
                    .addRealmListField("busLocationFreeTrialIds", schema.get(RMString.class.getSimpleName()));
        }

        // courseIds holds plain id strings as RMString links. The version-12 block later adds a
        // separate courses list of RMCourseData to the same class.
        if (oldVersion <= 8) {
            //RMRailRoad Add courseIds
            schema.get(RMRailRoad.class.getSimpleName())
                    .addRealmListField("courseIds", schema.get(RMString.class.getSimpleName()));
        }

        // Plain nullable strings with no links, so this step depends on no class created in other
        // blocks.
        if (oldVersion <= 9) {
            //RMRouteTransportData Add specialMessageTitle ordinaryMessageTitle columns
            schema.get(RMRouteTransportData.class.getSimpleName())
                    .addField("specialMessageTitle", String.class)
                    .addField("ordinaryMessageTitle", String.class);

            //RMWeeklyTimetableCache Add specialMessageTitle ordinaryMessageTitle columns
            schema.get(RMWeeklyTimetableCache.class.getSimpleName())
                    .addField("specialMessageTitle", String.class)
                    .addField("ordinaryMessageTitle", String.class);
        }

        // RMNotificationModel gets no primary key attribute, so the schema does not stop two rows
        // from sharing an id.
        if (oldVersion <= 10) {
            //create RMNotificationModel
            schema.create(RMNotificationModel.class.getSimpleName())
                    .addField("id", long.class)
                    .addField("title", String.class)
                    .addField("message", String.class)
                    .addField("uri", String.class)
                    .addField("receiveTime", long.class)
                    .addField("isRead", boolean.class)
                    .addField("isBookMarked", boolean.class);
        }

        // Region and prefecture store code and name as links to RMString objects rather than
        // string fields. The item class is created after both because it links to them and to
        // RMCompany, and the data class comes after the item because it lists items.
        // RMBusLocationNotification is likewise created before RMMyTimetable gets its list.
        if (oldVersion <= 11) {
            /* バス会社情報用 */
            //create RMBusCompanyInformationRegion
            schema.create(RMBusCompanyInformationRegion.class.getSimpleName())
                    .addRealmObjectField("code", schema.get(RMString.class.getSimpleName()))
                    .addRealmObjectField("name", schema.get(RMString.class.getSimpleName()));
            //create RMBusCompanyInformationPrefecture
            schema.create(RMBusCompanyInformationPrefecture.class.getSimpleName())
                    .addRealmObjectField("code", schema.get(RMString.class.getSimpleName()))
                    .addRealmObjectField("name", schema.get(RMString.class.getSimpleName()));
            //create RMBusCompanyInformationItem
            schema.create(RMBusCompanyInformationItem.class.getSimpleName())
                    .addRealmObjectField("region",
                            schema.get(RMBusCompanyInformationRegion.class.getSimpleName())
                    )
                    .addRealmObjectField("prefecture",
                            schema.get(RMBusCompanyInformationPrefecture.class.getSimpleName())
                    )
                    .addRealmObjectField("company",
                            schema.get(RMCompany.class.getSimpleName())
                    )
                    .addRealmObjectField("transportType",
                            schema.get(RMString.class.getSimpleName())
                    )
                    .addRealmObjectField("specialMessageTitle",
                            schema.get(RMString.class.getSimpleName())
                    )
                    .addRealmObjectField("specialMessage",
                            schema.get(RMString.class.getSimpleName())
                    );
            //create RMBusCompanyInformationData
            schema.create(RMBusCompanyInformationData.class.getSimpleName())
                    .addRealmListField("items",
                            schema.get(RMBusCompanyInformationItem.class.getSimpleName())
                    );

            /* バスの現在地通知用 */
            //create RMBusLocationNotification
            schema.create(RMBusLocationNotification.class.getSimpleName())
                    .addField("index", String.class)
                    .addField("notificationTime", Date.class)
                    .addField("notificationDate", String.class);
            //RMMyTimetable Add BusLocationNotification
            schema.get(RMMyTimetable.class.getSimpleName())
                    .addRealmListField("busLocationNotifications",
                            schema.get(RMBusLocationNotification.class.getSimpleName())
                    );
        }

        // RMCourseData must exist before RMRailRoad can list it in the courses field.
        if (oldVersion <= 12) {
            //鉄道部分路線情報
            schema.create(RMCourseData.class.getSimpleName())
                    .addField("courseId", String.class);
            schema.get(RMRailRoad.class.getSimpleName())
                    .addRealmListField("courses", schema.get(RMCourseData.class.getSimpleName()));

            //チケット情報
            RealmObjectSchema routeTransportDataSchema = schema.get(RMRouteTransportData.class.getSimpleName());
            // The ticket class is created before the guard runs, so it exists even when the
            // transport class is absent.
            RealmObjectSchema ticketInformationSchema = schema.create(RMTicketInformation.class.getSimpleName());
            // When RMRouteTransportData is not found, neither the link nor the ticket fields are
            // added, and RMTicketInformation stays without fields.
            if (null != routeTransportDataSchema && null != ticketInformationSchema) {
                routeTransportDataSchema
                        .addRealmObjectField("ticketInformation", ticketInformationSchema);
                // Fields go onto the ticket class after it has been linked. A link only needs the
                // class to exist, not its fields.
                ticketInformationSchema
                        .addField("buttonText", String.class)
                        .addField("url", String.class);
            }
        }

        // The column names come from RMWidgetMyTimetable constants. Changing those constants
        // changes the names this step adds to files below version 14, but leaves the columns of
        // files already migrated unchanged.
        if (oldVersion <= 13) {
            //ウィジェット
            schema.get(RMWidgetMyTimetable.class.getSimpleName())
                    .addField(RMWidgetMyTimetable.COLUMN_IS_CONTENTS_ERROR, boolean.class)
                    .addField(RMWidgetMyTimetable.COLUMN_IS_SEARCHING, boolean.class);
        }
    }
}
