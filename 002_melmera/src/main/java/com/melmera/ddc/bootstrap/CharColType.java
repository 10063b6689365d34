package com.melmera.ddc.bootstrap;

/**
 * CharColType contains char column type
 * constants for use in server administration, deployment, and development configuration
 */
public class CharColType {
    /**
     * Char column type.
     */
    public static final int CHAR = 0;
    /**
     * varchar2 column type.
     */
    public static final int VARCHAR2 = 1;
    /**
     * Undefined.
     */
    public static final int UNDEFINED = -1;
    /**
     * Invalid
     */
    public static final int INVALID = -2;
    /**
     * The Char String.
     */
    public static final String TYPE_CHAR_STR = "Char";
    /**
     * The Varchar2 String.
     */
    public static final String TYPE_VARCHAR2_STR = "Varchar2";
    /**
     * The Undefined String.
     */
    public static final String TYPE_UNDEFINED_STR = "Undefined_write_timing";
    /**
     * The Invalid String.
     */
    public static final String TYPE_INVALID_STR = "Invalid_write_timing";
    
    
    /**
     * Converts the char column type string to the corresponding <code>int</code> constant
     * defined by this class.
     * @param strType the char column type string
     * @return the <code>int</code> constant corresponding to <code>strType</code>
     */
    public static int getType(String strType) {
        // Matching ignores case, and a null strType throws NullPointerException. The undefined
        // form must be spelled "Undefined_write_timing"; plain "Undefined" gives INVALID.
        if (strType.equalsIgnoreCase(TYPE_CHAR_STR)){
            return CHAR;
        }
        else if (strType.equalsIgnoreCase(TYPE_VARCHAR2_STR)){
            return VARCHAR2;
        }
        else if (strType.equalsIgnoreCase(TYPE_UNDEFINED_STR)){
            return UNDEFINED;
        }
        else {
            return INVALID;
        }
    }
    
    /**
     * Converts an <code>int</code> constant which identifies the char column type
     * defined by this class into the corresponding char column type string.
     * @param type the <code>int</code> constant which identifies a char column type
     * @return the char column type string
     */
    public static String getType(int type) {
        // Every int outside CHAR, VARCHAR2 and UNDEFINED yields "Invalid_write_timing", which
        // converts back to INVALID.
        switch (type) {
            case CHAR:
                return TYPE_CHAR_STR;
            case VARCHAR2:
                return TYPE_VARCHAR2_STR;
            case UNDEFINED:
                return TYPE_UNDEFINED_STR;
            default:
                return TYPE_INVALID_STR;
        }
    }   
}
