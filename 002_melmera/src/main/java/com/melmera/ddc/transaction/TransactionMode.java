package com.melmera.ddc.transaction;

/**
 * This interface defines the transaction modes used by the
 * <code>begin()</code> operations in the <code>TransactionMgr</code> class.
 * Write timing and lock-on-read parameters are qualifier fields
 * that define the mode of the current transaction.
 *
 * @see TransactionMgr
 */
public interface TransactionMode
{
   /**
    * Use the constant <code>WRITE_IMMEDIATE</code> to indicate the
    * "write immediately" mode in which objects are moved to the
    * data source as soon as possible. Use the
    * constant <code>WRITE_ON_COMMIT</code> to indicate the write
    * timing transaction mode "write at commit time" in which
    * objects are moved to the data source when the transaction commits.
    * Use the constant <code>WRITE_NEVER</code> to indicate the
    * write timing transaction mode "never write" in which objects are
    * never moved to a data source. Use the constant
    * <code>LOCK_ON_READ</code> to indicate the lock-on-read transaction
    * mode in which objects are locked in the data source as they
    * are accessed. Use the constant <code>NO_LOCK_ON_READ</code> to
    * indicate the transaction mode in which objects are not locked
    * as they are accessed.
    */
   static final int WRITE_IMMEDIATE = 1;
   /**
    * All five values are distinct bits (1, 2, 4, 8, 16), so one write timing and one lock flag can
    * be ORed without overlap. For example, WRITE_ON_COMMIT | NO_LOCK_ON_READ = 18.
    */
   static final int WRITE_ON_COMMIT = 2;
   static final int WRITE_NEVER     = 4;
   /**
    * getTxModes always sets exactly one of the two lock flags, never both.
    */
   static final int LOCK_ON_READ    = 8;
   /**
    * The default constants below share names with TransactionMgr's property-name strings, but they
    * are int modes. New contexts take their defaults from the properties, not from these.
    */
   static final int NO_LOCK_ON_READ = 16;

   /**
    * Use the constant <code>WRITE_TIMING_DEFAULT</code> to indicate the
    * write timing transaction mode "write at commit time" which is the
    * default transaction mode for the system.
    */
   static final int WRITE_TIMING_DEFAULT = WRITE_ON_COMMIT;

   /**
    * Use the constant <code>LOCK_ON_READ_DEFAULT</code> to indicate the
    * lock-on-read transaction mode of "no lock on read" which is the
    * default lock-on-read transaction mode for the system.
    */
   static final int LOCK_ON_READ_DEFAULT = NO_LOCK_ON_READ;
}
