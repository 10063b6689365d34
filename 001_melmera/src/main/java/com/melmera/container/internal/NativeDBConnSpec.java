/*
 * Wraps a native connection spec by handle and offers access to its parameters, direct non-select
 * SQL or stored-procedure calls, and a printable form.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;
import com.melmera.container.admin.DBConnParam;

/**
 * Wrapper for the PS PpdtDBConnSpec.
 */
public final class NativeDBConnSpec extends NativeProxy
{
	/**
	 * Only a private handle constructor exists, so Java code cannot create one with new.
	 */
	private NativeDBConnSpec(long hHandle)
	throws ContainerException
	{ super(hHandle); }
 
	public native void setDBConnParam(DBConnParam pParam)
	throws ContainerException;
	public native DBConnParam getDBConnParam() throws ContainerException;
	/**
	 * Both send methods return an int from native code.
	 */
	public native int sendNonSelectSQL(String sql) throws ContainerException;
	public native int sendNonSelectSP(String spec) throws ContainerException;
	public native String print() throws ContainerException;
}
