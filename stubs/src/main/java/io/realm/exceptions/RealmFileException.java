// Stand-in for Realm (io.realm.exceptions.RealmFileException): a Realm file that could not be opened, written from the project's callers.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {

    public RealmFileException(String message) {
        super(message);
    }
}
