package com.melmera.ddc.transaction;

/**
 * This exception indicates that any transaction management operations that
 * require an active transaction failed.
 */
public class NoActiveTransactionException
   extends TransactionException
{
   public NoActiveTransactionException()
   {
      ;
   }

   public NoActiveTransactionException(String message)
   {
      super(message);
   }

   /**
    * The cause is kept by the base class, so getMessage returns "message: causeMessage".
    */
   public NoActiveTransactionException(String message, Throwable t)
   {
      super(message, t);
   }

   public NoActiveTransactionException(Throwable t)
   {
      super(t);
   }
}
