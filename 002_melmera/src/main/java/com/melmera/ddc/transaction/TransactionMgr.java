package com.melmera.ddc.transaction;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeServerMgr;
import com.melmera.ddc.bootstrap.DDCServiceMgr;
import com.melmera.ddc.log.LogMgr;

/**
 * The <code>TransactionMgr</code> class is the entry point for all of the
 * EdgeXtend transaction management operations. This class defines the Java
 * application programming interface for transactions. It provides support
 * for basic local transactions.
 * This class defines application savepoints in transactions.
 * Calling <code>begin</code> while a transaction is already in progress
 * increments the nesting count of the current transaction.
 * The <code>rollback</code> method is used
 * to roll back a complete local transaction that has not yet been committed.
 *
 * @see TransactionContext
 */
public class TransactionMgr
{
   /**
    * The class name is used in trace records and as the lock object for creating the instance.
    */
   private static final String m_cname = TransactionMgr.class.getName();
   private static TransactionMgr m_txMgr = null;

   /**
    * Shared by all callers. The first constructor call sets it.
    */
   private static NativeServerMgr m_serverMgr = null;

   /**
    * Name of the system property holding the default write timing
    * transaction mode of new transaction contexts.
    *
    * @see TransactionMode
    */
   public static final String WRITE_TIMING_DEFAULT =
      "write.timing.default";

   /**
    * Name of the system property holding the default lock-on-read
    * transaction mode of new transaction contexts.
    *
    * @see TransactionMode
    */
   public static final String LOCK_ON_READ_DEFAULT =
      "lock.on.read.default";

   /**
    * Return the transaction manager instance.
    *
    * @return A transaction manager instance.
    * @throws IllegalStateException If the EdgeXtend runtime environment is not
    * initialized.
    */
   public static TransactionMgr getInstance()
      throws IllegalStateException
   {
      // The running state is checked on every call, not only the first, so the instance is handed
      // out only while the service reports running.
      verifyRunning();
      if (m_txMgr == null)
      {
         // The second null check runs under the lock, so threads that passed the first check
         // together do not each construct an instance.
         synchronized (m_cname)
         {
            if (m_txMgr == null)
            {
               m_txMgr = new TransactionMgr();
            }
         }
      }
      return m_txMgr;
   }

   //**************************************************************************
   /**
    * Start (begin) a new transaction in the specified transaction mode.
    * The modes cannot be changed while a transaction is in progress.
    *
    * @param writeTiming The write timing of objects, which can be
    * <code>WRITE_IMMEDIATE</code>, <code>WRITE_ON_COMMIT</code>,
    * or <code>WRITE_NEVER</code>.
    * @param lockOnRead Whether to lock objects as they are accessed.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while beginning the transaction, or the transaction has been
    * marked for rollback.
    * @throws IllegalStateException If a transaction is in progress, or
    * <code>lockOnRead</code> is <code>true</code> and
    * <code>writeTiming</code> is set to <code>WRITE_NEVER</code>.
    * @see TransactionMode
    */
   public void begin(int writeTiming, boolean lockOnRead)
      throws TransactionException, IllegalStateException
   {
      // Modes can be stored only when no transaction is open. A nested begin would not apply them.
      TransactionContext c = getContext();

      if (c.m_nestingCount != 0)
      {
         throw new IllegalStateException("Write-timing and lock-on-read cannot " +
            "be changed in a nested transaction");
      }
      // WRITE_NEVER combined with lock on read is rejected before any mode is stored in the
      // context.
      if (lockOnRead)
      {
         validate(writeTiming, lockOnRead);
      }
      // The stored modes are consumed and reset to the defaults by getTxModes in begin(). If
      // begin() throws before that call, they stay set for the next begin.
      setWriteTiming(writeTiming);
      setLockOnRead(lockOnRead);
      begin();
   }

