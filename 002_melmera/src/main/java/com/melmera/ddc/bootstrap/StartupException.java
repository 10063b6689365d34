package com.melmera.ddc.bootstrap;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 *<p> This class defines the exception for startup.
 */
public class StartupException extends Exception {

	/**
	 * The cause is kept in this field, not in Throwable, so getCause, getMessage and
	 * printStackTrace all read it here.
	 */
	private Throwable m_cause = null;

	public StartupException() {
	}

	public StartupException(String msg) {
		super(msg);
	}
	
	public StartupException(String msg, Throwable cause) {
		super(msg);
		m_cause = cause;
	}
	
	public StartupException(Throwable cause) {
		m_cause = cause;
	}
	
	public String getMessage() {
		String msg = super.getMessage();
		if(m_cause != null) {
			// E.g. message "bind failed" with cause "port in use" becomes "bind failed: port in
			// use".
			msg += ": " + m_cause.getMessage();
		}
		return msg;
	}
	
	public Throwable getCause() {
		return m_cause;
	}
	
	/**
	 * Sets the cause for this exception, replacing any previously set cause.
	 */
	public Throwable initCause(Throwable cause) {
		m_cause = cause;
		return this;
	}
	
	/**
	 * Prints the detailed stack trace of this exception to the standard output stream.
	 */
	public void printStackTrace() {
		// Goes to standard output rather than to standard error, which Throwable uses by default.
		printStackTrace(System.out);
	}
	
	/**
	 * Prints the detailed stack trace of this exception to the specified output stream.
	 * @param ps  Output stream to print the stack trace
	 */
	public void printStackTrace(PrintStream ps) {
		super.printStackTrace(ps);
		if(m_cause != null) {
			ps.println("\nNested Exception Stack Trace:");
			m_cause.printStackTrace(ps);
		}
	}
	
	/**
	 * Prints the detailed stack trace of this exception to the specified output stream.
	 * @param pw  Output stream to print the stack trace
	 */
	public void printStackTrace(PrintWriter pw) {
		super.printStackTrace(pw);
		if(m_cause != null) {
			pw.println("\nNested Exception Stack Trace:");
			m_cause.printStackTrace(pw);
		}
	}
	
}
