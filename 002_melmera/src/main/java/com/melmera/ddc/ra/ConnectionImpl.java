/*
 * Application-side handle bound to one ManagedConnectionImpl, through which it makes thin
 * connections and is released. close and dissociate tell the managed connection to drop this
 * handle, while invalidate only clears the link. After any of these, getThinConnection fails with
 * a NullPointerException.
 */
package com.melmera.ddc.ra;

import com.melmera.ddc.log.LogMgr;

import javax.resource.ResourceException;

public class ConnectionImpl implements Connection {
    private static final String       m_cname      =
                                ConnectionImpl[].class.getComponentType().getName();

    private ManagedConnectionImpl     m_mcxn = null;


    public final void setManagedConnection(ManagedConnectionImpl mcxn) {

        LogMgr.trace().log(m_cname, "setManagedConnection",
                           "Method entrypoint for Connection instance:", this);

        LogMgr.trace().log(m_cname, "setManagedConnection",
                           "Binding Connection to ManagedConnection:", mcxn);

        m_mcxn = mcxn;
    }

    public final void close() throws ResourceException {

        LogMgr.trace().log(m_cname, "close",
                           "Method entrypoint for Connection instance:", this);

        try {
            // The managed connection is told first and the link cleared only if that returns; a
            // NullPointerException, from a cleared link or from inside close, ends the call
            // quietly.
            m_mcxn.close(this);
            m_mcxn = null;
        }
        catch (NullPointerException npe) {
            //if npe, just ignore as m_mcxn may be null if explicitly closed
            //or dissociated.
        }
    }

    public final void dissociate() {

        LogMgr.trace().log(m_cname, "dissociate",
                           "Method entrypoint for Connection instance:", this);

        LogMgr.trace().log(m_cname, "dissociate",
                           "Dissociating Connection from ManagedConnection:", m_mcxn);

        // Unlike close, this throws NullPointerException if the link was already cleared.
        m_mcxn.dissociate(this);
        m_mcxn = null;
    }

    public final void invalidate() {

        LogMgr.trace().log(m_cname, "invalidate",
                           "Method entrypoint for Connection instance:", this);

        m_mcxn = null;
    }

    public Object getThinConnection()  throws ResourceException  {
        // Each call wraps the managed connection's local transaction in a new ThinConnectionImpl.
        return new ThinConnectionImpl((LocalTransactionImpl)m_mcxn.getLocalTransaction());
    }

    public final boolean equals (Object obj) {

        // Identity comparison: two handles are equal only if they are the same object.
        if (this == (ConnectionImpl)obj) { return true; }

        return false;
    }

    public ConnectionImpl(ManagedConnectionImpl mcxn)  {
        m_mcxn = mcxn;
    }

}
