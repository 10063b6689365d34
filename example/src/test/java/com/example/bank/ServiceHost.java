package com.example.bank;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import weblogic.Server;

/**
 * Test helper: boots a weblogic.Server stand-in from a server.properties of the example.
 */
final class ServiceHost
{
    static Server boot(String propertiesFile) throws Exception
    {
        new File("example/target/serverClasses").mkdirs();
        Properties props = new Properties();
        InputStream in = new FileInputStream(propertiesFile);
        try
        {
            props.load(in);
        }
        finally
        {
            in.close();
        }
        Server server = new Server(props);
        server.boot();
        return server;
    }
}
