package com.melmera.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class manages InstanceTimeout requests.  Use its static method
 * shutdown to clean up child threads spawned by instances of this class.
 * InstanceTimeoutMgr spawns one thread.  A call to shutdown cleans up this
 * thread.
 * <p>
NOTE: call start after instances have been created and registered.  register
or unregister an implementor of InstanceTimeout any time as long as you've first
been through start.  Only then will the InstanceTimeoutThread do its work.
<p>
Each instance keeps a WeakReference to itself in a static list so that
shutdown can reach every live manager.
 */
public class InstanceTimeoutMgr {
    /**
     * Compared case-insensitively, so "TRUE" or "True" in the system property also enables
     * stopping on an empty queue.
     */
    private final static String TRUE = "true";

    private final static String DIE_ON_EMPTY_QUEUE_PROPERTY = "ps.instanceTimeoutMgr.dieOnEmptyQueue";

    private static Vector _timeoutMgrs = new Vector();

    /**
     * 1000 * 60 = 60,000 ms, one minute between checks.
     */
    private final static long _defaultInterval = 1000 * 60L;

    protected Vector m_mainList = new Vector();
    protected Vector m_registerList = new Vector();

    /** used for synchronization */
    protected Object m_mutex = new Object();

    private long m_intervalTimeout = _defaultInterval;

    private long m_pendingIntervalTimeout = _defaultInterval;

    /** this will be non-null when started */
    private InstanceTimeoutThread m_timeoutThread = null;

    private int m_threadPriority = Thread.MIN_PRIORITY;

    private boolean m_started = false;

    private WeakReference m_weakThis;

    private boolean m_dieOnEmptyQueue;

    public InstanceTimeoutMgr() {
        // Held weakly so the static list never keeps a manager alive; finalize removes this entry.
        m_weakThis = new WeakReference(this);
        String s = System.getProperty(DIE_ON_EMPTY_QUEUE_PROPERTY);
        if (s != null && s.equalsIgnoreCase(TRUE))
            m_dieOnEmptyQueue = true;
        else
            m_dieOnEmptyQueue = false;
        // The static list is only read by shutdown.
        _timeoutMgrs.add(m_weakThis);
    }

    /**
     * Registers it for on timeout events.
     * @param it
     */
    public void register(InstanceTimeout it) {
        synchronized (m_mutex) {
            // Started but no thread means the queue was empty at start or the thread died on an
            // empty queue, so this registration restarts it.
            if (m_started && m_timeoutThread == null) {
                m_mainList.add(it);
                m_mainList.addAll(m_registerList);
                m_registerList.removeAllElements();
                startThread();
            } else
                m_registerList.addElement(it);
        }
    }

    /**
     * Removes it from registration list.  Does not raise a onTimeout event
     * for it.
     * @param it InstanceTimeout instance already added using register.
     * @see register.
     */
    public void unregister(InstanceTimeout it) {
        synchronized (m_mutex) {
            m_mainList.remove(it);
            m_registerList.remove(it);
            // Without the die-on-empty flag the thread keeps sleeping even with nothing
            // registered.
            if (m_dieOnEmptyQueue && m_mainList.size() == 0
                && m_registerList.size() == 0 && m_timeoutThread != null)
                stopThread();
        }
    }

    /**
     * Start running this object's timeout thread.
     */
    public void start() {
        synchronized (m_mutex) {
            m_mainList.addAll(m_registerList);
            m_registerList.removeAllElements();
            // An empty manager starts no thread; the first register after start launches it.
            if (m_mainList.size() > 0)
                startThread();
            m_started = true;
        }
    }

    /**
     * Stop running this object's timeout thread.
     */
    public void stop() {
        synchronized (m_mutex) {
            stopThread();
            m_started = false;
        }
    }

    public long getIntervalTimeout() {
        return m_intervalTimeout;
    }

    /**
     * Checks for timeouts every intervalTimeout milliseconds.  Effective next
     * call to checkForTimeouts.
     * @param intervalTimeout time in milliseconds between checks of the
     * registered InstanceTimeout implementors.
     * @see setThreadPriority(int priority)
     */
    public void setIntervalTimeout(long intervalTimeout) {
        m_intervalTimeout = intervalTimeout;
    }

