package com.melmera.ddc.state;

public interface StateFlags {

    /** Attribute use-default-if-null "state" flags. */
    int USE_DEFAULT_NEVER    	= 0;    // tells ddc to not use default value
    int USE_DEFAULT_IF_NULL  	= 1;    // tells ddc to use default value only if null or a primative number
    int USE_DEFAULT_ALWAYS   	= 2;    // tells ddc to always use default value

    /**
     * Indexed by the USE_DEFAULT_* values, so entry k wraps value k. Keep those constants 0, 1, 2,
     * contiguous and in this order, or lookups return the wrong flag.
     */
    Integer[] USE_DEFAULT_VALUE_MAP = {new Integer(USE_DEFAULT_NEVER), new Integer(USE_DEFAULT_IF_NULL), 
                                       new Integer(USE_DEFAULT_ALWAYS)};

    /** Null values are ignored. */
    boolean IGNORE_NULLS = true;

    /** Null values are set. */
    boolean SET_NULLS = !IGNORE_NULLS;
    
    /** Only null fields are filled in. */
    boolean FILL_IN_NULLS_ONLY = true;
    
    /** All fields are filled in. */
    boolean FILL_IN_ALL_FIELDS = !FILL_IN_NULLS_ONLY;

	// In order for DataManager to know if EntityState passed must be passed Fully populated or only the key is needed.  
	public static final int LITE_STATE = 0;		//Only need the key object
	/**
	 * LITE_STATE and FULL_STATE are mutually exclusive selectors and do not combine as bits.
	 */
	public static final int FULL_STATE = 1;		//Need all mapped values

}
