// Stand-in for Realm's generated proxy interface of RMRouteData (io.realm.com_sysazo_database_realm_route_RMRouteDataRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

import com.sysazo.database.realm.spot.RMSpotData;
import java.util.Date;

public interface com_sysazo_database_realm_route_RMRouteDataRealmProxyInterface {
    String realmGet$basis();
    long realmGet$date();
    RMSpotData realmGet$goal();
    boolean realmGet$isBookmark();
    RMSpotData realmGet$start();
    Date realmGet$timeQuery();
    void realmSet$basis(String basis);
    void realmSet$date(long date);
    void realmSet$goal(RMSpotData goal);
    void realmSet$isBookmark(boolean isBookmark);
    void realmSet$start(RMSpotData start);
    void realmSet$timeQuery(Date timeQuery);
}
