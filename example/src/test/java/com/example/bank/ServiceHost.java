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
        for (String arg : props.getProperty("startup.1.args").split(","))
            if (arg.startsWith("serverClasses="))
                new File(arg.substring("serverClasses=".length())).mkdirs();
        Server server = new Server(props);
        server.boot();
        return server;
    }
}
