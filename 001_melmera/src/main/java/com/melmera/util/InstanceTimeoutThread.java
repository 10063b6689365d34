package com.melmera.util;

import java.lang.ref.WeakReference;

/**
 * Timeout thread 
 */
class InstanceTimeoutThread extends Thread
{
	/* ===  Members === */
	
	//Fields
	
	private final WeakReference m_mgrRef;
	
	/**
	 * Constructs an instance of the managed thread
	 * @param timeoutMgr The instance manager
	 */
	public InstanceTimeoutThread(InstanceTimeoutMgr timeoutMgr)
	{
		// Weak, so this thread does not keep the manager alive; once the manager is collected the
		// loop returns.
		m_mgrRef = new WeakReference(timeoutMgr);
	}
	
	/**
	 * main method for background thread
	 */
	public void run()
	{
		try
		{
			for (; ;)
			{
				InstanceTimeoutMgr mgr = (InstanceTimeoutMgr) m_mgrRef.get();
				if (mgr == null)
					return;
				long interval = mgr.getIntervalTimeout();
				// Dropped before sleeping so the manager can be collected during the sleep.
				mgr = null;
				sleep(interval);
				mgr = (InstanceTimeoutMgr) m_mgrRef.get();
				if (mgr == null)
					return;
				mgr.checkForTimeouts();
			}
		}
		catch (InterruptedException ie) {}
	}
}
