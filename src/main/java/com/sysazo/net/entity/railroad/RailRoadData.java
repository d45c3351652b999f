/*
 * Describes one bus route in one direction, with its operators, courses and bus-location flag.
 * Identity is the id together with the raw direction-key string: equals, hashCode and getUniqueKey
 * all combine those two values. The same raw key is what getDirectionKey converts into a
 * DirectionKey. Several getters adjust text for display, returning an empty string for empty or
 * literal "null" values, or falling back from the short name to the full name.
 */
package com.sysazo.net.entity.railroad;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 路線情報.
 */
public class RailRoadData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String shortName;

    private List<CompanyData> companies;

    private String directionKey;

    private String directionName;

    private boolean hasBusLocation;

    private String exactCompanyName;

    private List<CourseData> courses;

    /**
     * コンストラクタ.
     *
     * @param courseCode コースコード
     * @param name 路線名
     * @param shortName 路線略称
     * @param companies 運行会社情報
     * @param directionKey 方面キー
     * @param directionName 方面名
     * @param hasBusLocation バスロケーションが存在するか
     * @param exactCompanyName 単一運営会社
     * @param courses コース情報
     */
    public RailRoadData(String courseCode, String name, String shortName, List<CompanyData> companies, String directionKey,
            String directionName, boolean hasBusLocation, String exactCompanyName, List<CourseData> courses) {
        // The courseCode argument becomes id, so getId and the equality check work on course
        // codes.
        this.id = courseCode;
        this.name = name;
        this.shortName = shortName;
        this.companies = companies;
        this.directionKey = directionKey;
        this.directionName = directionName;
        this.hasBusLocation = hasBusLocation;
        this.exactCompanyName = exactCompanyName;
        this.courses = courses;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof RailRoadData)) {
            return false;
        }
        RailRoadData data = (RailRoadData) obj;
        // Equality is id plus raw direction-key string. When the other object's key is empty the
        // result is false, so an instance with an empty key equals only itself.
        return !TextUtils.isEmpty(data.getDirectionKeyString())
                && TextUtils.equals(data.getId(), id)
                && TextUtils.equals(data.getDirectionKeyString(), directionKey);
    }

    /**
     * 運行会社情報を取得.
     *
     * @return 運行会社情報
     */
    public List<CompanyData> getCompanies() {
        return companies;
    }

    public String getCompanyName() {
        // An operator name that is null, empty or the text "null" reads as an empty string.
        if (TextUtils.isEmpty(exactCompanyName) || TextUtils.equals(exactCompanyName, "null")) {
            return "";
        }
        return exactCompanyName;
    }

    public List<CourseData> getCourses() {
        return courses;
    }

    public DirectionKey getDirectionKey() {
        // Conversion runs through DirectionKey.getKey on each call, while equality compares the
        // stored raw string instead.
        return DirectionKey.getKey(directionKey);
    }

    public String getDirectionKeyString() {
        return directionKey;
    }

    public String getDirectionName() {
        if (TextUtils.isEmpty(directionName) || TextUtils.equals(directionName, "null")) {
            return "";
        }
        return directionName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        // A null or empty short name falls back to name.
        if (TextUtils.isEmpty(shortName)) {
            return name;
        }
        return shortName;
    }

    public String getUniqueKey() {
        // Joins id and raw key with an underscore, so id "A1" and key "X" give "A1_X"; a null part
        // is printed as "null".
        return id + "_" + directionKey;
    }

    public boolean hasBusLocation() {
        return hasBusLocation;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances get equal hashes.
        return Objects.hash(id, directionKey);
    }

    @Override
    public String toString() {
        // Uses the raw fields, so an unset short name or direction name prints as "null", without
        // the getters' fallbacks.
        return shortName + "/" + directionName;
    }

}
