/*
 * Iterates over native persistent objects, one at a time or in batches, with count and prefetch
 * control.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Wrapper for the PS NativeEnumeration.
 */
public final class NativeEnumeration extends NativeProxy
{
	public native boolean hasMoreElements() throws ContainerException;
	public native NativePObject nextElement() throws ContainerException;
	public native NativePObject[] nextElements(int elementCount) throws ContainerException;
	public native void discard() throws ContainerException;
	public native int totalCount() throws ContainerException;
	public native void prefetchResults() throws ContainerException;
	public native boolean isPrefetched() throws ContainerException;

	private native void removeRef() throws ContainerException;
	/**
	 * Only a private handle constructor exists.
	 */
	private NativeEnumeration(long hHandle) throws ContainerException
	{ super(hHandle); }

	/**
	 * Releases the native reference during garbage collection. Any Throwable is swallowed, and if
	 * removeRef throws, super.finalize is skipped.
	 */
	protected void finalize() throws Throwable
	{ try { removeRef(); super.finalize(); } catch (Throwable t) {} }
}
