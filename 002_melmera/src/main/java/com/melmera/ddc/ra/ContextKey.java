/*
 * Hash key wrapping a context object with a stored hash, used to find a transaction's cached
 * connection. Equality needs equal hashes and, when this key holds an object, equal objects. A key
 * built from an int alone matches on the hash only.
 */
package com.melmera.ddc.ra;

public class ContextKey {
    private static final String       m_cname      =
                                ContextKey[].class.getComponentType().getName();

    private int                       m_hash;     private Object                    m_ctxObject;

    public void setContext(ContextKey ctxNew)   {
        m_ctxObject = ctxNew.m_ctxObject;
        m_hash = ctxNew.m_hash;
    }

    public void clearContext()   {
        m_ctxObject = null;
        // A cleared key holds no object and hash -1, so it equals any key whose hash is -1.
        m_hash = -1;
    }

    public boolean equals(Object obj)   {
        try   {
            if (m_hash != ((ContextKey)obj).m_hash)   {
                return(false);
            }
            if (m_ctxObject == null)   {
                return(true);
            }
            return(m_ctxObject.equals(((ContextKey)obj).m_ctxObject));
        }
        catch (ClassCastException cce)     {
            // A non-null object that is not a ContextKey compares unequal.
            return(false);
        }
    }

    public int hashCode()   {
        return(m_hash);
    }

    public ContextKey()   {
        clearContext();
    }

    public ContextKey(int ctxInt)   {
        m_ctxObject = null;
        m_hash = ctxInt;
    }

    public ContextKey(Object ctxObject)   {
        m_ctxObject = ctxObject;
        m_hash = ctxObject.hashCode();
    }

    public ContextKey(ContextKey ctxkey)   {
        m_ctxObject = ctxkey.m_ctxObject;
        m_hash = ctxkey.m_hash;
    }

}
