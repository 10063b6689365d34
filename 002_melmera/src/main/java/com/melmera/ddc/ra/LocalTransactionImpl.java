package com.melmera.ddc.ra;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativePObjectFactory;
import com.melmera.container.internal.NativeTransaction;
import com.melmera.container.internal.NativeTransactionMgr;
import com.melmera.ddc.log.LogMgr;

import javax.resource.spi.EISSystemException;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.LocalTransactionException;

/**
 * Holds at most one native transaction at a time: a non-null m_nativeContext means one is active.
 * Connection info must be supplied again before each begin().
 */
final public class LocalTransactionImpl implements LocalTransaction {
    /**
     * This manager is shared by all instances and set only by initialize(). begin, commit,
     * rollback and activate all dereference it, so initialize() must run first.
     */
    private static NativeTransactionMgr m_txMgr = null;
    private ManagedConnectionImpl m_mcxnImpl = null;
    private ContextKey m_containerContext = null;
    private ConnectionInfo m_connInfo = null;
    private NativeTransaction m_nativeContext = null;
    private final static String m_cname = LocalTransactionImpl.class.getName();

    // static initializer for global resources
    // synchronized in the case of multi-threaded allocations
    final public static synchronized void initialize() {
        // Repeated calls do nothing. Because the method is synchronized, only the first caller
        // assigns the manager.
        if (m_txMgr == null) {
            LogMgr.trace().log(m_cname, "initialize", "LocalTransaction shared static resource initialization");
            m_txMgr = NativeTransactionMgr.getInstance();
            // The return value is discarded; the call is made only so the factory singleton exists
            // early.
            NativePObjectFactory.getInstance();
        }
    }

    // LocalTransactionImpl Constructor
    public LocalTransactionImpl(ManagedConnectionImpl lManagedCxn) {
        m_mcxnImpl = lManagedCxn;
        // Each instance owns one ContextKey and reuses it for every transaction.
        // registerContextForCleanup fills it and deregisterContext clears it.
        m_containerContext = new ContextKey();
        m_connInfo = null;
        m_nativeContext = null;
    }

    // set 'owning' ManagedConnection: anomalous behavior, logged as a warning
    final public void setManagedCxnImpl(ManagedConnectionImpl lManagedCxn) {
        LogMgr.trace().log(m_cname, "setManagedCxnImpl", "Method entrypoint for LocalTransaction instance:", this);
        LogMgr.warning().log(m_cname, "setManagedCxnImpl", "Unexpected alteration of LocalTransaction ManagedConnection link!");
        // There is no null check here. Later rollback notifications go to the connection set here.
        m_mcxnImpl = lManagedCxn;
    }

    // local-transaction hinting, not fatal if null-- but we warn
    // if that's the case
    final public void setConnectionInfo(ConnectionInfo lConnInfo) {
        LogMgr.trace().log(m_cname, "setConnectionInfo", "Method entrypoint for LocalTransaction instance:", this);
        if (lConnInfo == null) {
            LogMgr.warning().log(
                    m_cname, "setConnectionInfo",
                    "Null connection info provided to LocalTransaction instance");
        } else {
            LogMgr.trace().log(
                    m_cname, "setConnectionInfo", "LocalTransaction storing connection info for container transaction context:", lConnInfo.getContext());
        }
        // The value is stored even when it is null; begin() then rejects with
        // LocalTransactionException. begin() clears it again in its finally block, so it applies
        // to one begin only.
        m_connInfo = lConnInfo;
    }

