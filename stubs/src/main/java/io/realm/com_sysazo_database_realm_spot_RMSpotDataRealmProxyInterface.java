// Stand-in for Realm's generated proxy interface of RMSpotData (io.realm.com_sysazo_database_realm_spot_RMSpotDataRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

import com.sysazo.database.realm.RMCoordinate;
import com.sysazo.database.realm.spot.RMSpotCategory;

public interface com_sysazo_database_realm_spot_RMSpotDataRealmProxyInterface {
    String realmGet$address();
    RMSpotCategory realmGet$categoryDetail();
    RMSpotCategory realmGet$categoryLarge();
    RMSpotCategory realmGet$categoryMiddle();
    RMSpotCategory realmGet$categorySmall();
    RMCoordinate realmGet$coord();
    long realmGet$date();
    String realmGet$id();
    String realmGet$name();
    String realmGet$type();
    void realmSet$address(String address);
    void realmSet$categoryDetail(RMSpotCategory categoryDetail);
    void realmSet$categoryLarge(RMSpotCategory categoryLarge);
    void realmSet$categoryMiddle(RMSpotCategory categoryMiddle);
    void realmSet$categorySmall(RMSpotCategory categorySmall);
    void realmSet$coord(RMCoordinate coord);
    void realmSet$date(long date);
    void realmSet$id(String id);
    void realmSet$name(String name);
    void realmSet$type(String type);
}
