/*
 * Realm model for one widget row copied out of the legacy provider table: widget id, node id, link
 * list, stop name, road name and a layout type string. It has no primary key, so create makes a
 * fresh row through createObject and fills it through private setters. Outside create, values can
 * only be read through the public getters. RMWidgetApproachingDataHandler writes these rows inside
 * a transaction and looks them up by widgetId.
 */
package com.sysazo.database.realm.widget;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_sysazo_database_realm_widget_RMWidgetTimeTableConvertDataRealmProxyInterface;

public class RMWidgetTimeTableConvertData extends RealmObject implements com_sysazo_database_realm_widget_RMWidgetTimeTableConvertDataRealmProxyInterface {

    /**
     * Not a primary key, so several rows may share one id; lookups by widgetId return only the
     * first match.
     */
    private int widgetId;

    private String nodeId;

    /**
     * Comma-separated entries in the "_up"/"_down" form written by convertData, or null when the
     * old column was empty.
     */
    private String linkId;

    private String stopName;

    private String roadName;

    /**
     * convertData always passes null here.
     */
    private String layoutType;

    /**
     * Realm's generated proxy subclass needs its object context injected on construction.
     */
    public RMWidgetTimeTableConvertData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Must run inside a write transaction; the row is created first and then filled, and the
     * returned object is already managed.
     */
    public static RMWidgetTimeTableConvertData create(Realm realm, int widgetId, String nodeId, String linkId, String stopName, String roadName, String layoutType) {
        RMWidgetTimeTableConvertData data = realm.createObject(RMWidgetTimeTableConvertData.class);
        data.setWidgetId(widgetId);
        data.setNodeId(nodeId);
        data.setLinkId(linkId);
        data.setStopName(stopName);
        data.setRoadName(roadName);
        data.setLayoutType(layoutType);
        return data;
    }

    /**
     * Setters stay private so values are only written through create.
     */
    private void setWidgetId(int widgetId) {
        this.realmSet$widgetId(widgetId);
    }

    private void setNodeId(String nodeId) {
        this.realmSet$nodeId(nodeId);
    }

    private void setLinkId(String linkId) {
        this.realmSet$linkId(linkId);
    }

    private void setStopName(String stopName) {
        this.realmSet$stopName(stopName);
    }

    private void setRoadName(String roadName) {
        this.realmSet$roadName(roadName);
    }

    private void setLayoutType(String layoutType) {
        this.realmSet$layoutType(layoutType);
    }

    /**
     * Getters go through realmGet$ so a managed proxy returns the stored values.
     */
    public int getWidgetId() {
        return this.realmGet$widgetId();
    }

    public String getNodeId() {
        return this.realmGet$nodeId();
    }

    public String getLinkId() {
        return this.realmGet$linkId();
    }

    public String getStopName() {
        return this.realmGet$stopName();
    }

    public String getRoadName() {
        return this.realmGet$roadName();
    }

    public String getLayoutType() {
        return this.realmGet$layoutType();
    }

    @Override
    public int realmGet$widgetId() {
        return widgetId;
    }

    @Override
    public void realmSet$widgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public String realmGet$nodeId() {
        return nodeId;
    }

    @Override
    public void realmSet$nodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public String realmGet$linkId() {
        return linkId;
    }

    @Override
    public void realmSet$linkId(String linkId) {
        this.linkId = linkId;
    }

    @Override
    public String realmGet$stopName() {
        return stopName;
    }

    @Override
    public void realmSet$stopName(String stopName) {
        this.stopName = stopName;
    }

    @Override
    public String realmGet$roadName() {
        return roadName;
    }

    @Override
    public void realmSet$roadName(String roadName) {
        this.roadName = roadName;
    }

    @Override
    public String realmGet$layoutType() {
        return layoutType;
    }

    @Override
    public void realmSet$layoutType(String layoutType) {
        this.layoutType = layoutType;
    }

}
