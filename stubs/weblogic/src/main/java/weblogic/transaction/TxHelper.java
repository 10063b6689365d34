/*
 * Stand-in for WebLogic Server's weblogic.transaction.TxHelper: the current container transaction of
 * the calling thread, begun and ended by application code through getUserTransaction(). On commit each
 * enlisted resource is committed (one phase), on rollback rolled back; synchronizations are told.
 */
package weblogic.transaction;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public final class TxHelper
{
    private static final ThreadLocal m_current = new ThreadLocal();
    private static final AtomicLong  m_nextId  = new AtomicLong();

    public static Transaction getTransaction()
    {
        return (Transaction)m_current.get();
    }

    public static UserTransaction getUserTransaction()
    {
        return new UserTx();
    }

    private static final class UserTx implements UserTransaction
    {
        public void begin() throws NotSupportedException
        {
            if (m_current.get() != null)
                throw new NotSupportedException("A transaction is already active on this thread");
            m_current.set(new Tx(m_nextId.incrementAndGet()));
        }

        public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException
        {
            current().commit();
        }

        public void rollback() throws SystemException
        {
            current().rollback();
        }

        public void setRollbackOnly() throws SystemException
        {
            current().setRollbackOnly();
        }

        public int getStatus()
        {
            Tx tx = (Tx)m_current.get();
            return (tx == null) ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
        }

        /**
         * The timeout is ignored, so transactions never time out here. Under JTA it sets the
         * timeout for transactions begun afterwards on this thread.
         */
        public void setTransactionTimeout(int seconds)
        {
        }

        private Tx current()
        {
            Tx tx = (Tx)m_current.get();
            if (tx == null)
                throw new IllegalStateException("No transaction active on this thread");
            return tx;
        }
    }

    private static final class Tx implements Transaction
    {
        private final XidImpl m_xid;
        private final Map     m_properties = new HashMap();
        private final List    m_resources  = new ArrayList();
        private final List    m_syncs      = new ArrayList();
        private int           m_status     = Status.STATUS_ACTIVE;

        Tx(long id)
        {
            m_xid = new XidImpl(id);
        }

        public Xid getXID()                          { return m_xid; }
        public Object getProperty(String name)       { return m_properties.get(name); }
        public int getStatus()                       { return m_status; }
        public void setRollbackOnly()                { m_status = Status.STATUS_MARKED_ROLLBACK; }
        public boolean delistResource(XAResource r, int flag) { return m_resources.remove(r); }

        public boolean enlistResource(XAResource res) throws SystemException
        {
            if (!m_resources.contains(res))
            {
                try
                {
                    res.start(m_xid, XAResource.TMNOFLAGS);
                }
                catch (XAException e)
                {
                    throw (SystemException)new SystemException(e.toString()).initCause(e);
                }
                m_resources.add(res);
            }
            return true;
        }

        /**
         * Synchronizations are accepted in any state, and enlistResource checks nothing either.
         * JTA has both throw RollbackException once the transaction is marked for rollback.
         */
        public void registerSynchronization(Synchronization sync)
        {
            m_syncs.add(sync);
        }

        public void commit() throws RollbackException, SystemException
        {
            if (m_status == Status.STATUS_MARKED_ROLLBACK)
            {
                rollback();
                throw new RollbackException("Transaction was marked for rollback");
            }
            for (int i = 0; i < m_syncs.size(); i++)
                ((Synchronization)m_syncs.get(i)).beforeCompletion();
            try
            {
                // Each resource gets a one-phase commit with no prepare or end call, even when
                // several are enlisted. WebLogic's coordinator prepares them all first in a
                // two-phase commit.
                for (int i = 0; i < m_resources.size(); i++)
                    ((XAResource)m_resources.get(i)).commit(m_xid, true);
                end(Status.STATUS_COMMITTED);
            }
            catch (XAException e)
            {
                rollback();
                throw (RollbackException)new RollbackException(e.toString()).initCause(e);
            }
        }

        public void rollback() throws SystemException
        {
            SystemException failure = null;
            for (int i = 0; i < m_resources.size(); i++)
            {
                try
                {
                    ((XAResource)m_resources.get(i)).rollback(m_xid);
                }
                catch (XAException e)
                {
                    failure = (SystemException)new SystemException(e.toString()).initCause(e);
                }
            }
            end(Status.STATUS_ROLLEDBACK);
            if (failure != null)
                throw failure;
        }

        private void end(int status)
        {
            m_status = status;
            m_current.remove();
            for (int i = 0; i < m_syncs.size(); i++)
                ((Synchronization)m_syncs.get(i)).afterCompletion(status);
        }
    }

    private static final class XidImpl implements Xid
    {
        private final byte[] m_gtrid;

        XidImpl(long id)
        {
            m_gtrid = ByteBuffer.allocate(8).putLong(id).array();
        }

        public int getFormatId()                { return 0x5745424c; }
        public byte[] getGlobalTransactionId()  { return m_gtrid; }
        public byte[] getBranchQualifier()      { return new byte[0]; }
        public boolean equals(Object o)         { return (o instanceof XidImpl) && ByteBuffer.wrap(m_gtrid).equals(ByteBuffer.wrap(((XidImpl)o).m_gtrid)); }
        public int hashCode()                   { return ByteBuffer.wrap(m_gtrid).hashCode(); }
        public String toString()                { return "Xid:" + ByteBuffer.wrap(m_gtrid).getLong(); }
    }
}
