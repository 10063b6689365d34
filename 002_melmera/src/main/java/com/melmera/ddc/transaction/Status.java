package com.melmera.ddc.transaction;

/**
 * This interface defines the states that a transaction context can represent.
 */
public interface Status
{
   /**
    * Indicates that a transaction context does not have an active transaction.
    */
   static final int STATUS_NO_TRANSACTION = 0;

   /**
    * Indicates that a transaction context has an active transaction.
    */
   static final int STATUS_ACTIVE = 1;

   /**
    * Indicates that a transaction context is marked for rollback.
    */
   static final int STATUS_MARKED_ROLLBACK = 2;
}
