/*
 * Wraps native synchronization messaging behind one shared instance. A messenger is created for a
 * named queue (the native-side one also takes an exchange name), then configured through a
 * parameter string, per-class sync switches, an optimism level, a messenger mode and notification.
 * syncLocal hands raw message bytes to native code.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public class NativeSyncMgr 
{
    public static NativeSyncMgr getInstance() {
        if (theSyncMgr == null) {
            theSyncMgr = new NativeSyncMgr();
        }
        return theSyncMgr;
    }

    private static NativeSyncMgr theSyncMgr = null;

    private NativeSyncMgr() {}

    //
    // PUBLIC NATIVE METHODS
    //
    public native void createCppMessenger(String exchangeName, String queueName)
      throws ContainerException;

    public native void createJavaMessenger(String queueName)
      throws ContainerException;

    public native void setMessengerCfgParms(String parms)
      throws ContainerException;

    public native void setClassSync(String classSpec, boolean enabled)
      throws ContainerException;

    public native void setOptimismLevel(int level)
      throws ContainerException;
      
    public native int getOptimismLevel()
      throws ContainerException;

    public native void setMessengerMode(int mode)
      throws ContainerException;

    public native void setNotifyEnabled(boolean notify)
      throws ContainerException;

    /**
     * Unlike the other methods, this declares no checked exception, so callers need no try block
     * around it.
     */
    public native void syncLocal(byte msgBytes[]);

    public static native String getServerId();
}
