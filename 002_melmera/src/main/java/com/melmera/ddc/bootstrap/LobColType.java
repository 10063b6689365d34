package com.melmera.ddc.bootstrap;

/**
 * LobColType contains LOB column type
 * constants for use in server administration, deployment, and development configuration
 */
public class LobColType {
    /**
     * Fixed length LOB column type.
     */
    public static final int FIXED_LENGTH_LOB = 0;
    /**
     * Variable length LOB column type.
     */
    public static final int VARIABLE_LENGTH_LOB = 1;
    /**
     * Undefined.
     */
    public static final int UNDEFINED = -1;
    /**
     * Invalid.
     */
    public static final int INVALID = -2;
    /**
     * The FixedLength String.
     */
    public static final String TYPE_FIXED_LENGTH_LOB_STR = "FixedLength";
    /**
     * The VariableLength String.
     */
    public static final String TYPE_VARIABLE_LENGTH_LOB_STR = "VariableLength";
    /**
     * The Undefined String.
     */
    public static final String TYPE_UNDEFINED_STR = "Undefined";
    /**
     * The Invalid String.
     */
    public static final String TYPE_INVALID_STR = "Invalid";
    
    
    /**
     * Converts the LOB column type string to the corresponding <code>int</code> constant
     * defined by this class.
     * @param strType the LOB column type string
     * @return the <code>int</code> constant corresponding to <code>strType</code>
     */
    public static int getType(String strType) {
        // strType must not be null. Case is ignored, so "fixedlength" gives FIXED_LENGTH_LOB (0).
        if (strType.equalsIgnoreCase(TYPE_FIXED_LENGTH_LOB_STR)){
            return FIXED_LENGTH_LOB;
        }
        else if (strType.equalsIgnoreCase(TYPE_VARIABLE_LENGTH_LOB_STR)){
            return VARIABLE_LENGTH_LOB;
        }
        else if (strType.equalsIgnoreCase(TYPE_UNDEFINED_STR)){
            // Only the literal "Undefined" gives UNDEFINED (-1). Any other text gives INVALID (-2)
            // and never throws, so an unset value stays distinct from a bad one.
            return UNDEFINED;
        }
        else {
            return INVALID;
        }
    }
}
