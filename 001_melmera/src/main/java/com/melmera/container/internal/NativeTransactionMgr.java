/*
 * Gives one shared handle on native transaction control: begin a transaction, with or without a
 * write-timing mode, then commit, roll back, roll back to a named save point, or write. A
 * transaction cache can be serialized into a byte buffer and turned back into NativePObject
 * instances. The native transaction itself can be created, fetched, detached and attached again as
 * a NativeTransaction proxy.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeTransactionMgr
{
    public static NativeTransactionMgr getInstance() {
        // Created lazily on the first call and shared afterwards.
        if (theNativeTransactionMgr == null) {
            theNativeTransactionMgr = new NativeTransactionMgr();
        }
        return theNativeTransactionMgr;
    }

    private static NativeTransactionMgr theNativeTransactionMgr = null;

    private NativeTransactionMgr() {}

    public native void setLockUponRead(boolean lockUponRead)
      throws ContainerException;

    public native void setContextString(String context)
      throws ContainerException;

    public native void setSavePoint(String savePointID)
      throws ContainerException;

    public native int getWriteTiming()
      throws ContainerException;

    public native int getNestingCount()
      throws ContainerException;

    public native boolean getLockUponRead()
      throws ContainerException;

    public native String getContextString()
      throws ContainerException;

    public native void begin()
      throws ContainerException;

    public native void beginWithMode(int writeTiming)
      throws ContainerException;

    public native void commit()
      throws ContainerException;

    public native void rollback()
      throws ContainerException;

    public native void rollbackToSavePoint(String savePointID)
      throws ContainerException;

    public native void write()
      throws ContainerException;

    public native int getSerializedTransCacheSize()
      throws ContainerException;

    /**
     * Fills a buffer supplied by the caller; getSerializedTransCacheSize reports the serialized
     * size, which a caller can use to size that buffer.
     */
    public native void serializeTransCache(byte[] serializedTransCacheBuf)
      throws ContainerException;

    public native NativePObject[] deSerializeTransCache(byte[] serializedTransCacheBuf)
      throws ContainerException;

    public native void setReadLock(boolean readLock)
      throws ContainerException;

    /**
     * Takes a write-timing int of the same kind that beginWithMode accepts and getWriteTiming
     * returns.
     */
    public native boolean attachNativeTransaction(NativeTransaction trans, int writeTiming)
      throws ContainerException;

    public native NativeTransaction detachNativeTransaction()
      throws ContainerException;

    public native NativeTransaction getNativeTransaction()
      throws ContainerException;

    public native NativeTransaction createNativeTransaction()
      throws ContainerException;

}
