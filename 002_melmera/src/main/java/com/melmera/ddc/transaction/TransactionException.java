package com.melmera.ddc.transaction;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * The base exception type for transaction management exceptions. An instance
 * of this class or one of its sub-classes is thrown when an error occurs
 * during a transaction management operation.
 */
public class TransactionException
   extends Exception
{
   /**
    * The cause is held here rather than in Throwable's own cause, so getCause, initCause,
    * getMessage and the printers all use this field.
    */
   private Throwable m_cause;

   //**************************************************************************
   /**
    * Get the message of this exception. This method overrides <code>getMessage()
    * </code> to include the message of the cause, if one exists.
    *
    * @return The message of this exception.
    */
   public String getMessage()
   {
      // With a cause, the message is "message: causeMessage", for example "begin operation failed:
      // " followed by the cause text. A null message yields "null: causeMessage".
      String s = super.getMessage();

      if (m_cause != null)
      {
         s += ": " + m_cause.getMessage();
      }
      return s;
   }

   //**************************************************************************
   /**
    * Return the cause of this exception.
    *
    * @return The cause of the exception, or null.
    */
   public Throwable getCause()
   {
      return m_cause;
   }

   //**************************************************************************
   /**
    * Initialize the exception with the specified cause.
    *
    * @param cause The cause of the exception.
    * @return A reference to this exception.
    */
   public Throwable initCause(Throwable cause)
   {
      // This may be called any number of times, and each call replaces the previous cause.
      m_cause = cause;
      return this;
   }

   //**************************************************************************
   /**
    * Print the stack trace of this exception to system.out. The stack trace
    * of the <code>TransactionException</code> instance will be printed,
    * followed by the stack trace of its cause, if one exists.
    */
   public void printStackTrace()
   {
      // Output goes to System.out, not System.err.
      printStackTrace(System.out);
   }

   //**************************************************************************
   /**
    * Print the stack trace of this exception the specified stream. The stack
    * trace of the <code>TransactionException</code> instance will be printed,
    * followed by the stack trace of its cause, if one exists.
    *
    * @param s The print stream.
    */
   public void printStackTrace(PrintStream s)
   {
      super.printStackTrace(s);
      if (m_cause != null)
      {
         s.println("\nNested Exception Stack Trace:");
         m_cause.printStackTrace(s);
      }
   }

   //**************************************************************************
   /**
    * Print the stack trace of this exception the specified writer. The stack
    * trace of the <code>TransactionException</code> instance will be printed,
    * followed by the stack trace of its cause, if one exists.
    *
    * @param w The print writer.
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

   //**************************************************************************
   private final void initFields()
   {
      m_cause = null;
   }

   //**************************************************************************
   /**
    * Constructs a new <code>TransactionException</code> instance.
    */
   public TransactionException()
   {
      super();
      initFields();
   }

   //**************************************************************************
   /**
    * Constructs a new <code>TransactionException</code> instance with the
    * specified message.
    *
    * @param message The detail message.
    */
   public TransactionException(String message)
   {
      super(message);
      initFields();
   }

   //**************************************************************************
   /**
    * Constructs a new <code>TransactionException</code> instance with the
    * specified message and cause.
    *
    * @param message The detail message.
    * @param cause The cause of the exception.
    */
   public TransactionException(String message, Throwable cause)
   {
      super(message);
      initFields();
      m_cause = cause;
   }

   //**************************************************************************
   /**
    * Constructs a new <code>TransactionException</code> instance with the
    * specified cause.
    *
    * @param cause The cause of the exception.
    */
   public TransactionException(Throwable cause)
   {
      super();
      initFields();
      // There is no detail message here, so getMessage returns "null: " followed by the cause's
      // message.
      m_cause = cause;
   }
}
