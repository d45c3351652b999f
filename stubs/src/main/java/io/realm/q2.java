// Stand-in for Realm's generated proxy interface of RMSpotCategory (io.realm.q2): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface q2 {
    String realmGet$code();
    String realmGet$level();
    String realmGet$name();
    String realmGet$ruby();
    void realmSet$code(String code);
    void realmSet$level(String level);
    void realmSet$name(String name);
    void realmSet$ruby(String ruby);
}
