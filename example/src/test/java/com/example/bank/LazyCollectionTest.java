/*
 * Creates five accounts with ids 1 to 5, each balance equal to its id; id 3 belongs to bob and the
 * other four to alice. The test checks that findByOwner returns a lazy collection whose iterator
 * knows the full size before anything is prefetched. It then reads two elements, prefetches the
 * rest and sums every balance. A second iteration checks that removing a fetched element lowers
 * the lazy size.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;

import com.melmera.ddc.transaction.TransactionMgr;
import com.melmera.ddc.util.LazyCollectionImpl;
import com.melmera.ddc.util.LazyIterator;

/**
 * A query's results come back as a lazy collection, fetched in batches as it is iterated.
 */
public class LazyCollectionTest
{
    @Test
    public void queryResultsAreFetchedLazily() throws Exception
    {
        ServiceHost.init("example/target/lazy.log");
        TransactionMgr tx = TransactionMgr.getInstance();
        AccountHome home = AccountHome.getInstance();

        tx.begin();
        for (int id = 1; id <= 5; id++)
            home.create(id, id == 3 ? "bob" : "alice", id);
        tx.commit();

        tx.begin();
        Collection accounts = home.findByOwner("alice");
        assertTrue(accounts instanceof LazyCollectionImpl);
        LazyIterator it = (LazyIterator)accounts.iterator();
        assertFalse(it.isPrefetched());
        // The lazy size is 4 before any prefetch: ids 1, 2, 4 and 5.
        assertEquals(4, it.lazySize());
        double sum = 0;
        sum += ((Account)it.next()).getBalance();
        sum += ((Account)it.next()).getBalance();
        it.prefetchResults();
        assertTrue(it.isPrefetched());
        while (it.hasNext())
            sum += ((Account)it.next()).getBalance();
        // Two balances read before the prefetch and two after give 1 + 2 + 4 + 5 = 12.
        assertEquals(1 + 2 + 4 + 5, sum, 0);
        assertEquals(4, accounts.size());
        assertTrue(home.findByOwner("nobody").isEmpty());

        // a fetched element removed while results are pending no longer counts
        it = (LazyIterator)home.findByOwner("alice").iterator();
        it.next();
        it.remove();
        // Removing the first fetched element drops the lazy size from 4 to 3.
        assertEquals(3, it.lazySize());
        tx.commit();
    }
}
