// Stand-in for Realm (io.realm.exceptions.RealmException): a failed Realm operation, written from the project's callers.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
