/*
 * Proxies a native transaction held by pointer, and releases its native reference when the proxy
 * is garbage collected.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeTransaction
    extends NativeProxy
{
    /**
     * The constructor is private, so other Java code gets instances from the NativeTransactionMgr
     * methods that return them.
     */
    private NativeTransaction(long nativePtr) throws ContainerException {
        super(nativePtr);
    }

    protected void finalize()
    throws Throwable
    {
        try {
            // super.finalize runs only if removeRef succeeds; any failure is printed and then
            // rethrown.
            removeRef();
            super.finalize();
        } 
        catch(Throwable t) {
            System.out.println("NativeTransaction finalize() exception!: " + t.getMessage());
            t.printStackTrace();
            throw t;
        }
    }

    private native void removeRef()
      throws ContainerException;
      
}
