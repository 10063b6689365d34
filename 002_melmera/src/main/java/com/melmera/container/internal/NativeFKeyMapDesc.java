/*
 * Describes a foreign-key mapping as a primary-key and foreign-key attribute pair held natively,
 * with a validity check and a link to its relationship.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeFKeyMapDesc extends NativeDesc {

    static
    {
        NativeFKeyMapDesc.initialize();
    }

    public final native void setPrimaryKey(NativeAttrDesc primaryKey)
    throws ContainerException;

    public final native void setForeignKey(NativeAttrDesc foreignKey)
    throws ContainerException;

    public final native NativeAttrDesc getPrimaryKey()
    throws ContainerException;

    public final native NativeAttrDesc getForeignKey()
    throws ContainerException;

	public final native boolean isValid()
	throws ContainerException;

    public final native NativeRelDesc getRelationship()
    throws ContainerException;

    private static final native void initialize();

    private final native void createNativeObject()
    throws ContainerException;

    /**
     * The public constructor creates a fresh native mapping; the private one wraps an existing
     * native address and is out of reach of other Java classes.
     */
    public NativeFKeyMapDesc()
    throws ContainerException
    {
        this.createNativeObject();
    }

    private NativeFKeyMapDesc(long address)
    throws ContainerException
    {
        super(address);
    }
}
