package com.melmera.ddc.bootstrap;

/**
 * BooleanType contains boolean type
 * constants for use in server administration, deployment, and development configuration
 */
public final class BooleanType
{
    /**
     * True.
     */
    public static final int TRUE = 0;

    /**
     * False.
     */
    public static final int FALSE = 1;

    /**
     * Undefined.
     */
    public static final int UNDEFINED = -1;

    /**
     * Invalid
     */
    public static final int INVALID = -2;

    /**
     * The True String.
     */
    public static final String TYPE_0_STR = "True";

    /**
     * The False String.
     */
    public static final String TYPE_1_STR = "False";

    /**
     * The Undefined String.
     */
    public static final String TYPE_UNDEFINED_STR = "Undefined";

    /**
     * The Invalid String.
     */
    public static final String TYPE_INVALID_STR = "Invalid";


    /**
     * Converts the boolean type string to the corresponding <code>int</code> constant
     * defined by this class.
     * @param strType the boolean type string
     * @return the <code>int</code> constant corresponding to <code>strType</code>
     */
    public static final int getType(String strType) {
        // TRUE is 0 and FALSE is 1. Matching ignores case, a null strType throws
        // NullPointerException, and anything unmatched, including "Invalid", gives INVALID.
        if (strType.equalsIgnoreCase(TYPE_0_STR)){
            return TRUE;
        }
        else if (strType.equalsIgnoreCase(TYPE_1_STR)){
            return FALSE;
        }
        else if (strType.equalsIgnoreCase(TYPE_UNDEFINED_STR)){
            return UNDEFINED;
        }
        else {
            return INVALID;
        }
    }

    /**
     * Converts an <code>int</code> constant which identifies the boolean type
     * defined by this class into the corresponding boolean type string.
     * @param type the <code>int</code> constant which identifies a boolean type
     * @return the boolean type string
     */
    public static final String getType(int type) {
        // Round trip: TRUE, FALSE and UNDEFINED map back to themselves through getType(String).
        // Any other int gives "Invalid", which maps to INVALID.
        switch (type) {
            case TRUE:
                return TYPE_0_STR;
            case FALSE:
                return TYPE_1_STR;
            case UNDEFINED:
                return TYPE_UNDEFINED_STR;
            default:
                return TYPE_INVALID_STR;
        }
    }

    /**
     * Converts a <code>boolean</code> constant which identifies the boolean type
     * defined by this class into the corresponding boolean type string.
     * @param isTrue a <code>true</code> or <code>false</code> constant
     * @return the boolean type string
     */
    public static final String getType(boolean isTrue) {
        // Never yields "Undefined" or "Invalid"; only the two defined strings.
        return (isTrue) ? TYPE_0_STR : TYPE_1_STR;
    }
}
