// Stand-in for Realm's generated proxy interface of RMBusPhotosInfo (io.realm.y2): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface y2 {
    String realmGet$companyId();
    String realmGet$companyName();
    RealmList realmGet$photoInfo();
    void realmSet$companyId(String companyId);
    void realmSet$companyName(String companyName);
    void realmSet$photoInfo(RealmList photoInfo);
}
