/*
 * Wraps a native project descriptor that groups class descriptors, with naming, validation and
 * lookup.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Wrapper for the PS NativeProjectDesc.
 */
public final class NativeProjectDesc extends NativeDesc
{
	/**
	 * Only a private handle constructor exists.
	 */
	private NativeProjectDesc(long hHandle) throws ContainerException
	{ super(hHandle); }

	public native void setName(String projectName) throws ContainerException;
	/**
	 * Returns a boolean from native code.
	 */
	public native boolean addClass(NativeClassDesc classDesc) throws ContainerException;
	public native String getName() throws ContainerException;
	public native NativeClassDesc[] getAllClasses() throws ContainerException;
	public native boolean validate() throws ContainerException;
	public native boolean isValid() throws ContainerException;
	/**
	 * Finds a class by its qualified name.
	 */
	public native NativeClassDesc findClass(String qualifiedClassName) throws ContainerException;
}
