/*
 * Wraps native calls on a NativeDesc that set and read a name, add, list and find NativeClassDesc
 * objects, and run validate() or isValid().
 */
package com.melmera.container.internal;

public final class NativeProjectDesc extends NativeDesc {

    public final native void setName(String name)
        throws com.melmera.container.ContainerException;

    public final native boolean addClass(NativeClassDesc classDesc)
        throws com.melmera.container.ContainerException;

    public final native String getName()
        throws com.melmera.container.ContainerException;

    public final native NativeClassDesc[] getAllClasses()
        throws com.melmera.container.ContainerException;

    public final native boolean validate()
        throws com.melmera.container.ContainerException;

    public final native boolean isValid()
        throws com.melmera.container.ContainerException;

    public final native NativeClassDesc findClass(String className)
        throws com.melmera.container.ContainerException;

    /**
     * The constructor is private, so Java code elsewhere cannot create one. Instances returned by
     * methods such as NativeRepository.makeProject are therefore built by native code from this
     * id.
     */
    private NativeProjectDesc(long id) throws com.melmera.container.ContainerException {
		super(id);
	}
}
