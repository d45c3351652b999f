// Stand-in for Realm's generated proxy interface of RMLinkIdStatusData (io.realm.i3): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface i3 {
    String realmGet$linkId();
    String realmGet$status();
    void realmSet$linkId(String linkId);
    void realmSet$status(String status);
}
