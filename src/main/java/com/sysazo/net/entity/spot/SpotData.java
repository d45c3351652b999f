/*
 * Describes one place (a general spot, bus stop or station) with id, name, coordinate, address and
 * an optional category list, and turns it into display text. The spot type is stored as its string
 * key and decoded through SpotType on every read. getCategories regroups the category list per
 * CategoryLevel. createCategoryText then scans that map from the most specific level down, which
 * gives the label getDisplayCategory shows for general spots. Equality accepts either a shared
 * non-empty id or a matching name plus exact coordinate.
 */
package com.sysazo.net.entity.spot;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.CoordinateData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class SpotData implements ISpotData, Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int distance;
    private CoordinateData coord;
    private String address;
    private ArrayList<Category> categories;
    /**
     * Holds the output of SpotType.get(); getSpotType decodes it back on each call.
     */
    private String type;
    private String addressCode;

    public SpotData(String name, String address, String id, CoordinateData coord, SpotType type, ArrayList<Category> categories) {
        this.name = name;
        this.address = address;
        this.id = id;
        this.coord = coord;
        // The type must be non-null, since get() is called on it here.
        this.type = type.get();
        this.categories = categories;
    }

    public SpotData(String name, String address, String id, CoordinateData coord, SpotType type) {
        this.name = name;
        this.address = address;
        this.id = id;
        this.coord = coord;
        this.type = type.get();
        this.categories = null;
    }

    /**
     * Returns an empty string for a null context or an empty category. Once the category length
     * reaches the configured integer, it is cut and wrapped in the ellipse string; the result then
     * goes into the search-result category format. Example: if the integer is 5, both a 5- and a
     * 7-character category keep only their first 4 characters.
     */
    public static String createCategoryDisplayName(Context context, String category) {
        if (context == null || TextUtils.isEmpty(category)) {
            return "";
        }
        int categoryLength = context.getResources().getInteger(R.integer.spot_list_category_display_text_length);
        if (categoryLength <= category.length()) {
            category = context.getString(R.string.common_ellipse, category.substring(0, categoryLength - 1));
        }
        return context.getString(R.string.freeword_search_result_category, category);
    }

    /**
     * Returns the first non-empty name in the order Detail, Small, Middle, Large, so with only
     * Large and Middle named, Middle's name wins. Returns null for a null map or when no level has
     * a name.
     */
    private String createCategoryText(HashMap<CategoryLevel, Category> categories) {
        if (categories == null) {
            return null;
        }
        if (categories.containsKey(CategoryLevel.Detail) && !TextUtils.isEmpty(categories.get(CategoryLevel.Detail).getName())) {
            return categories.get(CategoryLevel.Detail).getName();
        }
        if (categories.containsKey(CategoryLevel.Small) && !TextUtils.isEmpty(categories.get(CategoryLevel.Small).getName())) {
            return categories.get(CategoryLevel.Small).getName();
        }
        if (categories.containsKey(CategoryLevel.Middle) && !TextUtils.isEmpty(categories.get(CategoryLevel.Middle).getName())) {
            return categories.get(CategoryLevel.Middle).getName();
        }
        if (categories.containsKey(CategoryLevel.Large) && !TextUtils.isEmpty(categories.get(CategoryLevel.Large).getName())) {
            return categories.get(CategoryLevel.Large).getName();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SpotData)) {
            return false;
        }
        SpotData spot = (SpotData) obj;
        // A spot with a null coordinate on either side never equals anything, even when the ids
        // match.
        if (getCoordinate() == null || spot.getCoordinate() == null) {
            return false;
        }
        // Equal non-empty ids decide equality on their own; otherwise the names and the exact lat
        // and lon values must all match.
        if (!TextUtils.isEmpty(getId()) && !TextUtils.isEmpty(spot.getId()) && getId().equals(spot.getId())) {
            return true;
        }
        return TextUtils.equals(getName(), spot.getName())
                && getCoordinate().lat == spot.getCoordinate().lat && getCoordinate().lon == spot.getCoordinate().lon;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public String getAddressCode() {
        return addressCode;
    }

    /**
     * Builds a new map on each call. A later category with the same level replaces an earlier one,
     * and categories with an unknown level key land under a null key, which createCategoryText
     * never reads.
     */
    public HashMap<CategoryLevel, Category> getCategories() {
        if (categories == null) {
            return null;
        }
        HashMap<CategoryLevel, Category> categoryMap = new HashMap<>();
        for (Category category : categories) {
            categoryMap.put(category.getCategoryLevel(), category);
        }
        return categoryMap;
    }

    @Override
    public CoordinateData getCoordinate() {
        return coord;
    }

    /**
     * Returns null for a missing context or type and for any type other than the three handled
     * below. General spots get their most specific category name, which may itself be null.
     */
    public String getDisplayCategory(Context context) {
        String category = null;
        if (context == null || getSpotType() == null) {
            return category;
        }
        switch (getSpotType()) {
            case SPOT:
                category = createCategoryText(getCategories());
                break;
            case BUS_STOP:
                category = context.getString(R.string.common_category_bus_stop);
                break;
            case STATION:
                category = context.getString(R.string.common_category_station);
                break;
        }
        return category;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        // Never returns null, whereas toString returns the raw field.
        return name != null ? name : "";
    }

    public SpotType getSpotType() {
        return SpotType.getType(type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoordinate(CoordinateData coord) {
        this.coord = coord;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The type must be non-null, as in the constructors.
     */
    public void setType(SpotType type) {
        this.type = type.get();
    }

    @Override
    public String toString() {
        return name;
    }

    public enum CategoryLevel {
        Large("large"),
        Middle("middle"),
        Small("small"),
        Detail("detail");

        private String key;

        CategoryLevel(String key) {
            this.key = key;
        }

        /**
         * Compares the key with each level's key in turn; a null or unknown key yields null.
         */
        static CategoryLevel getLevelFromKey(String key) {
            for (CategoryLevel level : CategoryLevel.values()) {
                if (TextUtils.equals(level.key, key)) {
                    return level;
                }
            }
            return null;
        }
    }
}
