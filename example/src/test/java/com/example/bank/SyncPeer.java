package com.example.bank;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.transaction.UserTransaction;

import com.melmera.ddc.pdo.PDOObjectNotFoundException;

import weblogic.transaction.TxHelper;

/**
 * Test helper run as a process of its own: boots the server of the given properties and answers commands on
 * its standard input ("get ID", "create ID OWNER BALANCE"), one line each, until the input ends.
 */
public final class SyncPeer
{
    public static void main(String[] args) throws Exception
    {
        ServiceHost.boot(args[0]);
        // Printed only after boot, so a parent process can wait for this line before sending
        // commands.
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            // Any command other than "get" is taken as create, and an owner with a space shifts
            // the fields.
            String[] cmd = line.split(" ");
            UserTransaction ut = TxHelper.getUserTransaction();
            ut.begin();
            try
            {
                if (cmd[0].equals("get"))
                {
                    Account a = (Account)AccountHome.getInstance().findByPrimaryKeyObject(new AccountKey(Integer.parseInt(cmd[1])));
                    System.out.println(a.getOwner() + " " + a.getBalance());
                }
                else
                {
                    AccountHome.getInstance().create(Integer.parseInt(cmd[1]), cmd[2], Double.parseDouble(cmd[3]));
                    System.out.println("created");
                }
            }
            catch (PDOObjectNotFoundException e)
            {
                System.out.println("missing");
            }
            ut.commit();
        }
        // Ends the process when input ends, even if server threads are still running.
        System.exit(0);
    }
}
