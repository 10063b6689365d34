/*
 * Boots the global DDCServiceMgr once per process. The two public init overloads funnel into
 * init(Properties), which fills in defaults, opens a FileLog and then drives DDCServiceMgr through
 * a fixed sequence of parse, configure, register and start calls. A static flag, read and written
 * under the class lock by the synchronized init(Properties) and shutdown, rejects a second init
 * until a shutdown succeeds, and rejects a shutdown before init. Any startup failure is logged and
 * rethrown as IllegalStateException.
 */
package com.melmera.ddc.bootstrap;

import com.melmera.container.internal.NativeUtil;
import com.melmera.ddc.log.FileLog;
import com.melmera.ddc.log.LogMgr;

import java.util.Properties;

/**
 * A class to bootstrap the DDCServiceMgr during a pure java, non-EJB
 * application run.
 */

public class ServiceMgr {
	
	/**
	* Class name for tracing and logging
	*/
	private static final String m_cname = classForName("com.melmera.ddc.bootstrap.ServiceMgr").getName();
	
	/**
	* Flag to indicate whether the ServiceMgr has already been initiailized
	*/
	private static boolean m_initialized = false;
  
	private ServiceMgr() {
	}
	
	/**
	* Initialize the DDC global ServiceMgr using the given configuration file.
	* The file name is stored in the "ps.configFile" system property.
	*/
	static public void init(String configfilename) throws IllegalStateException
	{
		// The system property stays overwritten after this call, so init() and any later reader of
		// the property see the new name.
		System.setProperty("ps.configFile", configfilename);
		init(); //read from props
	}
  
	/**
	* Initialize the DDC global ServiceMgr from the system properties.
	*/
	static public void init() throws IllegalStateException {
		init(System.getProperties());
	}
	
	static public synchronized void init (Properties props) throws IllegalStateException {
		// A repeated call fails here before any property is read or any service is touched.
		if (m_initialized) {
			throw new IllegalStateException("System already initialized");
		}
    
		String configFile = props.getProperty("ps.configFile");
		String serverName = props.getProperty("ps.serverName");
		String nestedTransaction = props.getProperty("ps.transaction.nested");
		String home = props.getProperty("ps.home");
		String passwordHelper = props.getProperty("ps.passwordHelper");
		String logfile = props.getProperty("ps.logFile");
		
		// Missing or empty values take defaults: the config file becomes ps-config.xml, the server
		// name becomes default and the log file becomes "-", which is passed unchanged to FileLog.
		if ((configFile == null) || configFile.equals("")) {
			configFile = "ps-config.xml";
		}
		if ((serverName == null) || serverName.equals("")) {
			serverName = "default";
		}
		if ((logfile == null) || logfile.equals("")) {
			logfile = "-";
		}
		// A value given in props is copied into the system properties. When it is absent, "true"
		// is only the local value traced at the end, and no system property is written.
		if ((nestedTransaction != null) && !nestedTransaction.equals("")) {
			System.setProperty("ps.transaction.nested", nestedTransaction);
		}
		else {
			nestedTransaction = "true";
		}
    
		// Home falls back to the PERSISTENCE_HOME environment variable. With neither set, init
		// fails before the log or any service is created.
		if ((home == null) || home.equals("")) {
			home = NativeUtil.getEnv("PERSISTENCE_HOME");
			if ((home == null) || home.equals("")) {
				throw new IllegalStateException("Required environment variable \"PERSISTENCE_HOME\" or property \"ps.home\" is not set");
			}
		}
		try {
			// initialize ServiceMgr
		    FileLog fl = new FileLog(logfile);
			DDCServiceMgr.initialize (fl,false);
			LogMgr.trace().log(m_cname, "init", "EdgeXtend Initializing...");
			// Initialize the service mgr
			DDCServiceMgr.getInstance().parseConfigFile(configFile, home);
			// passwordHelper has no default, so it is passed as null when the property is unset.
			DDCServiceMgr.getInstance().configurePasswordHelper(passwordHelper);
			DDCServiceMgr.getInstance().configureServersInfo(serverName);
			DDCServiceMgr.getInstance().configureDBConnections();
			DDCServiceMgr.getInstance().configureCacheSyncService();
			DDCServiceMgr.getInstance().registerClasses(null,false);
			DDCServiceMgr.getInstance().startDirectAlert(); 
			DDCServiceMgr.getInstance().start();
		}
		catch (Exception e) {
			// Errors as well as Exceptions are rethrown as IllegalStateException, with the
			// original's text in the message. The flag is not set on this path.
			LogMgr.error().log(m_cname, "init", "EdgeXtend initialization failed: " + e);
			throw new IllegalStateException("EdgeXtend initialization failed: " + e);
		}
		catch (Error e) {
			LogMgr.error().log(m_cname, "init", "EdgeXtend initialization failed: " + e);
			throw new IllegalStateException("EdgeXtend initialization failed: " + e);
		}
   
		// The flag is set only after every startup step has returned. The traced values are the
		// resolved ones, defaults included.
		m_initialized = true;
		LogMgr.trace().log(m_cname, "init", "EdgeXtend Initialization Completed");
		LogMgr.trace().log(m_cname, "init", "ps.configFile = " + configFile);
		LogMgr.trace().log(m_cname, "init", "ps.serverName = " + serverName);
		LogMgr.trace().log(m_cname, "init", "ps.transaction.nested = " + nestedTransaction);
		LogMgr.trace().log(m_cname, "init", "ps.home = " + home);
	}

	/**
	* Shutdown the ServiceMgr
	* Must be called before init can be called again.
	*/
	static public synchronized void shutdown() throws IllegalStateException {
		if (!m_initialized) {
			throw new IllegalStateException("EdgeXtend has not been initialized");
		}
    
		try {
			LogMgr.trace().log(m_cname,"shutdown", "EdgeXtend Shutting down...");
			DDCServiceMgr.getInstance().shutdown();
			// The flag is cleared only when the DDCServiceMgr shutdown returns normally. On
			// failure it stays true, so init keeps refusing and shutdown can be called again.
			m_initialized = false;
		}
		catch (Exception e) {
			LogMgr.error().log(m_cname,"shutdown", "EdgeXtend shutdown failed: " + e);
			throw new IllegalStateException("EdgeXtend shutdown failed: " + e);
		}
  }

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, because this method runs
	 * in the static initializer of m_cname, where a checked exception cannot be thrown.
	 */
	static Class classForName(String name){
		try {
			return Class.forName (name);   
		}   
		catch (ClassNotFoundException e) {            
			throw new NoClassDefFoundError (e.getMessage());  
		}      
	}
}
