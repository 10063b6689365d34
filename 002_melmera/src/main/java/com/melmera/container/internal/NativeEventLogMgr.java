/*
 * Writes categorized event messages to a native event log and controls its active flag, target
 * file and flushing, all through one lazily created instance.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public class NativeEventLogMgr {
    
    /**
     * Only the shared native utility setup runs here; this class has no initializer of its own.
     */
    static
    {
        NativeUtil.initialize();
    }
    
    private static NativeEventLogMgr theEventLogMgr = null;
    
    public static NativeEventLogMgr getInstance()
    {
        if (theEventLogMgr == null)
        {
            theEventLogMgr = new NativeEventLogMgr();
        }

        return theEventLogMgr;
    }

    public native void logEvent(String eventCategory, String eventMessage)
    throws ContainerException;
    
    public native void flush()
    throws ContainerException;
    
    public native void setActive(boolean active)
    throws ContainerException;

    public native boolean getActive()
    throws ContainerException;
    
    public native void setFileName(String filename)
    throws ContainerException;
    
    public native String getFileName()
    throws ContainerException;

    private NativeEventLogMgr() {}
}
