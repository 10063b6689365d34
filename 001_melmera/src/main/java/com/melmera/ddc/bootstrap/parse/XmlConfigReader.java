/*
 * Reads one XML config file into a ConfigDescriptor. The constructor builds a parser wrapper bound
 * to PERSISTENCE_HOME, and parse runs it on the stored file name and hands the resulting DOM
 * document to a ConfigDescriptorBuilder.
 */
package com.melmera.ddc.bootstrap.parse;

import com.melmera.ddc.bootstrap.ConfigDescriptor;
import com.melmera.ddc.bootstrap.ConfigParsingException;

import org.w3c.dom.Document;

public class XmlConfigReader implements ConfigReader
{
	private String m_filename;
	private ConfigParserWrapper m_parser;

	public XmlConfigReader( String filename, String persistenceHome ) throws Exception
	{
		m_filename = filename;
		m_parser = new ConfigParserWrapper( persistenceHome );
	}
	
	public ConfigDescriptor parse() throws ConfigParsingException
	{
		ConfigDescriptor descriptor = null;
		Document doc = m_parser.parse( m_filename );

		// Guards against a parser that returns no document without raising an error.
		if ( doc == null )
		{
			throw new ConfigParsingException(
							"Parsing error(s) detected in config file: " +
							m_filename );
		}
				
		ConfigDescriptorBuilder builder = new ConfigDescriptorBuilder();
		descriptor = builder.buildConfigDescriptor( doc );
		
		return descriptor;
	}
}