   //**************************************************************************
   /**
    * Start (begin) a new transaction in the specified write timing transaction
    * mode. The mode cannot be changed while a transaction is in progress.
    *
    * @param writeTiming The write timing of objects, which can be
    * <code>WRITE_IMMEDIATE</code>, <code>WRITE_ON_COMMIT</code>,
    * or <code>WRITE_NEVER</code>.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while beginning the transaction, or the transaction has been
    * marked for rollback.
    * @throws IllegalStateException If a transaction is in progress, or the
    * default lock-on-read is true and write timing is set to <code>
    * WRITE_NEVER</code>.
    * @see TransactionMode
    */
   public void begin(int writeTiming)
      throws TransactionException, IllegalStateException
   {
      TransactionContext c = getContext();

      if (c.m_nestingCount != 0)
      {
         throw new IllegalStateException("Write-timing cannot be changed in a " +
            "nested transaction");
      }
      // The default lock-on-read checked here comes from the server manager. The context's own
      // default comes from the lock.on.read.default property instead.
      if (writeTiming == TransactionMode.WRITE_NEVER)
      {
         validate(writeTiming, getDefaultLockOnRead());
      }
      setWriteTiming(writeTiming);
      begin();
   }

   //**************************************************************************
   /**
    * Start (begin) a new transaction in the specified lock on read transaction
    * mode. The mode cannot be changed while a transaction is in progress.
    *
    * @param lockOnRead Whether to lock objects as they are accessed.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while beginning the transaction, or the transaction has been
    * marked for rollback.
    * @throws IllegalStateException If a transaction is in progress, or the
    * default write timing is <code>WRITE_NEVER</code> when lock-on-read
    * is being requested.
    * @see TransactionMode
    */
   public void begin(boolean lockOnRead)
      throws TransactionException, IllegalStateException
   {
      TransactionContext c = getContext();

      if (c.m_nestingCount != 0)
      {
         throw new IllegalStateException("Lock-on-read cannot be changed in a " +
            "nested transaction");
      }
      if (lockOnRead)
      {
         // The default write timing is fetched from the server manager, and a failure there
         // surfaces as TransactionException.
         validate(getDefaultWriteTiming(), lockOnRead);
      }
      setLockOnRead(lockOnRead);
      begin();
   }

   //**************************************************************************
   /**
    * Start (begin) a new transaction. If a transaction is currently in
    * progress, then its nesting count is incremented.
    *
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while beginning the transaction.
    * @throws RollbackException If the transaction has been marked for
    * rollback.
    * @throws IllegalStateException If a transaction is in progress and nested
    * transactions are disabled.
    */
   public void begin()
      throws TransactionException, IllegalStateException
   {
      TransactionContext c = getContext();

      // Once a transaction is marked for rollback, every begin fails until the outermost rollback
      // or reset clears the mark.
      if (c.m_rollbackOnly)
      {
         throw new RollbackException("Transaction has been marked for " +
            "rollback");
      }
      // For an inner begin, no native call is made and only the count grows. The outer
      // transaction's modes stay in effect.
      if (c.m_nestingCount > 0)
      {
         if (!c.m_supportNesting)
         {
            throw new IllegalStateException("Nested transactions are " +
               "currently disabled");
         }
         LogMgr.trace().log(m_cname, "begin", "incrementing nesting count");
         ++c.m_nestingCount;
         return;
      }
      try
      {
         LogMgr.trace().log(m_cname, "begin", "calling txMgr.begin()");
         // getTxModes combines the stored modes, for example WRITE_IMMEDIATE with no lock on read
         // gives 1 | 16 = 17, and then resets them to the defaults.
         TransactionContext.m_txMgr.beginWithMode(c.getTxModes());
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("begin operation failed", ex);
      }
      // These are set only after the native begin succeeds. On failure the context keeps its
      // no-transaction state.
      c.m_nestingCount = 1;
      c.m_status = Status.STATUS_ACTIVE;
   }

