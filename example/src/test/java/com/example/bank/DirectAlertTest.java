/*
 * Boots the example server and shuts it down straight away while standard output is captured. It
 * then checks that the alert engine reported reading its properties file with 2 settings. The
 * original System.out is restored in finally, so a failed boot does not leave output redirected.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Direct Alert is started with the service from its config file.
 */
public class DirectAlertTest
{
    @Test
    public void directAlertEngineIsInitialisedFromItsConfigFile() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try
        {
            ServiceHost.boot("example/server.properties").shutdown();
        }
        finally
        {
            System.setOut(old);
        }
        assertTrue(out.toString(), out.toString().contains(
            "Direct Alert engine initialised from example/direct-alert.properties with 2 settings"));
    }
}
