/*
 * Describes one persistent attribute through native methods: its name, column name, data type,
 * length, precision, scale, nullability, default, optimistic-control flag and primary-key
 * membership. The public constructor creates the native object from the attribute name, and later
 * setters and getters work on that object. Every accessor except the one-argument setDataType is
 * native. The static initializer calls the native initialize once, when the class is first
 * initialized.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeAttrDesc extends NativeDesc implements DataType
{
    public NativeAttrDesc(String attrName) throws ContainerException
    {
        // If the native creation throws ContainerException, the constructor fails and no
        // descriptor is returned.
        createNativeObject(attrName);
    }

    private NativeAttrDesc(long l) throws ContainerException
    {
        super(l);
    }

    public native void setName(String s) throws ContainerException;
    public native void setColumnName(String s) throws ContainerException;
    public native void setNullAllowed(boolean nullAllowed) throws ContainerException;
    public native void setOptimisticControl(boolean optimisticControl) throws ContainerException;
    /**
     * Shorthand for the two-argument form with a length of 0, so setDataType(t) behaves exactly as
     * setDataType(t, 0).
     */
    public void setDataType(int type) throws ContainerException
    {
        setDataType(type, 0);
    }
    public native void setDataType(int type, int length) throws ContainerException;
    public native void setPrecision(int precision) throws ContainerException;
    public native void setScale(int scale) throws ContainerException;
    public native void setDefault(boolean hasDefault) throws ContainerException;
    public native void setPartOfPrimaryKey(boolean partOfPrimaryKey) throws ContainerException;
    public native String getName() throws ContainerException;
    public native String getColumnName() throws ContainerException;
    public native boolean getNullAllowed() throws ContainerException;
    public native boolean getOptimisticControl() throws ContainerException;
    public native int getDataType() throws ContainerException;
    public native int getLength() throws ContainerException;
    public native int getPrecision() throws ContainerException;
    public native int getScale() throws ContainerException;
    public native boolean getPartOfPrimaryKey() throws ContainerException;
    public native int getSyncBufferOffset() throws ContainerException;
    public native boolean isValid() throws ContainerException;
    public native boolean hasDefaultValue() throws ContainerException;
    public native NativeClassDesc getContainingClass() throws ContainerException;

    static private native void initialize();
    private native void createNativeObject(String attrName) throws ContainerException;

    static {
        // Runs once at class initialization, before any instance exists or any native member is
        // called.
        initialize();
    }
}
