package com.example.bank.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home interface of the Account entity bean, bound as "com.example.bank.ejb.AccountHome".
 */
public interface AccountHome extends EJBHome
{
    /**
     * key must be an AccountKey, because the PDO home casts it.
     */
    public AccountEJB findByPrimaryKeyObject(Object key) throws FinderException, RemoteException;
}
