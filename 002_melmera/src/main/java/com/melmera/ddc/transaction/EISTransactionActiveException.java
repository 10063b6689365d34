/*
 * A TransactionException subtype with four constructors, each passing its message and cause to the
 * superclass; the no-argument one leaves both unset.
 */
package com.melmera.ddc.transaction;

public class EISTransactionActiveException
   extends TransactionException
{
   public EISTransactionActiveException()
   {
      ;
   }

   public EISTransactionActiveException(String message)
   {
      super(message);
   }

   public EISTransactionActiveException(String message, Throwable t)
   {
      super(message, t);
   }

   public EISTransactionActiveException(Throwable t)
   {
      super(t);
   }
}
