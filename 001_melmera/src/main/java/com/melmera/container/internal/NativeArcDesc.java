/*
 * Describes one arc of a relationship through native methods. The public constructor builds the
 * native object from a name, a cardinality and a delete action. Every getter and setter is native,
 * including the links to the arc's class, its inverse arc and its relationship.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeArcDesc extends NativeDesc implements Cardinality, DeleteAction
{
    public NativeArcDesc(String arcName, int card, int da) throws ContainerException
    {
        // The Java object already exists when this runs; if the native call throws
        // ContainerException, construction fails and no instance is returned.
        createNativeObject(arcName, card, da);
    }

    private NativeArcDesc(long l) throws ContainerException
    {
        super(l);
    }

    public native void setName(String s) throws ContainerException;
    public native void setDeleteAction(int i) throws ContainerException;

    public native String getName() throws ContainerException;
    public native int getDeleteAction() throws ContainerException;
    public native int getCardinality() throws ContainerException;
    public native boolean isValid() throws ContainerException;
    public native NativeClassDesc getArcClass() throws ContainerException;
    public native NativeArcDesc getInverseArc() throws ContainerException;
    public native NativeRelDesc getRelationship() throws ContainerException;

    static private native void initialize();
    private native void createNativeObject(String arcName, int card, int da) throws ContainerException;

    static {
        // Runs once at class initialization, before any constructor or native member can be used.
        initialize();
    }
}
