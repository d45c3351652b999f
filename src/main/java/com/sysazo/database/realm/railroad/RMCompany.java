/*
 * Stores a railroad company's id and name in Realm and converts between CompanyData and these
 * records, one at a time or as whole lists.
 */
package com.sysazo.database.realm.railroad;

import com.sysazo.net.entity.railroad.CompanyData;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class RMCompany extends RealmObject {

    private String id;
    private String name;

    /**
     * Builds a plain list in the same order; an empty input gives an empty list.
     */
    public static List<CompanyData> convert(List<RMCompany> companies) {
        List<CompanyData> list = new ArrayList<>();
        for (RMCompany company : companies) {
            list.add(company.convert());
        }
        return list;
    }

    /**
     * A null input yields an empty RealmList rather than null; each element becomes a new managed
     * record, so the call needs an open write transaction.
     */
    public static RealmList<RMCompany> create(Realm realm, List<CompanyData> company) {
        RealmList<RMCompany> list = new RealmList<>();
        if (null != company) {
            for (CompanyData data : company) {
                list.add(RMCompany.create(realm, data));
            }
        }
        return list;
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

    public static RMCompany create(Realm realm, CompanyData data) {
        RMCompany company = realm.createObject(RMCompany.class);
        company.setId(data.getId());
        company.setName(data.getName());
        return company;
    }

    public CompanyData convert() {
        return new CompanyData(getId(), getName());
    }
}
