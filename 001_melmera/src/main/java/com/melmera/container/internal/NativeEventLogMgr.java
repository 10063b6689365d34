/*
 * Gives a single lazily created entry point to native event logging: log, flush, turn logging on
 * or off, and the log file name. Only NativeUtil is initialized; this class has no initialize of
 * its own.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Wrapper for the PS PpdtEventLogMgr.
 */
public class NativeEventLogMgr
{
	static { NativeUtil.initialize(); }

	/**
	 * Null until the first getInstance call and then reused.
	 */
	private static NativeEventLogMgr theEventLogMgr = null;
	public static NativeEventLogMgr getInstance()
	{
		if( theEventLogMgr == null )
			theEventLogMgr = new NativeEventLogMgr();
		return theEventLogMgr;
	}

	// private constructor.
	private NativeEventLogMgr() { }

	/**
	 * Each event is logged with a category string and a message.
	 */
	public native void logEvent(String category, String message) throws ContainerException;
	public native void flush() throws ContainerException;
	public native void setActive(boolean onPropertyLoggingActive) throws ContainerException;
	public native boolean getActive() throws ContainerException;
	public native void setFileName(String onPropertyLogFileName) throws ContainerException;
	public native String getFileName() throws ContainerException;
}
