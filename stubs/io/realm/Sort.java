// Stand-in for Realm Java, written for this app (not Realm's code). Only the order the app uses.
package io.realm;

public enum Sort {
    ASCENDING
}
