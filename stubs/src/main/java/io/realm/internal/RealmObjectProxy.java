// Stand-in for Realm (io.realm.internal.RealmObjectProxy): the interface of generated managed proxies, written from the project's callers.
package io.realm.internal;

/**
 * The models' constructors call this on a generated proxy subclass. This stand-in manages the
 * model objects themselves, so no model instance implements it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
