/*
 * Performs per-class database work through native calls on one shared manager. It creates, drops,
 * exports, imports and locks a class's tables and checks whether they exist. It also sets or reads
 * table names, stored procedure specs, the connection spec, attribute truncation mode and sparse
 * update. Each call names the persistent class by string and reports failure as
 * ContainerException.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public class NativeDBClassMgr {

	/**
	 * On class load, runs NativeUtil's initializer first, then this class's own.
	 */
	static
	{
		NativeUtil.initialize();
		NativeDBClassMgr.initialize();
	}

	private static NativeDBClassMgr theDBClassMgr = null;
	
	private static final native void initialize();
	
	/**
	 * Lazily creates the sole instance on first use and returns it from then on; the constructor
	 * is private.
	 */
	public static NativeDBClassMgr getInstance() {
	    if (theDBClassMgr == null) {
	        theDBClassMgr = new NativeDBClassMgr();
	    }
	    
	    return theDBClassMgr;
	}

	public native void createTables(String className)
	throws ContainerException;
	
	public native void dropTables(String className)
	throws ContainerException;
	
	public native void exportTables(String className, String filename)
	throws ContainerException;

	public native void importTables(String className, String filename)
	throws ContainerException;
	
	public native void lockTables(String className, int mode)
	throws ContainerException;
	
	/**
	 * Returns an int, not a boolean; the meaning of its values is set natively.
	 */
	public native int doTablesExist(String className)
	throws ContainerException;
	
	public native void setTableName(String className, String tableName)
	throws ContainerException;
	
	public native String getTableName(String className)
	throws ContainerException;
	
	public native void setStoredProcedureSpecs(String className, int procedureType, String specString)
	throws ContainerException;

	public native String getStoredProcedureName(String className, int procedureType)
	throws ContainerException;
	
	public native void setNativeDBConnSpec(String className, NativeDBConnSpec dbConnSpec)
	throws ContainerException;

	public native NativeDBConnSpec getNativeDBConnSpec(String className)
	throws ContainerException;
	
    public native void setAttributeTruncationMode(String className, int truncationMode)
    throws ContainerException;
    
    public native int getAttributeTruncationMode(String className)
    throws ContainerException;
	
	public native void setNativeSparseUpdate(String className, boolean useSparseUpdate)
	throws ContainerException;

	public native boolean getNativeSparseUpdate(String className)
	throws ContainerException;

	private NativeDBClassMgr() {}
}
