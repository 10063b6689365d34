/*
 * A lightweight Connection that only forwards activate() to a LocalTransactionImpl, which binds
 * that transaction's native context to the current thread; close does nothing and
 * getThinConnection always throws.
 */
package com.melmera.ddc.ra;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.EISSystemException;

public class ThinConnectionImpl implements Connection {

    private LocalTransactionImpl m_localTransaction = null;

    public ThinConnectionImpl() {
        // A transaction made here has no owning managed connection.
        m_localTransaction = new LocalTransactionImpl(null);
    }

    public ThinConnectionImpl(LocalTransactionImpl localTransaction) {
        m_localTransaction = localTransaction;
    }

    final public Object getThinConnection() throws ResourceException {
        throw new NotSupportedException("getThinConnection() not supported for ThinConnectionImpl");
    }

    final public void activate() throws EISSystemException {
        m_localTransaction.activate();
    }

    final public void close() throws ResourceException {
        // NOP
    }

    /**
     * LocalTransactionImpl calls this when it deregisters; after that, activate() throws
     * NullPointerException.
     */
    final void invalidate() {
        m_localTransaction = null;
    }
}
