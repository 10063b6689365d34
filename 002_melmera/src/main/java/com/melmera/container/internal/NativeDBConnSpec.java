/*
 * Wraps a native database connection spec whose parameters can be set or read. Non-select SQL
 * statements and stored procedures are sent through it, and print gives a printable form.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;
import com.melmera.container.admin.DBConnParam;

public final class NativeDBConnSpec extends NativeProxy {
	
	public final native void setDBConnParam(DBConnParam dbConnParam)
	throws ContainerException;
	
	public final native DBConnParam getDBConnParam()
	throws ContainerException;
	
	public final native int sendNonSelectSQL(String sqlStmt)
	throws ContainerException;
	
	public final native int sendNonSelectSP(String spName)
	throws ContainerException;

	public final native String print()
	throws ContainerException;

	private NativeDBConnSpec(long address)
	throws ContainerException {
		super(address);
	}
}
