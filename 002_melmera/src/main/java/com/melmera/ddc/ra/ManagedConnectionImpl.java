/*
 * Hands out application connection handles, tracks the live ones in a set, and passes close and
 * local-transaction events on to registered listeners. getConnection and associateConnection add
 * handles to the set, close and dissociate remove one, and cleanup and destroy invalidate all
 * tracked handles and then empty the set. Each instance makes one LocalTransactionImpl and returns
 * it from every getLocalTransaction call. The package-private notify methods send the transaction
 * events to each listener in the order they were registered.
 */
package com.melmera.ddc.ra;

import com.melmera.ddc.log.LogMgr;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

public class ManagedConnectionImpl implements ManagedConnection {

    private final static String m_cname = ManagedConnectionImpl.class.getName();
    private boolean m_supportsXA;
    private boolean m_supportsLocalTx;
    /**
     * Handles now bound to this managed connection; as a set, it keeps a handle added twice only
     * once.
     */
    private Set m_connSet;
    /**
     * Listeners in registration order; addConnectionEventListener skips duplicates, so a listener
     * gets one event per notification.
     */
    private Vector m_listener = new Vector();
    private PrintWriter m_logWriter;
    private ManagedConnectionFactoryImpl m_mcf;
    private LocalTransactionImpl m_localTx;
    private ManagedConnectionMetaData m_metaData;

    /**
     * The factory is cast to ManagedConnectionFactoryImpl, so any other factory type throws
     * ClassCastException here. A null cxSetup leaves the local transaction without connection
     * info.
     */
    public ManagedConnectionImpl(ManagedConnectionFactory mcf, boolean xa, boolean localtran, ConnectionInfo cxSetup) {
        m_mcf = (ManagedConnectionFactoryImpl) mcf;
        m_supportsXA = xa;
        m_supportsLocalTx = localtran;
        m_localTx = new LocalTransactionImpl(this);
        if (cxSetup != null) {
            m_localTx.setConnectionInfo(cxSetup);
        }
        // Left null so that getMetaData builds the metadata object on first use.
        m_metaData = null;
        m_connSet = new HashSet();
    }

    public void addConnectionEventListener(ConnectionEventListener listener) {
        if (!m_listener.contains(listener)) {
            m_listener.add(listener);
        }
    }

    /**
     * Subject and request info are ignored, and every call builds a new handle, so several handles
     * can share this managed connection at once.
     */
    public Object getConnection(Subject subject, ConnectionRequestInfo crInfo)
            throws ResourceException {

        LogMgr.trace().log(m_cname, "getConnection", "Method entrypoint for ManagedConnection:", this);

        Connection cx = null;
        try {
            cx = new ConnectionImpl(this);
            LogMgr.trace().log(m_cname, "getConnection", "Created a new Connection:", cx);
            m_connSet.add(cx);
        } catch (Exception e) {
            ResourceException re = new EISSystemException("ResourceAdapterException: " + e.getMessage());
            re.setLinkedException(e);
            throw re;
        }
        return cx;
    }

    public void destroy() throws ResourceException {
        LogMgr.trace().log(m_cname, "destroy", "Method entrypoint for ManagedConnection:", this);

        Connection cx = null;
        try {

            // With no handles there is nothing to invalidate, so the method returns before
            // touching the iterator.
            if (m_connSet.isEmpty()) {
                return;
            }
            Iterator it = m_connSet.iterator();
            while (it != null && it.hasNext()) {
                cx = (Connection) it.next();
                ((ConnectionImpl) cx).invalidate();
            }
            // The set is cleared only after every handle is invalidated; if one invalidate throws,
            // the set is left as it was and the error is wrapped.
            m_connSet.clear();
        } catch (Exception e) {
            ResourceException qex = new EISSystemException("ResourceAdapterException: " + e.getMessage());
            qex.setLinkedException(e);
            throw qex;
        }
    }

    public void cleanup() throws ResourceException {
        LogMgr.trace().log(m_cname, "cleanup", "Method entrypoint for ManagedConnection:", this);

        Connection cx = null;
        try {

            // Same steps as destroy: invalidate each tracked handle, then empty the set.
            if (m_connSet.isEmpty()) {
                return;
            }
            Iterator it = m_connSet.iterator();
            while (it != null && it.hasNext()) {
                cx = (Connection) it.next();
                ((ConnectionImpl) cx).invalidate();
            }
            m_connSet.clear();
        } catch (Exception e) {
            ResourceException qex = new EISSystemException("ResourceAdapterException: " + e.getMessage());
            qex.setLinkedException(e);
            throw qex;
        }
    }

