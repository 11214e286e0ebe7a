/*
 * Stand-in for Realm's RealmModel (io.realm), which is served only with native Android
 * libraries that don't load on the JVM: a marker for the objects Realm stores.
 */
package io.realm;

public interface RealmModel {
}
