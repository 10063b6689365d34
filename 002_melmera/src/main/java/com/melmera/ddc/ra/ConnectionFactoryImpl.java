/*
 * Hands out thin connections, choosing between one shared non-transactional handle and one handle
 * per container transaction. Each request first asks ContainerTransactionHelper for the current
 * transaction's context key. With no key, the static shared handle is made once and activated.
 * With a key, ConnectionCache is checked for a handle bound to it, and a missing one is made by
 * having the ConnectionManager allocate through the managed connection factory, keeping its thin
 * connection, closing the CCI handle and caching the thin one under the key.
 */
package com.melmera.ddc.ra;

import com.melmera.ddc.log.LogMgr;
import com.melmera.ddc.transaction.EISTransactionActiveException;
import com.melmera.ddc.transaction.NoActiveTransactionException;

import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.ManagedConnectionFactory;

/**
 *
 * The functional or so-called Common Client Interface for this
 * Resource Adapter.  This allows client-level access to the
 * thin-connection (an implementation's version of
 * com.melmera.ddc.Connection) as the lowest common access mechanism.
 * Note that full Connection-level APIs have to be accessed via
 * explicit DB Connection APIs.
 * </P>
 * @see javax.resource.cci.ConnectionFactory
 * @see com.melmera.ddc.Connection
 *
 */

public class ConnectionFactoryImpl implements ConnectionFactory {
    /**
     * One handle shared by every factory instance for work outside a container transaction;
     * created lazily by allocateSharedConnection.
     */
    private static ThinConnectionImpl   m_sharedConn = null;
    private static final String         m_cname      =
                                ConnectionFactoryImpl[].class.getComponentType().getName();


    private ManagedConnectionFactoryImpl    m_mcf;
    private ConnectionManager               m_cxnMgr;
    private Reference                       m_ref;

    public Connection getConnection() throws ResourceException {

        LogMgr.trace().log(m_cname, "getConnection",
                           "Method entrypoint for ConnectionFactory instance:", this);

        ContextKey              ctxkey  = ContainerTransactionHelper.getTransactionContext();

        if (ctxkey == null) {

            ThinConnectionImpl    conn  = null;

            // The unsynchronized check skips the lock on the common path; allocateSharedConnection
            // checks again under the class lock.
            if (m_sharedConn == null) {
                allocateSharedConnection();
            }

            conn = m_sharedConn;

            LogMgr.trace().log(m_cname, "getConnection",
                               "Activating shared connection handle:", conn);

            // Activated on each request, since the same object is returned to every
            // non-transactional caller.
            conn.activate();

            return(conn);
        }
        else {

            // Later requests in the same transaction find the handle cached under an equal context
            // key and so share one connection.
            ThinConnectionImpl    conn  = (ThinConnectionImpl)ConnectionCache.get(ctxkey);

            if (conn == null) {
                //allocate a new managed connection
                try {
                    // The request info carries the default transaction modes plus a copy of the
                    // context key for the managed factory to read.
                    ConnectionInfo cxnInfo = new ConnectionInfo(ctxkey);
                    Connection     rAconn  = (Connection)m_cxnMgr.allocateConnection(m_mcf, cxnInfo);

                    conn = (ThinConnectionImpl)rAconn.getThinConnection();

                    // Only the thin connection is kept; the CCI handle is closed at once, which
                    // releases it through ConnectionImpl.close.
                    rAconn.close();

                    LogMgr.trace().log(m_cname, "getConnection",
                                       "Allocated new transactional connection handle:", conn);

                    // Cached only after allocation succeeded, so a failure leaves no entry and the
                    // next request tries again.
                    ConnectionCache.put(ctxkey, conn);
                }
                catch (Exception cxe) {
                    // Any failure, such as a class cast or an unset connection manager, is wrapped
                    // as an EISSystemException linked to the cause.
                    ResourceException rae = new EISSystemException("ResourceAdapterException: " + cxe.getMessage());
                    rae.setLinkedException(cxe);
                    throw rae;
                }
            }
            else {
                LogMgr.trace().log(m_cname, "getConnection",
                                   "Activating existing transactional connection handle:", conn);
                // A newly allocated handle is returned without this call; only a cached one is
                // reactivated here.
                conn.activate();
            }

            return(conn);

        }
    }

