package com.melmera.ddc.transaction;

/**
 * Thrown from the <code>commit</code> method if the transaction has been
 * marked for rollback only due to a system-level error or by
 * application program request.
 */
public class RollbackException
   extends TransactionException
{
   /**
    * This field is separate from the cause held by TransactionException. getCause, getMessage and
    * the stack trace printers never read it.
    */
   private Throwable m_cause;

   //**************************************************************************
   private final void initFields()
   {
      m_cause = null;
   }

   /**
    * Constructs a new <code>RollbackException</code> instance.
    */
   public RollbackException()
   {
      super();
      initFields();
   }

   /**
    * Constructs a new <code>RollbackException</code> instance with the
    * specified message.
    *
    * @param message The detail message.
    */
   public RollbackException(String message)
   {
      super(message);
      initFields();
   }

   /**
    * Constructs a new <code>RollbackException</code> instance with the
    * specified message. The cause is not recorded.
    *
    * @param message The detail message.
    * @param cause Not recorded.
    */
   public RollbackException(String message, Throwable cause)
   {
      // Uses the message-only base constructor, so getCause returns null, getMessage has no cause
      // suffix and no nested trace is printed.
      super(message);
      initFields();
   }

   /**
    * Constructs a new <code>RollbackException</code> instance. The cause is
    * not recorded.
    *
    * @param cause Not recorded.
    */
   public RollbackException(Throwable cause)
   {
      super();
      initFields();
   }
}
