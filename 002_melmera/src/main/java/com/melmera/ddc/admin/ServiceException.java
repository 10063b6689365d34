package com.melmera.ddc.admin;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception thrown by service administration commands, optionally wrapping a cause.
 */
public class ServiceException extends Exception
{

  /**
   * Holds the cause separately from Throwable's own cause field; getCause and initCause use only
   * this field.
   */
  private Throwable m_cause;


  /**
   * return the exception message.  Returns standard exception message
   * if m_cause is null; otherwise, returns "message: cause.message".
   *
   * @return exception message
   */
  public String getMessage()
  {
    String msg = super.getMessage();

    // With a cause present, the result is "message: cause message".
    if ( m_cause != null )
      msg = msg + ": " + m_cause.getMessage();

    return ( msg );
  }

  public Throwable getCause()
  {
    return ( m_cause );
  }


  /**
   * Overrides the base behaviour: it may be called again and the last cause wins.
   */
  public Throwable initCause(Throwable cause)
  {
    m_cause = cause;
    return ( this );
  }


  /**
   * Print the stack trace to System.out.  Also print the stack trace for
   * the cause exception (if one exists).
   */
  public void printStackTrace()
  {
    // The no-argument form writes to System.out, not System.err.
    printStackTrace ( System.out );
  }
  /**
   * Print the stack trace to stream.  Also print the stack trace for the
   * cause exception (if one exists).
   */
  public void printStackTrace(PrintStream stream)
  {
    super.printStackTrace ( stream );

    // The cause's trace is printed after this exception's trace, under a "Nested Exception Stack
    // Trace" header.
    if ( m_cause != null )
    {
      stream.println ( "\nNested Exception Stack Trace:" );
      m_cause.printStackTrace ( stream );
    }
  }
  /**
   * Print the stack trace to writer.  Also print the stack trace for the
   * cause exception (if one exists).
   */
  public void printStackTrace(PrintWriter writer)
  {
    super.printStackTrace ( writer );

    if ( m_cause != null )
    {
      writer.println ( "\nNested Exception Stack Trace:" );
      m_cause.printStackTrace ( writer );
    }
  }


  private final void initFields()
  {
    m_cause = null;
  }

  public ServiceException()
  {
    initFields();
  }

  public ServiceException(String text)
  {
    super ( text );
    initFields();
  }

  public ServiceException(String text, Throwable cause)
  {
    super ( text );
    initFields();
    m_cause = cause;
  }

  public ServiceException(Throwable cause)
  {
    initFields();
    m_cause = cause;
  }
}
