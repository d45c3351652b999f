// Stand-in for Realm's generated proxy interface of RMBusPhotos (io.realm.a3): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface a3 {
    String realmGet$note();
    String realmGet$url();
    void realmSet$note(String note);
    void realmSet$url(String url);
}
