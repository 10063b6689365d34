/*
 * Tests the ServiceAdmin administration facade against a service that ServiceHost.init boots once
 * for the class and that is shut down after all tests. One test checks cache counters, capacities
 * and clearing policy as accounts are created and invalidated. Another drives table creation, raw
 * SQL, CSV export and import, locking and a stored procedure on ACCOUNT. A third checks the
 * service state, reconnect and generated OID values. All tests share one service and its cache.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.melmera.ddc.ClearingPolicy;
import com.melmera.ddc.admin.CacheMgr;
import com.melmera.ddc.admin.DBClassMgr;
import com.melmera.ddc.admin.ServiceAdmin;
import com.melmera.ddc.admin.ServiceException;
import com.melmera.ddc.bootstrap.ServiceMgr;
import com.melmera.ddc.transaction.TransactionMgr;

/**
 * Cache, database and service administration through ServiceAdmin.
 */
public class AdministrationTest
{
    private static final String ACCOUNT = "com.example.bank.Account";
    /**
     * Shared by all tests; assigned in start before any test runs.
     */
    private static ServiceAdmin m_admin;

    @BeforeClass
    public static void start() throws Exception
    {
        ServiceHost.init("example/target/admin.log");
        m_admin = ServiceAdmin.getInstance();
    }

    @AfterClass
    public static void stop()
    {
        ServiceMgr.shutdown();
    }

    @Test
    public void cacheFiguresFollowTheCache() throws Exception
    {
        CacheMgr cache = m_admin.getCacheMgr();
        // Both figures must be zero here, so nothing may have been cached earlier in this service.
        assertEquals(0, m_admin.getNumCachedObjects());
        assertEquals(0, m_admin.getCacheSize());
        TransactionMgr tx = TransactionMgr.getInstance();
        tx.begin();
        AccountHome.getInstance().create(1, "ann", 1.0);
        AccountHome.getInstance().create(2, "ben", 2.0);
        tx.commit();
        // After the commit both new accounts sit in the cache: the count is 2 and the size has
        // grown above zero.
        assertEquals(2, m_admin.getNumCachedObjects());
        assertTrue(m_admin.getCacheSize() > 0);
        Collection all = m_admin.getAllInstances();
        assertEquals(2, all.size());
        assertTrue(all.iterator().next() instanceof Account);

        // Invalidating account 1 and committing drops it from the cache, taking the count from 2
        // to 1.
        tx.begin();
        ((Account)AccountHome.getInstance().findByPrimaryKeyObject(new AccountKey(1))).invalidate();
        tx.commit();
        assertEquals(1, m_admin.getNumCachedObjects());

        // The expected capacities come from the service configuration; only the transactional
        // capacity is changed, from 50 to 60, and then read back.
        assertEquals(500, cache.getSharedCacheCapacity());
        assertEquals(50, cache.getTransactionalCacheCapacity());
        cache.setTransactionalCacheCapacity(60);
        assertEquals(60, cache.getTransactionalCacheCapacity());
        assertEquals(ClearingPolicy.PROHIBIT, cache.getDefaultClearingPolicy(ACCOUNT));
        // The policy is set by its text "Permit" and read back as the ClearingPolicy.PERMIT
        // constant.
        cache.setDefaultClearingPolicy(ACCOUNT, "Permit");
        assertEquals(ClearingPolicy.PERMIT, cache.getDefaultClearingPolicy(ACCOUNT));
        try
        {
            // A class with no registered description is refused with ServiceException instead of
            // getting a default policy.
            cache.getDefaultClearingPolicy("com.example.bank.Nothing");
            fail("unknown class accepted");
        }
        catch (ServiceException expected)
        {
        }
    }

    @Test
    public void databaseTablesAndStatements() throws Exception
    {
        DBClassMgr db = m_admin.getDBClassMgr();
        // Creates the empty ACCOUNT table; the positional insert then fills ID, OWNER and BALANCE
        // and must report exactly one affected row.
        m_admin.createTables(ACCOUNT);
        assertEquals(DBClassMgr.ALL_TABLES_EXIST, db.doTablesExist(ACCOUNT));
        assertEquals("ACCOUNT", db.getTableName(ACCOUNT));
        assertEquals(1, m_admin.sendNonSelectSQL("INSERT INTO ACCOUNT VALUES (7, 'zoe', 2.5)", ACCOUNT));

        File dir = new File("example/target/export");
        // Writes ACCOUNT.csv into the directory, then empties the table and imports the file, so
        // the zoe row is back for the procedure step.
        db.exportTables(ACCOUNT, dir.getPath());
        String csv = new String(Files.readAllBytes(new File(dir, "ACCOUNT.csv").toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("zoe"));
        assertEquals(1, m_admin.sendNonSelectSQL("DELETE FROM ACCOUNT", ACCOUNT));
        db.importTables(ACCOUNT, dir.getPath());
        db.lockTables(ACCOUNT, DBClassMgr.EXCLUSIVE_LOCK);

        assertEquals("ACCOUNT_AUDIT", db.getStoredProcedureName(ACCOUNT, DBClassMgr.UPDATE_OPERATION));
        // Defines ACCOUNT_AUDIT as Java code that sets every BALANCE to 9. After the call, the
        // restored zoe row matches the delete, which must remove exactly 1 row.
        m_admin.sendNonSelectSQL("CREATE ALIAS ACCOUNT_AUDIT AS 'int audit(java.sql.Connection c) throws java.sql.SQLException "
                                 + "{ return c.createStatement().executeUpdate(\"UPDATE ACCOUNT SET BALANCE = 9\"); }'", ACCOUNT);
        m_admin.sendNonSelectStoredProcedure("ACCOUNT_AUDIT()", ACCOUNT);
        assertEquals(1, m_admin.sendNonSelectSQL("DELETE FROM ACCOUNT WHERE BALANCE = 9 AND OWNER = 'zoe'", ACCOUNT));

        // Once dropped, the class reports NO_TABLES_EXIST.
        m_admin.dropTables(ACCOUNT);
        assertEquals(DBClassMgr.NO_TABLES_EXIST, db.doTablesExist(ACCOUNT));
        try
        {
            m_admin.createTables("com.example.bank.Nothing");
            fail("unknown class accepted");
        }
        catch (ServiceException expected)
        {
        }
    }

    @Test
    public void serviceStateOidAndModes() throws Exception
    {
        // The service is in the running state because start booted it, and reconnect is accepted
        // only in that state.
        assertEquals(ServiceAdmin.RUNNING_STATE, m_admin.getServiceState());
        m_admin.reconnect();
        // Each OID value has 16 bytes, and two successive calls must give different values.
        byte[] oid = m_admin.createOIDValue();
        assertEquals(16, oid.length);
        assertFalse(java.util.Arrays.equals(oid, m_admin.createOIDValue()));
        m_admin.setLazyFetch(true);
    }
}