   //**************************************************************************
   /**
    * Commit the current transaction. This operation can only be performed when
    * a transaction has been started and the transaction has not been marked
    * for rollback. In a nested transaction, only the nesting count is
    * decremented.
    * <p>
    * If the operation is successful, then modifications to objects in the
    * transaction will usually be made persistent in data sources and all
    * savepoints of the transaction are released.
    *
    * @throws IllegalStateException If an attempt is made to perform this
    * operation that is not in an active transaction.
    * @throws RollbackException If the transaction has been marked for
    * rollback only.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while committing the transaction.
    */
   public void commit()
      throws TransactionException, RollbackException
   {
      TransactionContext c = getContext();

      // Checked before the status, so a marked transaction reports RollbackException rather than
      // IllegalStateException.
      if (c.m_rollbackOnly)
      {
         throw new RollbackException("Transaction has been marked for " +
            "rollback");
      }
      if (c.m_status != Status.STATUS_ACTIVE)
      {
         throw new IllegalStateException("Not currently in an active transaction");
      }
      // An inner commit only decrements the count. The native commit happens only at nesting level
      // 1.
      if (c.m_nestingCount > 1)
      {
         if (!c.m_supportNesting)
         {
            throw new IllegalStateException("Nested transactions are " +
               "currently disabled");
         }
         LogMgr.trace().log(m_cname, "commit", "decrementing nesting count");
         --c.m_nestingCount;
         return;
      }
      else if (c.m_nestingCount <= 0)
      {
         // Repairs a count that is out of step with the status before the error is raised.
         c.m_nestingCount = 0;
         c.m_status = Status.STATUS_NO_TRANSACTION;
         throw new IllegalStateException("Not currently in an active transaction");
      }
      try
      {
         LogMgr.trace().log(m_cname, "commit", "calling txMgr.commit()");
         TransactionContext.m_txMgr.commit();
         // Save points are released and the state cleared only after the native commit succeeds.
         // If it fails, the count stays at 1 so the caller can still roll back.
         c.unregisterAllSavePoints();
         c.m_nestingCount = 0;
         c.m_status = Status.STATUS_NO_TRANSACTION;
      }
      catch (ContainerException ex)
      {
         // code and category pairs that report a duplicate key
         if (((ex.getCode() == 16005) && (ex.getCategory() == 10000))
            || 
            ((ex.getCode() == 4030) && (ex.getCategory() == 10300))
            || 
            ((ex.getCode() == 12001) && (ex.getCategory() == 10320))
              || 
              ((ex.getCode() == 14021) && (ex.getCategory() == 10700))
                || 
                ((ex.getCode() == 13003) && (ex.getCategory() == 10000))
                  || 
                  ((ex.getCode() == 13003) && (ex.getCategory() == 10330)))
         {
            // The exception type is the same in both cases. Only the message text tells a
            // duplicate key apart.
            throw new TransactionException("commit operation failed: " +
               "Duplicate key", ex);
         }
         throw new TransactionException("commit operation failed", ex);
      }
   }

   //**************************************************************************
   /**
    * Roll back the current transaction. This operation can only be performed when
    * a transaction has been started. In a nested transaction, the nesting count
    * is decremented and the transaction is marked for rollback; otherwise all
    * work done since the start of the current transaction is rolled back.
    *
    * @throws IllegalStateException If an attempt is made to perform this
    * operation that is not in an active transaction.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while rolling back the transaction.
    */
   public void rollback()
      throws TransactionException, IllegalStateException
   {
      TransactionContext c = getContext();

      // Unlike commit, this also accepts a transaction that is marked for rollback.
      if (c.m_status == Status.STATUS_NO_TRANSACTION)
      {
         throw new IllegalStateException("Not currently in an active transaction");
      }
      if (c.m_nestingCount > 1)
      {
         if (!c.m_supportNesting)
         {
            throw new IllegalStateException("Nested transactions are " +
               "currently disabled");
         }
         // An inner rollback marks the whole transaction. Later commits and begins then throw
         // RollbackException until the outermost rollback.
         LogMgr.trace().log(m_cname, "rollback", "decrementing nesting count");
         --c.m_nestingCount;
         setRollbackOnly();
         return;
      }
      else if (c.m_nestingCount <= 0)
      {
         // Repairs a count that is out of step with the status and clears the rollback mark before
         // the error is raised.
         c.m_rollbackOnly = false;
         c.m_nestingCount = 0;
         c.m_status = Status.STATUS_NO_TRANSACTION;
         throw new IllegalStateException("Not currently in an active transaction");
      }
      try
      {
         LogMgr.trace().log(m_cname, "rollback", "calling txMgr.rollback()");
         TransactionContext.m_txMgr.rollback();
      }
      catch (ContainerException ex)
      {
         // Code 14047, in any category, is tolerated and the rollback is treated as done.
         if (ex.getCode() != 14047)
         {
            throw new TransactionException("rollback operation failed", ex);
         }
      }
      finally
      {
         // This runs even when the native rollback fails, so the context always ends with no
         // transaction, no mark and no save points.
         c.unregisterAllSavePoints();
         c.m_rollbackOnly = false;
         c.m_nestingCount = 0;
         c.m_status = Status.STATUS_NO_TRANSACTION;
      }
   }

