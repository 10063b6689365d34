/*
 * Provides singleton access to native transaction calls. These cover begin with or without a write
 * timing, commit, full rollback or rollback to a named savepoint, write, and read-lock and context
 * settings. They also serialize the transaction cache to bytes and back, and attach, detach, read
 * or create NativeTransaction handles.
 */
package com.melmera.container.internal;

public final class NativeTransactionMgr {
    
    public final native void setLockUponRead(boolean lockUponRead)
                                                    throws com.melmera.container.ContainerException;
    
    public final native void setContextString(String contextStr)
            throws com.melmera.container.ContainerException;
    
    public final native void setSavePoint(String savePoint)
            throws com.melmera.container.ContainerException;
    
    public final native int getWriteTiming()
                throws com.melmera.container.ContainerException;
    public final native int getNestingCount()
                throws com.melmera.container.ContainerException;
    public final native boolean getLockUponRead()
        throws com.melmera.container.ContainerException;
    public final native String getContextString()
            throws com.melmera.container.ContainerException;
    public final native void begin()
        throws com.melmera.container.ContainerException;

     /**
      * Takes the write timing as an int with no range check here. NativeTransactionMode holds
      * named constants 0, 1 and 2 whose names match this parameter.
      */
     public final native void beginWithMode(int writeTiming)
        throws com.melmera.container.ContainerException;

    public final native void commit()
        throws com.melmera.container.ContainerException;

    public final native void rollback()
        throws com.melmera.container.ContainerException;

    public final native void rollbackToSavePoint(String pointName)
        throws com.melmera.container.ContainerException;

    public final native void write()
        throws com.melmera.container.ContainerException;

    public final native int getSerializedTransCacheSize()
        throws com.melmera.container.ContainerException;

    /**
     * This returns void, so the result can only come back through the caller-supplied array.
     * getSerializedTransCacheSize gives an int the caller can use to size that array first.
     */
    public final native void serializeTransCache(byte[] objectArray)
        throws com.melmera.container.ContainerException;

    /**
     * Reads a byte[] of the kind serializeTransCache fills and returns the objects as a
     * NativePObject[].
     */
    public final native NativePObject[] deSerializeTransCache(byte[] objectArray)
        throws com.melmera.container.ContainerException;
    
    public final native void setReadLock(boolean flag)
        throws com.melmera.container.ContainerException;
    
    /**
     * Takes a handle plus an int timing and reports the outcome as a boolean.
     * detachNativeTransaction and getNativeTransaction return handles that can be passed back
     * here.
     */
    public final native boolean attachNativeTransaction(NativeTransaction nativeTrans, int timing)
        throws com.melmera.container.ContainerException;
    public final native NativeTransaction detachNativeTransaction()
        throws com.melmera.container.ContainerException;

    public final native NativeTransaction getNativeTransaction()
        throws com.melmera.container.ContainerException;

    /**
     * NativeTransaction has only a private constructor, so handles reach Java from native methods
     * such as this one.
     */
    public final native NativeTransaction createNativeTransaction()
        throws com.melmera.container.ContainerException;

    // singleton instance
    public final static NativeTransactionMgr getInstance() {
        if (theNativeTransactionMgr == null) {
            theNativeTransactionMgr = new NativeTransactionMgr();
        }
        return theNativeTransactionMgr;
    }

    private static NativeTransactionMgr theNativeTransactionMgr = null;

    private NativeTransactionMgr() {
    }
}
