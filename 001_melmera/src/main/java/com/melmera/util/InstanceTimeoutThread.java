package com.melmera.util;

/**
 * Timeout thread 
 */
class InstanceTimeoutThread extends Thread
{
	/* ===  Members === */
	
	//Fields
	
	private InstanceTimeoutMgr m_mgr;
	
	/**
	 * Constructs an instance of the managed thread
	 * @param timeoutMgr The instance manager
	 */
	public InstanceTimeoutThread(InstanceTimeoutMgr timeoutMgr)
	{
		m_mgr = timeoutMgr;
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
				sleep(m_mgr.getIntervalTimeout());
				m_mgr.checkForTimeouts();
			}
		}
		catch (InterruptedException ie) {}
	}
}
