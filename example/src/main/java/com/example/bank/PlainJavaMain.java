package com.example.bank;

import com.melmera.ddc.admin.ServiceAdmin;
import com.melmera.ddc.bootstrap.ServiceMgr;

/**
 * Starts EdgeXtend inside a plain Java application and stops it again. The ps.* system properties given on the
 * command line win over the example's defaults.
 */
public final class PlainJavaMain
{
    public static void main(String[] args) throws Exception
    {
        // Relative defaults resolve against the working directory, so run from the folder that
        // holds example/ and 002_melmera/.
        setDefault("ps.configFile", "example/ps-config.xml");
        setDefault("ps.serverName", "exampleServer");
        setDefault("ps.home", "002_melmera/home");
        setDefault("ps.logFile", "example/target/ps.log");

        ServiceMgr.init();
        System.out.println("service state: " + ServiceAdmin.getInstance().getServiceState());
        ServiceMgr.shutdown();
        System.out.println("service state: " + ServiceAdmin.getInstance().getServiceState());
    }

    private static void setDefault(String key, String value)
    {
        // Only an absent property is filled; any value given with -D is kept as is.
        if (System.getProperty(key) == null)
            System.setProperty(key, value);
    }
}