    /**
     * The preconditions are connection info set since the last begin and no active transaction. On
     * success the native context is held and the container key is registered for cleanup.
     */
    public void begin() throws LocalTransactionException, EISSystemException {
        LogMgr.trace().log(m_cname, "begin", "Method entrypoint for LocalTransaction instance:", this);

        // we have to have connection hinting information provided to the
        // local-transaction instance before we're able to begin
        if (m_connInfo == null) {
            throw new LocalTransactionException("begin() called with null connection info");
        }

        // next, if there's a non-null transaction context then we've got
        // a transaction that's currently active, thus it's illegal to begin()
        // another one...
        if (m_nativeContext != null) {
            LogMgr.error().log(m_cname, "begin", "Found non-null EIS transaction context indicating an uncommitted transaction:", m_nativeContext);

            try {
                // ...so we attempt to rollback, logging any failure
                LogMgr.trace().log(m_cname, "begin", "Attempting rollback");
                // rollback() clears m_nativeContext and deregisters in its own finally block. The
                // stale transaction is therefore detached even if the rollback throws.
                this.rollback();
            } catch (Exception e) {
                LogMgr.error().log(m_cname, "begin", e);
            } finally {
                // next we notify the application ConnectionEventListeners
                // regardless of the success of the rollback
                m_mcxnImpl.notifyOnRollback();
            }

            // the previous transaction may have been rolled back, but the
            // new transaction to begin is rejected nonetheless
            throw new LocalTransactionException("begin() called with non-null EIS transaction context");
        }

        // at this point there's no active transaction, so a new one can be begun
        try {

            // extract transaction settings from the current local-transaction
            // context (i.e. connection-info)
            int lTxModes = m_connInfo.getModes();

            // tell the underlying native mgr to "begin"
            m_txMgr.beginWithMode(lTxModes);

            // as a side-effect we obtain the 'handle'/context etc... 
            m_nativeContext = m_txMgr.getNativeTransaction();
            // The mode value goes into the method-name field of the log entry, e.g. "begin(3)".
            LogMgr.trace().log(m_cname, "begin(" + lTxModes + ")", "Initiated EIS transaction context:", m_nativeContext);

            // log the transaction context information
            LogMgr.core().log(m_cname, "begin(" + lTxModes + ")", "Initiated transaction:", m_nativeContext);

            // for purposes of connection cleanup we pick up the
            // container's context key and register it for later use
            this.registerContextForCleanup(m_connInfo.getContext());
        } catch (ContainerException e) {
            // ...and catch and map exceptions for propagation to upper layers
            m_nativeContext = null;
            // m_nativeContext was reset just above, so a failed begin leaves no active transaction
            // and a later begin() is allowed.
            throw new EISForwardingException(e);
        } finally {
            // ...the connection info only applies to this begin()
            m_connInfo = null;
        }
    }

    /**
     * On a ContainerException the native context stays set and the cleanup mapping stays
     * registered. The state is then left to ContainerTransactionHelper.
     */
    public void commit() throws LocalTransactionException, EISSystemException {
        LogMgr.trace().log(m_cname, "commit", "Method entrypoint for LocalTransaction instance:", this);

        // a null transaction context is an indicator there isn't any active transaction
        // to commit
        if (m_nativeContext == null) {
            throw new LocalTransactionException("commit() called with no existing EIS transaction context");
        }

        // attempt operations on the transaction demarcation API
        try {
            LogMgr.trace().log(m_cname, "commit", "Commit requested for EIS context:", m_nativeContext);
            LogMgr.trace().log(m_cname, "commit", "Commit requested for container context:", m_containerContext);

            // re-bind the transaction context for the current thread
            activate();

            // once attached-to-thread, the persistence provider can 'see' the context
            // being committed
            LogMgr.core().log(m_cname, "commit", "Committing transaction:", m_nativeContext);
            // If this throws, the two clean-up steps below are skipped.
            m_txMgr.commit();

            // at this point we can de-reference / de-associate the transaction object
            // with this local-transaction instance, thus making it ready for re-use
            // later
            m_nativeContext = null;

            // then once complete, we can deregister/release any resources we may
            // have been using
            deregisterContext();
        } catch (ContainerException e) {
            LogMgr.error().log(m_cname, "commit", e);
            // This instance is passed along while it still holds the uncommitted context.
            ContainerTransactionHelper.handleCommitException(e, this);
        }
    }

