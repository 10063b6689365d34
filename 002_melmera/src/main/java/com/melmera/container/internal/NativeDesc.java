/*
 * Common abstract base for native descriptor proxies, built either unbound or from an existing
 * address.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public abstract class NativeDesc extends NativeProxy {

    protected NativeDesc()
    throws ContainerException { }

    protected NativeDesc(long address) {
        super(address);
    }
}
