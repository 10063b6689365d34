package com.melmera.ddc;

/**
* 
* The ClearingPolicy class defines constants that can be used to determine
* the caching policy to apply to an OID.  These values can be used in the
* <I>setDefaultClearingPolicy</I> method of the CacheMgr class.
* <p>
* The caching behavior of a shared cache OID can be fine tuned by using one
* of the three values contained in this class: AGGRESSIVE, PERMIT and PROHIBIT.
* <p>
* When an OID is classified as PROHIBIT, it is not allowed to have a shared
* copy of the object.
* <p>
* When an OID is classified as PERMIT, it is allowed to have a shared copy.
* The shared copy is cleared from the cache only if the object is modified
* in the transaction.
* <p>
* When an OID is classified as AGGRESSIVE, it is allowed to have a shared copy.
* The shared copy for the object is not cleared from the cache.
*/
public abstract class ClearingPolicy
{
    /**
    * Constant used to aggressively cache an object.  That is, when an
    * object is associated with a
    * shared copy, it will not be removed from the cache.
    */
    public static final int AGGRESSIVE = 0;

    /**
    * Constant to classify an OID as ok to preserve its shared copy.  Its
    * shared copy is removed if it is marked as modified in the
    * transaction.
    */
    public static final int PERMIT = 1;

    /**
    * Constant to classify an OID as not allowed to have a shared copy.
    * Its shared copy
    * is always removed (if shared caching is in effect).
    */
    public static final int PROHIBIT = 2;

    /**
     * A class method to check if a value is a valid ClearingPolicy constant.
     * @param clearingPolicy The value to be checked.
     * @return Returns true if the given value is a valid clearing policy type;
     *         otherwise, the method will return false.
     */
    public static boolean isValidPolicy(int clearingPolicy)
    {
        // Only 0, 1 and 2 are valid. Any other int, including negatives, returns false, and
        // callers use this check to reject bad input before it reaches the native layer.
        return ((clearingPolicy == AGGRESSIVE) ||
                (clearingPolicy == PERMIT) ||
                (clearingPolicy == PROHIBIT));
    }

    /**
     * A class method to return a string version of a ClearingPolicy constant.
     * @param clearingPolicy The value to be converted.
     * @return Returns the String version of the given ClearingPolicy constant.
     */
    public static String toString(int clearingPolicy)
    {
        // Never returns null. Unknown values keep their number in the text, so 7 becomes
        // "ClearingPolicy.UNKNOWN(7)". CacheMgr builds its error message from this text.
        String result = null;

        // Each case needs its break; without it, a known value would fall through and be
        // overwritten with the next label.
        switch (clearingPolicy)
        {
            case AGGRESSIVE:
                result = "ClearingPolicy.AGGRESSIVE";
                break;
            case PERMIT:
                result = "ClearingPolicy.PERMIT";
                break;
            case PROHIBIT:
                result = "ClearingPolicy.PROHIBIT";
                break;
            default:
                result = "ClearingPolicy.UNKNOWN(" + clearingPolicy + ')';
        }
        return result;
    }
}