    /**
     * Unlike commit(), the finally block always clears the context and deregisters, even when
     * activate or the native rollback fails. Once past the null check, the instance always ends up
     * idle.
     */
    public void rollback() throws LocalTransactionException, EISSystemException {
        LogMgr.trace().log(m_cname, "rollback", "Method entrypoint for LocalTransaction instance:", this);

        // a null transaction context is an indicator there isn't any active transaction
        // to roll back
        if (m_nativeContext == null) {
            throw new LocalTransactionException("rollback() called with no existing EIS transaction context");
        }

        // attempt operations on the transaction demarcation API
        try {
            LogMgr.trace().log(m_cname, "rollback", "Rollback requested for EIS context:", m_nativeContext);
            LogMgr.trace().log(m_cname, "rollback", "Rollback requested for container context:", m_containerContext);

            // re-bind the transaction context for the current thread
            activate();

            // once attached-to-thread, the persistence provider can 'see' the context
            // being rolled-back
            LogMgr.core().log(m_cname, "rollback", "Rolling back transaction:", m_nativeContext);
            m_txMgr.rollback();
        } catch (ContainerException e) {
            // ...map native exceptions to [EIS]SystemException from LocalTransaction
            throw new EISForwardingException(e);
        } finally {
            // at this point we can de-reference / de-associate the transaction object
            // with this local-transaction instance, thus making it ready for re-use
            // later
            m_nativeContext = null;

            // then once complete, we can deregister/release any resources we may
            // have been using
            deregisterContext();
        }
    }

    //
    // local method, registers all resources (context-keys etc...) for connection
    // cleanup
    //
    private final void registerContextForCleanup(ContextKey lContext) {
        // The container's key is copied into this instance's own ContextKey. deregisterContext
        // later uses it to find the cached connection handle.
        LogMgr.trace().log(m_cname, "registerContextForCleanup", "Method entrypoint for LocalTransaction instance:", this);

        // remember the container's context so the connection handle can be released later
        m_containerContext.setContext(lContext);

        LogMgr.trace().log(m_cname, "registerContextForCleanup", "Registered context handle for container context:", m_containerContext);
    }

    //
    // local method, de-registers all resources (context-keys etc...) for connection
    // cleanup
    //
    private final void deregisterContext() {
        LogMgr.trace().log(m_cname, "deregisterContext", "Method entrypoint for LocalTransaction instance:", this);

        LogMgr.trace().log(m_cname, "deregisterContext", "Removing mapped connection handle for container context:", m_containerContext);
        // The cast assumes that the cache entry for this key is a ThinConnectionImpl.
        ThinConnectionImpl lThinConnImpl = (ThinConnectionImpl) ConnectionCache.remove(m_containerContext);

        LogMgr.trace().log(m_cname, "deregisterContext", "Releasing connection handle:", lThinConnImpl);
        // After this call the handle no longer refers to this transaction.
        lThinConnImpl.invalidate();
        // The key is cleared last because the cache lookup above needs it.
        m_containerContext.clearContext();
    }

    /**
     * Binds this instance's native transaction to the calling thread. commit, rollback and
     * ThinConnectionImpl.activate rely on it.
     */
    final void activate() throws EISSystemException {
        LogMgr.trace().log(m_cname, "activate", "Method entrypoint for LocalTransaction instance:", this);

        try {
            LogMgr.trace().log(m_cname, "activate", "Activation requested for EIS context:", m_nativeContext);
            LogMgr.trace().log(m_cname, "activate", "Activation requested for container context:", m_containerContext);
            LogMgr.core().log(m_cname, "activate", "Attaching transaction context:", m_nativeContext);
            m_txMgr.attachNativeTransaction(m_nativeContext, -1);

        } catch (ContainerException e) {
            throw new EISForwardingException(e);
        }
    }

    /**
     * Forwards to the owning managed connection, which tells its listeners about the rollback.
     */
    void notifyOnRollback() {
        m_mcxnImpl.notifyOnRollback();
    }
}
