// Stand-in for Realm's generated proxy interface of RMSpotCategory (io.realm.com_sysazo_database_realm_spot_RMSpotCategoryRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface com_sysazo_database_realm_spot_RMSpotCategoryRealmProxyInterface {
    String realmGet$code();
    String realmGet$level();
    String realmGet$name();
    String realmGet$ruby();
    void realmSet$code(String code);
    void realmSet$level(String level);
    void realmSet$name(String name);
    void realmSet$ruby(String ruby);
}
