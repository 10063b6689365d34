/*
 * Stores a long native pointer, and equality and hashing use only that pointer. Two proxies with
 * the same pointer are equal even if they are different subclasses.
 */
package com.melmera.container.internal;

public abstract class NativeProxy {

	private long m_nativePtr;

	public final long getNativePtr() {
		return m_nativePtr;
	}

	public final boolean equals(Object other) {
		boolean isEqual = false;
		if (other instanceof NativeProxy && m_nativePtr == ((NativeProxy) other).getNativePtr())
			isEqual = true;

		return isEqual;
	}

	public int hashCode() {
		// This folds the 64-bit pointer into 32 bits by XORing its two halves. For example,
		// 0x0000000100000002 gives 1 ^ 2 = 3.
		return (int) (m_nativePtr ^ (m_nativePtr >>> 32));
	}

	protected NativeProxy() throws com.melmera.container.ContainerException {
	}

	protected NativeProxy(long ptr) {
		m_nativePtr = ptr;
	}
}