    /**
     * Removes the handle quietly; unlike close, it sends no event to listeners.
     */
    public void dissociate(ConnectionImpl cx) {
        LogMgr.trace().log(m_cname, "dissociate", "Method entrypoint for ManagedConnection:", this);
        m_connSet.remove(cx);
    }

    /**
     * The handle is first detached through its own dissociate, then pointed at this instance and
     * recorded here. An object that is not a ConnectionImpl fails the cast and is wrapped as
     * EISSystemException.
     */
    public void associateConnection(Object connection) throws
            ResourceException {
        LogMgr.trace().log(m_cname, "associateConnection", "Method entrypoint for ManagedConnection:", this);
        try {
            ConnectionImpl cx = (ConnectionImpl) connection;
            cx.dissociate();
            cx.setManagedConnection(this);
            m_connSet.add(cx);
        } catch (Exception e) {
            ResourceException re = new EISSystemException("ResourceAdapterException: " + e.getMessage());
            re.setLinkedException(e);
            throw re;
        }
    }

    public void removeConnectionEventListener(ConnectionEventListener listener) {
        m_listener.remove(listener);
    }

    public XAResource getXAResource() throws ResourceException {
        // Always refuses XA, whatever xa flag was passed to the constructor.
        throw new NotSupportedException("ManagedConnection does not XA accesss");
    }

    public LocalTransaction getLocalTransaction() throws ResourceException {

        LogMgr.trace().log(m_cname, "getLocalTransaction", "Method entrypoint for ManagedConnection:", this);
        LogMgr.trace().log(m_cname, "getLocalTransaction", "Obtaining LocalTransaction instance:", m_localTx);

        // The same instance is returned each time, so all handles on this managed connection share
        // one transaction state.
        return m_localTx;
    }

    public ManagedConnectionMetaData getMetaData() throws ResourceException {
        try {
            // Built at most once per instance and reused on later calls.
            if (m_metaData == null) {
                m_metaData = new ManagedConnectionMetaDataImpl();
            }
        } catch (Exception e) {
            ResourceException re = new EISSystemException("ResourceAdapterException: " + e.getMessage());
            re.setLinkedException(e);
            throw re;
        }
        return m_metaData;
    }

    public void setLogWriter(PrintWriter out) throws ResourceException {
        m_logWriter = out;
    }

    public PrintWriter getLogWriter() throws ResourceException {
        return m_logWriter;
    }

    public ManagedConnectionFactoryImpl getManagedConnectionFactory() {
        return m_mcf;
    }

    /**
     * Called with a handle that is closing: it is removed from the set first, then every listener
     * gets its own CONNECTION_CLOSED event carrying that handle. The pool can use this to take the
     * managed connection back.
     */
    public void close(ConnectionImpl cx) {
        LogMgr.trace().log(m_cname, "close", "Method entrypoint for ManagedConnection:", this);

        m_connSet.remove(cx);
        ConnectionEventListener cl = null;
        int nums = m_listener.size();
        for (int i = 0; i < nums; i++) {
            cl = (ConnectionEventListener) m_listener.get(i);
            ConnectionEvent ce = new ConnectionEvent(this, ConnectionEvent.CONNECTION_CLOSED);
            ce.setConnectionHandle(cx);
            cl.connectionClosed(ce);
        }
    }

    /**
     * Tells each listener a local transaction started; no handle is attached to the event.
     */
    void notifyOnBegin() {
        ConnectionEventListener cl = null;
        int nums = m_listener.size();
        for (int i = 0; i < nums; i++) {
            cl = (ConnectionEventListener) m_listener.get(i);
            ConnectionEvent ce = new ConnectionEvent(this, ConnectionEvent.LOCAL_TRANSACTION_STARTED);
            cl.localTransactionStarted(ce);
        }
    }

    /**
     * Tells each listener that the local transaction committed, with a new event for each
     * listener.
     */
    void notifyOnCommit() {
        ConnectionEventListener cl = null;
        int nums = m_listener.size();
        for (int i = 0; i < nums; i++) {
            cl = (ConnectionEventListener) m_listener.get(i);
            ConnectionEvent ce = new ConnectionEvent(this, ConnectionEvent.LOCAL_TRANSACTION_COMMITTED);
            cl.localTransactionCommitted(ce);
        }
    }

    /**
     * Tells each listener that the local transaction rolled back, in registration order.
     */
    void notifyOnRollback() {
        ConnectionEventListener cl = null;
        int nums = m_listener.size();
        for (int i = 0; i < nums; i++) {
            cl = (ConnectionEventListener) m_listener.get(i);
            ConnectionEvent ce = new ConnectionEvent(this, ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK);
            cl.localTransactionRolledback(ce);
        }
    }
}
