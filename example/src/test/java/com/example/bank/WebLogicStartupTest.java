/*
 * Checks that the service follows the server's lifecycle: booting from example/server.properties
 * leaves it running, and server shutdown leaves it shut down, after which
 * TransactionMgr.getInstance throws IllegalStateException. The other test expects the startup
 * class to refuse an argument table that has no configuration file.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

import com.melmera.ddc.admin.ServiceAdmin;
import com.melmera.ddc.bootstrap.weblogic.WLSServerStartup;
import com.melmera.ddc.transaction.TransactionMgr;

import weblogic.Server;

/**
 * The service started and stopped by WebLogic through its startup and shutdown classes.
 */
public class WebLogicStartupTest
{
    @Test
    public void startsAndStopsWithTheServer() throws Exception
    {
        Server server = ServiceHost.boot("example/server.properties");
        assertEquals(ServiceAdmin.RUNNING_STATE, ServiceAdmin.getInstance().getServiceState());
        // Succeeds while the service runs, as the contrast for the same call after shutdown, which
        // must throw.
        TransactionMgr.getInstance();
        server.shutdown();
        assertEquals(ServiceAdmin.SHUTDOWN_STATE, ServiceAdmin.getInstance().getServiceState());
        try
        {
            TransactionMgr.getInstance();
            fail("a transaction manager of a stopped service");
        }
        catch (IllegalStateException e)
        {
            assertEquals("EdgeXtend has not been initialized or initialization has failed", e.getMessage());
        }
    }

    @Test
    public void missingConfigFileIsRefused()
    {
        try
        {
            // The empty table supplies no configuration file URL.
            new WLSServerStartup().startup("EdgeXtend", new Hashtable());
            fail("started without a config file");
        }
        catch (Exception e)
        {
            assertEquals("Required configuration file URL value not specified for EdgeXtend Startup class", e.getMessage());
        }
    }
}
