/*
 * Gives shared access, through getInstance, to native calls that register, unregister, list, find
 * and make NativeProjectDesc objects and find NativeClassDesc objects by class name.
 */
package com.melmera.container.internal;

public final class NativeRepository {

    public final native boolean registerProject(NativeProjectDesc projectDesc)
        throws com.melmera.container.ContainerException;

    public final native boolean unregisterProject(NativeProjectDesc projectDesc)
        throws com.melmera.container.ContainerException;

    public final native NativeProjectDesc[] getAllProjects()
        throws com.melmera.container.ContainerException;

    /**
     * Can return several NativeClassDesc objects for one name, unlike NativeProjectDesc.findClass,
     * which returns one.
     */
    public final native NativeClassDesc[] findClasses(String className)
        throws com.melmera.container.ContainerException;

    public final native NativeProjectDesc findProject(String projectName)
        throws com.melmera.container.ContainerException;

    public final native NativeProjectDesc makeProject(String projectName)
        throws com.melmera.container.ContainerException;

    // singleton instance
    public final static NativeRepository getInstance()
        throws com.melmera.container.ContainerException {
        // The instance is created on the first call and reused afterwards.
        if (m_instance == null) {
            m_instance = new NativeRepository();
        }
        return m_instance;
    }

    private final static native void initialize();

    static {
        initialize();
    }

    /**
     * This field has no explicit initializer, so the static block cannot be undone by a later null
     * assignment.
     */
    private static NativeRepository m_instance;

    private NativeRepository() {
    }
}
