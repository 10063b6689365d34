/*
 * WebLogic startup hook that brings up the DDCServiceMgr singleton from its startup arguments.
 * startup requires non-empty configFile, persistenceHome and serverClasses entries and reads this
 * server's name from the local MBean home in JNDI. It then initializes the manager with a WLSLog
 * and runs its setup calls in a fixed sequence ending with start. Any failure is printed and
 * rethrown.
 */
package com.melmera.ddc.bootstrap.weblogic;

import com.melmera.ddc.bootstrap.DDCServiceMgr;
import com.melmera.ddc.log.weblogic.WLSLog;

import java.util.Hashtable;

import javax.naming.InitialContext;

import weblogic.common.T3ServicesDef;
import weblogic.common.T3StartupDef;
import weblogic.management.MBeanHome;


public class WLSServerStartup implements T3StartupDef
{
    private T3ServicesDef services;

    public void setServices(T3ServicesDef s)
    {
        this.services = s;
    }

	public String startup( String id, Hashtable hashTable ) throws Exception
    {
        try
        {
            String configFile = null;
            if((configFile = (String)hashTable.get( "configFile" ) ) == null || configFile.equals("") )
                throw new Exception("Required configuration file URL value not specified for EdgeXtend Startup class");

            String persistenceHome = null;
            if((persistenceHome = (String)hashTable.get( "persistenceHome" ) ) == null || persistenceHome.equals("") )
                throw new Exception("Required persistenceHome value not specified for EdgeXtend Startup class");

            String serverClasses = null;
            if((serverClasses = (String)hashTable.get( "serverClasses" ) ) == null || serverClasses.equals("") )
                throw new Exception("Required serverClasses value not specified for EdgeXtend Startup class");


            // This lookup comes before DDCServiceMgr.initialize, so a failed lookup stops startup
            // before the manager is touched. The name is used by configureServersInfo below.
            String serverName = ((MBeanHome) (new InitialContext()).lookup("weblogic.management.home.localhome")).getMBeanServer().getServerName();

            DDCServiceMgr.initialize( new WLSLog("EdgeXtend"), true );
            // The configuration file is parsed before any configure call runs.
            DDCServiceMgr.getInstance().parseConfigFile( configFile, persistenceHome );
            // System.getProperty returns null when ps.passwordHelper is unset, and that null is
            // passed on as it is.
            DDCServiceMgr.getInstance().configurePasswordHelper(System.getProperty("ps.passwordHelper"));
            DDCServiceMgr.getInstance().configureServersInfo( serverName );
            DDCServiceMgr.getInstance().configureDBConnections();
            DDCServiceMgr.getInstance().configureCacheSyncService();

            DDCServiceMgr.getInstance().registerClasses( serverClasses );

            DDCServiceMgr.getInstance().startDirectAlert();

            DDCServiceMgr.getInstance().start();

            return "ok";
        }
        catch(Exception e)
        {
            System.out.println("EdgeXtend startup detected error.\nException: " + e );
            e.printStackTrace();
            // Rethrown after logging, so the failure also reaches the caller of startup.
            throw e;
        }
    }
}
