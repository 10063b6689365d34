/*
 * Creates and finds Account objects through one shared instance. Each operation opens a connection
 * from ConnectionFactoryHolder, builds attribute nodes named through AccountMDO, and asks
 * NativePObjectFactory to create or query native objects. Single results are wrapped in
 * AccountImpl and collections are converted by PDOConverter. A finally block closes the connection
 * on every path. Runtime exceptions pass through unchanged, and checked ones become PDOException.
 */
package com.example.bank;

import java.util.Collection;

import com.example.bank.internal.AccountMDO;
import com.example.bank.internal.PDOConverter;
import com.melmera.container.internal.NativeAttrNode;
import com.melmera.container.internal.NativePObject;
import com.melmera.container.internal.NativePObjectFactory;
import com.melmera.ddc.pdo.PDO;
import com.melmera.ddc.pdo.PDOException;
import com.melmera.ddc.pdo.PDOFactory;
import com.melmera.ddc.pdo.PDOObjectNotFoundException;
import com.melmera.ddc.ra.ConnectionFactoryHolder;

/**
 * Home (factory and finders) of Account.
 */
public final class AccountHome implements PDOFactory
{
    private static final AccountHome m_instance = new AccountHome();

    /**
     * Calls PDOConverter.getInstance once when the class loads, before any of its methods can run,
     * and discards the result.
     */
    static
    {
        PDOConverter.getInstance();
    }

    public static AccountHome getInstance()
    {
        return m_instance;
    }

    public Account create(int id, String owner, double balance) throws PDOException
    {
        // c stays null if getConnection throws, and the finally then passes null to
        // closeConnection.
        Object c = null;
        try
        {
            c = ConnectionFactoryHolder.getConnection();
            NativeAttrNode[] nodes = new NativeAttrNode[] {
                new NativeAttrNode(AccountMDO.attribute("id"), id),
                new NativeAttrNode(AccountMDO.attribute("owner"), owner),
                new NativeAttrNode(AccountMDO.attribute("balance"), balance) };
            NativePObject pojo = NativePObjectFactory.getInstance().create(AccountMDO.classDesc(), nodes);
            return new AccountImpl(pojo);
        }
        catch (RuntimeException e)
        {
            // Rethrown as is, so unchecked errors are not wrapped by the general catch below.
            throw e;
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to create Account", e);
        }
        finally
        {
            ConnectionFactoryHolder.closeConnection(c);
        }
    }

    /**
     * gi must be an AccountKey; any other type fails the cast with ClassCastException, which the
     * RuntimeException catch lets through unwrapped.
     */
    public PDO findByPrimaryKeyObject(Object gi) throws PDOException
    {
        Object c = null;
        NativePObject pojo;
        try
        {
            c = ConnectionFactoryHolder.getConnection();
            NativeAttrNode[] key = new NativeAttrNode[] {
                new NativeAttrNode(AccountMDO.attribute("id"), ((AccountKey)gi).m_id) };
            pojo = NativePObjectFactory.getInstance().queryKey(AccountMDO.classDesc(), key, 0);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to find Account " + gi, e);
        }
        finally
        {
            ConnectionFactoryHolder.closeConnection(c);
        }
        // The check runs after the connection is closed and outside the catch blocks, so a missing
        // account surfaces as PDOObjectNotFoundException and is not wrapped as a general failure.
        if (pojo == null)
            throw new PDOObjectNotFoundException("No Account with key " + ((AccountKey)gi).m_id);
        return new AccountImpl(pojo);
    }

    public Collection findByOwner(String owner) throws PDOException
    {
        Object c = null;
        try
        {
            c = ConnectionFactoryHolder.getConnection();
            // The query result is converted while the connection is still open, before the finally
            // closes it.
            return PDOConverter.getInstance().convertToPDOCollection(NativePObjectFactory.getInstance()
                .queryAttributeString(AccountMDO.classDesc(), AccountMDO.attribute("owner"), owner));
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to find the Accounts of " + owner, e);
        }
        finally
        {
            ConnectionFactoryHolder.closeConnection(c);
        }
    }
}
