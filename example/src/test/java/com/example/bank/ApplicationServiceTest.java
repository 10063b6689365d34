package com.example.bank;

import static org.junit.Assert.*;

import org.junit.Test;

import weblogic.Server;

/**
 * The application services of the server's config start and stop with the service; those of another
 * server in the same config never run.
 */
public class ApplicationServiceTest
{
    /** An application service listed only under otherServer. */
    public static final class OtherServerService
    {
        /**
         * Both startup and shutdown increment this, so any call at all shows the service ran.
         */
        static int s_calls;

        public static void startup()
        {
            s_calls++;
        }

        public static void shutdown()
        {
            s_calls++;
        }
    }

    @Test
    public void onlyTheServersOwnServicesRunWithTheService() throws Exception
    {
        Server server = ServiceHost.boot("example/server.properties", "example/src/test/resources/ps-config-services.xml");
        // AuditService records its state in a system property named after its class.
        assertEquals("started", System.getProperty(AuditService.class.getName()));
        server.shutdown();
        assertEquals("stopped", System.getProperty(AuditService.class.getName()));
        // Still zero after a full start and stop: a service listed only under the other server is
        // never called.
        assertEquals(0, OtherServerService.s_calls);
    }
}
