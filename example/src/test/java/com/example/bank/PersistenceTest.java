/*
 * Runs local transactions against a service booted once for the class, each test using its own
 * account ids so the tests do not collide. It covers the life cycle of create, find, store, lock,
 * invalidate and remove, and rollback of a whole transaction or to a save point. It also covers a
 * transaction begun with locking, one in WRITE_NEVER mode, and the errors for a duplicate key, a
 * create outside any transaction and a change to a removed object.
 */
package com.example.bank;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.melmera.ddc.pdo.PDOException;
import com.melmera.ddc.pdo.PDOObjectNotFoundException;
import com.melmera.ddc.transaction.TransactionException;
import com.melmera.ddc.transaction.TransactionMgr;
import com.melmera.ddc.transaction.TransactionMode;

/**
 * Objects created, found, changed, locked, invalidated and removed in local transactions with save points.
 */
public class PersistenceTest
{
    private static TransactionMgr m_tx;
    /**
     * Static initialisation runs before start, so AccountHome.getInstance is called before
     * ServiceHost.init boots the service.
     */
    private static final AccountHome HOME = AccountHome.getInstance();

    @BeforeClass
    public static void start() throws Exception
    {
        ServiceHost.init("example/target/persistence.log");
        m_tx = TransactionMgr.getInstance();
    }

    private static Account find(int id)
    {
        return (Account)HOME.findByPrimaryKeyObject(new AccountKey(id));
    }

    @Test
    public void objectLifeCycle() throws Exception
    {
        m_tx.begin();
        HOME.create(1, "alice", 10.0);
        HOME.create(2, "bob", 5.0);
        m_tx.commit();

        m_tx.begin();
        Account a = find(1);
        assertEquals("alice", a.getOwner());
        assertEquals(10.0, a.getBalance(), 0);
        a.setBalance(20.0);
        a.store();
        // The lock lasts only for this transaction: account 1 is no longer locked when found in
        // the next one.
        a.lock();
        assertTrue(a.isLocked());
        find(2).remove();
        m_tx.commit();

        m_tx.begin();
        a = find(1);
        assertEquals(20.0, a.getBalance(), 0);
        assertFalse(a.isLocked());
        // After invalidate, a fresh find reloads the committed balance of 20.0.
        a.invalidate();
        assertEquals(20.0, find(1).getBalance(), 0);
        try
        {
            find(2);
            fail("removed object found");
        }
        catch (PDOObjectNotFoundException expected)
        {
        }
        m_tx.commit();
    }

    @Test
    public void rollbackAndSavePointsUndoChanges() throws Exception
    {
        m_tx.begin();
        HOME.create(10, "carl", 1.0);
        m_tx.commit();

        m_tx.begin();
        HOME.create(11, "dora", 2.0);
        // Rolling back the whole transaction means account 11 never exists and account 10 keeps
        // 1.0.
        find(10).setBalance(99.0);
        m_tx.rollback();

        m_tx.begin();
        Account a = find(10);
        assertEquals(1.0, a.getBalance(), 0);
        a.setBalance(3.0);
        // The save point comes after the change to 3.0. Rolling back to it undoes only the change
        // to 4.0 and the creation of account 12, and the commit keeps 3.0.
        m_tx.setSavePoint("sp");
        a.setBalance(4.0);
        HOME.create(12, "erin", 5.0);
        m_tx.rollback("sp");
        m_tx.commit();

        m_tx.begin();
        assertEquals(3.0, find(10).getBalance(), 0);
        for (int id : new int[] {11, 12})
        {
            try
            {
                find(id);
                fail("undone object " + id + " found");
            }
            catch (PDOObjectNotFoundException expected)
            {
            }
        }
        m_tx.commit();
    }

    @Test
    public void transactionModes() throws Exception
    {
        m_tx.begin();
        HOME.create(30, "ivy", 1.0);
        m_tx.commit();

        // begin(true) locks the objects found, so account 30 reports locked.
        m_tx.begin(true);
        assertTrue(find(30).isLocked());
        m_tx.commit();

        // In WRITE_NEVER mode the change to 7.0 is not written at commit, so the next transaction
        // still reads 1.0.
        m_tx.begin(TransactionMode.WRITE_NEVER);
        find(30).setBalance(7.0);
        m_tx.commit();
        m_tx.begin();
        assertEquals(1.0, find(30).getBalance(), 0);
        m_tx.commit();
    }

    @Test
    public void errorPaths() throws Exception
    {
        m_tx.begin();
        HOME.create(20, "fay", 1.0);
        m_tx.commit();

        m_tx.begin();
        // The duplicate key 20 is detected only at commit, which throws TransactionException; the
        // transaction is then rolled back explicitly.
        HOME.create(20, "gus", 2.0);
        try
        {
            m_tx.commit();
            fail("duplicate key committed");
        }
        catch (TransactionException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("commit operation failed: Duplicate key"));
        }
        m_tx.rollback();

        try
        {
            // With no active transaction, create throws PDOException.
            HOME.create(21, "hal", 1.0);
            fail("created outside a transaction");
        }
        catch (PDOException expected)
        {
        }

        m_tx.begin();
        Account removed = find(20);
        removed.remove();
        try
        {
            // Changing an object removed in the same transaction throws PDOException.
            removed.setBalance(5.0);
            fail("removed object changed");
        }
        catch (PDOException expected)
        {
        }
        m_tx.rollback();
    }
}
