/*
 * Wraps a native foreign-key mapping that pairs a primary-key attribute with a foreign-key
 * attribute.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Wrapper for the PS NativeFKeyMapDesc
 */
public final class NativeFKeyMapDesc extends NativeDesc
{
	static { initialize(); }

	/**
	 * Creates a new native mapping. The private constructor wraps an existing handle instead.
	 */
	public NativeFKeyMapDesc() throws ContainerException
	{ createNativeObject(); }

	private NativeFKeyMapDesc(long hHandle) throws ContainerException
	{ super(hHandle); }

	public native void setPrimaryKey(NativeAttrDesc primaryKey) throws ContainerException;
	public native void setForeignKey(NativeAttrDesc primaryKey) throws ContainerException;
	public native NativeAttrDesc getPrimaryKey() throws ContainerException;
	public native NativeAttrDesc getForeignKey() throws ContainerException;
	/**
	 * isValid and getRelationship are answered by native code, which has no Java-side check.
	 */
	public native boolean isValid() throws ContainerException;
	public native NativeRelDesc getRelationship() throws ContainerException;

	private static native void initialize();
	private native void createNativeObject() throws ContainerException;
}
