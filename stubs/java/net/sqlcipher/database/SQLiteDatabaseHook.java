/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabaseHook (3.x API). The
 * SDK passes hooks on but never implements or calls one, so it declares no members.
 */
package net.sqlcipher.database;

/** Hook run around keying a database. */
public interface SQLiteDatabaseHook {
}
