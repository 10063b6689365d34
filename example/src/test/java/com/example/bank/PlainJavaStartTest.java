/*
 * Runs PlainJavaMain, which starts and stops the service. The test then checks the shutdown state,
 * the log file contents and that reconnect is refused once the service has stopped. A second test
 * shows ServiceMgr.init refusing properties that name no persistence home.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import com.melmera.ddc.admin.ServiceAdmin;
import com.melmera.ddc.admin.ServiceException;
import com.melmera.ddc.bootstrap.ServiceMgr;

/**
 * The service started and stopped in a plain Java application, its general log in a file.
 */
public class PlainJavaStartTest
{
    @Test
    public void startsAndStopsLoggingToAFile() throws Exception
    {
        File log = new File("example/target/ps.log");
        // Deleted first so the checks below see only this run's log.
        log.delete();
        PlainJavaMain.main(new String[0]);
        assertEquals(ServiceAdmin.SHUTDOWN_STATE, ServiceAdmin.getInstance().getServiceState());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("EdgeXtend service started successfully"));
        assertTrue(text, text.contains("EdgeXtend service shutdown"));
        try
        {
            ServiceAdmin.getInstance().reconnect();
            fail("reconnected a stopped service");
        }
        catch (ServiceException e)
        {
            assertEquals("Reconnect cannot occur unless service is in the running state.", e.getMessage());
        }
    }

    @Test
    public void initWithoutHomeIsRefused()
    {
        Properties props = new Properties();
        // Only the config file is set. With neither ps.home nor the PERSISTENCE_HOME environment
        // variable present, init throws IllegalStateException, so the test expects that variable
        // to be unset.
        props.setProperty("ps.configFile", "example/ps-config.xml");
        try
        {
            ServiceMgr.init(props);
            fail("initialised without a persistence home");
        }
        catch (IllegalStateException e)
        {
            assertEquals("Required environment variable \"PERSISTENCE_HOME\" or property \"ps.home\" is not set", e.getMessage());
        }
    }
}
