// Stand-in for Realm (io.realm.FieldAttribute): attributes a migration gives a new field, written from the project's callers.
package io.realm;

public enum FieldAttribute {
    REQUIRED
}
