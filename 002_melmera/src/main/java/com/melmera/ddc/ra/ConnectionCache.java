/*
 * Keeps one static map, shared by all callers, from a context object to the connection stored for
 * it; put, get and remove pass straight through, and ConnectionFactoryImpl uses it per container
 * transaction.
 */
package com.melmera.ddc.ra;

import com.melmera.util.Hashtable;

public class ConnectionCache {

    private static final String    m_cname         =
                            ConnectionCache[].class.getComponentType().getName();
    private static Hashtable        m_connCtxMap    = new Hashtable(16384, true);

    public static void put(Object ctx, Object cxn)   {
        m_connCtxMap.put(ctx, cxn);
    }

    public static Object get(Object ctx)   {
        return(m_connCtxMap.get(ctx));
    }

    public static Object remove(Object ctx)   {
        return(m_connCtxMap.remove(ctx));
    }

}
