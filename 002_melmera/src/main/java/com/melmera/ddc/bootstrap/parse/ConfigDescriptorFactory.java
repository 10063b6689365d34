/*
 * Validates a configuration file from the command line and also serves as the shared entry point
 * for loading one. getConfigDescriptor checks that the file name and persistence home are
 * non-empty and that the file exists. It then asks ConfigReaderFactory for a reader chosen by the
 * file's name, parses the file into a ConfigDescriptor and validates it. main takes both values
 * from its first two arguments and prints either the caught error or a success line.
 */
package com.melmera.ddc.bootstrap.parse;

import com.melmera.ddc.bootstrap.ConfigDescriptor;
import com.melmera.ddc.bootstrap.ConfigParsingException;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.util.FileUtil;

public class ConfigDescriptorFactory
{

    /**
     * Errors are printed instead of rethrown, so the outcome is read from the printed lines rather
     * than from an exception.
     */
    public static void main( String[] args )
    {
        String configFileLocation
            = args[ 0 ];
        String persistenceHome
            = args[ 1 ];

        if( configFileLocation == null || configFileLocation.equals( "" ))
        {
            System.out.println( "Error: filename not specified." );
            return;
        }

        if( persistenceHome == null || persistenceHome.equals( "" ))
        {
            System.out.println(
                "Error: PERSISTENCE_HOME environment variable not set." );
            return;
        }

        try
        {
            // The returned descriptor is discarded. Only whether parsing and validation throw
            // matters here, and true is passed on as the dtdValidation argument to validate.
            getConfigDescriptor( configFileLocation,
                                 persistenceHome,
                                 true );
        }
        catch( Exception x )
        {
            System.out.println(
                "Error(s) detected:" + '\n' + x.toString() );
            return;
        }


        System.out.println( "Validation successful." );
    }



    public static ConfigDescriptor getConfigDescriptor(
                                                String filename,
                                                String persistenceHome,
                                                boolean dtdValidation )
        throws ConfigParsingException, ValidationException
    {
        ConfigDescriptor configDescriptor = null;

        if( filename == null || filename.equals( "" ))
        {
            throw new ConfigParsingException(
                            "Config file not specified." );
        }
        if( ! FileUtil.fileExists( filename ))
        {
            throw new ConfigParsingException( "No such config file: "
                                              + filename );
        }
        if( persistenceHome == null || persistenceHome.equals( "" ))
        {
            throw new ConfigParsingException(
                "PERSISTENCE_HOME not specified." );
        }

        ConfigReader reader = ConfigReaderFactory.getConfigReader(
                                                     filename,
                                                     persistenceHome );
        configDescriptor = reader.parse();

        // When the reader returns null, the result is null and no validation runs, so callers must
        // handle null as well as the declared exceptions.
        if( configDescriptor == null )
        {
            return null;
        }
        configDescriptor.validate( dtdValidation );

        return configDescriptor;
    }
}
