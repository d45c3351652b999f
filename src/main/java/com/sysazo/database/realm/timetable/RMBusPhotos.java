/*
 * Maps bus photo entries between the network entity BusPhotos and a Realm object holding a URL and
 * a note. The static create methods copy entities into new managed objects in the given Realm, one
 * per input item. convert copies the stored values back into a fresh BusPhotos. All reads and
 * writes go through the realmGet$/realmSet$ accessors, which Realm's generated proxy overrides to
 * reach the database.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.net.entity.timetable.BusPhotos;

import io.realm.com_sysazo_database_realm_timetable_RMBusPhotosRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class RMBusPhotos extends RealmObject implements com_sysazo_database_realm_timetable_RMBusPhotosRealmProxyInterface {

    /**
     * Both constants equal the field names, so they can serve as column names in Realm queries.
     */
    public static final String COLUMN_BUS_PHOTOS_NOTE = "note";

    public static final String COLUMN_BUS_PHOTOS_URL = "url";

    private String url;

    private String note;

    /**
     * Only Realm-generated proxy subclasses inject their object context; a plain instance just
     * keeps its values in the fields.
     */
    public RMBusPhotos() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * A null input list gives an empty RealmList, not null. Each element becomes a separate
     * managed object, so the call needs an open write transaction on realm.
     */
    public static RealmList<RMBusPhotos> create(Realm realm, final List<BusPhotos> busPhotosList) {
        final RealmList<RMBusPhotos> list = new RealmList<>();
        if (busPhotosList != null) {
            for (final BusPhotos busPhotos : busPhotosList) {
                list.add(RMBusPhotos.create(realm, busPhotos));
            }
        }
        return list;
    }

    public BusPhotos convert() {
        return new BusPhotos(this.realmGet$url(), this.realmGet$note());
    }

    public static RMBusPhotos create(Realm realm, final BusPhotos busPhotos) {
        final RMBusPhotos rmBusPhotos = realm.createObject(RMBusPhotos.class);

        rmBusPhotos.realmSet$url(busPhotos.getUrl());
        rmBusPhotos.realmSet$note(busPhotos.getNote());

        return rmBusPhotos;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
