package com.example.bank;

import com.melmera.ddc.Key;

/**
 * Primary key of Account.
 */
public final class AccountKey implements Key
{
    public final int m_id;

    public AccountKey(int id)
    {
        m_id = id;
    }

    public String _getId()
    {
        return String.valueOf(m_id);
    }

    public boolean equals(Object o)
    {
        return (o instanceof AccountKey) && ((AccountKey)o).m_id == m_id;
    }

    public int hashCode()
    {
        return m_id;
    }
}
