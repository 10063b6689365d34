/*
 * Gives one shared entry point for database-table operations on a persistent class, with each
 * class identified by its name string. The static block initializes NativeUtil first and then this
 * class's own native part. All work is done in native methods: creating, dropping, exporting,
 * importing, locking and checking tables, and per-class settings such as table name, stored
 * procedures, connection spec, truncation mode and sparse update.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Wrapper for the PS PpdtDBClassMgr.
 */
public class NativeDBClassMgr
{
	/**
	 * NativeUtil.initialize runs before this class's own initialize, so the shared native
	 * utilities are ready first.
	 */
	static
	{
		NativeUtil.initialize();
		initialize();
	}

	private static NativeDBClassMgr theDBClassMgr = null;
	private static native void initialize();
	/**
	 * The instance is created on the first call and reused on every later call.
	 */
	public static NativeDBClassMgr getInstance()
	{
		if( theDBClassMgr == null )
			theDBClassMgr = new NativeDBClassMgr();
		return theDBClassMgr;
	}

	// private constructor.
	private NativeDBClassMgr() { }


	public native void createTables(String className)
	throws ContainerException;
	public native void dropTables(String className)
	throws ContainerException;
	public native void exportTables( String className,
																	String filename )
	throws ContainerException;
	public native void importTables( String className,
																		String filename )
	throws ContainerException;
	public native void lockTables(String className, int lockMode)
	throws ContainerException;
	/**
	 * Reports the result as an int code rather than a boolean.
	 */
	public native int doTablesExist(String className)
	throws ContainerException;

	public native void setTableName(String className, String fullTableName)
	throws ContainerException;
	public native String getTableName(String className)
	throws ContainerException;

	/**
	 * Stored procedures are kept per class and per procType, so getStoredProcedureName must be
	 * given the same pair.
	 */
	public native void setStoredProcedureSpecs( String className,
																							int procType,
																							String storedProcedureName )
	throws ContainerException;
	public native String getStoredProcedureName( String className,
																								int procType )
	throws ContainerException;

	/**
	 * Ties a connection spec, such as one from NativeDBConnMgr.makeDBConnSpec, to a class by name.
	 */
	public native void setNativeDBConnSpec( String className,
																					NativeDBConnSpec connSpec )
	throws ContainerException;
	public native NativeDBConnSpec
	getNativeDBConnSpec(String className)
	throws ContainerException;

	public native void setAttributeTruncationMode( String className,
																									int truncMode )
	throws ContainerException;
	public native int getAttributeTruncationMode( String className )
	throws ContainerException;

	public native void setNativeSparseUpdate(String className, boolean onPropertyytNativeSparseUpdate) throws ContainerException;
	public native boolean getNativeSparseUpdate(String className) throws ContainerException;
}