    public long getPendingIntervalTimeout() {
        return m_pendingIntervalTimeout;
    }

    /**
     * Sets the priority for the timeout thread.
     * @param priority must be one of Thread.MIN_PRIORITY,
     * Thread.NORM_PRIORITY, Thread.MAX_PRIORITY.  Default value is
     * Thread.MIN_PRIORITY.
     */
    public void setThreadPriority(int priority) {
        if (priority != Thread.MAX_PRIORITY && priority != Thread.MIN_PRIORITY
            && priority != Thread.NORM_PRIORITY) {
            throw new IllegalArgumentException(
                "argument is not a valid Thread priortiy: " + priority);
        }
        m_threadPriority = priority;
        // A running thread gets the new priority at once; later threads take it from startThread.
        if (m_timeoutThread != null)
            m_timeoutThread.setPriority(m_threadPriority);
    }

    public int getThreadPriority() {
        return m_threadPriority;
    }
    
    public boolean isDieOnEmptyQueueSet() {
        return m_dieOnEmptyQueue;
    }
    
    /** For internal use only.  Sets whether the timeout thread stops
    * once no InstanceTimeout is registered.
    * 
    * @param dieOnEmptyQueue
    */
    public void setDieOnEmptyQueue(boolean dieOnEmptyQueue) {
        m_dieOnEmptyQueue = dieOnEmptyQueue;
    }

    /**
     * Call this method to clear up timeout manager threads controlled by
     * instances of this class.
     */
    public static void shutdown() {
        // Iterates a copy because finalize may remove entries from the shared list while this loop
        // runs.
        Iterator it = ((Vector) _timeoutMgrs.clone()).iterator();
        WeakReference weak = null;
        while (it.hasNext()) {
            weak = (WeakReference) it.next();
            InstanceTimeoutMgr mgr = (InstanceTimeoutMgr) weak.get();
            if (mgr != null) {
                mgr.stop();
                mgr = null;
                weak.clear();
            }
            weak = null;
        }
        it = null;
    }

    /**
     * Only the timeout thread calls this method.
     */
    public void checkForTimeouts() {
        // Timed-out entries are gathered under the lock, but their callbacks run on a separate
        // thread after the lock is released.
        Vector onTimeoutList = new Vector();
        synchronized (m_mutex) {
            // first look in main list for those who have timed out
            Iterator it = m_mainList.iterator();
            InstanceTimeout dfto = null;
            while (it.hasNext()) {
                dfto = (InstanceTimeout) it.next();
                // Receives the interval recorded at the previous check or at thread start, not any
                // value set since.
                if (dfto.psOnIntervalTimeout(m_pendingIntervalTimeout)) {
                    onTimeoutList.addElement(dfto);
                    // A timed-out entry leaves the list and is not checked again unless registered
                    // anew.
                    it.remove();
                }
                dfto = null;
            }
            // Entries registered during this round are first checked on the next round.
            if (m_registerList.size() > 0) {
                m_mainList.addAll(m_registerList);
                m_registerList.removeAllElements();
            }
            if (m_dieOnEmptyQueue && m_mainList.size() == 0)
                stopThread();
            m_pendingIntervalTimeout = m_intervalTimeout;
        }
        if (onTimeoutList.size() > 0) {
            OnTimeoutThread otThread = new OnTimeoutThread(onTimeoutList.iterator());
            otThread.start();
        }
        onTimeoutList = null;
    }

    protected void startThread() {
        if (m_timeoutThread == null) {
            // The first check after a restart reports the interval in effect now.
            m_pendingIntervalTimeout = m_intervalTimeout;
            m_timeoutThread = new InstanceTimeoutThread(this);
            m_timeoutThread.setPriority(m_threadPriority);
            m_timeoutThread.start();
        }
    }

    protected void stopThread() {
        if (m_timeoutThread != null) {
            // Interrupting breaks the thread out of its sleep. Clearing the field lets startThread
            // create a new thread later.
            m_timeoutThread.interrupt();
            m_timeoutThread = null;
        }
    }

    protected void finalize() throws Throwable {
        stopThread();
        _timeoutMgrs.remove(m_weakThis);
        super.finalize();
    }
}
