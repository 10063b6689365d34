/*
 * Gives one shared instance, via getInstance, for native calls that create and configure a
 * messenger, mark classes for sync, and set optimism, messenger mode and notification options.
 */
package com.melmera.container.internal;

public class NativeSyncMgr {

    /**
     * Creates the messenger from a name plus a config file path. createJavaMessenger instead takes
     * a Java class name.
     */
    public native void createCppMessenger(String defMessengerName, String cfgFileName)
            throws com.melmera.container.ContainerException;
    public native void createJavaMessenger(String messengerClassName)
            throws com.melmera.container.ContainerException;            
    public native void setMessengerCfgParms(String cfgFileName)
            throws com.melmera.container.ContainerException;
    public native void setClassSync(String className, boolean sync)
            throws com.melmera.container.ContainerException;
    public native void setOptimismLevel(int iLevel)
            throws com.melmera.container.ContainerException;
    public native int getOptimismLevel()
            throws com.melmera.container.ContainerException;
    public native void setMessengerMode(int iMode)
            throws com.melmera.container.ContainerException;
    public native void setNotifyEnabled(boolean enabled)
            throws com.melmera.container.ContainerException;
    /**
     * Unlike the other instance methods, this declares no ContainerException.
     */
    public native void syncLocal(byte[] javaMsg);
    public static native String getServerId();

    /**
     * Although the class is not final, a private sole constructor means no subclass can be written
     * outside it.
     */
    private NativeSyncMgr() {
    }

    public static NativeSyncMgr getInstance() {
        if (theSyncMgr == null) {
            theSyncMgr = new NativeSyncMgr();
        }
        return theSyncMgr;
    }

    private static NativeSyncMgr theSyncMgr = null;
}