    /**
     * Opens a transactional connection with caller-chosen modes; it succeeds only as the first
     * connection request of a container transaction.
     */
    public Connection getConnectionWithInfo(ConnectionInfo cxnInfo) throws ResourceException,
        NoActiveTransactionException, EISTransactionActiveException {

        LogMgr.trace().log(m_cname, "getConnectionWithInfo",
                           "Method entrypoint for ConnectionFactory instance:", this);

        ContextKey              ctxkey  = ContainerTransactionHelper.getTransactionContext();

        if (ctxkey == null) {
            // Without a container transaction there is no key to bind the connection to, so the
            // call is refused.
            throw new NoActiveTransactionException("No active container transaction");
        }

        ThinConnectionImpl    conn  = (ThinConnectionImpl)ConnectionCache.get(ctxkey);
        if (conn == null) {
            //allocate a new managed connection
            try {
                ConnectionInfo ctxConnInfo = null;

                if (cxnInfo == null) {
                    // Thrown inside the try, so a null argument reaches the caller wrapped in an
                    // EISSystemException, not as a NullPointerException.
                    throw new NullPointerException("ConnectionInfo unexpectedly null");
               }

                ctxConnInfo = cxnInfo;
                // This writes a copy of the key into the caller's own ConnectionInfo object before
                // it goes to the manager.
                ctxConnInfo.setContext(ctxkey);

                Connection rAconn  = (Connection)m_cxnMgr.allocateConnection(m_mcf, ctxConnInfo);

                conn = (ThinConnectionImpl)rAconn.getThinConnection();

                rAconn.close();

                LogMgr.trace().log(m_cname, "getConnectionWithInfo",
                                   "Allocated new transactional connection handle:", conn);

                ConnectionCache.put(ctxkey, conn);
            }
            catch (Exception cxe) {
                ResourceException rae = new EISSystemException("ResourceAdapterException: " + cxe.getMessage());
                rae.setLinkedException(cxe);
                throw rae;
            }
        }
        else {
            // A handle already cached for this transaction keeps its own modes, so a second
            // request is refused instead of returning it.
            throw new EISTransactionActiveException("EIS transaction already active");
        }

        return(conn);

    }

    /**
     * Static synchronized, so it locks the class; the inner null check keeps a handle made by a
     * racing thread.
     */
    protected static synchronized void allocateSharedConnection() throws ResourceException {
        if (m_sharedConn == null) {
            m_sharedConn = new ThinConnectionImpl();
            LogMgr.trace().log(m_cname, "allocateSharedConnection",
                               "Allocated non-managed shared connection handle:", m_sharedConn);
        }
    }

    public final void setManagedConnectionFactory(ManagedConnectionFactoryImpl mcf) {
        m_mcf = mcf;
    }

    public final ManagedConnectionFactory getManagedConnectionFactory() {
        return(m_mcf);
    }

    public final void setConnectionManager(ConnectionManager cxnMgr) {
        m_cxnMgr = cxnMgr;
    }

    public final ConnectionManager getConnectionManager() {
        return(m_cxnMgr);
    }

    public final void setReference(Reference ref) {
        m_ref = ref;
    }

    public final Reference getReference() {
        return(m_ref);
    }


    /**
     * The no-argument constructor leaves every field null until the setters are called.
     */
    private final void initFields() {
        m_mcf    = null;
        m_cxnMgr = null;
        m_ref    = null;
    };

    public ConnectionFactoryImpl()  {
        initFields();
        m_cxnMgr = null;
        m_mcf    = (ManagedConnectionFactoryImpl)null;
    }

    public ConnectionFactoryImpl(ManagedConnectionFactoryImpl mcf)  {
        initFields();
        m_mcf    = mcf;
    }

}
