package com.melmera.ddc.bootstrap;

/**
 * ConfigParsingException is thrown by the config parser.  The exception contains a message
 * from the parser describing the cause of the failure.
 */
public class ConfigParsingException extends Exception
{
  private String m_message;


  /**
   * return the exception message
   * @return exception message
   */
  public String getMessage()
  {
    return ( m_message );
  }


  public String toString()
  {
    // Returns the message alone, without the class name that Throwable.toString would add.
    return ( m_message );
  }


  private final void initFields()
  {
    // Starts empty, so getMessage never returns null, even when a null msg is given.
    m_message = "";
  }

  public ConfigParsingException()
  {
    initFields();
  }

  public ConfigParsingException(String msg)
  {
    initFields();

    if ( msg != null )
      m_message = m_message + msg;
  }
}
