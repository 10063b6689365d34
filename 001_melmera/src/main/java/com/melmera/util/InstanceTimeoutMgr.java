package com.melmera.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>InstanceTimeoutMgr provides the management of InstanceTimeout objects.  Registered objects are
 * checked periodically by an InstanceTimeoutThread; objects that report a timeout are handed to an
 * OnTimeoutThread.</p>
 *
 * <p>When die-on-empty-queue is set, the manager stops its InstanceTimeoutThread once the timeout
 * queues are empty.  isDieOnEmptyQueueSet() checks for this behavior and setDieOnEmptyQueue() changes it.</p>
 */
public class InstanceTimeoutMgr
{
	/* ===  Members === */
	//
	//Fields
	//
	
	protected Vector m_mainList;
	/**
	 * Timeouts waiting to join m_mainList. They are merged under m_mutex by start, by register, or
	 * at the end of each check pass.
	 */
	protected Vector m_registerList;
	protected Object m_mutex;
	private long m_intervalTimeout;
	private long m_pendingIntervalTimeout;
	private InstanceTimeoutThread m_timeoutThread;
	private int m_threadPriority;
	private boolean m_dieOnEmptyQueue;
	/**
	 * Weak, so the static _timeoutMgrs registry does not keep this manager reachable and finalize
	 * can still run.
	 */
	private WeakReference m_weakThis;
	private boolean m_started;
	
	//
	//Constants
	//
	
	private static final String TRUE = "true";
	/**
	 * This system property, when set to "true", indicates that all InstanceTimeoutMgr objects serviced by
	 * an InstanceTimeoutThread will die off when the timeout queues are empty
	 */
	private static final String DIE_ON_EMPTY_QUEUE_PROPERTY = "ps.instanceTimeoutMgr.dieOnEmptyQueue";

	
	/**
	 * Default Constructor.  The system property "ps.instanceTimeoutMgr.dieOnEmptyQueue", when set to "true",
	 * causes the manager to stop its thread when the timeout queues are empty.
	 */
	public InstanceTimeoutMgr()
	{
		m_mainList = new Vector();
		m_registerList = new Vector();
		m_mutex = new Object();
		m_intervalTimeout = _defaultInterval;
		m_pendingIntervalTimeout = _defaultInterval;
		m_timeoutThread = null;
		m_threadPriority = Thread.MIN_PRIORITY;
		m_started = false;

		m_weakThis = new WeakReference(this);
		
		String st = System.getProperty(DIE_ON_EMPTY_QUEUE_PROPERTY);
		if (st != null && st.equalsIgnoreCase(TRUE)) {
			m_dieOnEmptyQueue = true;
		} else {
			m_dieOnEmptyQueue = false;
		}
		_timeoutMgrs.add(m_weakThis);
	}
             
	/**
	 * Registers an InstanceTimeout object with the manager.
	 * @param timeout The InstanceTimeout object to be managed
	 */
	public void register(InstanceTimeout timeout)
	{
		synchronized (m_mutex)
        {
			// Before start(), or while the thread runs, new timeouts are parked; the running
			// thread merges them after its next pass. The thread is restarted here only when the
			// manager is started but has no thread.
			if (!m_started || m_timeoutThread != null) {
				m_registerList.addElement(timeout);
			} else {
				m_mainList.add(timeout);
				m_mainList.addAll(m_registerList);
                m_registerList.removeAllElements();
				
                startThread();
            }
		}		
	}
	
	/**
	 * Remove an InstanceTimeout object from the manager. 
	 * @param timeout The InstanceTimeout object to be removed
	 */
	public void unregister(InstanceTimeout timeout)
	{
		synchronized (m_mutex)
        {
            m_mainList.remove(timeout);
            m_registerList.remove(timeout);
            // Both lists must be empty, since parked entries would otherwise lose their thread.
            if (m_dieOnEmptyQueue && m_mainList.size() == 0 && m_registerList.size() == 0) {
            	if (m_timeoutThread != null) {
            		stopThread();
            	}
            }
        }		
	}
	
	/**
	 * Start the currently registered objects
	 */
	public void start()
	{
		synchronized (m_mutex)
		{
			m_mainList.addAll(m_registerList);
            m_registerList.removeAllElements();
			
			// An empty start marks the manager started without a thread; the first register then
			// starts one.
			if (m_mainList.size() > 0)
			{
				startThread();
            }
            m_started = true;
		}
	}

	/**
	 * Stop the manager. 
	 */
	public void stop()
	{
		synchronized (m_mutex)
        {
            stopThread();
            m_started = false;
        }
	}
	
	/**
	 * Get the current interval timeout. 
	 * @return The current interval in milliseconds
	 */
	public long getIntervalTimeout()
	{
		return m_intervalTimeout;
	}
	
	/**
	 * Set the interval timeout. 
	 * @param intervalTimeout The current interval in milliseconds
	 */
	public void setIntervalTimeout(long intervalTimeout)
	{
		m_intervalTimeout = intervalTimeout;
	}
	
	/**
	 * Get the current interval timeout pending for the next timeout. 
	 * @return The currently pending interval timeout in milliseconds
	 */
	public long getPendingIntervalTimeout()
	{
		return m_pendingIntervalTimeout;
	}
	
