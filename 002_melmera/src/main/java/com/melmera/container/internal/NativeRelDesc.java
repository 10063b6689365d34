/*
 * Wraps native calls that set and read two NativeArcDesc values and add or list NativeFKeyMapDesc
 * entries. Each public constructor calls a native createNativeObject overload, while the private
 * long constructor hands an existing id to NativeDesc.
 */
package com.melmera.container.internal;

public final class NativeRelDesc extends NativeDesc {

    public final native void setArc1(NativeArcDesc arcDesc)
        throws com.melmera.container.ContainerException;

    public final native void setArc2(NativeArcDesc arcDesc)
        throws com.melmera.container.ContainerException;

    public final native boolean addFKeyMap(NativeFKeyMapDesc keyMap)
        throws com.melmera.container.ContainerException;

    public final native NativeArcDesc getArc1()
        throws com.melmera.container.ContainerException;

    public final native NativeArcDesc getArc2()
        throws com.melmera.container.ContainerException;

    public final native NativeFKeyMapDesc[] getAllFKeyMaps()
        throws com.melmera.container.ContainerException;

    public final native boolean isValid()
        throws com.melmera.container.ContainerException;

    public NativeRelDesc() throws com.melmera.container.ContainerException {
        // Calls the no-argument native overload, so the arcs are left to setArc1 and setArc2
        // afterwards.
        createNativeObject();
    }

    public NativeRelDesc(NativeArcDesc arcDesc1, NativeArcDesc arcDesc2)
        throws com.melmera.container.ContainerException {
        createNativeObject(arcDesc1, arcDesc2);
    }

    private final native void createNativeObject(NativeArcDesc arcDesc1, NativeArcDesc arcDesc2)
        throws com.melmera.container.ContainerException;

    private final native void createNativeObject()
        throws com.melmera.container.ContainerException;

    private final static native void initialize();

    static {
        // Runs the native initialize() once, at class initialization, so it runs before any
        // constructor's createNativeObject.
        initialize();
    }

    private NativeRelDesc(long id) throws com.melmera.container.ContainerException {
		super(id);
	}
}
