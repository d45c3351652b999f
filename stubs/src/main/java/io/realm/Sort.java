// Stand-in for Realm (io.realm.Sort): sort order of query results, written from the project's callers.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
