// Stand-in for Realm Java (not runnable off-device): error raised by a store operation.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
