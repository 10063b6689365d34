/*
 * Exposes native server control through one shared instance: it resets, starts, stops and
 * reconnects the server process and reads its state as an int, sets and reads paired default
 * transaction and cache settings, reports version numbers and produces new OID values. The version
 * getters are static, so they work without getInstance.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeServerMgr
{

    public static NativeServerMgr getInstance() {
        // The instance is made lazily on the first call and reused afterwards.
        if (theNativeServerMgr == null) {
            theNativeServerMgr = new NativeServerMgr();
        }
        return theNativeServerMgr;
    }

    private static NativeServerMgr theNativeServerMgr = null;

    private NativeServerMgr() {}



    //
    // PUBLIC NATIVE METHODS
    //


    public native void reset()
        throws ContainerException;


    //
    // Server process control
    //
    public native void start()
        throws ContainerException;

    public native void stop()
        throws ContainerException;

    public native void reconnect()
        throws ContainerException;
    
    public native int getState()
      throws ContainerException;

    //
    // Default configuration
    //
    public native void setDefaultTransLockUponRead(boolean lockUponRead)
        throws ContainerException;

    /**
     * Paired with the setter above, and reads back the current value of the same default.
     */
    public native boolean getDefaultTransLockUponRead()
        throws ContainerException;
    
    public native void setDefaultLazyFetchMode(boolean enableLazyFetch)
        throws ContainerException;
    
    public native boolean getDefaultLazyFetchMode()
        throws ContainerException;
        
    public native void setDefaultTransWriteTiming(int mode)
        throws ContainerException;

    public native int getDefaultTransWriteTiming()
        throws ContainerException;

    public native void setDefaultCommitMode(int mode)
        throws ContainerException;

    public native int getDefaultCommitMode()
        throws ContainerException;

    public native void setCacheOCReadPolicy(int policy)
        throws ContainerException;

    public native int getCacheOCReadPolicy()
        throws ContainerException;



    //
    // Version information
    //
    public static native String getVersion();

    /**
     * Static like the other version getters, which return the parts of the version as separate
     * ints.
     */
    public static native int getVeryMajorVersion();

    public static native int getMajorVersion();

    public static native int getMinorVersion();

    public static native int getVeryMinorVersion();

    //
    // OID Value Access
    // Note: This returns a new OID value as a byte[].
    public native byte[] createOIDValue()
      throws ContainerException;

}