   //**************************************************************************
   /**
    * Reset the current transaction context object to the "no transaction"
    * state. The nesting count, the registered savepoints and the flag
    * indicating whether the transaction is marked for rollback are reset.
    * <p>
    * This method should only be called in exceptional situations when the
    * transaction context state is inconsistent with the state of the current
    * transaction.
    *
    */
   public void reset()
   {
      // Only the context is touched. No native rollback is issued.
      TransactionContext c = getContext();

      c.unregisterAllSavePoints();
      c.m_rollbackOnly = false;
      c.m_nestingCount = 0;
      c.m_status = Status.STATUS_NO_TRANSACTION;
   }

   //**************************************************************************
   /**
    * Roll back the current transaction to the specified savepoint.
    * This operation can only be performed when a transaction has been started.
    * This method rolls back all work done since the creation of the specified
    * savepoint.
    *
    * @param savePointId A unique identifier for the save point. An
    * identifier can be used only once to identify a particular savepoint
    * object until the transaction is complete.
    * @throws NullPointerException If the specified savepoint id parameter is
    * null.
    * @throws IllegalStateException If an attempt is made to perform this
    * operation that is not in an active transaction or the specified savepoint
    * identifier has not been set.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while rolling back the transaction.
    * @see #setSavePoint
    */
   public void rollback(String savePointId)
      throws TransactionException, IllegalStateException
   {
      TransactionContext c = getContext();

      // A null id is rejected before the transaction state is checked.
      if (savePointId == null)
      {
         throw new NullPointerException("Null savePointId parameter");
      }
      if (c.m_status == Status.STATUS_NO_TRANSACTION)
      {
         throw new IllegalStateException("Not currently in an active transaction");
      }
      if (!c.isSavePointRegistered(savePointId))
      {
         throw new IllegalStateException("Save point is not registered");
      }
      try
      {
         LogMgr.trace().log(m_cname, "rollback", "calling txMgr." +
            "rollbackToSavePoint(\"" + savePointId + "\")");
         TransactionContext.m_txMgr.rollbackToSavePoint(savePointId);
         // Only the named id is released. Save points set after it stay registered until commit,
         // rollback or reset.
         c.unregisterSavePoint(savePointId);
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("rollback operation failed", ex);
      }
   }

   //**************************************************************************
   /**
    * Set the current transaction to roll back only. This marks the
    * transaction for rollback. Any subsequent call to the <code>commit</code>
    * method will throw a <code>RollbackException</code>.
    *
    * @throws IllegalStateException If an attempt is made to perform this
    * operation that is not in an active transaction.
    * @see #commit
    */
   public void setRollbackOnly()
      throws IllegalStateException
   {
      TransactionContext c = getContext();

      // Also accepted when the transaction is already marked. Marking it again changes nothing.
      if (c.m_status == Status.STATUS_NO_TRANSACTION)
      {
         throw new IllegalStateException("Not currently in an active transaction");
      }
      LogMgr.trace().log(m_cname, "setRollbackOnly",
         "setting m_rollbackOnly = true");
      c.m_rollbackOnly = true;
      // With the status at MARKED_ROLLBACK, store, setSavePoint, getLockOnRead and getWriteTiming
      // all throw IllegalStateException.
      c.m_status = Status.STATUS_MARKED_ROLLBACK;
   }

   //**************************************************************************
   /**
    * Get the default lock-on-read transaction mode for the system.
    *
    * @return The default lock-on-read transaction mode for the system.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs within this operation.
    */
   public boolean getDefaultLockOnRead()
      throws TransactionException
   {
      try
      {
         LogMgr.trace().log(m_cname, "getDefaultLockOnRead", "calling " +
            "serverMgr.getDefaultTransLockUponRead");
         // Read from the server manager on every call. The context default comes from the
         // lock.on.read.default property instead.
         return m_serverMgr.getDefaultTransLockUponRead();
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("getDefaultLockOnRead operation failed",
            ex);
      }
   }

   //**************************************************************************
   /**
    * Get the default write timing for the system.
    *
    * @return The default write timing for the system.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs within this operation.
    */
   public int getDefaultWriteTiming()
      throws TransactionException
   {
      try
      {
         LogMgr.trace().log(m_cname, "getDefaultWriteTiming",
            "calling serverMgr.getDefaultTransWriteTiming");
         // Read from the server manager on every call. The context default comes from the
         // write.timing.default property instead.
         return m_serverMgr.getDefaultTransWriteTiming();
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("getDefaultWriteTiming operation failed",
            ex);
      }
   }

