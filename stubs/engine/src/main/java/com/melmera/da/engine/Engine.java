/*
 * Stand-in for the Direct Alert engine, which DDCServiceMgr.startDirectAlert loads by name: initialise(File)
 * reads the engine's settings file (Java properties) and reports what it loaded. It alerts on nothing.
 */
package com.melmera.da.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Engine
{
    public static void initialise(File configFile) throws IOException
    {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(configFile);
        try
        {
            settings.load(in);
        }
        finally
        {
            in.close();
        }
        System.out.println("<Info> <DirectAlert> <Direct Alert engine initialised from " + configFile + " with "
                           + settings.size() + " settings>");
    }
}
