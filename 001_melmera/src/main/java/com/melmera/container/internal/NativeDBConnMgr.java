/*
 * Manages database connection specs from a single lazily created instance. Specs are built from or
 * looked up by a DBConnParam, and can be removed or listed. The native work is done behind the
 * static initialize call.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;
import com.melmera.container.admin.DBConnParam;

/**
 * Wrapper for the PS PpdtDBConnMgr.
 */
public final class NativeDBConnMgr
{
	static { initialize(); }

	private static NativeDBConnMgr theNativeDBConnMgr = null;
	private static native void initialize();
	/**
	 * Creates the manager on the first call and returns the same one afterwards.
	 */
	public static NativeDBConnMgr getInstance()
	{
		if( theNativeDBConnMgr == null )
			theNativeDBConnMgr = new NativeDBConnMgr();
		return theNativeDBConnMgr;
	}

	// private constructor.
	private NativeDBConnMgr() { }


	// methods

	public native NativeDBConnSpec makeDBConnSpec(DBConnParam dbConnParam)
	throws ContainerException;
	/**
	 * Takes the spec wrapper itself, while makeDBConnSpec and findDBConnSpec take the parameters.
	 */
	public native void removeDBConnSpec(NativeDBConnSpec nativeDBConnSpec)
	throws ContainerException;
	public native NativeDBConnSpec findDBConnSpec(DBConnParam dbConnParam)
	throws ContainerException;
	/**
	 * Returns the specs as an array of wrappers.
	 */
	public native NativeDBConnSpec[] getAllDBConnSpecs()
	throws ContainerException;

}
