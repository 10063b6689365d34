package com.melmera.ddc.ra;

/**
 * Container transactional context information.  The context key is unique
 * to the container transaction, and will typically wrap the XID of the
 * container transaction.
 */
public class ContextKey {

    /**
     * Constructor which creates a <code>ContextKey</code> instance.
     */
    public ContextKey() {
        // An empty key has hash -1 and no context object.
        clearContext();
    }

    /**
     * Constructor which creates a <code>ContextKey</code> instance.
     *
     * @param hash hash value for the context object
     */
    public ContextKey(int hash) {
        m_ctxObject = null;
        m_hash = hash;
    }

    /**
     * Constructor which creates a <code>ContextKey</code> instance.
     *
     * @param ctx container context object
     */
    public ContextKey(Object ctx) {
        m_ctxObject = ctx;
        // ctx must not be null. The hash is fixed here from the context object.
        m_hash = ctx.hashCode();
    }

    /**
     * Constructor which creates a <code>ContextKey</code> instance.
     *
     * @param ctx container context value
     */
    public ContextKey(ContextKey ctx) {
        // The copy shares the same context object reference.
        m_ctxObject = ctx.m_ctxObject;
        m_hash = ctx.m_hash;
    }

    /**
     * Set the context value on the <code>ContextKey</code> instance
     *
     * @param ctx container context value
     */
    public void setContext(ContextKey ctx) {
        m_ctxObject = ctx.m_ctxObject;
        m_hash = ctx.m_hash;
    }

    /**
     * Reset the context value on the <code>ContextKey</code> instance
     */
    public void clearContext() {
        m_ctxObject = null;
        m_hash = -1;
    }

    /**
     * Return an indicator as to whether or not this <code>ContextKey</code>
     * instance is equal to the supplied parameter.
     *
     * @param obj <code>Object</code> instance to compare to this instance.
     * @return boolean <code>true</code> if the objects are considered equal,
     *      <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        try {
            // A non-ContextKey argument fails the cast and compares unequal.
            if (m_hash != ((ContextKey)obj).m_hash) return false;
            // A key without a context object matches any ContextKey with the same hash.
            if (m_ctxObject == null) return true;
            return m_ctxObject.equals(((ContextKey)obj).m_ctxObject);
        }
        catch (ClassCastException x) {
            return false;
        }
    }

    /**
     * Provide the hashcode value for the context key
     *
     * @return int Hash code value
     */
    public int hashCode() {
        // setContext and clearContext change this value, so a key must not be changed while it is
        // stored in ConnectionCache.
        return m_hash;
    }

    private int m_hash;
    private Object m_ctxObject;

    // Class name for self
    private static final String m_cname = loadClass("com.melmera.ddc.ra.ContextKey").getName(); //$NON-NLS-1$

    /**
     * @return the Java class for the given class name.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
