/*
 * Stores a railroad route in Realm with its companies, direction, bus-location flag, a display
 * company name and its courses. create copies a RailRoadData, creating RMCompany and RMCourseData
 * records in the same Realm, and convert rebuilds a RailRoadData from the stored fields and lists.
 * The display company name is taken from the data when usable, and otherwise derived from the
 * company list.
 */
package com.sysazo.database.realm.railroad;

import android.text.TextUtils;

import com.sysazo.database.realm.RMString;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.RailRoadData;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class RMRailRoad extends RealmObject {

    /**
     * Field names exposed for building Realm queries; they must match the field names below.
     */
    public static final String COLUMN_COURSE_ID_NAME = "courseIds";
    public static final String COLUMN_COURSES = "courses";
    public static final String COLUMN_EXACT_COMPANY_NAME = "exactCompanyName";

    private String id;
    private String name;
    private String shortName;
    private RealmList<RMCompany> companies;
    private String directionKey;
    private String directionName;
    private String exactCompanyName;
    private boolean hasBusLocation;
    private RealmList<RMString> courseIds;
    private RealmList<RMCourseData> courses;

    /**
     * Creates one managed record per element in input order and returns an unmanaged RealmList
     * holding them.
     */
    public static RealmList<RMRailRoad> create(Realm realm, List<RailRoadData> railRoad) {
        RealmList<RMRailRoad> list = new RealmList<>();
        for (RailRoadData data : railRoad) {
            list.add(RMRailRoad.create(realm, data));
        }
        return list;
    }

    public static RMRailRoad create(Realm realm, RailRoadData data) {
        RMRailRoad railRoad = realm.createObject(RMRailRoad.class);
        railRoad.setId(data.getId());
        railRoad.setName(data.getName());
        railRoad.shortName = data.getShortName();
        railRoad.setCompanies(RMCompany.create(realm, data.getCompanies()));
        railRoad.setDirectionKey(data.getDirectionKeyString());
        railRoad.setDirectionName(data.getDirectionName());
        railRoad.setHasBusLocation(data.hasBusLocation());

        // A name that is empty, null or the literal text "null" is treated as absent and replaced
        // by one built from the companies.
        String companyName = data.getCompanyName();
        if (TextUtils.isEmpty(companyName) || TextUtils.equals(companyName, "null")) {
            companyName = createCompanyName(data.getCompanies());
        }
        railRoad.setExactCompanyName(companyName);

        railRoad.courses = RMCourseData.create(realm, data.getCourses());
        return railRoad;
    }

    /**
     * Joins the non-empty company names with a slash, skipping the literal text "null"; for names
     * A, empty, "null" and B the result is "A/B". A null list or no usable names gives an empty
     * string.
     */
    private static String createCompanyName(List<CompanyData> companies) {
        List<String> names = new ArrayList<>();
        if (null == companies) {
            return "";
        }
        for (CompanyData company : companies) {
            if (!(TextUtils.isEmpty(company.getName()) || TextUtils.equals(company.getName(), "null"))) {
                names.add(company.getName());
            }
        }
        return TextUtils.join("/", names);
    }

    /**
     * Passes shortName straight from its field, while the companies and courses lists are
     * converted to plain lists.
     */
    public RailRoadData convert() {
        return new RailRoadData(getId(), getName(), shortName, RMCompany.convert(getCompanies()), getDirectionKey(),
                getDirectionName(), isHasBusLocation(), getExactCompanyName(), RMCourseData.convert(courses));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<RMCompany> getCompanies() {
        return companies;
    }

    public void setCompanies(RealmList<RMCompany> companies) {
        this.companies = companies;
    }

    public String getDirectionKey() {
        return directionKey;
    }

    public void setDirectionKey(String directionKey) {
        this.directionKey = directionKey;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public boolean isHasBusLocation() {
        return hasBusLocation;
    }

    public void setHasBusLocation(boolean hasBusLocation) {
        this.hasBusLocation = hasBusLocation;
    }

    public String getExactCompanyName() {
        return exactCompanyName;
    }

    public void setExactCompanyName(String exactCompanyName) {
        this.exactCompanyName = exactCompanyName;
    }
}
