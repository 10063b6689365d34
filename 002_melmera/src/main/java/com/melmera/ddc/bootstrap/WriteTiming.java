package com.melmera.ddc.bootstrap;

/**
 * Converts write timings between their int codes and config strings, in the same way as WaitMode.
 * Unlisted ints and strings map to INVALID.
 */
public class WriteTiming
{
	// timings
	/**
		Write timing indicator.  Writes should immediately passed through the cache to the 
		underlying resource.
		*/
	public static final int IMMEDIATE = 0;
	/**
	 *  Write timing indicator.  Writes to the cache should wait until the cache update
	 *  is flushed to the resource by an explicit flush() call.
	 */
	public static final int ONCOMMIT = 1;

    /**
     * Write timer indicator. Writes will never be flushed to the underlying
     * data source.
     */
	public static final int NEVER = 2;

	/**
		Write timing indicator.  Write timing is undefined.
	*/
	public static final int UNDEFINED = -1;

	/**
		Write timing indicator.  Write timing is invalid.
	*/
	public static final int INVALID = -2;

	/**
		String indicator for IMMEDIATE timing
	*/
	public static final String TYPE_IMMEDIATE_STR = "Immediate";
	/**
	String indicator for ONCOMMIT timing
	*/
	public static final String TYPE_ONCOMMIT_STR = "OnCommit";
    /**
     * String indicator for NEVER timing
     */
    public static final String TYPE_NEVER_STR = "Never";
	/**
	String indicator for UNDEFINED timing
	*/
	public static final String TYPE_UNDEFINED_STR = "Undefined_write_timing";
	/**
	String indicator for INVALID timing
	*/
	public static final String TYPE_INVALID_STR = "Invalid_write_timing";

    /**
     * @param type A string representation of the timing (e.g. "immediate")
     * @return The type's numerical representation
     */	
	public static int getTiming(String type) {
		// A null type throws NullPointerException here. Matching ignores case, so "immediate",
		// "IMMEDIATE" and "Immediate" all give IMMEDIATE.
		if (type.equalsIgnoreCase(TYPE_IMMEDIATE_STR)) {
			return IMMEDIATE;
		} else if (type.equalsIgnoreCase(TYPE_ONCOMMIT_STR)) {
			return ONCOMMIT;
        } else if (type.equalsIgnoreCase(TYPE_NEVER_STR)) {
            return NEVER;
		} else if (type.equalsIgnoreCase(TYPE_UNDEFINED_STR)) {
			return UNDEFINED;
		}
		// Unrecognised names end here, including the empty string and "Invalid_write_timing".
		return INVALID;
	}

    /**
     *  @param type The int representing the timing
     *  @return A String representation of the given int value
     *          representing the timing
     */
	public static String getTiming(int type) {
		switch (type) {
			case IMMEDIATE:
				return TYPE_IMMEDIATE_STR;
			case ONCOMMIT:
				return TYPE_ONCOMMIT_STR;
            case NEVER:
                return TYPE_NEVER_STR;
			case UNDEFINED:
				return TYPE_UNDEFINED_STR;
			// INVALID and any unlisted code, for example 3, give the invalid timing string.
			default:
				return TYPE_INVALID_STR;			
		}
	}
}
