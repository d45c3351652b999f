/*
 * Stores one spot category (code, name, ruby, level) as a Realm row, and exposes its values
 * through plain getters that read the Realm accessors. `create` copies a `Category` into a new
 * managed row. It returns null for a missing category, so a spot can leave that category level
 * empty.
 */
package com.sysazo.database.realm.spot;

import com.sysazo.net.entity.spot.Category;

import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.com_sysazo_database_realm_spot_RMSpotCategoryRealmProxyInterface;

public class RMSpotCategory extends RealmObject implements com_sysazo_database_realm_spot_RMSpotCategoryRealmProxyInterface {
    private String code;
    private String name;
    private String ruby;
    private String level;

    public RMSpotCategory() {
    }

    /**
     * Needs an open write transaction, because `createObject` inserts a row. A null `category`
     * creates nothing and returns null.
     */
    public static RMSpotCategory create(Realm realm, Category category) {
        if (category == null) {
            return null;
        }
        final RMSpotCategory result = realm.createObject(RMSpotCategory.class);
        result.realmSet$code(category.getCode());
        result.realmSet$name(category.getName());
        result.realmSet$ruby(category.getRuby());
        result.realmSet$level(category.getLevel());
        return result;
    }

    /**
     * The getters go through `realmGet$`, so they read the stored value when the row is managed.
     */
    public String getCode() {
        return realmGet$code();
    }


    public String getLevel() {
        return realmGet$level();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getRuby() {
        return realmGet$ruby();
    }

    @Override
    public String realmGet$code() {
        return this.code;
    }

    @Override
    public String realmGet$level() {
        return this.level;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$ruby() {
        return this.ruby;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$level(String level) {
        this.level = level;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$ruby(String ruby) {
        this.ruby = ruby;
    }
}
