package com.melmera.ddc.ra;

import com.melmera.container.ContainerException;

import java.io.PrintStream;
import java.io.PrintWriter;

import javax.resource.spi.EISSystemException;

public class EISForwardingException extends EISSystemException {

  public EISForwardingException(String msg)  {
      super(msg);
  }

  /**
   * The message is the container exception's message, and the exception itself is kept as the
   * linked exception.
   */
  public EISForwardingException(ContainerException integrity)  {
    super(integrity.getMessage());
    setLinkedException(integrity);
  }

  /**
   * Prints out this exception's stack trace,
   * followed by the stack trace of the nested exception (if any).
   */
  public void printStackTrace() {
    // Writes to standard output rather than to standard error.
    printStackTrace(System.out);
  }

  /**
   * Prints out this exception's message,
   * followed by the message from the nested exception (if any).
   * @see        java.lang.Exception#getMessage
   */
  public String getMessage() {
    String msg = super.getMessage();

    Exception e = getLinkedException();
    // The linked message is appended, so "a" linked to an exception with message "b" gives "a: b".
    if (e != null) msg = msg + ": " +e.getMessage();

    return msg;
  }

  /**
   * Returns the cause of this exception.
   * @return nested exception, or null if none.
   */
  public Throwable getCause() {
    // Exposes the linked exception through the standard cause chain.
    return getLinkedException();
  }

  /**
   * Prints out this exception's stack trace to the given stream,
   * followed by the stack trace of the nested exception (if any).
   */
  public void printStackTrace(PrintStream stream) {
    super.printStackTrace(stream);
    Exception e = getLinkedException();
    if (e != null) {
      // The nested trace follows this one under its own heading.
      stream.println("\nNested Exception Stack Trace:");
      e.printStackTrace(stream);
    }
  }

  /**
   * Prints out this exception's stack trace to the given writer,
   * followed by the stack trace of the nested exception (if any).
   */
  public void printStackTrace(PrintWriter writer) {
    super.printStackTrace(writer);
    Exception e = getLinkedException();
    if (e != null) {
      writer.println("\nNested Exception Stack Trace:");
      e.printStackTrace(writer);
    }
  }
}
