package com.melmera.ddc.bootstrap;

/**
 *<p> This class is the exception related to parsing configuration xml file.
*/
public class ConfigParsingException extends Exception {

    private String m_message = "";
    
    public ConfigParsingException() {
    }

    public ConfigParsingException(String msg) {
        // A null message leaves the message empty, so getMessage never returns null.
        if (msg != null)
            m_message += msg;
    }

    public String getMessage() {
        return m_message;
    }

    public String toString() {
        return (m_message);
    }
    
}
