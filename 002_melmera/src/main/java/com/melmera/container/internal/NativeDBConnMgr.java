/*
 * Hands out native database connection specs built from, or matched against, DBConnParam values;
 * it also removes them and lists them all. Access goes through one lazily created instance, and
 * the native side is set up when the class loads.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;
import com.melmera.container.admin.DBConnParam;

public final class NativeDBConnMgr {
	
	static {
		NativeDBConnMgr.initialize();
	}
	
	private static NativeDBConnMgr theNativeDBConnMgr = null;
	
	private static final native void initialize();
	
	/**
	 * Makes the instance on the first call and returns that same object afterwards.
	 */
	public static final NativeDBConnMgr getInstance() {
	    if (theNativeDBConnMgr == null) {
	        theNativeDBConnMgr = new NativeDBConnMgr();
	    }
	    
	    return theNativeDBConnMgr;
	}
	
	public final native NativeDBConnSpec makeDBConnSpec(DBConnParam dbConnParam)
	throws ContainerException;
	
	public final native void removeDBConnSpec(NativeDBConnSpec dbConnSpec)
	throws ContainerException;

	public final native NativeDBConnSpec findDBConnSpec(DBConnParam dbConnParam)
	throws ContainerException;
	
	public final native NativeDBConnSpec[] getAllDBConnSpecs()
	throws ContainerException;

	private NativeDBConnMgr() {}
}
