/*
 * Wraps one String in a Realm object so that lists of strings can be stored as RealmList links, as
 * several fields added in Migration are. It also converts such lists back to plain lists in the
 * same order.
 */
package com.sysazo.database.realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RMString extends RealmObject {

    private String string;

    /**
     * Returns an unmanaged list holding one newly created managed object per element. A null
     * collection gives an empty list.
     */
    public static RealmList<RMString> create(Realm realm, Collection<String> collection) {
        RealmList<RMString> rmStrings = new RealmList<>();

        if (collection == null) {
            return rmStrings;
        }

        for (String s : collection) {
            rmStrings.add(create(realm, s));
        }

        return rmStrings;
    }

    /**
     * Needs an open write transaction, since the object is created with createObject.
     */
    public static RMString create(Realm realm, String string) {
        RMString rmString = realm.createObject(RMString.class);
        rmString.setString(string);
        return rmString;
    }

    public static List<String> convert(RealmList<RMString> rmStrings) {
        List<String> list = new ArrayList<>();

        if (rmStrings == null) {
            return list;
        }

        for (RMString rmString : rmStrings) {
            list.add(rmString.convert());
        }

        return list;
    }

    public String convert() {
        return string;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
