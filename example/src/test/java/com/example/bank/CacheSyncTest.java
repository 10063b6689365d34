/*
 * Boots one server in this JVM and starts a second JVM that runs SyncPeer with another properties
 * file. The test then talks to the peer over its standard input and output, one command line and
 * one answer line at a time. Creations, updates and removals made here must become visible to the
 * peer, and an account the peer creates must become findable here. Because the changes arrive with
 * a delay, each check polls for up to 20 seconds. The peer process is destroyed in finally
 * whatever the outcome.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.transaction.UserTransaction;

import org.junit.Test;

import com.melmera.ddc.pdo.PDOObjectNotFoundException;

import weblogic.transaction.TxHelper;

/**
 * Two servers, this JVM and a second process, keep their caches in step over JMS.
 */
public class CacheSyncTest
{
    private BufferedReader m_peerOut;
    private PrintWriter m_peerIn;

    /**
     * Resends the command every 200 ms until the peer answers with expected or 20 seconds pass. It
     * returns the last answer, so the caller's assertEquals shows what the peer actually said.
     */
    private String ask(String command, String expected) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        String answer;
        do
        {
            m_peerIn.println(command);
            answer = m_peerOut.readLine();
            if (answer.equals(expected))
                break;
            Thread.sleep(200);
        }
        while (System.currentTimeMillis() < end);
        return answer;
    }

    private static Account find(int id)
    {
        return (Account)AccountHome.getInstance().findByPrimaryKeyObject(new AccountKey(id));
    }

    @Test
    public void changesReachThePeer() throws Exception
    {
        ServiceHost.boot("example/server1-sync.properties");
        // The child gets the same class path plus the agent jar. Its standard error goes to a
        // file, so an unread error pipe cannot fill up and block it.
        Process peer = new ProcessBuilder("java", "-javaagent:stubs/engine/target/engine-stubs.jar",
                                          "-cp", System.getProperty("java.class.path"),
                                          SyncPeer.class.getName(), "example/server2-sync.properties")
            .redirectError(new File("example/target/sync-peer.err")).start();
        try
        {
            m_peerOut = new BufferedReader(new InputStreamReader(peer.getInputStream()));
            m_peerIn = new PrintWriter(peer.getOutputStream(), true);
            // Skips the peer's output until it prints ready; a null line means the peer exited
            // first and fails the test.
            for (String line = m_peerOut.readLine(); !"ready".equals(line); line = m_peerOut.readLine())
                assertNotNull("peer ended before it was ready", line);

            UserTransaction ut = TxHelper.getUserTransaction();
            ut.begin();
            AccountHome.getInstance().create(1, "ann", 1.0);
            ut.commit();
            assertEquals("ann 1.0", ask("get 1", "ann 1.0"));

            ut.begin();
            find(1).setBalance(2.0);
            ut.commit();
            assertEquals("ann 2.0", ask("get 1", "ann 2.0"));

            assertEquals("created", ask("create 2 bob 3.0", "created"));
            // Each round uses a fresh transaction because the peer's account reaches this server
            // only after a delay. A not-found is caught inside the round, so that round's
            // transaction still commits before the next try.
            long end = System.currentTimeMillis() + 20000;
            String owner = null;
            while (owner == null && System.currentTimeMillis() < end)
            {
                ut.begin();
                try
                {
                    owner = find(2).getOwner();
                }
                catch (PDOObjectNotFoundException notYet)
                {
                    Thread.sleep(200);
                }
                ut.commit();
            }
            assertEquals("bob", owner);

            ut.begin();
            // Removing account 1 here must eventually make the peer answer missing for it.
            find(1).remove();
            ut.commit();
            assertEquals("missing", ask("get 1", "missing"));
        }
        finally
        {
            peer.destroy();
        }
    }
}
