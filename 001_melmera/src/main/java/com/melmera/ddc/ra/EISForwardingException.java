package com.melmera.ddc.ra;

import com.melmera.container.ContainerException;

import java.io.PrintStream;
import java.io.PrintWriter;

import javax.resource.spi.EISSystemException;

/**
 * A J2EE CA exception of type ResourceException that forwards a nested
 * container exception. The nested exception is kept with the
 * setLinkedException() method on ResourceException and is also returned
 * by getCause().
 */
public class EISForwardingException extends EISSystemException {
	/**
	 * Create a new <code>EISForwardingException</code> with no linked exception.
	 *
	 * @param s  the detail message.
	 */
	public EISForwardingException(String s) {
		super(s);
	}

	/**
	 * Create a new <code>EISForwardingException</code> where the cause is 
	 * a container-specific <code>ContainerException</code> that is being 
	 * "wrapped" inside this exception to permit handling of errors and debugging.
	 * @param cx cause
	 */
	public EISForwardingException(ContainerException cx) {
		// getMessage appends the linked message again, so a container message "Timeout" reads
		// "Timeout: Timeout".
		super(cx.getMessage());
		setLinkedException(cx);
	}

	/**
	 * Prints this <code>EISForwardingException</code> and its backtrace to
	 * the standard output stream.
	 */
	public void printStackTrace() {
		// Output goes to System.out rather than Throwable's default, System.err.
		printStackTrace(System.out);
	}

	/**
	 * Return the message of this throwable.
	 * The result is the concatenation of:
	 * <ul>
	 * <li> the text of the <code>String</code> that was passed in as
	 *      the message argument to the constructor
	 * <li> the text <code>": "</code> (a colon and a space)
	 * <li> the message of the linked exception.
	 * </ul>
	 * If there is no linked exception,
	 * this method will simply return the message of the superclass.
	 *
	 * @return the message of this forwarding exception instance.
	 */
	public String getMessage() {
		String result = super.getMessage();
		Exception linkedex = getLinkedException();
		if (linkedex != null) {
			// A linked exception without a message appends the text "null".
			result += ": " + linkedex.getMessage();
		}
		return result;
	}

	/**
	 * Returns the linked exception as the cause of this exception.
	 */
	public Throwable getCause() {
		// This lets standard cause chaining reach the exception stored by setLinkedException.
		return getLinkedException();
	}

	/**
	 * Prints this <code>EISForwardingException</code> and its backtrace to
	 * the specified print stream.
	 *
	 * @param theStream <code>PrintStream</code> to use for output
	 */
	public void printStackTrace(PrintStream theStream) {
		super.printStackTrace(theStream);
		Exception theCause = getLinkedException();
		if (theCause != null) {
			// The nested trace follows this exception's own trace on the same stream.
			theStream.println("\nNested Exception Stack Trace:");
			theCause.printStackTrace(theStream);
		}
	}

	/**
	 * Prints this <code>EISForwardingException</code> and its backtrace to
	 * the specified <code>print writer</code>.
	 *
	 * @param theWriter <code>PrintWriter</code> to use for output
	 */
	public void printStackTrace(PrintWriter theWriter) {
		super.printStackTrace(theWriter);
		Exception theCause = getLinkedException();
		if (theCause != null) {
			theWriter.println("\nNested Exception Stack Trace:");
			theCause.printStackTrace(theWriter);
		}
	}
}
