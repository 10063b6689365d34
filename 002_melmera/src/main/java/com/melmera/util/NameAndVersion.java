package com.melmera.util;

import java.lang.reflect.Method;

/**
 * Contains the product name and all major components.
 * This class is used to associate product names and versions.
 */
public final class NameAndVersion {

    // Specific product names and version
    private static String m_productName = null;
    private static String m_productVersion = null;

    private static String m_serverName = null;
    private static String m_serverVersion = null;
    private static String m_dpiName = null;
    private static String m_dpiVersion = null;
    private static String m_caName = null;
    private static String m_caVersion = null;
    private static String m_deployName = null;
    private static String m_deployVersion = null;
    private static Method initialize = null;
    private static Method getVersion = null;

    static {
	String sVersionName = null;	
	
	// On any failure the message is printed and sVersionName stays null. Every version is then
	// null, and full names end in "null", e.g. "Persistence null".
	try {
	    // NativeUtil and NativeServerMgr are loaded dynamically and
	    // their methods invoked through reflection.
	    Class cNativeUtil = 
		Class.forName("com.melmera.container.internal.NativeUtil");
	    Class cNativeServerMgr = 
		Class.forName("com.melmera.container.internal.NativeServerMgr");
	    Object oThisisNeeded[] = new Object[0];
	    // A null parameter list means a no-argument method. Both are invoked with a null target,
	    // so they must be static.
	    initialize = cNativeUtil.getMethod( "initialize", null );
	    getVersion = cNativeServerMgr.getMethod( "getVersion", null );
	    // initialize runs before getVersion. A non-String result fails the cast and goes to the
	    // same handler.
	    initialize.invoke((Object)null, oThisisNeeded);	
	    sVersionName = (String)getVersion.invoke((Object)null, oThisisNeeded);	
	}
	catch (Exception e) {
	    System.err.println("Internal error while dynamically loading NativeUtil or NativeServerMgr.");
	    e.printStackTrace();
	}

	// Products of Persistence.
	m_productName = "Persistence";
	// Every component below reports this one version.
	m_productVersion = sVersionName;

	// All components share the product version.
	m_serverName = "J2EE Application Server";
	m_serverVersion = sVersionName;
	m_dpiName = "Domain Builder";
	m_dpiVersion = sVersionName;
	m_caName = "Certificate Administrator Tool";
	m_caVersion = sVersionName;
	m_deployName = "Deployment Tool";
	m_deployVersion = sVersionName;
    }

    /**
     * This will always be true now.
     */

    public static final boolean isDDCProduct() {
	return true;
    }    

    /**
     * Obtains the full product name. Returns something like "Persistence &lt;version&gt;".
     */
    public static final String FullProductName() {
	   // The String on the left makes ' ' concatenate as a space, not add as a number.
	   return m_productName + ' ' + m_productVersion;
    }

    /**
     * Obtains the product name. Returns something like "Persistence".
     */
    public static final String getProductName() {
	   return m_productName;
    }

    /**
     * Obtains the product version.
     */
    public static final String getProductVersion() {
	   return m_productVersion;
    }
    
    /**
     * Obtains the full server product name. Returns something like "Persistence J2EE Application Server &lt;version&gt;".
     */
    public static final String getFullServerName() {
	   return m_productName + ' ' + m_serverName + ' ' + m_serverVersion;
    }

    /**
     * Obtains the server name. Returns something like "J2EE Application Server".
     */
    public static final String getServerName() {
	   return m_serverName;
    }

    /**
     * Obtains the server version.
     */
    public static final String getServerVersion() {
	   return m_serverVersion;
    }

    /**
     * Obtains the full DPI name. Returns something like "Persistence Domain Builder &lt;version&gt;".
     */
    public static final String getFullDPIName() {
	   return m_productName + ' ' + m_dpiName + ' ' + m_dpiVersion;
    }

    /**
     * Obtains the DPI name. Returns something like "Domain Builder".
     */
    public static final String getDPIName() {
	   return m_dpiName;
    }

    /**
     * Obtains the DPI version.
     */
    public static final String getDPIVersion() {
	   return m_dpiVersion;
    }

    /**
     * Obtains the full CA name. Returns something like "Persistence Certificate Administrator Tool &lt;version&gt;".
     */
    public static final String getFullCAName() {
	   return m_productName + ' ' + m_caName + ' ' + m_caVersion;
    }

    /**
     * Obtains the CA name. Returns something like "Certificate Administrator Tool".
     */
    public static final String getCAName() {
	   return m_caName;
    }

    /**
     * Obtains the CA version.
     */
    public static final String getCAVersion() {
	   return m_caVersion;
    }

    /**
     * Obtains the full DT name. Returns something like "Persistence Deployment Tool &lt;version&gt;".
     */
    public static final String getFullDeployName() {
	   return m_productName + ' ' + m_deployName + ' ' + m_deployVersion;
    }

    /**
     * Obtains the DT name. Returns something like "Deployment Tool".
     */
    public static final String getDeployName() {
	   return m_deployName;
    }

    /**
     * Obtains the DT version.
     */
    public static final String getDVersion() {
	   return m_deployVersion;
    }
}
