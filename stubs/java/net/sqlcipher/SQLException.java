/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.SQLException (3.x API).
 */
package net.sqlcipher;

/** An error while running SQL on an SQLCipher database. */
public class SQLException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SQLException(String message) {
		super(message);
	}
}
