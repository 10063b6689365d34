package com.melmera.ddc.bootstrap;

/**
 * DatabaseType contains database type
 * constants for use in server administration, deployment, and development configuration
 */
public class DatabaseType {
    /**
     * No database.
     */
    public static final int NONE = 0;
    /**
     * Informix database.
     */
    public static final int INFORMIX = 1;
    /**
     * Oracle 8i database.
     */
    public static final int ORACLE8I = 2;
    /**
     * Sybase database.
     */
    public static final int SYBASE = 3;
    /**
     * ODBC data source.
     */
    public static final int ODBC = 4;
    /**
     * Oracle 9i database.
     */
    public static final int ORACLE9I = 8;
    /**
     * Undefined.
     */
    public static final int UNDEFINED = -1;
    /**
     * Invalid.
     */
    public static final int INVALID = -2;
    /**
     * The None String.
     */
    public static final String TYPE_NONE_STR = "None";
    /**
     * The Informix String.
     */
    public static final String TYPE_INFORMIX_STR = "Informix";
    /**
     * The Oracle8i String.
     */
    public static final String TYPE_ORACLE8I_STR = "Oracle8i";
    /**
     * The Sybase String.
     */
    public static final String TYPE_SYBASE_STR = "Sybase";
    /**
     * The ODBC String.
     */
    public static final String TYPE_ODBC_STR = "ODBC";
    /**
     * The Oracle9i String.
     */
    public static final String TYPE_ORACLE9I_STR = "Oracle9i";
    /**
     * The Undefined String.
     */
    public static final String TYPE_UNDEFINED_STR = "Undefined";
    /**
     * The Invalid String.
     */
    public static final String TYPE_INVALID_STR = "Invalid";
    
    
    /**
     * Converts the database type string to the corresponding <code>int</code> constant
     * defined by this class.
     * @param strType the database type string
     * @return the <code>int</code> constant corresponding to <code>strType</code>
     */
    public static int getType(String strType) {
        // strType must not be null, since this first call dereferences it. Matching ignores case,
        // so "oracle9i" and "ORACLE9I" both give ORACLE9I.
        if (strType.equalsIgnoreCase(TYPE_NONE_STR)){
            return NONE;
        }
        else if (strType.equalsIgnoreCase(TYPE_INFORMIX_STR)){
            return INFORMIX;
        }
        else if (strType.equalsIgnoreCase(TYPE_ORACLE8I_STR)){
            return ORACLE8I;
        }
        else if (strType.equalsIgnoreCase(TYPE_SYBASE_STR)){
            return SYBASE;
        }
        else if (strType.equalsIgnoreCase(TYPE_ODBC_STR)){
            return ODBC;
        }
        else if (strType.equalsIgnoreCase(TYPE_ORACLE9I_STR)){
            // The codes are not contiguous: ORACLE9I is 8, not 5, so they cannot serve as array
            // indexes.
            return ORACLE9I;
        }
        else if (strType.equalsIgnoreCase(TYPE_UNDEFINED_STR)){
            // Only the literal "Undefined" gives UNDEFINED (-1).
            return UNDEFINED;
        }
        else {
            // Any other text gives INVALID (-2) rather than an exception, so callers can tell an
            // unset value from a bad one.
            return INVALID;
        }
    }
}
