/*
 * Maps a spot (name, address, id, coordinate, type string and up to four category levels) to a
 * Realm row and back. `create` copies a `SpotData` into a new managed row, with nested coordinate
 * and category rows. `convert` rebuilds a `SpotData` from those rows. Route history rows use it
 * for their start and goal, and the spot history handler stores it directly, sorting on `date` and
 * matching on `id`.
 */
package com.sysazo.database.realm.spot;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.database.realm.RMCoordinate;
import com.sysazo.net.entity.spot.Category;
import com.sysazo.net.entity.spot.SpotData;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_sysazo_database_realm_spot_RMSpotDataRealmProxyInterface;

import java.util.ArrayList;

public class RMSpotData extends RealmObject implements com_sysazo_database_realm_spot_RMSpotDataRealmProxyInterface {

    private String name;
    private String address;
    private String id;
    private RMCoordinate coord;
    /**
     * Holds the string from `SpotType.get()`. The spot history handler filters bus stops by
     * comparing this column with that string.
     */
    private String type;
    /**
     * Each of the four category levels is a separate row and may be null when the source had no
     * category at that level.
     */
    private RMSpotCategory categoryLarge;
    private RMSpotCategory categoryMiddle;
    private RMSpotCategory categorySmall;
    private RMSpotCategory categoryDetail;

    /**
     * Epoch milliseconds of creation; the spot history sorts on it, newest first.
     */
    private long date;

    public RMSpotData() {
    }

    /**
     * Must run inside a write transaction. The coordinate is always copied through
     * `RMCoordinate.create`. The type stays null when the spot has no type. The category rows stay
     * null when the category map itself is null. Otherwise each level is looked up by key, and a
     * missing key gives null through `RMSpotCategory.create`.
     */
    public static RMSpotData create(Realm realm, SpotData spotData) {
        final RMSpotData result = realm.createObject(RMSpotData.class);
        result.realmSet$name(spotData.getName());
        result.realmSet$address(spotData.getAddress());
        result.realmSet$id(spotData.getId());
        result.realmSet$coord(RMCoordinate.create(realm, spotData.getCoordinate()));
        if (spotData.getSpotType() != null) {
            result.realmSet$type(spotData.getSpotType().get());
        }

        if (spotData.getCategories() != null) {
            // The lookup result is cast to `Category` before it is passed on, and a null lookup
            // stays null.
            result.realmSet$categoryLarge(RMSpotCategory.create(realm, (Category) spotData.getCategories().get(SpotData.CategoryLevel.Large)));
            result.realmSet$categoryMiddle(RMSpotCategory.create(realm, (Category) spotData.getCategories().get(SpotData.CategoryLevel.Middle)));
            result.realmSet$categorySmall(RMSpotCategory.create(realm, (Category) spotData.getCategories().get(SpotData.CategoryLevel.Small)));
            result.realmSet$categoryDetail(RMSpotCategory.create(realm, (Category) spotData.getCategories().get(SpotData.CategoryLevel.Detail)));
        }

        // Set last, so the timestamp is the moment the row was filled in.
        result.realmSet$date(System.currentTimeMillis());
        return result;
    }

    public String getAddress() {
        return realmGet$address();
    }

    public RMCoordinate getCoord() {
        return realmGet$coord();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * Returns the raw stored string, not a `SpotType`; `convert` maps it back with
     * `SpotType.getType`.
     */
    public String getType() {
        return realmGet$type();
    }

    /**
     * Rebuilds the category list in Large, Middle, Small, Detail order, skipping levels that are
     * null. For example, a row with only Large and Small set yields a list of two: Large, then
     * Small. Each entry keeps its own `level` string, which identifies its level once it is in the
     * list.
     */
    private ArrayList<Category> createCategory() {
        ArrayList<Category> categories = new ArrayList<>();
        if (realmGet$categoryLarge() != null) {
            final Category category = new Category(
                    realmGet$categoryLarge().getCode(),
                    realmGet$categoryLarge().getName(),
                    realmGet$categoryLarge().getRuby(),
                    realmGet$categoryLarge().getLevel());
            categories.add(category);
        }

        if (realmGet$categoryMiddle() != null) {
            final Category category = new Category(
                    realmGet$categoryMiddle().getCode(),
                    realmGet$categoryMiddle().getName(),
                    realmGet$categoryMiddle().getRuby(),
                    realmGet$categoryMiddle().getLevel());
            categories.add(category);
        }

        if (realmGet$categorySmall() != null) {
            final Category category = new Category(
                    realmGet$categorySmall().getCode(),
                    realmGet$categorySmall().getName(),
                    realmGet$categorySmall().getRuby(),
                    realmGet$categorySmall().getLevel());
            categories.add(category);
        }

        if (realmGet$categoryDetail() != null) {
            final Category category = new Category(
                    realmGet$categoryDetail().getCode(),
                    realmGet$categoryDetail().getName(),
                    realmGet$categoryDetail().getRuby(),
                    realmGet$categoryDetail().getLevel());
            categories.add(category);
        }
        return categories;
    }

    /**
     * Expects `coord` to be set, because it is dereferenced for `convert()`; `create` always
     * assigns it. The `date` field is not part of the result.
     */
    public SpotData convert() {
        final SpotData result = new SpotData(
                realmGet$name(),
                realmGet$address(),
                realmGet$id(),
                realmGet$coord().convert(),
                SpotType.getType(realmGet$type()),
                createCategory());
        return result;
    }

    @Override
    public String realmGet$address() {
        return this.address;
    }

    @Override
    public RMSpotCategory realmGet$categoryDetail() {
        return this.categoryDetail;
    }

    @Override
    public RMSpotCategory realmGet$categoryLarge() {
        return this.categoryLarge;
    }

    @Override
    public RMSpotCategory realmGet$categoryMiddle() {
        return this.categoryMiddle;
    }

    @Override
    public RMSpotCategory realmGet$categorySmall() {
        return this.categorySmall;
    }

    @Override
    public RMCoordinate realmGet$coord() {
        return this.coord;
    }

    @Override
    public long realmGet$date() {
        return this.date;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$categoryDetail(RMSpotCategory categoryDetail) {
        this.categoryDetail = categoryDetail;
    }

    @Override
    public void realmSet$categoryLarge(RMSpotCategory categoryLarge) {
        this.categoryLarge = categoryLarge;
    }

    @Override
    public void realmSet$categoryMiddle(RMSpotCategory categoryMiddle) {
        this.categoryMiddle = categoryMiddle;
    }

    @Override
    public void realmSet$categorySmall(RMSpotCategory categorySmall) {
        this.categorySmall = categorySmall;
    }

    @Override
    public void realmSet$coord(RMCoordinate coord) {
        this.coord = coord;
    }

    @Override
    public void realmSet$date(long date) {
        this.date = date;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
