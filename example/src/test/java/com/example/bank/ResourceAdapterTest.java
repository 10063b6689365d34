/*
 * Checks the resource adapter's connections and transactions against a booted example service. The
 * first test shows that outside a container transaction every caller gets one shared connection,
 * while inside one it gets a separate connection that stays fixed until the transaction ends. It
 * also checks that commit keeps created objects, rollback discards them, and the transaction mode
 * cannot be switched back while an EIS transaction is active. The second test uses a managed
 * connection directly and checks close events on handles issued after cleanup.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ManagedConnection;
import javax.transaction.UserTransaction;

import org.junit.Test;

import com.melmera.ddc.admin.ServiceAdmin;
import com.melmera.ddc.pdo.PDOObjectNotFoundException;
import com.melmera.ddc.ra.Connection;
import com.melmera.ddc.ra.ConnectionFactoryHolder;
import com.melmera.ddc.ra.ManagedConnectionFactoryImpl;
import com.melmera.ddc.ra.ThinConnectionImpl;
import com.melmera.ddc.transaction.EISTransactionActiveException;

import weblogic.transaction.TxHelper;

/**
 * Connections from the resource adapter, in and out of container transactions, which commit or roll back
 * the adapter's local transaction.
 */
public class ResourceAdapterTest
{
    @Test
    public void containerTransactionsDriveTheLocalTransaction() throws Exception
    {
        // Must run before AccountHome or ConnectionFactoryHolder are used, since both rely on the
        // booted service.
        ServiceHost.boot("example/server.properties");
        AccountHome home = AccountHome.getInstance();
        Object shared = ConnectionFactoryHolder.getConnection();
        assertTrue(shared instanceof ThinConnectionImpl);
        // With no transaction active, repeated calls return the same ThinConnectionImpl instance.
        assertSame(shared, ConnectionFactoryHolder.getConnection());

        UserTransaction ut = TxHelper.getUserTransaction();
        ut.begin();
        home.create(1, "ida", 1.0);
        Object first = ConnectionFactoryHolder.getConnection();
        assertSame(first, ConnectionFactoryHolder.getConnection());
        // Inside the transaction the connection differs from the shared one but is reused for
        // every call in that transaction.
        assertNotSame(shared, first);
        ut.commit();

        ut.begin();
        home.create(2, "jon", 2.0);
        // Account 2 is created only inside this transaction, so the rollback should leave no trace
        // of it.
        ut.rollback();

        ut.begin();
        // A new transaction is opened so the lookups see the committed state: ida from the first
        // commit is found, and jon from the rolled-back transaction is not.
        assertEquals("ida", ((Account)home.findByPrimaryKeyObject(new AccountKey(1))).getOwner());
        try
        {
            home.findByPrimaryKeyObject(new AccountKey(2));
            fail("object of a rolled-back transaction found");
        }
        catch (PDOObjectNotFoundException expected)
        {
        }
        ut.commit();

        ut.begin();
        ServiceAdmin.getInstance().setCurrentTransactionMode(true);
        try
        {
            // Switching to true succeeds, but switching back to false during the same active
            // transaction must throw.
            ServiceAdmin.getInstance().setCurrentTransactionMode(false);
            fail("transaction mode changed in an active EIS transaction");
        }
        catch (EISTransactionActiveException expected)
        {
        }
        // The transaction stays usable after the rejected mode change and still commits.
        home.create(3, "kim", 3.0);
        ut.commit();
    }

    @Test
    public void aPooledConnectionStillReportsClosedHandlesAfterCleanup() throws Exception
    {
        // Created directly from the factory, with a null subject and null request info.
        ManagedConnection mc = new ManagedConnectionFactoryImpl().createManagedConnection(null, null);
        final List<Object> closed = new ArrayList<Object>();
        mc.addConnectionEventListener(new ConnectionEventListener()
        {
            // Records each handle that reports a close; the other events are ignored.
            public void connectionClosed(ConnectionEvent e)                  { closed.add(e.getConnectionHandle()); }
            public void localTransactionStarted(ConnectionEvent e)           { }
            public void localTransactionCommitted(ConnectionEvent e)         { }
            public void localTransactionRolledback(ConnectionEvent e)        { }
            public void connectionErrorOccurred(ConnectionEvent e)           { }
        });
        mc.getConnection(null, null);
        // The handle obtained before cleanup is discarded without being closed, and the listener
        // registered earlier stays attached.
        mc.cleanup();
        Connection handle = (Connection)mc.getConnection(null, null);
        handle.close();
        // Exactly one event, for the handle closed after cleanup, so cleanup itself did not report
        // the earlier handle as closed.
        assertEquals(1, closed.size());
        assertSame(handle, closed.get(0));
    }
}
