// Stand-in for Realm Java (not runnable off-device): marker of a stored model class.
package io.realm;

public interface RealmModel {
}
