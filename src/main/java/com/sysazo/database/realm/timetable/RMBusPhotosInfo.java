/*
 * Stores a company's group of bus photos in Realm: company id, company name and a list of
 * RMBusPhotos. The public list create turns each BusPhotosInfo into a managed object through the
 * private single-item create. That create hands the nested photo list to RMBusPhotos.create, so
 * one call writes the whole tree. convert goes the other way and rebuilds a BusPhotos from each
 * stored child.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.net.entity.timetable.BusPhotos;
import com.sysazo.net.entity.timetable.BusPhotosInfo;

import io.realm.com_sysazo_database_realm_timetable_RMBusPhotosInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;

public class RMBusPhotosInfo extends RealmObject implements com_sysazo_database_realm_timetable_RMBusPhotosInfoRealmProxyInterface {

    /**
     * The three constants equal the field names and serve as column names in Realm queries.
     */
    public static final String COLUMN_PHOTOS_COMPANY_ID = "companyId";

    public static final String COLUMN_PHOTOS_COMPANY_NAME = "companyName";

    public static final String COLUMN_PHOTOS_PHOTO_INFO = "photoInfo";

    private String companyId;

    private String companyName;

    private RealmList<RMBusPhotos> photoInfo;

    public RMBusPhotosInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * A null input gives an empty list. Every nested write happens through realm, so the caller
     * must hold an open write transaction.
     */
    public static RealmList<RMBusPhotosInfo> create(Realm realm, final List<BusPhotosInfo> busPhotosInfoList) {
        final RealmList<RMBusPhotosInfo> list = new RealmList<>();
        if (busPhotosInfoList != null) {
            for (final BusPhotosInfo busPhotosInfo : busPhotosInfoList) {
                list.add(RMBusPhotosInfo.create(realm, busPhotosInfo));
            }
        }
        return list;
    }

    public BusPhotosInfo convert() {
        final ArrayList<BusPhotos> businfoInfo = new ArrayList<>();
        // A missing photo list converts to an empty ArrayList, so the returned BusPhotosInfo never
        // carries a null photo list from this path.
        if (realmGet$photoInfo() != null) {
            // The accessor returns a raw RealmList, hence the cast to the element type.
            for (RMBusPhotos rmBusPhotos : (RealmList<RMBusPhotos>) realmGet$photoInfo()) {
                businfoInfo.add(rmBusPhotos.convert());
            }
        }
        return new BusPhotosInfo(this.realmGet$companyId(), this.realmGet$companyName(), businfoInfo);
    }

    private static RMBusPhotosInfo create(Realm realm, final BusPhotosInfo busPhotosInfo) {
        final RMBusPhotosInfo rmBusPhotosInfo = realm.createObject(RMBusPhotosInfo.class);

        rmBusPhotosInfo.realmSet$companyId(busPhotosInfo.getCompanyId());
        rmBusPhotosInfo.realmSet$companyName(busPhotosInfo.getCompanyName());
        // The photos are created as their own managed objects before being linked. A null photo
        // list on the entity becomes an empty list here, because RMBusPhotos.create returns an
        // empty list for null.
        rmBusPhotosInfo.realmSet$photoInfo(RMBusPhotos.create(realm, busPhotosInfo.getBusPhotoList()));

        return rmBusPhotosInfo;
    }

    @Override
    public String realmGet$companyId() {
        return companyId;
    }

    @Override
    public String realmGet$companyName() {
        return companyName;
    }

    @Override
    public RealmList realmGet$photoInfo() {
        return photoInfo;
    }

    @Override
    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public void realmSet$companyName(String companyName) {
        this.companyName = companyName;
    }

    public void realmSet$photoInfo(RealmList photoInfo) {
        this.photoInfo = photoInfo;
    }
}
