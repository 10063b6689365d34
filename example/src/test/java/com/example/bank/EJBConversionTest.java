/*
 * Creates account 1 in one container transaction. In a second one it converts the found PDO to an
 * EJB object through the converter registry and converts it back.
 */
package com.example.bank;

import static org.junit.Assert.*;

import javax.ejb.EJBObject;
import javax.transaction.UserTransaction;

import org.junit.Test;

import com.example.bank.ejb.AccountEJB;
import com.example.bank.ejb.EJBConverter;
import com.melmera.ddc.pdo.PDO;

import weblogic.transaction.TxHelper;

/**
 * A PDO converted to its EJB through the home bound in JNDI, and back.
 */
public class EJBConversionTest
{
    @Test
    public void pdoToEjbAndBack() throws Exception
    {
        ServiceHost.boot("example/server.properties");
        UserTransaction ut = TxHelper.getUserTransaction();
        ut.begin();
        AccountHome.getInstance().create(1, "lea", 1.0);
        ut.commit();

        ut.begin();
        PDO pdo = AccountHome.getInstance().findByPrimaryKeyObject(new AccountKey(1));
        // The returned converter is not used; the call only comes before the base class's
        // getEJBConverter is asked for this PDO's converter.
        EJBConverter.getInstance();
        EJBObject ejb = com.melmera.ddc.ejb.EJBConverter.getEJBConverter(pdo).convertToEJBObject(pdo);
        assertEquals("lea", ((AccountEJB)ejb).getOwner());
        // Converting back must give an Account with key 1, and a null EJB object converts to null.
        Account back = (Account)EJBConverter.getInstance().convertToPDO(ejb);
        assertEquals(1, back.getId());
        assertNull(EJBConverter.getInstance().convertToPDO((EJBObject)null));
        ut.commit();
    }
}
