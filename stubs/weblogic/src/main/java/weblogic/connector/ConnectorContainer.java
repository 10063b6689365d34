/*
 * Stand-in for WebLogic Server's connector container: the ConnectionManager handed to a resource adapter's
 * ManagedConnectionFactory. Each allocation gets a managed connection; inside a container transaction
 * (TxHelper) its LocalTransaction is begun and enlisted, so that the transaction's commit or rollback commits
 * or rolls it back, and the managed connection is cleaned up when the transaction completes.
 */
package weblogic.connector;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.transaction.Synchronization;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import weblogic.transaction.Transaction;
import weblogic.transaction.TxHelper;

public final class ConnectorContainer implements ConnectionManager
{
    public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo info) throws ResourceException
    {
        // Each call creates a new managed connection with a null Subject and never matches, pools
        // or reuses one. WebLogic's connector container draws managed connections from a
        // connection pool instead.
        final ManagedConnection mc = mcf.createManagedConnection(null, info);
        Transaction tx = TxHelper.getTransaction();
        if (tx != null)
        {
            // The adapter's LocalTransaction is used whatever transaction support the adapter
            // declares. WebLogic follows the adapter's configured support level (NoTransaction,
            // LocalTransaction or XATransaction).
            LocalTransaction lt = mc.getLocalTransaction();
            lt.begin();
            try
            {
                tx.enlistResource(new LocalTransactionResource(lt));
                tx.registerSynchronization(new Synchronization()
                {
                    public void beforeCompletion()
                    {
                    }

                    public void afterCompletion(int status)
                    {
                        try
                        {
                            mc.cleanup();
                        }
                        catch (ResourceException e)
                        {
                            System.out.println("<Warning> <Connector> <cleanup failed: " + e + ">");
                        }
                    }
                });
            }
            catch (Exception e)
            {
                EISSystemException re = new EISSystemException("enlisting the local transaction failed: " + e);
                re.setLinkedException(e);
                throw re;
            }
        }
        return mc.getConnection(null, info);
    }

    /** A one-phase resource that commits or rolls back a connector's local transaction. */
    static final class LocalTransactionResource implements XAResource
    {
        private final LocalTransaction m_lt;

        LocalTransactionResource(LocalTransaction lt)
        {
            m_lt = lt;
        }

        public void commit(Xid xid, boolean onePhase) throws XAException
        {
            try
            {
                m_lt.commit();
            }
            catch (ResourceException e)
            {
                throw (XAException)new XAException(e.toString()).initCause(e);
            }
        }

        public void rollback(Xid xid) throws XAException
        {
            try
            {
                m_lt.rollback();
            }
            catch (ResourceException e)
            {
                throw (XAException)new XAException(e.toString()).initCause(e);
            }
        }

        public void start(Xid xid, int flags)              { }
        public void end(Xid xid, int flags)                { }
        public int prepare(Xid xid)                        { return XA_OK; }
        public void forget(Xid xid)                        { }
        public Xid[] recover(int flag)                     { return new Xid[0]; }
        public boolean isSameRM(XAResource other)          { return other == this; }
        public int getTransactionTimeout()                 { return 0; }
        public boolean setTransactionTimeout(int seconds)  { return false; }
    }
}
