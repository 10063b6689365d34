package com.melmera.ddc.ra;

import com.melmera.ddc.log.LogMgr;

import javax.resource.ResourceException;

/**
 * Implementation of a EIS connection. EIS connection is a representation
 * of a connection with the EIS through a ManagedConnection instance.
 */
public class ConnectionImpl implements Connection {
    /**
     * Constructor which creates an implementation of a connection object.
     * <p>
     * A Connection instance will be created using the following syntax:
     * <code>
     * <pre>
     * ConnectionImpl cxn = new ConnectionImpl( mcxn );
     * </pre>
     * </code>
     *
     * @param mcxn object acting as a factory for the Connection.
     */
    public ConnectionImpl( ManagedConnectionImpl mcxn ) {
        m_mcxn = mcxn;
    }

    /**
     * Set the newly associated ManagedConnection instance.
     *
     * @param mcxn newly associated ManagedConnection instance.
     */
    public final void setManagedConnection( ManagedConnectionImpl  mcxn ) {
        LogMgr.trace().log( m_cname, "setManagedConnection", "Method entrypoint for Connection instance:", this ); //$NON-NLS-1$ //$NON-NLS-2$
        LogMgr.trace().log( m_cname, "setManagedConnection", "Binding Connection to ManagedConnection:", mcxn ); //$NON-NLS-1$ //$NON-NLS-2$

        m_mcxn = mcxn;
    }

    /**
     * Close this connection.
     *
     * @exception ResourceException EIS specific exception type.
     */
    public final void close() throws ResourceException {
        LogMgr.trace().log( m_cname, "close", "Method entrypoint for Connection instance:", this ); //$NON-NLS-1$ //$NON-NLS-2$

        try {
            // The managed connection is told which handle is closing. A later close finds m_mcxn
            // null and does nothing.
            m_mcxn.close( this );
            m_mcxn = null;
        }
        catch ( NullPointerException e ) {
            // Ignore if there is no active managed connection
        }
    }

    /**
     * Dissociate this connection instance from its ManagedConnection.
     */
    public final void dissociate() {
        LogMgr.trace().log( m_cname, "dissociate", "Method entrypoint for Connection instance:", this ); //$NON-NLS-1$ //$NON-NLS-2$
        LogMgr.trace().log( m_cname, "dissociate", "Dissociating Connection from ManagedConnection:", m_mcxn ); //$NON-NLS-1$ //$NON-NLS-2$

        // This call expects a bound managed connection. After close or invalidate, m_mcxn is null
        // and the call throws NullPointerException.
        m_mcxn.dissociate( this );
        m_mcxn = null;
    }

    /**
     * Invalidate this connection instance.
     */
    public final void invalidate() {
        LogMgr.trace().log( m_cname, "invalidate", "Method entrypoint for Connection instance:", this ); //$NON-NLS-1$ //$NON-NLS-2$

        // Only the reference is dropped; the managed connection is not notified.
        m_mcxn = null;
    }

    /**
     * Allocate a thin connection object associated with this connection.
     */
    public Object getThinConnection() throws ResourceException {
        // Each call creates a new thin handle that shares the managed connection's local
        // transaction. A handle must be bound here, and getLocalTransaction must return a
        // LocalTransactionImpl.
        return new ThinConnectionImpl((LocalTransactionImpl)m_mcxn.getLocalTransaction());
    }

    /**
     * Checks if this connection instance is equal or not with the
     * supplied <code>Object</code> instance.
     *
     * @param obj object for comparison.
     * @return boolean <code>true</code> if equal,
     *                 <code>false</code> otherwise.
     */
    public final boolean equals( Object obj ) {
        // Equality is by identity, so separate handles on one managed connection stay distinct.
        // The inherited hashCode stays consistent with this.
        return ( this == obj );

    }

    // EIS supplied ManagedConnection.
    private ManagedConnectionImpl m_mcxn;

    // Class name for self
    private static final String m_cname = loadClass("com.melmera.ddc.ra.ConnectionImpl").getName();  //$NON-NLS-1$

    /**
     * @return the Java class for the given class name.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