   //**************************************************************************
   /**
    * Get the lock-on-read transaction mode for the transaction.
    *
    * @return The lock-on-read transaction mode for the transaction.
    * @throws IllegalStateException If not currently in an active transaction.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs within this operation.
    */
   public boolean getLockOnRead()
      throws TransactionException
   {
      TransactionContext c = getContext();

      if (c.m_status != Status.STATUS_ACTIVE)
      {
         throw new IllegalStateException("Not currently in an active transaction");
      }
      try
      {
         LogMgr.trace().log(m_cname, "getLockOnRead", "calling txMgr." +
            "lockUponRead");
         // Asks the native transaction, because the context's mode fields were already reset to
         // the defaults when the transaction began.
         return TransactionContext.m_txMgr.getLockUponRead();
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("getLockOnRead operation failed", ex);
      }
   }

   //**************************************************************************
   /**
    * Get the write timing transaction mode for the transaction.
    *
    * @return The write timing transaction mode for the transaction.
    * @throws IllegalStateException If not currently in an active transaction.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs within this operation.
    * @see TransactionMode
    */
   public int getWriteTiming()
      throws TransactionException
   {
      TransactionContext c = getContext();

      if (c.m_status != Status.STATUS_ACTIVE)
      {
         throw new IllegalStateException("Not currently in an active transaction");
      }
      try
      {
         LogMgr.trace().log(m_cname, "getWriteTiming", "calling txMgr." +
            "getWriteTiming");
         // Asks the native transaction, because the context's mode fields were already reset to
         // the defaults when the transaction began.
         return TransactionContext.m_txMgr.getWriteTiming();
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("getWriteTiming operation failed", ex);
      }
   }

   //**************************************************************************
   /**
    * Set a savepoint in a transaction.
    * The modified objects of the transaction are first stored to the
    * underlying data sources, then the savepoint is set and registered.
    * <p>
    * A <code>commit</code> operation releases all savepoints in the transaction.
    *
    * @param savePointId A unique identifier for a save point. An
    * identifier can be used only once to identify a particular savepoint
    * object until the transaction is complete.
    * @throws NullPointerException If the specified save point identifier is
    * <code>null</code>.
    * @throws IllegalStateException If an attempt is made to perform this
    * operation that is not in an active transaction or the specified
    * savepoint identifier is already in use.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while setting the save point in the transaction.
    * @see #rollback(String)
    */
   public void setSavePoint(String savePointId)
      throws TransactionException
   {
      TransactionContext c = getContext();

      if (savePointId == null)
      {
         throw new NullPointerException("Null savePointId parameter");
      }
      if (c.m_status != Status.STATUS_ACTIVE)
      {
         throw new IllegalStateException("Not currently in an active transaction");
      }
      if (c.isSavePointRegistered(savePointId))
      {
         throw new IllegalStateException("Save point id \"" + savePointId +
            "\" is already in use");
      }
      try
      {
         // Modified objects are written before the save point is set. A failure here leaves no
         // save point behind.
         store();
         LogMgr.trace().log(m_cname, "setSavePoint", "calling txMgr." +
            "setSavePoint(\"" + savePointId + "\")");
         TransactionContext.m_txMgr.setSavePoint(savePointId);
         // The id is registered only after the native call succeeds, so a failed attempt leaves it
         // free for reuse.
         c.registerSavePoint(savePointId);
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("setSavePoint operation failed", ex);
      }
   }

   //**************************************************************************
   /**
    * Post the current state of all modified objects in a transaction to the
    * underlying data sources. This method does not commit the transaction.
    * <p>
    * The transaction must be begun and not marked for rollback before this
    * method is called.
    *
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while storing objects in the underlying data source.
    * @throws IllegalStateException If an attempt is made to perform this
    * operation that is not in an active transaction.
    * @throws RollbackException If the transaction has been marked for
    * rollback.
    * @see #commit
    */
   public void store()
      throws TransactionException, IllegalStateException
   {
      TransactionContext c = getContext();

      if (c.m_status != Status.STATUS_ACTIVE)
      {
         throw new IllegalStateException("Not currently in an active transaction");
      }
      // Normally unreachable while the status is ACTIVE, since marking the transaction changes the
      // status as well.
      if (c.m_rollbackOnly)
      {
         throw new RollbackException("Transaction has been marked for " +
            "rollback");
      }
      try
      {
         LogMgr.trace().log(m_cname, "store", "calling txMgr.store()");
         // Posts the changes without committing the transaction.
         TransactionContext.m_txMgr.write();
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("store operation failed", ex);
      }
   }

