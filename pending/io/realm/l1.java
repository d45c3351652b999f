/*
 * Maps the RMRailRoad model onto a Realm table row, so that each getter and setter reads or writes
 * one column of the row held in the proxy state b. It uses the column keys stored in a_4. Nested
 * class a resolves ten column keys by field name from the schema entry "RMRailRoad". f declares
 * that schema with seven scalar fields and three list links, in the same order. The static d and c
 * copy an RMRailRoad into a Realm, and h inserts one as a new row and returns its index. Both use
 * a cache keyed by source object, so an object met twice in one operation is written once. equals
 * and hashCode identify a proxy by Realm path, table name and row index.
 */
package io.realm;

import com.sysazo.database.realm.RMString;
import com.sysazo.database.realm.railroad.RMCompany;
import com.sysazo.database.realm.railroad.RMCourseData;
import com.sysazo.database.realm.railroad.RMRailRoad;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

public class l1 extends RMRailRoad
    implements RealmObjectProxy, m1 {

    /**
     * Holds one column key per persisted field, and every accessor in the outer class indexes the
     * row through these keys.
     */
    static final class a extends ColumnInfo {
        /**
         * In constructor order, d through m are the keys for id, name, shortName, companies,
         * directionKey, directionName, hasBusLocation, exactCompanyName, courseIds and courses.
         */
        long d;
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        long l;
        long m;

        a(OsSchemaInfo schemaInfo) {
            // Ten matches the number of keys assigned below.
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RMRailRoad");
            this.d = a("id", "id", objectSchemaInfo);
            this.e = a("name", "name", objectSchemaInfo);
            this.f = a("shortName", "shortName", objectSchemaInfo);
            this.g = a("companies", "companies", objectSchemaInfo);
            this.h = a("directionKey", "directionKey", objectSchemaInfo);
            this.i = a("directionName", "directionName", objectSchemaInfo);
            this.j = a("hasBusLocation", "hasBusLocation", objectSchemaInfo);
            this.k = a("exactCompanyName", "exactCompanyName", objectSchemaInfo);
            this.l = a("courseIds", "courseIds", objectSchemaInfo);
            this.m = a("courses", "courses", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final a src0 = (a) src;
            final a dst0 = (a) dst;
            dst0.d = src0.d;
            dst0.e = src0.e;
            dst0.f = src0.f;
            dst0.g = src0.g;
            dst0.h = src0.h;
            dst0.i = src0.i;
            dst0.j = src0.j;
            dst0.k = src0.k;
            dst0.l = src0.l;
            dst0.m = src0.m;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by every call to g().
     */
    private static final OsObjectSchemaInfo g = f();

    private a a_4;
    private ProxyState<RMRailRoad> b;
    /**
     * c, d and f hold the list views for companies, courseIds and courses; each is filled on its
     * first get and never cleared afterwards.
     */
    private RealmList<RMCompany> c;
    private RealmList<RMString> d;
    private RealmList<RMCourseData> f;

    l1() {
        b.p();
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // This call runs before every direct row access in the accessors of this class.
        b.f().h();
        return (java.lang.String) b.g().getString(a_4.d);
    }

    @Override
    public void realmSet$id(String value) {
        // There are two write paths. When b.i() is true, the write goes through the row's table
        // with a final flag of true, and nothing is written at all if b.d() is false. Otherwise
        // the row is written directly, with null routed to setNull instead of setString.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.getTable().E(a_4.d, row.getIndex(), true);
            } else {
                row.getTable().F(a_4.d, row.getIndex(), value, true);
            }
            return;
        }

        b.f().h();
        if (value == null) {
            b.g().setNull(a_4.d);
        } else {
            b.g().setString(a_4.d, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        b.f().h();
        return (java.lang.String) b.g().getString(a_4.e);
    }

    @Override
    public void realmSet$name(String value) {
        // Same two-path write as realmSet$id, applied to the column key a_4.e.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.getTable().E(a_4.e, row.getIndex(), true);
            } else {
                row.getTable().F(a_4.e, row.getIndex(), value, true);
            }
            return;
        }

        b.f().h();
        if (value == null) {
            b.g().setNull(a_4.e);
        } else {
            b.g().setString(a_4.e, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$shortName() {
        b.f().h();
        return (java.lang.String) b.g().getString(a_4.f);
    }

    @Override
    public void realmSet$shortName(String value) {
        // Same two-path write as realmSet$id, applied to the column key a_4.f.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.getTable().E(a_4.f, row.getIndex(), true);
            } else {
                row.getTable().F(a_4.f, row.getIndex(), value, true);
            }
            return;
        }

        b.f().h();
        if (value == null) {
            b.g().setNull(a_4.f);
        } else {
            b.g().setString(a_4.f, value);
        }
    }

    @Override
    public RealmList<RMCompany> realmGet$companies() {
        b.f().h();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            // Wraps the row's OsList for column g in a RealmList bound to the same Realm; because
            // c is only assigned here, every later call returns this same instance.
            RealmList<RMCompany> realmGetter$companies = new RealmList<RMCompany>(RMCompany.class, b.g().getModelList(a_4.g), b.f());
            c = realmGetter$companies;
            return c;
        }
    }

    @Override
    public void realmSet$companies(RealmList<RMCompany> value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            // Returns without writing anything when b.e() contains the field name.
            if (b.e().contains("companies")) {
                return;
            }
            // When value.m() is false, the list is rebuilt into a new RealmList. Null and managed
            // items are kept as they are, and every other item is replaced by the result of
            // realm.h0.
            if (value != null && !value.m()) {
                final Realm realm = (Realm) b.f();
                final RealmList<RMCompany> original = value;
                value = new RealmList<RMCompany>();
                for (RMCompany item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.h0(item));
                    }
                }
            }
        }

        b.f().h();
        OsList modelList = b.g().getModelList(a_4.g);
        // Lists of equal length are updated element by element.
        if (value != null && value.size() == modelList.G()) {
            int i = 0;
            for (RMCompany object : value) {
                // b.c runs on each element before its row index is read, and the cast throws
                // ClassCastException for an element that is not a RealmObjectProxy.
                b.c(object);
                modelList.E(i, ((RealmObjectProxy) object).b().g().getIndex());
                i++;
            }
        } else {
            modelList.w();
            // A null value leaves the stored list empty.
            if (value == null) {
                return;
            }
            for (RMCompany linkedObject : value) {
                b.c(linkedObject);
                modelList.h(((RealmObjectProxy) linkedObject).b().g().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$directionKey() {
        b.f().h();
        return (java.lang.String) b.g().getString(a_4.h);
    }

    @Override
    public void realmSet$directionKey(String value) {
        // Same two-path write as realmSet$id, applied to the column key a_4.h.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.getTable().E(a_4.h, row.getIndex(), true);
            } else {
                row.getTable().F(a_4.h, row.getIndex(), value, true);
            }
            return;
        }

        b.f().h();
        if (value == null) {
            b.g().setNull(a_4.h);
        } else {
            b.g().setString(a_4.h, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$directionName() {
        b.f().h();
        return (java.lang.String) b.g().getString(a_4.i);
    }

    @Override
    public void realmSet$directionName(String value) {
        // Same two-path write as realmSet$id, applied to the column key a_4.i.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.getTable().E(a_4.i, row.getIndex(), true);
            } else {
                row.getTable().F(a_4.i, row.getIndex(), value, true);
            }
            return;
        }

        b.f().h();
        if (value == null) {
            b.g().setNull(a_4.i);
        } else {
            b.g().setString(a_4.i, value);
        }
    }

    @Override
    public boolean realmGet$hasBusLocation() {
        b.f().h();
        return (boolean) b.g().getBoolean(a_4.j);
    }

    @Override
    public void realmSet$hasBusLocation(boolean value) {
        // A primitive boolean has no null case, so both paths store value directly.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            row.getTable().A(a_4.j, row.getIndex(), value, true);
            return;
        }

        b.f().h();
        b.g().setBoolean(a_4.j, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$exactCompanyName() {
        b.f().h();
        return (java.lang.String) b.g().getString(a_4.k);
    }

    @Override
    public void realmSet$exactCompanyName(String value) {
        // Unlike the other string setters, both paths reject null with IllegalArgumentException
        // instead of clearing the column. In f, this field and hasBusLocation are the only ones
        // whose last builder flag is true.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'exactCompanyName' to null.");
            } else {
                row.getTable().F(a_4.k, row.getIndex(), value, true);
            }
            return;
        }

        b.f().h();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'exactCompanyName' to null.");
        } else {
            b.g().setString(a_4.k, value);
        }
    }

    @Override
    public RealmList<RMString> realmGet$courseIds() {
        b.f().h();
        // use the cached value if available
        if (d != null) {
            return d;
        } else {
            // Cached in d by the same rule as the companies list: built once from column l and
            // reused afterwards.
            RealmList<RMString> realmGetter$courseIds = new RealmList<RMString>(RMString.class, b.g().getModelList(a_4.l), b.f());
            d = realmGetter$courseIds;
            return d;
        }
    }

    @Override
    public void realmSet$courseIds(RealmList<RMString> value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            // Same guard, conversion and update strategy as realmSet$companies, applied to column
            // l and to RMString items.
            if (b.e().contains("courseIds")) {
                return;
            }
            if (value != null && !value.m()) {
                final Realm realm = (Realm) b.f();
                final RealmList<RMString> original = value;
                value = new RealmList<RMString>();
                for (RMString item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.h0(item));
                    }
                }
            }
        }

        b.f().h();
        OsList modelList = b.g().getModelList(a_4.l);
        // Lists of equal length are updated element by element.
        if (value != null && value.size() == modelList.G()) {
            int i = 0;
            for (RMString object : value) {
                b.c(object);
                modelList.E(i, ((RealmObjectProxy) object).b().g().getIndex());
                i++;
            }
        } else {
            modelList.w();
            if (value == null) {
                return;
            }
            for (RMString linkedObject : value) {
                b.c(linkedObject);
                modelList.h(((RealmObjectProxy) linkedObject).b().g().getIndex());
            }
        }
    }

    @Override
    public RealmList<RMCourseData> realmGet$courses() {
        b.f().h();
        // use the cached value if available
        if (f != null) {
            return f;
        } else {
            // Cached in f from column m, so repeated calls share one RealmList.
            RealmList<RMCourseData> realmGetter$courses = new RealmList<RMCourseData>(RMCourseData.class, b.g().getModelList(a_4.m), b.f());
            f = realmGetter$courses;
            return f;
        }
    }

    @Override
    public void realmSet$courses(RealmList<RMCourseData> value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            // Same guard, conversion and update strategy as realmSet$companies, applied to column
            // m and to RMCourseData items.
            if (b.e().contains("courses")) {
                return;
            }
            if (value != null && !value.m()) {
                final Realm realm = (Realm) b.f();
                final RealmList<RMCourseData> original = value;
                value = new RealmList<RMCourseData>();
                for (RMCourseData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.h0(item));
                    }
                }
            }
        }

        b.f().h();
        OsList modelList = b.g().getModelList(a_4.m);
        // Lists of equal length are updated element by element.
        if (value != null && value.size() == modelList.G()) {
            int i = 0;
            for (RMCourseData object : value) {
                b.c(object);
                modelList.E(i, ((RealmObjectProxy) object).b().g().getIndex());
                i++;
            }
        } else {
            // When the sizes differ or value is null, the old links are always removed first, so
            // no stale entries remain.
            modelList.w();
            if (value == null) {
                return;
            }
            for (RMCourseData linkedObject : value) {
                b.c(linkedObject);
                modelList.h(((RealmObjectProxy) linkedObject).b().g().getIndex());
            }
        }
    }

    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo f() {
        // The count 10 matches the ten properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RMRailRoad", 10, 0);
        builder.b("id", RealmFieldType.STRING, false, false, false);
        builder.b("name", RealmFieldType.STRING, false, false, false);
        builder.b("shortName", RealmFieldType.STRING, false, false, false);
        builder.a("companies", RealmFieldType.LIST, "RMCompany");
        builder.b("directionKey", RealmFieldType.STRING, false, false, false);
        builder.b("directionName", RealmFieldType.STRING, false, false, false);
        builder.b("hasBusLocation", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("exactCompanyName", RealmFieldType.STRING, false, false, true);
        builder.a("courseIds", RealmFieldType.LIST, "RMString");
        builder.a("courses", RealmFieldType.LIST, "RMCourseData");
        return builder.c();
    }

    public static OsObjectSchemaInfo g() {
        return g;
    }

    /**
     * Each call resolves all ten names again against the given schema and returns a new key
     * holder.
     */
    public static a e(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /**
     * Before any copy happens, a proxy from another Realm is rejected when its a_4 value differs
     * from realm's. A source already in the cache returns its earlier copy; anything else is
     * copied by c with the same update flag and cache.
     */
    public static RMRailRoad d(Realm realm, RMRailRoad object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object of the same Realm file is returned as it is
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.b().f() != null) {
                final BaseRealm otherRealm = proxy.b().f();
                if (otherRealm.a_4 != realm.a_4) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.K().equals(realm.K())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.n.get();
        // This lookup means a source reached twice during one copy yields the same target object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RMRailRoad) cachedRealmObject;
        } else {
            return c(realm, object, update, cache);
        }
    }

    /**
     * Returns the cached copy when one exists; otherwise it creates a new object through realm.F0
     * and fills every field from newObject.
     */
    public static RMRailRoad c(Realm realm, RMRailRoad newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RMRailRoad) cachedRealmObject;
        } else {
            RMRailRoad realmObject = (RMRailRoad) realm.F0(RMRailRoad.class, false, Collections.<String>emptyList());
            // The new object is cached before any field is copied, so any later lookup of
            // newObject in the same operation returns this copy instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            RMRailRoad realmObjectSource = newObject;
            RMRailRoad realmObjectCopy = realmObject;

            // Scalar fields go through the proxy setters, so a null exactCompanyName in the source
            // throws IllegalArgumentException partway through the copy.
            realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
            realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
            realmObjectCopy.realmSet$shortName(realmObjectSource.realmGet$shortName());

            RealmList<RMCompany> companiesList = realmObjectSource.realmGet$companies();
            // A null source list leaves the target list untouched. Otherwise the target is cleared
            // and refilled in source order, each item taken from the cache or passed to h1.d with
            // the same update flag and cache.
            if (companiesList != null) {
                RealmList<RMCompany> companiesRealmList = realmObjectCopy.realmGet$companies();
                companiesRealmList.clear();
                for (int i = 0; i < companiesList.size(); i++) {
                    RMCompany companiesItem = companiesList.get(i);
                    RMCompany cachecompanies = (RMCompany) cache.get(companiesItem);
                    if (cachecompanies != null) {
                        companiesRealmList.add(cachecompanies);
                    } else {
                        companiesRealmList.add(h1.d(realm, companiesItem, update, cache));
                    }
                }
            }

            realmObjectCopy.realmSet$directionKey(realmObjectSource.realmGet$directionKey());
            realmObjectCopy.realmSet$directionName(realmObjectSource.realmGet$directionName());
            realmObjectCopy.realmSet$hasBusLocation(realmObjectSource.realmGet$hasBusLocation());
            realmObjectCopy.realmSet$exactCompanyName(realmObjectSource.realmGet$exactCompanyName());

            RealmList<RMString> courseIdsList = realmObjectSource.realmGet$courseIds();
            // Same refill as companies, with items that are not in the cache passed to l0.d.
            if (courseIdsList != null) {
                RealmList<RMString> courseIdsRealmList = realmObjectCopy.realmGet$courseIds();
                courseIdsRealmList.clear();
                for (int i = 0; i < courseIdsList.size(); i++) {
                    RMString courseIdsItem = courseIdsList.get(i);
                    RMString cachecourseIds = (RMString) cache.get(courseIdsItem);
                    if (cachecourseIds != null) {
                        courseIdsRealmList.add(cachecourseIds);
                    } else {
                        courseIdsRealmList.add(l0.d(realm, courseIdsItem, update, cache));
                    }
                }
            }

            RealmList<RMCourseData> coursesList = realmObjectSource.realmGet$courses();
            // Same refill as companies, with items that are not in the cache passed to j1.d.
            if (coursesList != null) {
                RealmList<RMCourseData> coursesRealmList = realmObjectCopy.realmGet$courses();
                coursesRealmList.clear();
                for (int i = 0; i < coursesList.size(); i++) {
                    RMCourseData coursesItem = coursesList.get(i);
                    RMCourseData cachecourses = (RMCourseData) cache.get(coursesItem);
                    if (cachecourses != null) {
                        coursesRealmList.add(cachecourses);
                    } else {
                        coursesRealmList.add(j1.d(realm, coursesItem, update, cache));
                    }
                }
            }

            return realmObject;
        }
    }

    /**
     * Returns the existing row index, writing nothing, when object is a proxy in a Realm whose
     * path equals realm's. Otherwise it creates a row and writes every field through the native
     * setters.
     */
    public static long h(Realm realm, RMRailRoad object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).b().f() != null && ((RealmObjectProxy)object).b().f().K().equals(realm.K())) {
            return ((RealmObjectProxy)object).b().g().getIndex();
        }
        Table table = realm.L0(RMRailRoad.class);
        long tableNativePtr = table.getNativePtr();
        // Column keys come from the Realm's schema for RMRailRoad rather than from a proxy, since
        // object need not have one.
        a columnInfo = (a) realm.P().e(RMRailRoad.class);
        long rowIndex = OsObject.createRow(table);
        // The row index is cached before the fields are written, so a later lookup of object
        // during the same insert reuses this row.
        cache.put(object, rowIndex);
        String realmGet$id = object.realmGet$id();
        // Null strings are skipped, which leaves that column as the row was created.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.d, rowIndex, realmGet$id, false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, rowIndex, realmGet$name, false);
        }
        String realmGet$shortName = object.realmGet$shortName();
        if (realmGet$shortName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$shortName, false);
        }

        RealmList<RMCompany> companiesList = object.realmGet$companies();
        if (companiesList != null) {
            // Each item's row index comes from the cache, or from h1.h when the cache has no
            // entry, and is appended in iteration order to the OsList on column g of the new row.
            OsList companiesOsList = new OsList(table.s(rowIndex), columnInfo.g);
            for (RMCompany companiesItem : companiesList) {
                Long cacheItemIndexcompanies = cache.get(companiesItem);
                if (cacheItemIndexcompanies == null) {
                    cacheItemIndexcompanies = h1.h(realm, companiesItem, cache);
                }
                companiesOsList.h(cacheItemIndexcompanies);
            }
        }

        String realmGet$directionKey = object.realmGet$directionKey();
        if (realmGet$directionKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$directionKey, false);
        }
        String realmGet$directionName = object.realmGet$directionName();
        if (realmGet$directionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$directionName, false);
        }
        // Written without a null check because the getter returns a primitive boolean.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, object.realmGet$hasBusLocation(), false);
        String realmGet$exactCompanyName = object.realmGet$exactCompanyName();
        if (realmGet$exactCompanyName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.k, rowIndex, realmGet$exactCompanyName, false);
        }

        RealmList<RMString> courseIdsList = object.realmGet$courseIds();
        if (courseIdsList != null) {
            // Same row-index lookup as companies, using l0.h for items that are not in the cache.
            OsList courseIdsOsList = new OsList(table.s(rowIndex), columnInfo.l);
            for (RMString courseIdsItem : courseIdsList) {
                Long cacheItemIndexcourseIds = cache.get(courseIdsItem);
                if (cacheItemIndexcourseIds == null) {
                    cacheItemIndexcourseIds = l0.h(realm, courseIdsItem, cache);
                }
                courseIdsOsList.h(cacheItemIndexcourseIds);
            }
        }

        RealmList<RMCourseData> coursesList = object.realmGet$courses();
        if (coursesList != null) {
            // Same row-index lookup as companies, using j1.h for items that are not in the cache.
            OsList coursesOsList = new OsList(table.s(rowIndex), columnInfo.m);
            for (RMCourseData coursesItem : coursesList) {
                Long cacheItemIndexcourses = cache.get(coursesItem);
                if (cacheItemIndexcourses == null) {
                    cacheItemIndexcourses = j1.h(realm, coursesItem, cache);
                }
                coursesOsList.h(cacheItemIndexcourses);
            }
        }

        return rowIndex;
    }

    @Override
    public void a() {
        // Returns early when b is already set, so a repeated call does not replace the existing
        // state.
        if (this.b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.n.get();
        // Takes the column keys and four further values from the context returned by
        // BaseRealm.n.get() and wires them into a new ProxyState.
        a_4 = (a) objectContext.c();
        b = new ProxyState<RMRailRoad>(this);
        b.r(objectContext.e());
        b.s(objectContext.f());
        b.o(objectContext.b());
        b.q(objectContext.d());
    }

    @Override
    public ProxyState<?> b() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || l1.class != o.getClass()) return false;

        l1 aRealmRailRoad = (l1)o;

        String path = b.f().K();
        String otherPath = aRealmRailRoad.b.f().K();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = b.g().getTable().p();
        String otherTableName = aRealmRailRoad.b.g().getTable().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().getIndex() != aRealmRailRoad.b.g().getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = b.f().K();
        String tableName = b.g().getTable().p();
        long rowIndex = b.g().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the high and low 32 bits folds the long index into an int; for indexes below 2^32
        // this is the index itself.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RMRailRoad = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shortName:");
        stringBuilder.append(realmGet$shortName() != null ? realmGet$shortName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{companies:");
        stringBuilder.append("RealmList<RMCompany>[").append(realmGet$companies().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{directionKey:");
        stringBuilder.append(realmGet$directionKey() != null ? realmGet$directionKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{directionName:");
        stringBuilder.append(realmGet$directionName() != null ? realmGet$directionName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasBusLocation:");
        stringBuilder.append(realmGet$hasBusLocation());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{exactCompanyName:");
        stringBuilder.append(realmGet$exactCompanyName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{courseIds:");
        stringBuilder.append("RealmList<RMString>[").append(realmGet$courseIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{courses:");
        stringBuilder.append("RealmList<RMCourseData>[").append(realmGet$courses().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
