/*
 * Implements Account by reading and writing the id, owner and balance attributes of the native
 * object that PDOImpl holds, naming each attribute through AccountMDO. Every accessor turns any
 * failure, checked or not, into PDOException. Since these methods declare no throws, PDOException
 * must be unchecked. The primary key is rebuilt from the native key, and state transfer is always
 * refused.
 */
package com.example.bank;

import com.example.bank.internal.AccountMDO;
import com.melmera.container.internal.NativeAttrNode;
import com.melmera.container.internal.NativePObject;
import com.melmera.ddc.pdo.PDOException;
import com.melmera.ddc.pdo.PDOImpl;
import com.melmera.ddc.state.EntityState;

/**
 * PDO implementation of Account over its native persistent object.
 */
public class AccountImpl extends PDOImpl implements Account
{
    public AccountImpl()
    {
    }

    /**
     * Package-private so that AccountHome can wrap the native objects it creates or finds.
     */
    AccountImpl(NativePObject pojo)
    {
        super(pojo);
    }

    public int getId()
    {
        try
        {
            return m_nativeObj.getInt(AccountMDO.attribute("id"));
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to get id", e);
        }
    }

    public String getOwner()
    {
        try
        {
            return m_nativeObj.getString(AccountMDO.attribute("owner"));
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to get owner", e);
        }
    }

    public void setOwner(String owner)
    {
        try
        {
            m_nativeObj.setString(AccountMDO.attribute("owner"), owner);
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to set owner", e);
        }
    }

    public double getBalance()
    {
        try
        {
            return m_nativeObj.getDouble(AccountMDO.attribute("balance"));
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to get balance", e);
        }
    }

    public void setBalance(double balance)
    {
        try
        {
            m_nativeObj.setDouble(AccountMDO.attribute("balance"), balance);
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to set balance", e);
        }
    }

    public Object getPrimaryKey() throws PDOException
    {
        try
        {
            NativeAttrNode[] key = m_nativeObj.getKey();
            // The id is expected as an Integer in the first key node, so a node holding 7 yields
            // AccountKey(7); any other shape fails the cast or the index and becomes PDOException.
            return new AccountKey(((Integer)key[0].getValue()).intValue());
        }
        catch (Exception e)
        {
            throw new PDOException("Unable to get the primary key", e);
        }
    }

    /**
     * Both state methods always throw, so Account state cannot be moved through EntityState.
     */
    public EntityState getState(int stateType) throws PDOException
    {
        throw new PDOException("State transfer is not generated for Account");
    }

    public void setState(EntityState state) throws PDOException
    {
        throw new PDOException("State transfer is not generated for Account");
    }
}
