/*
 * Parses a config file with a validating DOM parser that looks up DTDs only in the bin/private/dtd
 * directory under PERSISTENCE_HOME and acts as its own error handler and entity resolver. The
 * constructor fixes that directory and wires the parser. parse then clears the error flag and
 * parses the file. It turns any SAX exception, or any reported warning, error or fatal error, into
 * a ConfigParsingException that carries the collected line-numbered messages.
 */
package com.melmera.ddc.bootstrap.parse;

import com.melmera.ddc.bootstrap.ConfigParsingException;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ConfigParserWrapper implements ErrorHandler, EntityResolver
{
		DocumentBuilder m_parser;
		private static final String DTD_LOCATION = "/bin/private/dtd/"; 

		/**
		 * Static, so each constructed wrapper replaces the DTD directory that resolveEntity reads
		 * for every instance.
		 */
		private static String m_supportedDTDs = null;
	
		private boolean m_parseError;
		/**
		 * Gains one "Line Number: n: message" line per handler call; the exception paths in parse
		 * put it in front of their own message.
		 */
		private String m_errorString = "";

		public ConfigParserWrapper(String persistenceHome) throws Exception
		{
			m_supportedDTDs = persistenceHome + DTD_LOCATION;

			DocumentBuilderFactory docbuilderFactory =
								  DocumentBuilderFactory.newInstance();
		
			// Validation makes the parser fetch the DTD named in the DOCTYPE, and that request
			// goes through resolveEntity below.
			docbuilderFactory.setValidating( true );
			m_parser = docbuilderFactory.newDocumentBuilder();
			m_parser.setErrorHandler( this );
			m_parser.setEntityResolver( this );
		}

		public Document parse( String filename ) throws ConfigParsingException
		{
			Document doc = null;

			try
			{
				// Reset before every parse, so only handler calls made during this parse trip the
				// check after it.
				m_parseError = false;

				// Problems reported to the error handler only set a flag;
				// they are checked after the parse.
				doc = m_parser.parse("file:" + filename);
			}
			catch( SAXParseException ex2 )
			{
				throw new ConfigParsingException( 
						m_errorString + 
						getLocationString(ex2) + ": " + 
						ex2.getMessage() );
			}
			catch( SAXException ex1 )
			{
				throw new ConfigParsingException( 
								m_errorString + ex1.getMessage() );
			}
			catch( Throwable t )
			{
				throw new ConfigParsingException(
								"Error(s) detected during parsing.  Unable " +
								"to generate document for validation." );
			}

			// See if an error was reported to the errorHandler.  If so, notify
			// the caller of the fact.
			if ( m_parseError )
			{
				// A warning alone also ends up here, since warning sets the same flag as error.
				throw new ConfigParsingException( m_errorString );
			}
		
			return doc;
		}

		/**
		 *  Resolves the DTD by its file name from the DTD directory
		 *  under PERSISTENCE_HOME.
		 */	
		public InputSource resolveEntity( String publicId, String filename )
			  throws SAXException
		{
			if ( m_supportedDTDs != null && !m_supportedDTDs.equals("") )
			{
				// Only the last path element of the system id is kept: with PERSISTENCE_HOME /ph,
				// "file:/x/config.dtd" resolves to /ph/bin/private/dtd/config.dtd.
				String dtdName = new File(filename).getName();
				// An id with no slash, such as "file:config.dtd", keeps its scheme after getName,
				// so the scheme is stripped here.
				if ( dtdName.startsWith("file:") )
				{
					dtdName = dtdName.substring(5);
				}
				String dtdPath = m_supportedDTDs + dtdName;
				File dtdFile = new File( dtdPath ); 
				if ( dtdFile.exists() )
				{
					String fileName = "file:" + dtdPath;
					return new InputSource( fileName );
				}
				else
				{
					throw new SAXException("PERSISTENCE_HOME directory not " +
								"specified or invalid, or DTD corresponding " +
								"to specification in XML file not found.  " + 
								"DTD specification: " + filename );
				}
			}
			else
			{
				throw new SAXException("PERSISTENCE_HOME directory not specified " +
							"or invalid. Cannot resolve location of DTD." ); 
			}
		}
		

		// Error Handler methods
		public void warning(SAXParseException ex) 
		{
			m_errorString += getLocationString(ex) + ": " + ex.getMessage() + "\n";
			m_parseError = true;
		}
	
		public void error(SAXParseException ex) throws SAXException 
		{
			m_errorString += getLocationString(ex) + ": " + ex.getMessage() + "\n";
			m_parseError = true;
		}
		
		public void fatalError(SAXParseException ex) throws SAXException 
		{
			m_errorString += getLocationString(ex) + ": " + ex.getMessage() + "\n";
			m_parseError = true;
		}

		// Utility method.
		private String getLocationString(SAXParseException ex) 
		{
			StringBuffer str = new StringBuffer();
	
			str.append("Line Number: ");
			str.append(ex.getLineNumber());
		
			return str.toString();
		}
}
