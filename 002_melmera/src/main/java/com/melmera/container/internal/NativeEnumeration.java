/*
 * Steps through native persistent objects one or several at a time, with count, prefetch and
 * discard operations on the native result.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeEnumeration extends NativeProxy {
    
    public final native boolean hasMoreElements()
    throws ContainerException;
    
    public final native NativePObject nextElement()
    throws ContainerException;
    
    public final native NativePObject[] nextElements(int maxNum)
    throws ContainerException;
    
    public final native void discard()
    throws ContainerException;
    
    public final native int totalCount()
    throws ContainerException;
    
    public final native void prefetchResults()
    throws ContainerException;
    
    public final native boolean isPrefetched()
    throws ContainerException;
    
    private final native void removeRef()
    throws ContainerException;
    
    /**
     * Drops this proxy's native reference when it is garbage collected. Any exception is
     * swallowed, and if removeRef throws, super.finalize is skipped.
     */
    protected final void finalize()
    throws Throwable {
        try {
            this.removeRef();
            super.finalize();
        } 
        catch (Throwable ex) {
            // do nothing in case of exception
        }
    }
    
    private NativeEnumeration(long address)
    throws ContainerException {
        super(address);
    }
}
