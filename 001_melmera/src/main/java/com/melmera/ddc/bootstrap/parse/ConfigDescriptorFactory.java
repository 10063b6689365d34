package com.melmera.ddc.bootstrap.parse;

import com.melmera.ddc.bootstrap.ConfigDescriptor;
import com.melmera.ddc.bootstrap.ConfigParsingException;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.util.FileUtil;

public class ConfigDescriptorFactory {
	/**
	 * Command-line check: the arguments are the config file, then the PERSISTENCE_HOME directory.
	 * Errors are printed and main returns normally, so the exit status does not show failure.
	 */
	public static void main( String[] args ) {
		String filename = args[0];
		String persistenceHome = args[1];
		
		if ( filename == null || filename.equals("") )
		{
			System.out.println("Error: filename not specified.");
			return;
		}

		if ( persistenceHome == null || persistenceHome.equals("") )
		{
			System.out.println("Error: PERSISTENCE_HOME environment variable not set.");
			return;
		}

		try
		{
			// The descriptor itself is discarded; only the parse and the full validation matter
			// here.
			getConfigDescriptor( filename, persistenceHome, true );
		}
		catch ( Exception e )
		{
			System.out.println("Error(s) detected:\n" + e.toString() );
			return;
		}

		System.out.println("Validation successful.");
	}

	/**
	 *  Gets a ConfigDescriptor of the specified file.  The persistenceHome parameter
	 *  specifies the location of the PERSISTENCE_HOME directory which is required 
	 *  for resolving the DTD of the supplied config file.  The validate parameter 
	 *  specifies whether additional validation of the config file should be 
	 *  performed.
	 */
	public static ConfigDescriptor getConfigDescriptor( String filename, 
														String persistenceHome, 
														boolean validate )
			throws ConfigParsingException, ValidationException 
	{
		ConfigDescriptor descriptor = null;
		
		if ( filename == null || filename.equals("") )
		{
			throw new ConfigParsingException( "Config file not specified." );
		}

		// The file is checked before PERSISTENCE_HOME, so a missing file is reported first.
		if ( !FileUtil.fileExists(filename) )
		{
			throw new ConfigParsingException("No such config file: " + filename);
		}

		if ( persistenceHome == null || persistenceHome.equals("") )
		{
			throw new ConfigParsingException("PERSISTENCE_HOME not specified.");
		}
		else
		{
			// A file not ending in ".xml" fails here with an unchecked IllegalStateException, not
			// a ConfigParsingException.
			ConfigReader reader = ConfigReaderFactory.getConfigReader(
									filename, persistenceHome);
			descriptor = reader.parse();
		}
	
		if ( descriptor != null )
		{
			// Called whatever the value of the flag.
			descriptor.validate( validate );
		}

		return descriptor;
	}
}
