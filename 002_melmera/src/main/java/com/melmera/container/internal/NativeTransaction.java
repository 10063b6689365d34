/*
 * A NativeProxy whose finalize() calls native removeRef(). Java code outside the class cannot
 * construct one through the private pointer constructor.
 */
package com.melmera.container.internal;

public final class NativeTransaction extends NativeProxy {

    protected final void finalize() throws Throwable {
            try {
                // If removeRef throws, super.finalize is skipped, and the rethrown exception is
                // ignored by the finalizer, so only the printed output reveals it.
                removeRef();
                super.finalize();
            }
        catch (Throwable t) {
                System.out.println("NativeTransaction finalize() exception!: " + t.getMessage());
                t.printStackTrace();
                throw t;
            }
    }

    private final native void removeRef()
         throws com.melmera.container.ContainerException;

    private NativeTransaction(long ptr) throws com.melmera.container.ContainerException {
		super(ptr);
	}
}
