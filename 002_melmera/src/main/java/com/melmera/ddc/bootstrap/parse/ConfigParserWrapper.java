/*
 * Wraps a validating DOM parser so that a configuration XML file is checked against DTDs kept
 * under the persistence home. The constructor builds the DocumentBuilder and installs this object
 * as both its error handler and its entity resolver. While parsing, resolveEntity redirects each
 * DTD reference to the local DTD directory. The three handler callbacks append located messages to
 * m_errorString and set m_parseError instead of throwing. After the parser returns, parse turns
 * any recorded problem, even a warning, into a ConfigParsingException carrying the collected text.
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
    /**
     * Static, so it is shared by every instance; each constructor overwrites it with its
     * persistence home plus DTD_LOCATION.
     */
    private static String       m_supportedDTDs = null;
    private static final String DTD_LOCATION = "/bin/private/dtd/";
    DocumentBuilder             m_parser;
    private boolean             m_parseError;
    private String              m_errorString;



    public Document parse( String filename ) throws ConfigParsingException
    {
        Document document = null;

        try
        {
            m_parseError = false;
            // DocumentBuilder.parse(String) takes a URI, so the plain path is prefixed with file:.
            document = m_parser.parse( "file:" + filename );
        }
        catch( SAXParseException ex )
        {
            throw new ConfigParsingException(
                m_errorString + getLocationString( ex ) + ": " +
                ex.getMessage() );
        }
        catch( SAXException ex )
        {
            throw new ConfigParsingException(
                m_errorString + ex.getMessage() );
        }
        catch( Throwable ex )
        {
            throw new ConfigParsingException(
                "Error(s) detected during parsing.  Unable to " +
                "generate document for validation." );
        }
        // Reached when the handlers recorded problems but the parser itself did not throw, as
        // after a recoverable validation error.
        if( m_parseError )
        {
            throw new ConfigParsingException( m_errorString );
        }

        return document;
    }


    public InputSource resolveEntity( String publicId,
                                      String systemId ) throws SAXException
    {
        if( m_supportedDTDs == null || m_supportedDTDs.equals( "" ))
        {
            throw new SAXException( "PERSISTENCE_HOME directory not specified " +
                                    "or invalid. Cannot resolve location " +
                                    "of DTD." );
        }
        // Only the last path component of the system id is kept. For example, persistence home /p
        // and system id file:config.dtd give the name file:config.dtd, which is stripped to
        // config.dtd and becomes /p/bin/private/dtd/config.dtd.
        String systemIdStr = ( new File( systemId ) ).getName();
        if( systemIdStr.startsWith( "file:" ))
        {
            systemIdStr = systemIdStr.substring( "file:".length() );
        }
        systemIdStr = m_supportedDTDs + systemIdStr;
        File systemIdFile = new File( systemIdStr );
        if( ! systemIdFile.exists() )
        {
            throw new SAXException(
                "PERSISTENCE_HOME directory not specified or invalid, or " +
                "DTD corresponding to specification in XML file not found.  " +
                "DTD specification: " + systemId );
        }
        InputSource returnSource = new InputSource(
            "file:" + systemIdStr );
        return returnSource;
    }


    public void warning( SAXParseException ex )
    {
        // Warnings are recorded exactly like errors, so a warning alone also makes parse fail.
        m_errorString +=
            (getLocationString( ex ) + ": " + ex.getMessage()) + '\n';
        m_parseError = true;
    }

    public void error( SAXParseException ex ) throws SAXException
    {
        m_errorString +=
            (getLocationString( ex ) + ": " + ex.getMessage() + '\n' );
        m_parseError = true;
    }

    public void fatalError( SAXParseException ex ) throws SAXException
    {
        m_errorString +=
            (getLocationString( ex ) + ": " + ex.getMessage()) + '\n';
        m_parseError = true;
    }



    /**
     * Reports only the line number, with no column or system id.
     */
    private final String getLocationString( SAXParseException ex )
    {
        StringBuffer str = new StringBuffer();
        str.append( "Line Number: " );
        str.append( ex.getLineNumber() );

        return str.toString();
    }

    private final void initErrorString()
    {
        m_errorString = "";
    }



    public ConfigParserWrapper( String persistenceHome ) throws Exception
    {
        initErrorString();
        m_supportedDTDs = persistenceHome + DTD_LOCATION;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating( true );
        m_parser = factory.newDocumentBuilder();

        m_parser.setErrorHandler( this );
        m_parser.setEntityResolver( this );
    }
}
