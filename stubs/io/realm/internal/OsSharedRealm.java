// Stand-in for Realm Java (not runnable off-device): the version of a Realm's data.
package io.realm.internal;

public class OsSharedRealm {
    private final long version = 0;

    /**
     * Always 0 here; Realm's version grows with each commit.
     */
    public Long getVersionID() {
        return version;
    }
}
