package com.melmera.ddc.ra;

import com.melmera.util.Hashtable;

/**
 * Global cache of ThinConnectionImpl instances keyed on container
 * transaction context.
 *
 * @see com.melmera.ddc.ra.ContextKey
 */
public class ConnectionCache {
    /**
     * Resolving the name through Class.forName makes a missing class fail initialization with
     * NoClassDefFoundError.
     */
    private static final String m_cname = loadClass("com.melmera.ddc.ra.ConnectionCache").getName(); //$NON-NLS-1$

    /**
     * Global cache entries - Must be thread-safe!
     */
    private static Hashtable m_connCtxMap = new Hashtable(1<<14, true);

    /**
     * Add transaction context to connection object mapping.
     *
     * @param object                transaction context for container
     * @param connection            connection handle object to be cached
     */
    public static void put(Object object, Object connection) {
        // Callers key entries by ContextKey, whose equals and hashCode compare the wrapped
        // transaction context, not the key object itself.
        m_connCtxMap.put(object, connection);
    }

    /**
     * Return connection object mapped to given transaction context.
     *
     * @param object                container transaction context identifier
     * @return Object               connection handle object mapped to context
     */
    public static Object get(Object object){
        return m_connCtxMap.get(object);
    }

    /**
     * Remove transaction context to connection object mapping.
     *
     * @param object                container transaction context identifier
     * @return Object               removed connection handle object
	 *                              mapped to context
     */
    public static Object remove(Object object) {
        // The removed handle is returned so the caller can finish with it.
        return m_connCtxMap.remove(object);
    }

    /**
     * @return the Java class for the given class name.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            // ClassNotFoundException is checked, so it is rethrown as an Error to be usable from a
            // static field initializer.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
