package com.example.bank.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the Account entity bean.
 */
public interface AccountEJB extends EJBObject
{
    /**
     * Declares RemoteException, as remote EJB interface methods must.
     */
    public String getOwner() throws RemoteException;
}
