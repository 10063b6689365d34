package com.example.bank;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import com.melmera.ddc.bootstrap.ServiceMgr;

import weblogic.Server;

/**
 * Test helper: boots a weblogic.Server stand-in from a server.properties of the example.
 */
final class ServiceHost
{
    static Server boot(String propertiesFile) throws Exception
    {
        return boot(propertiesFile, null);
    }

    /** Boots with the given ps-config.xml in place of the one that the properties name, when it is not null. */
    static Server boot(String propertiesFile, String configFile) throws Exception
    {
        // The properties must define startup.1.args, or the replaceFirst and split below throw a
        // NullPointerException.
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
        // Only the first configFile= entry in the comma-separated args is replaced, up to the next
        // comma.
        if (configFile != null)
            props.setProperty("startup.1.args",
                props.getProperty("startup.1.args").replaceFirst("configFile=[^,]*", "configFile=" + configFile));
        // Each serverClasses directory named in the args is created, with parents, before the
        // server boots.
        for (String arg : props.getProperty("startup.1.args").split(","))
            if (arg.startsWith("serverClasses="))
                new File(arg.substring("serverClasses=".length())).mkdirs();
        Server server = new Server(props);
        server.boot();
        return server;
    }

    /** Starts the example's exampleServer in this plain Java process, its general log in the given file. */
    static void init(String logFile)
    {
        init(logFile, "example/ps-config.xml");
    }

    /** Starts the exampleServer of the given ps-config.xml in this plain Java process. */
    static void init(String logFile, String configFile)
    {
        // System properties are process-wide, so these stay set for every later test in the same
        // JVM.
        System.setProperty("ps.home", "002_melmera/home");
        System.setProperty("ps.serverName", "exampleServer");
        System.setProperty("ps.logFile", logFile);
        ServiceMgr.init(configFile);
    }
}