	/**
	 * Set the thread priority. 
	 * @param priority The priority of the managed thread
	 * @throws IllegalArgumentException If the priority is not valid
	 */
	public void setThreadPriority(int priority)
	{
		// Only these three values pass, so a legal priority such as 7 still throws.
		if (priority != Thread.MAX_PRIORITY &&
			priority != Thread.MIN_PRIORITY &&
			priority != Thread.NORM_PRIORITY)
		{
			throw new IllegalArgumentException("argument is not a valid Thread priortiy: "+priority);
		}
		m_threadPriority = priority;
		
		if (m_timeoutThread != null)
		{
			m_timeoutThread.setPriority(m_threadPriority);
		}
	}
	
	/**
	 * Get the thread priority. 
	 * @return The integer representation of the Thread priority
	 */
	public int getThreadPriority()
	{
		return m_threadPriority;
	}
	
	/**
	 * @return whether or not the timeout queue will die when it is empty.
	 */
	public boolean isDieOnEmptyQueueSet()
	{
		return m_dieOnEmptyQueue;
	}
		
	/**
	 * @param dieOnEmptyQueue Sets the die on empty behavior.  If true, the timeout thread stops when the queue is empty.
	 */
	public void setDieOnEmptyQueue(boolean dieOnEmptyQueue)
	{
		m_dieOnEmptyQueue = dieOnEmptyQueue;
	}

	/**
	 * Stop all InstanceTimeoutMgr objects and clear the references to them.  Any threads
	 * that were running will be signaled that they should terminate, however there is no guarantee that they will finish any
	 * timeout operations in progress prior to the shutdown() call
	 */
	public static void shutdown()
	{
		// Iterates a copy, because finalize removes entries from _timeoutMgrs.
		Vector tmgrs = (Vector)_timeoutMgrs.clone();
		WeakReference ref = null;
		InstanceTimeoutMgr timeoutMgr = null;
		Iterator it = tmgrs.iterator();
		while (it.hasNext()) {
			ref = (WeakReference)it.next();
			timeoutMgr = (InstanceTimeoutMgr)ref.get();
			if (timeoutMgr != null) {
				timeoutMgr.stop();
				timeoutMgr = null;
				ref.clear();
			}
			ref = null;
		}
		ref = null;
		timeoutMgr = null;
		tmgrs = null;
		it = null;
	}
	
	/**
	 * Internal method called by thread.
	 */
	public void checkForTimeouts()
	{
		// Timed-out objects are collected under the lock and handed to an OnTimeoutThread only
		// after m_mutex is released.
		Vector timedOut = new Vector();
		
		synchronized (m_mutex)
		{
			Iterator it = m_mainList.iterator();
			InstanceTimeout timeout = null;
			while (it.hasNext())
			{
				timeout = (InstanceTimeout)it.next();
				// A true result drops the object from the list, so it is reported once and must
				// register again to be watched.
				if (timeout.psOnIntervalTimeout(m_pendingIntervalTimeout))
				{
					timedOut.addElement(timeout);
					it.remove();// remove the timeout from the main list
				}
				timeout = null;
			}
			// Check to see if any were added while we were working
			if (m_registerList.size() > 0)
			{
				m_mainList.addAll(m_registerList);
				m_registerList.removeAllElements();
			}
			if (m_dieOnEmptyQueue && m_mainList.size() == 0) {
				stopThread();
			}
			// The thread reads the interval before sleeping. If the interval changes from 60000 to
			// 5000 mid-sleep, this pass still reports 60000, and the next sleeps 5000 and reports
			// 5000.
			m_pendingIntervalTimeout = m_intervalTimeout;
		}
		
		if (timedOut.size() > 0) {
			OnTimeoutThread onTimeoutThread = new OnTimeoutThread(timedOut.iterator());
			onTimeoutThread.start();
		}	
		timedOut = null;
	}
	
	/**
	 * Internal method to start the managed thread
	 */
	protected void startThread()
	{
		if (m_timeoutThread == null)
		{
			// The first pass reports the same interval the new thread is about to sleep.
			m_pendingIntervalTimeout = m_intervalTimeout;
			
			m_timeoutThread = new InstanceTimeoutThread(this);
			m_timeoutThread.setPriority(m_threadPriority);
			m_timeoutThread.start();
		}
	}
	
	/**
	 * Internal method to stop the managed thread
	 */
	protected void stopThread()
	{
		if (m_timeoutThread != null)
		{
			// The interrupt ends the sleep and the thread exits through its InterruptedException
			// handler. Clearing the field lets startThread create a fresh thread.
			m_timeoutThread.interrupt();
			m_timeoutThread = null;
		}
	}
	
	
	/**
	 * Required finalization to stop background thread. 
	 */
	protected void finalize() throws Throwable 
	{
		stopThread();
		_timeoutMgrs.remove(m_weakThis);
		super.finalize();
	}
	
	//
	//Fields
	//
	
	private static Vector _timeoutMgrs = new Vector();

	//
	//Constants
	//
	

	private static final long _defaultInterval = 60000L;

}
