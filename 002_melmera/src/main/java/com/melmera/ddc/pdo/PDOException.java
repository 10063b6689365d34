package com.melmera.ddc.pdo;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This class represents problems with DDC.
 */
public class PDOException extends RuntimeException
{

	/**
	 * Returns an extended version of the error message, which includes
	 * information about any nested exception.
	 * @return detail message
	 */
    public String getMessage()
    {
		// With a cause the message becomes "outer: inner", e.g. "Unable to read object: disk
		// full". The cause-only constructors leave the outer part null, giving "null: inner".
		String msg = super.getMessage();
		if (m_cause != null)
			msg += ": " + m_cause.getMessage();
		return msg;
    }


	/**
	 * Returns the nested exception that caused this exception to occur.
	 *
	 * @return the nested exception, if any.
	 */
    public Throwable getCause()
    {
		return m_cause;
    }


	/**
	 * Sets the cause property to be a given Throwable.
	 *
	 * @param throwable Throwable instance
	 */
    public Throwable initCause(Throwable throwable)
    {
		// Every call replaces the cause, unlike Throwable.initCause, which accepts one; getCause
		// reads this field.
		m_cause = throwable;
		return this;
    }


	/**
	 * Prints the exception stack trace and any nested exceptions to
	 * the standard output stream.
	 */
    public void printStackTrace()
    {
		printStackTrace(System.out);
    }


	/**
	 * Prints the exception stack trace and any nested exception to a
	 * supplied output stream.
	 * @param writer PrintStream instance
	 */
    public void printStackTrace(PrintStream writer)
    {
		super.printStackTrace(writer);
		if (m_cause != null) {
			writer.println("\nNested Exception Stack Trace:");
			m_cause.printStackTrace(writer);
		}
    }


	/**
	 * Prints the exception stack trace and any nested exception to a
	 * supplied writer.
	 * @param writer PrintWriter instance
	 */
    public void printStackTrace(PrintWriter writer)
    {
		super.printStackTrace(writer);
		if (m_cause != null) {
			writer.println("\nNested Exception Stack Trace:");
			m_cause.printStackTrace(writer);
		}
    }




//------------------------------------------------------------------------
// Private variables
//------------------------------------------------------------------------

	private Throwable m_cause;

//------------------------------------------------------------------------
// Constructors
//------------------------------------------------------------------------

	/**
	 * initFields initializes the private fields of the object.
	 */
    private final void initFields()
    {
		m_cause = null;
    }


	/**
	 * PDOException constructor.
	 */
    public PDOException()
    {
		super();
		initFields();
    }


	/**
	 * PDOException constructor.
	 *
	 * @param message detail message
	 */
    public PDOException(String message)
    {
		super(message);
		initFields();
    }


	/**
	 * PDOException constructor.
	 *
	 * @param message detail message
	 * @param cause nested Throwable
	 */
    public PDOException(String message, Throwable cause)
    {
		super(message);
		initFields();
		m_cause = cause;
    }


	/**
	 * PDOException constructor.
	 *
	 * @param cause nested Throwable
	 */
    public PDOException(Throwable cause)
    {
		// super() leaves the detail message null, so getMessage starts with "null".
		super();
		initFields();
		m_cause = cause;
    }

}
