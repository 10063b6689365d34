package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Abstract base class for all classes the proxy java entities for native CacheObjects.  It
 * allows the proxy for a NativeCacheObect to hold a reference to the underlying native 
 * CacheObject.
 */
public abstract class NativeProxy {

    // a pointer to the actual native object
    private long m_nativePtr;

    /**
     * Creates a proxy without a native pointer; subclasses set up
     * the native object themselves.
     */
    protected NativeProxy() throws ContainerException {
      //dummy constructor.
    }
    
    
    /**
     * Create a proxy for a native object
     *
     * @param nativePtr a long value which points to the native object
     */
    protected NativeProxy(long nativePtr) {
        m_nativePtr = nativePtr;
    }

    /**
     * Obtain the pointer of this Proxy which points to the
     * associated native object.
     */
    public final long getNativePtr() {
        return m_nativePtr;
    }

    /**
     * Two proxies are equal exactly when they hold the same native pointer, so separate Java
     * wrappers around one native object compare equal.
     */
    public final boolean equals(Object other) {
        if (!(other instanceof NativeProxy)) {
            return false;
        }
        return (m_nativePtr == ((NativeProxy)other).getNativePtr());
    }

    public int hashCode() {
        // Folds the high 32 bits into the low 32, as Long.hashCode does, so the whole pointer
        // affects the hash and equal proxies hash alike.
        return (int)(m_nativePtr ^ (m_nativePtr >>> 32));
    }

}
