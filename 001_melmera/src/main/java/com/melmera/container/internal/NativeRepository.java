/*
 * Gives one shared Java handle on a native repository of project descriptors. Projects can be
 * registered, unregistered, listed, looked up by name or made from a type string, and classes can
 * be found by name. The static block initializes the native side when the class loads, before
 * getInstance can run.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeRepository
{

    static {
      initialize();
    }

    private static NativeRepository m_instance = null;

    public static NativeRepository getInstance()
    	throws ContainerException
    {
        // The instance is created on the first call, and later calls return the same object.
        if (m_instance == null) {
            m_instance = new NativeRepository();
        }
        
        return m_instance;
    }

    private NativeRepository() {}

    public native boolean registerProject(NativeProjectDesc proj)
        throws ContainerException;
    public native boolean unregisterProject(NativeProjectDesc proj)
        throws ContainerException;
    public native NativeProjectDesc[] getAllProjects()
        throws ContainerException;
    public native NativeClassDesc[] findClasses(String className)
        throws ContainerException;
    public native NativeProjectDesc findProject(String projectName)
        throws ContainerException;
    public native NativeProjectDesc makeProject(String type)
    	throws ContainerException;
    
    private static native void initialize();
    
    
}
