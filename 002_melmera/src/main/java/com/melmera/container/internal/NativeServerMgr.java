package com.melmera.container.internal;

/**
 * Provides singleton access to native server calls: reset, start, stop and reconnect, an int
 * state, and paired setters and getters for default transaction settings and a cache read policy.
 * It also creates OID values and answers static version queries. Unlike several sibling classes,
 * it has no static initializer, so loading it calls no native initialize().
 */
public final class NativeServerMgr {

    public final native void reset()
        throws com.melmera.container.ContainerException;

    public final native void start()
        throws com.melmera.container.ContainerException;

    public final native void stop()
        throws com.melmera.container.ContainerException;

    public final native void reconnect()
        throws com.melmera.container.ContainerException;

    /**
     * The state comes back as a raw int, and this class defines no constants for it.
     */
    public final native int getState()
        throws com.melmera.container.ContainerException;

    public final native void setDefaultTransLockUponRead(boolean lockUponRead)
        throws com.melmera.container.ContainerException;

    public final native boolean getDefaultTransLockUponRead()
        throws com.melmera.container.ContainerException;

    public final native void setDefaultLazyFetchMode(boolean lazyFetch)
        throws com.melmera.container.ContainerException;

    public final native boolean getDefaultLazyFetchMode()
        throws com.melmera.container.ContainerException;

    /**
     * The timing is an unchecked int. NativeTransactionMode declares int constants 0 to 2 whose
     * names describe write timings.
     */
    public final native void setDefaultTransWriteTiming(int writeTiming)
        throws com.melmera.container.ContainerException;

    public final native int getDefaultTransWriteTiming()
        throws com.melmera.container.ContainerException;

    public final native void setDefaultCommitMode(int commitMode)
        throws com.melmera.container.ContainerException;

    public final native int getDefaultCommitMode()
        throws com.melmera.container.ContainerException;

    public final native void setCacheOCReadPolicy(int ocReadPolicy)
        throws com.melmera.container.ContainerException;

    public final native int getCacheOCReadPolicy()
        throws com.melmera.container.ContainerException;

    /**
     * Returns a byte[], the same type queryAttributeOid takes as its value.
     */
    public final native byte[] createOIDValue()
        throws com.melmera.container.ContainerException;

    /**
     * These are static, so version data is readable without getInstance, as one String or as four
     * separate int parts.
     */
    public final static native String getVersion();
    public final static native int getVeryMajorVersion();
    public final static native int getMajorVersion();
    public final static native int getMinorVersion();
    public final static native int getVeryMinorVersion();

    // singleton instance
    public final static NativeServerMgr getInstance() {
        // The instance is created on the first call and returned on every call after that.
        if (theNativeServerMgr == null) {
            theNativeServerMgr = new NativeServerMgr();
        }
        return theNativeServerMgr;
    }

    private static NativeServerMgr theNativeServerMgr = null;

    private NativeServerMgr() {
    }
}
