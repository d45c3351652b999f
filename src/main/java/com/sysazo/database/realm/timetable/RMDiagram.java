/*
 * Stores one timetable departure in Realm: time and date strings, the linked RMRailRoad,
 * destination, operation id, line name, line company name and an RMBusProperty. The static create
 * methods copy DiagramData into managed objects and build the nested railroad and property objects
 * through their own create methods. convert rebuilds a DiagramData and converts the nested objects
 * only when they are present. getCalendar turns the stored time into a time-of-day Calendar, and
 * getOnlyDate turns the stored date into a day-only Calendar.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.database.realm.railroad.RMRailRoad;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusProperty;
import com.sysazo.net.entity.timetable.Diagram;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.util.DateUtils;

import io.realm.com_sysazo_database_realm_timetable_RMDiagramRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RMDiagram extends RealmObject implements Diagram, com_sysazo_database_realm_timetable_RMDiagramRealmProxyInterface {

    private String time;

    private String date;

    private RMRailRoad link;

    private String destinationId;

    private String destinationName;

    private String operationId;

    private RMBusProperty property;

    private String lineName;

    private String lineCompanyName;

    /**
     * Only Realm-generated proxy subclasses inject their object context; a plain instance keeps
     * its values in the fields.
     */
    public RMDiagram() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Unlike the other list factories in this package, a null input returns null rather than an
     * empty list. An empty input still gives an empty RealmList. Each element is written through
     * realm, so a write transaction must be open.
     */
    public static RealmList<RMDiagram> create(Realm realm, final List<DiagramData> diagramList) {
        final RealmList<RMDiagram> list = new RealmList<>();

        if(diagramList == null) {
            return null;
        }

        for (final DiagramData diagram : diagramList) {
            list.add(RMDiagram.create(realm, diagram));
        }
        return list;
    }

    public DiagramData convert() {
        // A missing link or property becomes null in the result instead of being converted.
        final RailRoadData linkData = (this.realmGet$link() != null) ? this.realmGet$link().convert() : null;
        final BusProperty busProperty = (this.realmGet$property() != null) ? this.realmGet$property().convert() : null;

        final DiagramData diagramData = new DiagramData(this.realmGet$time(), this.realmGet$date(), linkData,
                this.realmGet$operationId(), this.realmGet$destinationId(), this.realmGet$destinationName(),
                busProperty, this.realmGet$lineName(), this.realmGet$lineCompanyName());
        diagramData.setDate(realmGet$date());

        return diagramData;
    }

    /**
     * Reads the hour from characters 0-1 and the minute from characters 3-4 of the stored time;
     * character 2 is skipped. For example, "07:45" sets hour 7 and minute 45. The day stays the
     * current date from Calendar.getInstance. A string shorter than five characters throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public Calendar getCalendar() {
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.set(Calendar.HOUR_OF_DAY,
                Integer.parseInt(realmGet$time().substring(0, 2)));
        timeCalendar.set(Calendar.MINUTE,
                Integer.parseInt(realmGet$time().substring(3, 5)));
        timeCalendar.set(Calendar.SECOND, 0);
        return timeCalendar;
    }

    public RMRailRoad getLink() {
        return realmGet$link();
    }

    @Override
    public Calendar getOnlyDate() {
        // Parses the stored date with DateUtils' DATETIME_UNIT_MINUTE_SPLIT_HYPHEN format. It then
        // clears the hour, minute and second, so callers can compare departures by calendar day
        // only.
        final Calendar calendar = Calendar.getInstance();
        final Date date = DateUtils.parseDate(this.realmGet$date(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);

        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar;
    }

    public String getOperationId() {
        return realmGet$operationId();
    }

    public RMBusProperty getProperty() {
        return realmGet$property();
    }

    @Override
    public String getTime() {
        return realmGet$time();
    }

    public void setLink(RMRailRoad link) {
        this.realmSet$link(link);
    }

    public void setOperationId(String id) {
        this.realmSet$operationId(id);
    }

    public void setTime(String time) {
        this.realmSet$time(time);
    }

    /**
     * Creates the nested link and property first through RMRailRoad.create and
     * RMBusProperty.create, so one call writes the whole departure. This needs an open write
     * transaction. The value from diagramData.getProperty() goes straight to RMBusProperty.create,
     * which reads its fields.
     */
    public static RMDiagram create(Realm realm, final DiagramData diagramData) {
        final RMDiagram rmDiagram = realm.createObject(RMDiagram.class);

        rmDiagram.realmSet$time(diagramData.getTime());
        rmDiagram.realmSet$date(diagramData.getDate());
        rmDiagram.realmSet$link(RMRailRoad.create(realm, diagramData.getLink()));
        rmDiagram.realmSet$destinationId(diagramData.getDestinationId());
        rmDiagram.realmSet$destinationName(diagramData.getDestinationName());
        rmDiagram.realmSet$operationId(diagramData.getOperationId());
        rmDiagram.realmSet$lineName(diagramData.getLineName());
        rmDiagram.realmSet$lineCompanyName(diagramData.getLineCompanyName());
        rmDiagram.realmSet$property(RMBusProperty.create(realm, diagramData.getProperty()));

        return rmDiagram;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$destinationId() {
        return destinationId;
    }

    @Override
    public String realmGet$destinationName() {
        return destinationName;
    }

    @Override
    public String realmGet$lineCompanyName() {
        return lineCompanyName;
    }

    @Override
    public String realmGet$lineName() {
        return lineName;
    }

    @Override
    public RMRailRoad realmGet$link() {
        return link;
    }

    @Override
    public String realmGet$operationId() {
        return operationId;
    }

    @Override
    public RMBusProperty realmGet$property() {
        return property;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$destinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    @Override
    public void realmSet$destinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    @Override
    public void realmSet$lineCompanyName(String lineCompanyName) {
        this.lineCompanyName = lineCompanyName;
    }

    @Override
    public void realmSet$lineName(String lineName) {
        this.lineName = lineName;
    }

    @Override
    public void realmSet$link(RMRailRoad link) {
        this.link = link;
    }

    @Override
    public void realmSet$operationId(String operationId) {
        this.operationId = operationId;
    }

    @Override
    public void realmSet$property(RMBusProperty property) {
        this.property = property;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }
}
