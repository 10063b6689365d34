/*
 * Picks the ConfigReader for a configuration file by its name. Only names ending in .xml are
 * accepted, and each of them gets an XmlConfigReader.
 */
package com.melmera.ddc.bootstrap.parse;


public class ConfigReaderFactory
{
    public static ConfigReader getConfigReader( String configFilename,
                                                String persistenceHome )
    {
        ConfigReader retVal = null;

        // endsWith is case-sensitive, so a name ending in .XML is rejected here.
        if( ! configFilename.endsWith( ".xml" ))
        {
            throw new IllegalStateException(
                "No appropriate file reader available for : "
                + configFilename );
        }

        try
        {
            retVal = new XmlConfigReader( configFilename, persistenceHome );
        }
        catch ( Exception e1 )
        {
            // The message names only the file, not the exception from the constructor.
            throw new IllegalStateException(
                "Unable to instantiate file reader for : "
                + configFilename );
        }

        return retVal;
    }
}
