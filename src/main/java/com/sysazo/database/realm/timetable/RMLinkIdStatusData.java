/*
 * Stores a link id paired with a status string in Realm. The public list create turns each
 * LinkIdStatusData into a managed object through the private single-item create. convert rebuilds
 * a LinkIdStatusData with the same two values.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.net.entity.timetable.LinkIdStatusData;

import io.realm.com_sysazo_database_realm_timetable_RMLinkIdStatusDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;

import java.util.List;

public class RMLinkIdStatusData extends RealmObject implements com_sysazo_database_realm_timetable_RMLinkIdStatusDataRealmProxyInterface {

    /**
     * Both constants equal the field names, so they can serve as column names in Realm queries.
     */
    public static final String COLUMN_LINK_ID_STATUS_ID = "linkId";

    public static final String COLUMN_LINK_ID_STATUS_STATUS = "status";

    private String linkId;

    private String status;

    /**
     * Only Realm-generated proxy subclasses inject their object context; plain instances keep
     * values in the fields.
     */
    public RMLinkIdStatusData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * A null input gives an empty list rather than null. Each element becomes a separate managed
     * object, so an open write transaction on realm is required.
     */
    public static RealmList<RMLinkIdStatusData> create(Realm realm, final List<LinkIdStatusData> linkIdStatusDataList) {
        final RealmList<RMLinkIdStatusData> list = new RealmList<>();
        if (linkIdStatusDataList != null) {
            for (final LinkIdStatusData data : linkIdStatusDataList) {
                list.add(RMLinkIdStatusData.create(realm, data));
            }
        }
        return list;
    }

    public LinkIdStatusData convert() {
        final LinkIdStatusData statusData = new LinkIdStatusData();

        statusData.setLinkId(this.realmGet$linkId());
        statusData.setStatus(this.realmGet$status());

        return statusData;
    }

    private static RMLinkIdStatusData create(Realm realm, final LinkIdStatusData statusData) {
        final RMLinkIdStatusData rmStatusData = realm.createObject(RMLinkIdStatusData.class);

        rmStatusData.realmSet$linkId(statusData.getLinkId());
        // The stored status is the result of getStatusValue. convert passes that string back
        // through setStatus, so the value read later is that string.
        rmStatusData.realmSet$status(statusData.getStatusValue());

        return rmStatusData;
    }

    @Override
    public String realmGet$linkId() {
        return linkId;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$linkId(String linkId) {
        this.linkId = linkId;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }
}
