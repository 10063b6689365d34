package com.example.bank;

import static org.junit.Assert.*;

import org.junit.Test;

import weblogic.Server;

/**
 * J18: the application services of the server's config start and stop with the service.
 */
public class ApplicationServiceTest
{
    @Test
    public void auditServiceRunsWithTheService() throws Exception
    {
        Server server = ServiceHost.boot("example/server.properties");
        assertEquals("started", System.getProperty(AuditService.class.getName()));
        server.shutdown();
        assertEquals("stopped", System.getProperty(AuditService.class.getName()));
    }
}