   //**************************************************************************
   /**
    * Return the status of the current transaction.
    *
    * @return An integer value indicating the status of the current transaction.
    * See <code>Status</code> for supported status values.
    */
   public int getStatus()
      throws TransactionException
   {
      return getContext().m_status;
   }

   //**************************************************************************
   /**
    * Return the number of nested transactions represented by the transaction
    * context object. A return value greater than one indicates that more than
    * one transaction has been started.
    *
    * @return An integer value indicating the nesting count.
    */
   public int getNestingCount()
   {
      return getContext().m_nestingCount;
   }

   //**************************************************************************
   /**
    * Detach the current transaction context object from the current thread.
    * The native transaction is detached and kept by the transaction context
    * object, so that the context can later be attached to another thread.
    * Note that the <code>TransactionMgr.getInstance()</code> method always
    * returns the same instance of this class regardless of whether the
    * transaction context has been detached.
    *
    * @return The TransactionContext object being detached.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while detaching the transaction context.
    * @see #attachContext
    */
   public TransactionContext detachContext()
      throws TransactionException
   {
      // If this thread has no context yet, getContext creates one, and that empty context is what
      // gets detached.
      TransactionContext c = getContext();

      c.detach();
      return c;
   }

   //**************************************************************************
   /**
    * Attach the specified transaction context object to the current thread.
    * This method associates the native transaction of the transaction context
    * object with the current thread, allowing the transaction to be managed
    * on the current thread.
    *
    * @param ctx The transaction context to attach.
    * @throws TransactionException If an unrecoverable system-level exception
    * occurs while attaching the transaction context.
    * @see #detachContext
    */
   public void attachContext(TransactionContext ctx)
      throws TransactionException
   {
      // Fails if this thread holds a context with an open or marked transaction, so detach that
      // one first.
      ctx.attach();
   }

   //**************************************************************************
   private final void setWriteTiming(int writeTiming)
   {
      (getContext()).m_writeTiming = writeTiming;
   }

   //**************************************************************************
   private final void setLockOnRead(boolean lockOnRead)
      throws TransactionException
   {
      // Stored as a mode flag so that getTxModes can OR it into the native mode value.
      if (lockOnRead)
      {
         getContext().m_lockOnRead = TransactionMode.LOCK_ON_READ;
      }
      else
      {
         getContext().m_lockOnRead = TransactionMode.NO_LOCK_ON_READ;
      }
   }

   //**************************************************************************
   private static final void verifyRunning()
      throws IllegalStateException
   {
      // check if ddc has been initialized
      int serverState = -1;
      // A null service manager leaves the state at -1, which fails the check below.
      DDCServiceMgr serviceMgr = DDCServiceMgr.getInstance();

      if (serviceMgr != null)
      {
         try
         {
            serverState = serviceMgr.getState();
         }
         catch (Exception ex)
         {
            // Any failure reading the state is reported as IllegalStateException carrying the
            // cause's message.
            throw new IllegalStateException("EdgeXtend " + ex.getMessage());
         }
      }
      // 1 is the running state of the service
      if (serverState != 1)
      {
         throw new IllegalStateException("EdgeXtend has not been initialized " +
            "or initialization has failed");
      }
   }

   //**************************************************************************
   private final TransactionContext getContext()
   {
      return TransactionContext.getContext();
   }

   //**************************************************************************
   private final void validate(int writeTiming, boolean lockOnRead)
      throws IllegalStateException
   {
      // This is the only rejected combination. WRITE_NEVER without lock on read is allowed.
      if ((writeTiming == TransactionMode.WRITE_NEVER) && lockOnRead)
      {
         throw new IllegalStateException("Invalid transaction mode " +
            "combination: write-timing and lock-on-read.");
      }
   }

   //**************************************************************************
   private TransactionMgr()
   {
      // Only the first instance fetches the server manager.
      if (m_serverMgr == null)
      {
         m_serverMgr = NativeServerMgr.getInstance();
      }
   }
}
