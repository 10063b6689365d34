/*
 * Holds per-thread transaction state. Each thread gets its own context from a ThreadLocal on first
 * use, while one static native transaction manager and one synchronized set of savepoint ids are
 * shared by all contexts. TransactionMgr reads and writes the package-visible fields (status,
 * nesting count, rollback flag, modes) directly. Savepoint ids are checked against the shared set,
 * so an id in use in any thread is refused, and each context also tracks its own ids so it can
 * drop them all when its transaction ends. detach and attach move the native transaction between
 * threads by keeping it in the context.
 */
package com.melmera.ddc.transaction;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativePObjectFactory;
import com.melmera.container.internal.NativeTransaction;
import com.melmera.container.internal.NativeTransactionMgr;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A <code>TransactionContext</code> object represents an independent set of
 * transaction management state that is completely isolated between threads.
 * An instance of this class cannot be instantiated by applications directly.
 * A transaction context represents the current state of transaction management.
 */
public class TransactionContext
{
   /**
    * Null until the first context is constructed, then shared by every context.
    */
   static NativeTransactionMgr m_txMgr =
      null;
   /**
    * Holds ids from all threads so one id cannot be registered twice across threads; wrapped as
    * synchronized because several threads update it.
    */
   private static Set m_globalSavePointSet =
      Collections.synchronizedSet(new HashSet());
   private static ThreadLocal contexts = new ThreadLocal();
   boolean m_supportNesting;
   boolean m_rollbackOnly;
   int m_lockOnReadDefault;
   int m_writeTimingDefault;
   int m_lockOnRead;
   int m_writeTiming;
   int m_status;
   /**
    * Zero with no transaction, 1 after the outermost begin, plus one for each nested begin.
    */
   int m_nestingCount;
   HashSet m_localSavePointSet;
   /**
    * Holds the native transaction only while the context is detached; null otherwise.
    */
   private NativeTransaction m_nativeTx;

   //**************************************************************************
   void initContext()
   {
      // Nesting stays on when the property is unset, empty or "true" in any case; any other value,
      // such as "false", turns it off.
      String nested = System.getProperty("ps.transaction.nested");

      if ((nested == null) || nested.equals("") ||
         nested.equalsIgnoreCase("true"))
      {
         m_supportNesting = true;
      }
      else
      {
         m_supportNesting = false;
      }
      m_rollbackOnly = false;
      m_nestingCount = 0;
      m_status = Status.STATUS_NO_TRANSACTION;
      // Replaces the null set left by initFields, so initContext must run before any savepoint
      // call.
      m_localSavePointSet = new HashSet();
   }

   //**************************************************************************
   /**
    * Return the transaction context of this thread, creating it on first use.
    */
   static TransactionContext getContext()
   {
      TransactionContext c = (TransactionContext) contexts.get();

      if (c == null)
      {
         c = new TransactionContext();
         contexts.set(c);
      }
      return c;
   }

   //**************************************************************************
   void registerSavePoint(String savePointId)
   {
      // Checks the shared set, so an id held by another thread's context is refused too.
      if (isSavePointRegistered(savePointId))
      {
         throw new IllegalStateException("Save point id is already in use");
      }
      m_localSavePointSet.add(savePointId);
      m_globalSavePointSet.add(savePointId);
   }

   //**************************************************************************
   boolean isSavePointRegistered(String savePointId)
   {
      return m_globalSavePointSet.contains(savePointId);
   }

   //**************************************************************************
   void unregisterSavePoint(String savePointId)
   {
      m_localSavePointSet.remove(savePointId);
      m_globalSavePointSet.remove(savePointId);
   }

   //**************************************************************************
   void unregisterAllSavePoints()
   {
      // Removes only this context's ids from the shared set, leaving other threads' ids in place.
      if (!m_localSavePointSet.isEmpty())
      {
         m_globalSavePointSet.removeAll(m_localSavePointSet);
      }
      m_localSavePointSet.clear();
   }

   //**************************************************************************
   int getTxModes()
   {
      // Packs both modes into one bit mask; for example WRITE_ON_COMMIT (2) without lock on read
      // gives 2 | 16 = 18.
      int mode = m_writeTiming |
         ((m_lockOnRead == TransactionMode.LOCK_ON_READ) ? 
         TransactionMode.LOCK_ON_READ : TransactionMode.NO_LOCK_ON_READ);

      // Resets the modes to the defaults after each read, so modes given to one begin do not carry
      // into the next.
      m_lockOnRead = m_lockOnReadDefault;
      m_writeTiming = m_writeTimingDefault;
      return mode;
   }

   //**************************************************************************
   void detach()
      throws TransactionException
   {
      try
      {
         // Only the context bound to the calling thread may detach.
         if (contexts.get() != this)
         {
            throw new IllegalStateException("detach transaction context " +
               "failed, different context attached");
         }
         // Keeps the native transaction so attach can bind it to another thread.
         m_nativeTx = m_txMgr.detachNativeTransaction();
         // The thread's next getContext call then creates a fresh context.
         contexts.set(null);
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("detach transaction context failed", ex);
      }
   }

   //**************************************************************************
   void attach()
      throws TransactionException
   {
      try
      {
         TransactionContext c = (TransactionContext) contexts.get();

         // A bound context with no transaction may be replaced; one that is active or marked for
         // rollback is refused.
         if ((c != null) && (c.m_status != Status.STATUS_NO_TRANSACTION))
         {
            throw new IllegalStateException("attach transaction context failed, " +
               "different active context attached");
         }
         m_txMgr.attachNativeTransaction(m_nativeTx, -1);
         // Cleared because the native transaction is now bound to the thread again.
         m_nativeTx = null;
         contexts.set(this);
      }
      catch (ContainerException ex)
      {
         throw new TransactionException("attach transaction context failed", ex);
      }
   }

   //**************************************************************************
   private final void initFields()
   {
      m_supportNesting = true;
      m_rollbackOnly = false;
      // A missing property, or any value other than "true" in any case, gives NO_LOCK_ON_READ.
      m_lockOnReadDefault = (new Boolean(System.getProperty(
         TransactionMgr.LOCK_ON_READ_DEFAULT)).booleanValue()) ?
         TransactionMode.LOCK_ON_READ : TransactionMode.NO_LOCK_ON_READ;
      // The write-timing property must hold an integer before the first context is made, since it
      // is parsed here.
      m_writeTimingDefault = (new Integer(System.getProperty(
         TransactionMgr.WRITE_TIMING_DEFAULT))).intValue();
      m_lockOnRead = m_lockOnReadDefault;
      m_writeTiming = m_writeTimingDefault;
      m_status = Status.STATUS_NO_TRANSACTION;
      m_nestingCount = 0;
      m_localSavePointSet = null;
      m_nativeTx = null;
   }

   //**************************************************************************
   private TransactionContext()
   {
      // initFields runs first; initContext then sets the nesting flag from its property and
      // creates the local savepoint set.
      initFields();
      if (m_txMgr == null)
      {
         // The native object factory is obtained before the transaction manager is fetched.
         NativePObjectFactory.getInstance();
         m_txMgr = NativeTransactionMgr.
            getInstance();
      }
      initContext();
   }
}
