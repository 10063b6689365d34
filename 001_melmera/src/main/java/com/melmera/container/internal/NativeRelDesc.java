package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * This class is the proxy for a native relationship descriptor.
 */
public final class NativeRelDesc
    extends NativeDesc
{

    static {
      // Runs the native class setup once, when the class is loaded, before any constructor or
      // native method of this class can run.
      initialize();
    }
    
    /**
     * Create a proxy for a native relationship descriptor object
     *
     * @param nativePtr a long value which points to the native object
     */
    private NativeRelDesc(long nativePtr) throws ContainerException {
        super(nativePtr);
    }

    
    /**
     * No pointer is passed in. The native object is created by createNativeObject instead.
     */
    public NativeRelDesc() throws ContainerException {
        createNativeObject();
    }

    /**
     * Builds the descriptor with both sides set at once, rather than using the no-argument form
     * followed by setArc1 and setArc2.
     */
    public NativeRelDesc(NativeArcDesc ad1, NativeArcDesc ad2) throws ContainerException
    {
      createNativeObject(ad1, ad2);
    }

    
    private native void createNativeObject(NativeArcDesc ad1, NativeArcDesc ad2)
        throws ContainerException;
    
    private native void createNativeObject()
        throws ContainerException;
    
        
    /**
     * Sets one side of given relationship.
     */
    public native void setArc1(NativeArcDesc ad) throws ContainerException;
    /**
     * Sets the other side of the given relationship.
     */
    public native void setArc2(NativeArcDesc ad) throws ContainerException;
    /**
     * Add a foreign key map to this relationship descriptor.
     */
    public native boolean addFKeyMap(NativeFKeyMapDesc mapDesc) throws ContainerException;
    /**
     * Returns the first side of this relationship descriptor.
     */
    public native NativeArcDesc getArc1() throws ContainerException;
    /**
     * Returns the second side of this relationship descriptor.
     */
    public native NativeArcDesc getArc2() throws ContainerException;
    /**
     * Returns all foreign key maps in the relationship.
     */
    public native NativeFKeyMapDesc[] getAllFKeyMaps() throws ContainerException;
    /**
     * Returns true if the relationship descriptor is valid.
     */
    public native boolean isValid() throws ContainerException;
    
    
    private static native void initialize();
    
    
  
}
