/*
 * Supplies display names and one shared version string for a product and its tools, all fixed once
 * in the static initializer. That initializer loads two classes by reflection, calls their
 * initialize method and then getVersion, and stores the returned string in every version field
 * next to hard-coded names. The getters only read these fields; each Full getter joins the product
 * name, a tool name and that tool's version with single spaces.
 */
package com.melmera.util;

import java.lang.reflect.Method;

/**
 * The static fields of this class contain 
 * product names and version strings for Persistence and related products.
 * When this class is initialized, the version strings are populated with the
 * version reported by the native server manager.
 */


public final class NameAndVersion {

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
		// Stays null if any reflective step throws, so every version field and getter then reports
		// null.
		String pi_version = null;
		try {
			Class nativeUtil = Class.forName("com.melmera.container.internal.NativeUtil");
			Class nativeServerMgr = Class.forName("com.melmera.container.internal.NativeServerMgr");
			Object[] args = new Object[]{};
			
			// A null parameter-type array selects the no-argument method; both are invoked with a
			// null target, as static methods are.
			initialize = nativeUtil.getMethod("initialize", null);
			getVersion = nativeServerMgr.getMethod("getVersion", null);
			
			// initialize is called first, so the version lookup runs only after it has returned.
			initialize.invoke(null, args);
			pi_version = (String) getVersion.invoke(null, args);
		} 
		catch (Exception e) {
			System.err.println("Internal error while dynamically loading NativeUtil or NativeServerMgr.");
			e.printStackTrace();
		}

		// Names are assigned after the try, so they are set even when loading fails.
		m_productName = "Persistence";
		m_productVersion = pi_version;
		m_serverName = "J2EE Application Server";
		m_serverVersion = pi_version;
		m_dpiName = "Domain Builder";
		m_dpiVersion = pi_version;
		m_caName = "Certificate Administrator Tool";
		m_caVersion = pi_version;
		m_deployName = "Deployment Tool";
		m_deployVersion = pi_version;
		
	}

    public static boolean isDDCProduct() {
		return true;
    }

    /**
     * With a failed lookup the result ends in the text "null", since string concatenation prints a
     * null reference that way.
     */
    public static String FullProductName() {
		return (m_productName + " " + m_productVersion);
    }

    public static String getProductName() {
		return m_productName;
    }

    public static String getProductVersion() {
		return m_productVersion;
    }

    public static String getFullServerName() {
		return (m_productName + " " + m_serverName + " " + m_serverVersion);
    }
    
    public static String getServerName() {
		return m_serverName;
    }
    
    public static String getServerVersion() {
		return m_serverVersion;
    }
    
    public static String getFullDPIName() {
		return (m_productName + " " + m_dpiName + " " + m_dpiVersion);
    }

    public static String getDPIName() {
		return m_dpiName;
    }

    public static String getDPIVersion() {
		return m_dpiVersion;
    }
    
    public static String getFullCAName() {
		return (m_productName + " " + m_caName + " " + m_caVersion);
    }

    public static String getCAName() {
		return m_caName;
    }

    public static String getCAVersion() {
		return m_caVersion;
    }

    public static String getFullDeployName() {
		return (m_productName + " " + m_deployName + " " + m_deployVersion);
    }

    public static String getDeployName() {
		return m_deployName;
    }

    public static String getDVersion() {
		return m_deployVersion;
    }
}
