/*
 * Converts between integer codes for a three-valued boolean (TRUE 0, FALSE 1, UNDEFINED -1, with
 * INVALID -2 for anything else) and their display strings; a Java boolean can also be converted to
 * a string.
 */
package com.melmera.ddc.bootstrap;

/**
 *<p> This class maps boolean type values to and from their string representations.
*/
public final class BooleanType {

    // Type Constants
    public final static int TRUE = 0;
    public final static int FALSE = 1;
    public final static int UNDEFINED = -1;
    public final static int INVALID = -2;

    // Type String Representations (case is not significant)
    static public final String TYPE_0_STR = "True";
    static public final String TYPE_1_STR = "False";
    static public final String TYPE_UNDEFINED_STR = "Undefined";
    static public final String TYPE_INVALID_STR = "Invalid";

    /**
     * Matching ignores case, so "TRUE" gives 0. Any unmatched text, including "Invalid" itself,
     * falls through to INVALID. A null argument throws NullPointerException.
     */
    public static int getType(String boolType) {
        // Evaluate String Types
        if (boolType.equalsIgnoreCase(TYPE_0_STR))
            return TRUE;
        if (boolType.equalsIgnoreCase(TYPE_1_STR))
            return FALSE;
        if (boolType.equalsIgnoreCase(TYPE_UNDEFINED_STR))
            return UNDEFINED;

        return INVALID;
    }

    public static String getType(int boolType) {
    	
        switch (boolType) {
        case UNDEFINED:
            return TYPE_UNDEFINED_STR;
        case TRUE:
            return TYPE_0_STR;
        case FALSE:
            return TYPE_1_STR;
        // Any code other than -1, 0 or 1, for example 5 or INVALID, yields "Invalid".
        default:
            return TYPE_INVALID_STR;
        }
    }

    public static String getType(boolean boolType) {
    	
        if (boolType == true) {
            return TYPE_0_STR;
        } else {
            return TYPE_1_STR;
        }
        
    }

}
