package com.melmera.ddc.bootstrap;

/**
 * MessengerType contains messenger type
 * constants for use in server administration, deployment, and development configuration
 */
public class MessengerType {
    /**
     * WebLogic JMS messenger.
     */
    public static final int WEBLOGIC_JMS = 0;
    /**
     * Tibco Rendezvous messenger.
     */
    public static final int TIBCO = 1;
    /**
     * MQSeries AMI messenger.
     */
    public static final int MQSERIES = 2;
    /**
     * WebSphere point-to-point messenger.
     */
    public static final int WEBSPHERE_P2P = 3;
    /**
     * Oracle AQ messenger.
     */
    public static final int ORACLE_AQ = 4;
    /**
     * Custom messenger.
     */
    public static final int CUSTOM = 5;
    /**
     * Undefined.
     */
    public static final int UNDEFINED = -1;
    /**
     * Invalid.
     */
    public static final int INVALID = -2;
    /**
     * The WebLogicJMS String.
     */
    public static final String TYPE_WEBLOGIC_JMS_STR = "WebLogicJMS";
    /**
     * The Tibco String.
     */
    public static final String TYPE_TIBCO_STR = "Tibco";
    /**
     * The MQSeries String.
     */
    public static final String TYPE_MQSERIES_STR = "MQSeries";
    /**
     * The WebSphereP2P String.
     */
    public static final String TYPE_WEBSPHERE_P2P_STR = "WebSphereP2P";
    /**
     * The OracleAQ String.
     */
    public static final String TYPE_ORACLE_AQ_STR = "OracleAQ";
    /**
     * The Custom String.
     */
    public static final String TYPE_CUSTOM_STR = "Custom";
    /**
     * The Undefined String.
     */
    public static final String TYPE_UNDEFINED_STR = "Undefined";
    /**
     * The Invalid String.
     */
    public static final String TYPE_INVALID_STR = "Invalid";
    
    
    /**
     * Converts the messenger type string to the corresponding <code>int</code> constant
     * defined by this class.
     * @param strType the messenger type string
     * @return the <code>int</code> constant corresponding to <code>strType</code>
     */
    public static int getType(String strType) {
        // strType must not be null. Case is ignored, so "tibco" gives TIBCO (1).
        if (strType.equalsIgnoreCase(TYPE_WEBLOGIC_JMS_STR)){
            return WEBLOGIC_JMS;
        }
        else if (strType.equalsIgnoreCase(TYPE_TIBCO_STR)){
            return TIBCO;
        }
        else if (strType.equalsIgnoreCase(TYPE_MQSERIES_STR)){
            return MQSERIES;
        }
        else if (strType.equalsIgnoreCase(TYPE_WEBSPHERE_P2P_STR)){
            return WEBSPHERE_P2P;
        }
        else if (strType.equalsIgnoreCase(TYPE_ORACLE_AQ_STR)){
            return ORACLE_AQ;
        }
        else if (strType.equalsIgnoreCase(TYPE_CUSTOM_STR)){
            return CUSTOM;
        }
        else if (strType.equalsIgnoreCase(TYPE_UNDEFINED_STR)){
            // Only the literal "Undefined" maps to UNDEFINED. Every other unmatched string maps to
            // INVALID.
            return UNDEFINED;
        }
        else {
            return INVALID;
        }
    }
    
    /**
     * Converts an <code>int</code> constant which identifies the messenger type
     * defined by this class into the corresponding messenger type string.
     * @param type the <code>int</code> constant which identifies a messenger type
     * @return the messenger type string
     */
    public static String getType(int type) {
        // Inverse of getType(String) for the known codes; for example, getType(getType(3)) is 3.
        // The returned names keep the constants' own case, so getType(getType("tibco")) gives
        // "Tibco", not "tibco".
        switch (type) {
            case WEBLOGIC_JMS:
                return TYPE_WEBLOGIC_JMS_STR;
            case TIBCO:
                return TYPE_TIBCO_STR;
            case MQSERIES:
                return TYPE_MQSERIES_STR;
            case WEBSPHERE_P2P:
                return TYPE_WEBSPHERE_P2P_STR;
            case ORACLE_AQ:
                return TYPE_ORACLE_AQ_STR;
            case CUSTOM:
                return TYPE_CUSTOM_STR;
            case UNDEFINED:
                return TYPE_UNDEFINED_STR;
            // Reached for any code other than 0 to 5 and -1, including INVALID itself. The round
            // trip INVALID -> "Invalid" -> INVALID therefore still holds, because getType(String)
            // maps "Invalid" to INVALID.
            default:
                return TYPE_INVALID_STR;
        }
    }
}
