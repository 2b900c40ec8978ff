// Stand-in for Realm Java (not runnable off-device): flags passed along when objects are copied in.
package io.realm;

/**
 * Empty here; Realm defines CHECK_SAME_VALUES_BEFORE_SET.
 */
public enum ImportFlag {

}
