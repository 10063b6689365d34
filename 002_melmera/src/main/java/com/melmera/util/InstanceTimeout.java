package com.melmera.util;

/**
 * Callback contract for timeouts: one call per interval with its value, one on final timeout.
 */
public
interface
InstanceTimeout
{
	/**
	 * Called when an interval timeout occurs.
	 */
	public boolean psOnIntervalTimeout(long interval);

	/**
	 * Called when a timeout occurs.
	 */
	public void psOnTimeout();
}
