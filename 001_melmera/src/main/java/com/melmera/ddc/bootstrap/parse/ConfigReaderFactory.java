/*
 * Chooses a config reader from the file name: names ending in .xml get an XmlConfigReader, while
 * any other name, or a failure while building that reader, raises IllegalStateException.
 */
package com.melmera.ddc.bootstrap.parse;

public class ConfigReaderFactory
{
	public static ConfigReader getConfigReader( String fileName, String persistenceHome )
	{
		ConfigReader reader = null;

		if ( fileName.endsWith(".xml") )
		{
			try
			{
				reader = new XmlConfigReader( fileName, persistenceHome );
			}
			catch( Exception e )
			{
				throw new IllegalStateException( 
						"Unable to instantiate file reader for : " + fileName );
			}
		}
		else
		{
			// Only XML config files are supported
			throw new IllegalStateException( 
					"No appropriate file reader available for : " + fileName );
		}
			
		return reader;
	}
}
