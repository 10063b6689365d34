package com.melmera.ddc.transaction;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <code>TransactionException</code> is thrown to indicate that the use of the TransactionMgr has
 * resulted in an error.  
 * <p>
 * The exception may contain a reference to another <code>Throwable</code>.
 * The <code>getCause()</code> call can be used to retrieve a reference to the
 * nested <code>Throwable</code>.
 * <p> 
 * Note: <code>RollbackException</code> is a subclass of <code>TransactionException</code>.
 * The latter is also thrown by the commit operation, including potentially when {@link TransactionMgr#setRollbackOnly()} 
 * has been called within the transaction. Applications must be sure to handle both <code> RollbackException</code>
 * and <code>TransactionException</code> for commit operations.
 * <p> 
 * A transaction that has been rolled back cannot be committed subsequently.  Attempting to perform operations 
 * on a rolled back transaction will preduce an {@link IllegalStateException}.
 * <p>
 * @see RollbackException
 * @see TransactionMgr
 */
public class TransactionException extends Exception
{
	/**
	 * @serial
	 */
	private Throwable m_cause = null;

	/**
	 * Default Constructor
	 */
	public TransactionException()
	{
	}

	/**
	 * Constructs a TransactionException with a specified detail message
	 * 
	 * @param error The detail message
	 */
	public TransactionException(String error)
	{
		super(error);
	}

	/**
	 * Constructs a TransactionException with a detailed message and a rootcause.
	 * 
	 * @param error The detailed message
	 * @param cause The root cause
	 */
	public TransactionException(String error, Throwable cause)
	{
		super(error);
		m_cause = cause;
	}

	/**
	 * Constructs a TransactionException with a root cause.
	 * 
	 * @param cause The root cause
	 */
	public TransactionException(Throwable cause)
	{
		m_cause = cause;
	}

	/**
	 * Returns the detail string of this throwable.
	 * 
	 * @return The detail string
	 */
	public String getMessage()
	{
		String msg = super.getMessage();

		if (m_cause == null)
		{
			return msg;
		} 
		else
		{
			// Example: "commit operation failed: <cause message>". When the cause is also a
			// TransactionException, its own cause text is appended in turn.
			return msg + ": " + m_cause.getMessage();
		}
	}

	/**
	 * Returns the cause of this throwable.
	 * 
	 * @return The cause
	 */
	public Throwable getCause()
	{
		// Overridden so that causes held in m_cause are visible through the standard Throwable
		// API.
		return m_cause;
	}

	/**
	 * Sets the cause of this throwable.
	 * 
	 * @param cause The cause
	 * @return This throwable
	 */
	public Throwable initCause(Throwable cause)
	{
		// Unlike Throwable.initCause, this can be called more than once, and each call replaces
		// the previous cause.
		m_cause = cause;
		return this;
	}

	/**
	 * Prints this throwable with its stack trace to the standard output stream.
	 */
	public void printStackTrace()
	{
		// Writes to System.out rather than System.err, the stream Throwable uses.
		printStackTrace(System.out);
	}

	/**
	 * Prints this throwable with its stack trace to a specified print stream.
	 * 
	 * @param s The print stream
	 */
	public void printStackTrace(PrintStream s)
	{
		super.printStackTrace(s);
		if (m_cause != null)
		{
			// The cause's trace follows this one under its own heading.
			s.println("\nNested Exception Stack Trace:");
			m_cause.printStackTrace(s);
		}
	}

	/**
	 * Prints this throwable with its stack trace to a specified print writer.
	 * 
	 * @param w The print writer
	 */
	public void printStackTrace(PrintWriter w)
	{
		super.printStackTrace(w);
		if (m_cause != null)
		{
			w.println("\nNested Exception Stack Trace:");
			m_cause.printStackTrace(w);
		}
	}
}
