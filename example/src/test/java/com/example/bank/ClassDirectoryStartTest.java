package com.example.bank;

import static org.junit.Assert.*;

import org.junit.Test;

import com.melmera.ddc.transaction.TransactionMgr;

/**
 * The service started in a plain Java application with the model deployed from its class directory, given
 * by a path relative to the working directory.
 */
public class ClassDirectoryStartTest
{
    @Test
    public void deploysTheModelFromARelativeClassDirectory() throws Exception
    {
        // All paths are relative to the working directory, which must contain example. The second
        // config deploys the model from a relative class directory.
        ServiceHost.init("example/target/classes-dir.log", "example/src/test/resources/ps-config-classes.xml");
        TransactionMgr tx = TransactionMgr.getInstance();
        tx.begin();
        AccountHome.getInstance().create(1, "alice", 10);
        tx.commit();
        tx.begin();
        // A query by owner that finds the new account shows the model was deployed and its table
        // works.
        assertEquals(1, AccountHome.getInstance().findByOwner("alice").size());
        tx.commit();
    }
}
