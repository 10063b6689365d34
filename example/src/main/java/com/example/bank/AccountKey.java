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

    /** The entity's id, from which the converters derive its home names. */
    public String _getId()
    {
        return "Account";
    }

    /**
     * Equality and hash use m_id alone, so two keys with the same id match in hash maps.
     */
    public boolean equals(Object o)
    {
        return (o instanceof AccountKey) && ((AccountKey)o).m_id == m_id;
    }

    public int hashCode()
    {
        return m_id;
    }
}
