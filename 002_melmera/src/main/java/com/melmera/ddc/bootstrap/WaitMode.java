package com.melmera.ddc.bootstrap;

/**
 * Converts wait modes between their int codes and config strings. Any int or string not listed
 * maps to INVALID, so a round trip through both getMode methods gives back every listed code.
 */
public class WaitMode {
	// modes
	/**
		Wait mode indicator.  Tasks performed using this mode will not wait.
	*/
	public static final int NOWAIT = 0;
	/**
		Wait mode indicator.  Tasks performed using this mode will wait forever
		to complete.
	*/
	public static final int INFINITE = 1;
	/**
		Wait mode indicator.  Tasks performed using this mode will wait a given amount of
		time to complete.
	*/
	public static final int TIMED = 2;
	/**
		Wait mode indicator.  Mode is undefined.
	*/
	public static final int UNDEFINED = -1;
	/**
		Define wait mode indicator.  Mode is invalid.
	*/
	public static final int INVALID = -2;

	/**
		String indicator for NOWAIT mode
	*/
	public static final String TYPE_NOWAIT_STR = "NoWait";
	/**
		String indicator for INFINITE mode
	*/
	public static final String TYPE_INFINITE_STR = "Infinite";
	/**
	* String indicator for TIMED mode
	*/
	public static final String TYPE_TIMED_STR = "Timed";
	/**
	String indicator for UNDEFINED mode
	*/
	public static final String TYPE_UNDEFINED_STR = "Undefined_wait_mode";
	/**
	String indicator for INVALID mode
	*/
	public static final String TYPE_INVALID_STR = "Invalid_wait_mode";

	/**
	* @param type A String representation of the mode (e.g. "nowait")
	* @return The type's numerical representation
	*/
	public static int getMode(String type) {
		// A null type throws NullPointerException here, because the method is called on the
		// argument. Matching ignores case, so "nowait" and "NOWAIT" both give NOWAIT.
		if (type.equalsIgnoreCase(TYPE_NOWAIT_STR)) {
			return NOWAIT;
		} else if (type.equalsIgnoreCase(TYPE_INFINITE_STR)) {
			return INFINITE;
		} else if (type.equalsIgnoreCase(TYPE_TIMED_STR)) {
			return TIMED;
		} else if (type.equalsIgnoreCase(TYPE_UNDEFINED_STR)) {
			return UNDEFINED;
		}
		// Unrecognised names end here, including the empty string and "Invalid_wait_mode" itself.
		return INVALID;
	}
	/**
	 * @param type The int representing the mode
	 * @return A String representation of the given int value
	 *            representing the mode.
	 */
	public static String getMode(int type) {
		switch (type) {
			case NOWAIT:
				return TYPE_NOWAIT_STR;
			case INFINITE:
				return TYPE_INFINITE_STR;
			case TIMED:
				return TYPE_TIMED_STR;
			case UNDEFINED:
				return TYPE_UNDEFINED_STR;
			// INVALID and every unlisted code, for example 7, give the invalid string.
			default:
				return TYPE_INVALID_STR;			
		}
	}
}
