/*
 * Wraps logging failures, chiefly a ContainerException from the native container, as a checked
 * Throwable that keeps that exception as its cause. getMessage and both printStackTrace overloads
 * add the cause's message or trace, so callers get one combined report.
 */
package com.melmera.ddc.log;

import com.melmera.container.ContainerException;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception thrown during the logging
 */
public class LogException extends Throwable {
    
    /**
     * @param message detail message
     */
    public LogException(String message) {
        super(message);
    }

    /**
     * 	@param e	container exception that occurred and required
     *			conversion
     */
    public LogException(ContainerException e) {
        super(e.getMessage());		// store the most informative String
        m_cause = e;				// store the cause
    }

    public void printStackTrace() {
        // Writes to standard output rather than Throwable's default standard error, and the
        // PrintStream overload below then appends the nested trace.
        printStackTrace(System.out);
    }

    public String getMessage() {
        String message = super.getMessage();

        if (m_cause != null) {
            // For the ContainerException constructor the cause message repeats: a cause message
            // "busy" yields "busy: busy".
            message += ": " + m_cause.getMessage();
        }

        return message;
    }
    
    public Throwable getCause() {
        return m_cause;
    }
    
    public void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);

        if (m_cause != null) {
          ps.println("\nNested Exception Stack Trace:");  
          m_cause.printStackTrace(ps);
        }
    }

    public void printStackTrace(PrintWriter pw) {
        super.printStackTrace(pw);

        if (m_cause != null) {
            pw.println("\nNested Exception Stack Trace:");  
            m_cause.printStackTrace(pw);
        }
    }
 
    private Throwable m_cause = null;
}
