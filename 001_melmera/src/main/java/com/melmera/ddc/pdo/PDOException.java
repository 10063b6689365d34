package com.melmera.ddc.pdo;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Thrown when a runtime exception occurs with a PDO.  PDOException may contain a reference
 * to an Exception that is the cause for this exception.
 */
public class PDOException extends RuntimeException {
    /**
     * Kept in its own field instead of Throwable's cause, so getCause and initCause below work
     * only on this field.
     */
    private Throwable m_cause = null;
    
    /**
     * constructs an instance without a detail message or nested exception.
     */
    public PDOException () {
        super();
    }
    
    /**
     * constructs an instance with a detail message but without a nested exception.
     * 
     * @param message detail message for this exception
     */
    public PDOException (String message) {
        super(message);
    }
    
    /**
     * constructs an instance with a detail message and a nested exception.
     * 
     * @param message detail message for this exception
     * @param cause nested exception
     */
    public PDOException (String message, Throwable cause) {
        super(message);
        m_cause = cause;
    }

    /**
     * constructs an instance without a detail message and with a nested exception.
     * 
     * @param cause nested exception
     */
    public PDOException (Throwable cause) {
        super();
        m_cause = cause;
    }
    
    /**
     * returns the detail message followed by the message of the nested exception
     */
    public String getMessage(){
        String msg;
        
        msg = super.getMessage();
        // With no detail message super.getMessage() is null, and the result then starts with the
        // text "null".
        if (m_cause != null)
            msg += ": " + m_cause.getMessage();
        return msg;
    }
    
    /**
     * Returns the <code>Throwable</code> instance that caused this <code>PDOException</code>.
     *
     * @return the instance of <code>Throwable</code> that caused this exception
     * (<code>null</code> implies no cause exists).
     * @see #initCause
     */
    public Throwable getCause() {
        return m_cause;
    }
    
    /**
     * Sets the <code>cause</code> of this <code>PDOException</code>,
     * replacing any previous cause.
     *
     * @param  cause
     *         the cause to initialize with, which should be
     *         an instance of <code>Throwable</code>.
     * @return  a reference to this <code>PDOException</code> instance.
     * @see #getCause()
     */
    public Throwable initCause(Throwable s) {
        // Unlike Throwable.initCause, this may be called any number of times, replacing the
        // previous cause each time.
        m_cause = s;
        return this;
    }

    /**
     * print the stack trace to System.out.
     */
    public void printStackTrace(){
        // Goes to System.out, not System.err as Throwable's default does.
        printStackTrace(System.out);
    }
    
    /**
     * print the stack trace to the given PrintStream.
     * 
     * @param os PrintStream to use
     */
    public void printStackTrace(PrintStream os){
        super.printStackTrace(os);
        if (m_cause != null){
            // The cause's trace follows this header on the same stream.
            os.println("\nNested Exception Stack Trace:");
            m_cause.printStackTrace(os);
        }
    }
    
    /**
     * print the stack trace to the given PrintWriter.
     * 
     * @param pw PrintWriter to use
     */
    public void printStackTrace (PrintWriter pw){
        super.printStackTrace(pw);
        if (m_cause != null){
            pw.println("\nNested Exception Stack Trace:");
            m_cause.printStackTrace(pw);
        }
    }
    
} // PDOException class
