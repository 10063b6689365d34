/*
 * Builds the resource adapter's connection factory and its managed connections for
 * container-managed use only, with local transactions and no XA. A ConnectionFactoryImpl bound to
 * the container's ConnectionManager is handed back to applications. The container calls
 * createManagedConnection and matchManagedConnections, and both put any ConnectionInfo request
 * hint into the managed connection's LocalTransactionImpl so that the next begin() can read its
 * transaction modes. Factory identity rests on a fixed name, so every instance compares equal to
 * every other.
 */
package com.melmera.ddc.ra;

import com.melmera.ddc.log.LogMgr;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

public class ManagedConnectionFactoryImpl implements ManagedConnectionFactory {

    private PrintWriter m_logWriter;
    private final static String m_cname = ManagedConnectionFactoryImpl.class.getName();
    private String m_cxnFactName;

    /**
     * The name is set here and never reassigned, so hashCode and equals treat all instances of
     * this factory as the same.
     */
    public ManagedConnectionFactoryImpl() {
        m_cxnFactName = "DDCConnection";
    }

    /**
     * The no-argument form is the non-managed path and always throws, so a container
     * ConnectionManager is required.
     */
    public Object createConnectionFactory() throws ResourceException {
        throw new ResourceException("Does not support non-managed applications (two-tier)");
    }

    public Object createConnectionFactory(ConnectionManager cxManager) throws ResourceException {
        LogMgr.trace().log(m_cname, "createConnectionFactory", "Creates a connection factory");

        Object cxFactory = null;
        // Any failure while wiring the factory to the manager and back to this instance is
        // rethrown as an EISSystemException, with the cause as its linked exception.
        try {
            cxFactory = new ConnectionFactoryImpl();
            ((ConnectionFactoryImpl) cxFactory).setConnectionManager(cxManager);
            ((ConnectionFactoryImpl) cxFactory).setManagedConnectionFactory(this);
        } catch (Exception e) {
            ResourceException re = new EISSystemException("ResourceAdapterException: " + e.getMessage());
            re.setLinkedException(e);
            throw re;
        }
        return cxFactory;
    }

    public ManagedConnection createManagedConnection(Subject subject,
            ConnectionRequestInfo cxRequestInfo)
            throws ResourceException {

        // connection info, if given, is stored with the transaction as
        // hinting for configuring its behavior
        ConnectionInfo lConnInfo = null;
        // Request info of any other type, or null, leaves lConnInfo null, and the constructor then
        // sets no hint.
        if (cxRequestInfo instanceof ConnectionInfo) {
            lConnInfo = (ConnectionInfo) cxRequestInfo;
        }

        // next configure the managed connection implementation, supporting
        // local transactions only (no XA)
        ManagedConnection cx = new ManagedConnectionImpl(this, false, true, lConnInfo);
        // The next call sets the hint a second time; when cxRequestInfo is null it stores null,
        // and LocalTransactionImpl logs a warning.
        LogMgr.trace().log(m_cname, "createManagedConnection", "Created ManagedConnection:", cx);

        // ensures the transaction has transaction-specific information if available
        ((LocalTransactionImpl) ((ManagedConnectionImpl) cx).getLocalTransaction()).setConnectionInfo((ConnectionInfo) cxRequestInfo);
        return cx;
    }

    public ManagedConnection matchManagedConnections(Set connectionSet,
            Subject subject,
            ConnectionRequestInfo cxRequestInfo)
            throws ResourceException {

        ManagedConnection cx = null;

        // Returns the first ManagedConnectionImpl in the set without comparing the subject or
        // request info; a null or empty set yields null, meaning no match was found.
        if (connectionSet != null && connectionSet.size() > 0) {
            Iterator it = connectionSet.iterator();
            while (it.hasNext() && cx == null) {
                // An element of another type fails the cast and leaves cx null, so the loop moves
                // on; a matched connection's transaction gets the new ConnectionInfo hint when one
                // was given.
                try {
                    cx = (ManagedConnectionImpl) it.next();
                    // Modify cx context here
                    if (cxRequestInfo instanceof ConnectionInfo) {
                        ((LocalTransactionImpl) ((ManagedConnectionImpl) cx).getLocalTransaction())
                                .setConnectionInfo((ConnectionInfo) cxRequestInfo);
                    }
                } catch (ClassCastException cce) {
                    // NOP
                }
            }
        }
        LogMgr.trace().log(m_cname, "matchManagedConnection", "Selected ManagedConnection:", cx);
        return cx;
    }

    public void setLogWriter(PrintWriter out) throws ResourceException {
        m_logWriter = out;
    }

    public PrintWriter getLogWriter() throws ResourceException {
        return m_logWriter;
    }

    /**
     * Hashes the fixed name, which matches equals comparing getServerName.
     */
    public int hashCode() {
        return m_cxnFactName.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ManagedConnectionFactoryImpl) {
            String n1 = ((ManagedConnectionFactoryImpl) obj).getServerName();
            String n2 = this.getServerName();
            return n1 == null ? n2 == null : n1.equals(n2);
        }

        return false;
    }

    public String getServerName() {
        return m_cxnFactName;
    }

    /**
     * No network port is used, so the value is always zero.
     */
    public int getServerPort() {
        return 0;
    }
}
