/*
 * Exposes a process-wide cache manager whose operations, apart from the singleton accessor, are
 * native. They cover instance enumeration and counts, sizing of working transaction and shared
 * instances, per-class clearing policy, sync messenger settings, per-class sync flags and cache
 * index definitions. Loading the class runs the native initializer, so native calls made after
 * getInstance find it already done.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public class NativeCacheMgr {
    
    /**
     * Runs once when the class loads, before getInstance or any native method here can be reached.
     */
    static
    {
        initialize();
    }
    
    private static NativeCacheMgr theCacheMgr = null;
    
    private static final native void initialize();
    
    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * private constructor stops other classes from making more.
     */
    public static NativeCacheMgr getInstance() {
        if (theCacheMgr == null) {
            theCacheMgr = new NativeCacheMgr();
        }
        
        return theCacheMgr;
    }
    
    /**
     * Results come back as a native-backed enumeration that drops its native reference when
     * finalized.
     */
    public native NativeEnumeration getAllInstances()
    throws ContainerException;
    
    public native int getNumInstances()
    throws ContainerException;
    
    public native void setNumWorkingTransactionInstances(int number)
    throws ContainerException;
    
    public native int getNumWorkingTransactionInstances()
    throws ContainerException;
    
    public native void setNumWorkingSharedInstances(int number)
    throws ContainerException;
    
    public native int getNumWorkingSharedInstances()
    throws ContainerException;
    
    public native void setDefaultClearingPolicy(String fullClassName, int policy)
    throws ContainerException;
    
    public native int getDefaultClearingPolicy(String fullClassName)
    throws ContainerException;
    
    public native long getCacheSize()
    throws ContainerException;
    
    public native void setSyncMessengerType(int msType, String msName)
    throws ContainerException;
    
    public native int getSyncMessengerType()
    throws ContainerException;
    
    public native void setSyncMessengerCfgParms(String cfgParms)
    throws ContainerException;
    
    public native String getSyncMessengerCfgParms()
    throws ContainerException;
    
    public native void setClassSync(String className, boolean sync)
    throws ContainerException;
    
    public native boolean getClassSync(String className)
    throws ContainerException;
    
    public native void defineCustomCacheIndex(String className, String[] attributeNames)
    throws ContainerException;
    
    public native void defineDefaultCacheIndex(String className)
    throws ContainerException;
    
    private NativeCacheMgr() {}
}
