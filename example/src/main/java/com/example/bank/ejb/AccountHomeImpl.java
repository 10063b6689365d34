/*
 * Serves the EJB home of Account by delegating to the plain AccountHome singleton. Finding by key
 * returns a Bean that wraps the found Account, and removal by key finds that PDO and removes it. A
 * PDOException from the delegate becomes FinderException or RemoveException carrying its message.
 * Handles and metadata are not supported and throw RemoteException.
 */
package com.example.bank.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import com.example.bank.Account;
import com.example.bank.AccountKey;
import com.melmera.ddc.pdo.PDOException;

/**
 * The Account bean's home as the EJB container deploys it: the beans are views of the Account PDOs.
 */
public final class AccountHomeImpl implements AccountHome
{
    public AccountEJB findByPrimaryKeyObject(Object key) throws FinderException
    {
        try
        {
            // The fully qualified name selects the plain home, because AccountHome in this package
            // is the EJB interface; the cast holds because that finder returns AccountImpl.
            return new Bean((Account)com.example.bank.AccountHome.getInstance().findByPrimaryKeyObject(key));
        }
        catch (PDOException e)
        {
            throw new FinderException(e.getMessage());
        }
    }

    public void remove(Object key) throws RemoveException
    {
        try
        {
            // The key goes through the same finder, so a key that is not an AccountKey fails there
            // before anything is removed.
            com.example.bank.AccountHome.getInstance().findByPrimaryKeyObject(key).remove();
        }
        catch (PDOException e)
        {
            throw new RemoveException(e.getMessage());
        }
    }

    public void remove(Handle handle) throws RemoteException
    {
        throw new RemoteException("handles are not supported");
    }

    public EJBMetaData getEJBMetaData() throws RemoteException
    {
        throw new RemoteException("metadata is not supported");
    }

    public HomeHandle getHomeHandle() throws RemoteException
    {
        throw new RemoteException("handles are not supported");
    }

    /** An Account bean over its PDO. */
    final class Bean implements AccountEJB
    {
        private final Account m_pdo;

        Bean(Account pdo)
        {
            m_pdo = pdo;
        }

        public String getOwner()
        {
            return m_pdo.getOwner();
        }

        public Object getPrimaryKey()
        {
            return (AccountKey)m_pdo.getPrimaryKey();
        }

        public EJBHome getEJBHome()
        {
            // Bean is an inner class, so each bean reports the home instance that created it.
            return AccountHomeImpl.this;
        }

        public boolean isIdentical(javax.ejb.EJBObject other) throws RemoteException
        {
            // Beans are identical when their AccountKeys are equal, which compares only the id; a
            // null other is never identical.
            return other != null && getPrimaryKey().equals(other.getPrimaryKey());
        }

        public void remove()
        {
            m_pdo.remove();
        }

        public Handle getHandle() throws RemoteException
        {
            throw new RemoteException("handles are not supported");
        }
    }
}
