package com.melmera.container.internal;

public abstract class NativeProxy {

	private long m_nativePtr;

	public final long getNativePtr() {
		return m_nativePtr;
	}

	public final boolean equals(Object other) {
		boolean isEqual = false;
		if (m_nativePtr == ((NativeProxy) other).getNativePtr())
			isEqual = true;

		return isEqual;
	}

	protected NativeProxy() throws com.melmera.container.ContainerException {
	}

	protected NativeProxy(long ptr) {
		m_nativePtr = ptr;
	}
}
