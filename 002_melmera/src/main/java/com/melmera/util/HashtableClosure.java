package com.melmera.util;

/**
 * Holds only a reference to a Hashtable, fixed when constructed.
 */
final class
HashtableClosure
{
	/**
	 * The enclosing hashtable.
	 */
	final Hashtable owner;

	/**
	 * Internal constructor
	 */
	HashtableClosure(Hashtable hashtable) {
		owner = hashtable;
	}
}
