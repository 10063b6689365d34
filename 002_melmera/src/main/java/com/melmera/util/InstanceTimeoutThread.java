package com.melmera.util;

/**
 * This is an internal utility class used by <CODE>InstanceTimeoutMgr</CODE>.
 */
class InstanceTimeoutThread extends Thread {
  public void run() {
    try {
      // the manager is held weakly while sleeping, so that a dropped manager can be finalized and stop this thread
      InstanceTimeoutMgr mgr = (InstanceTimeoutMgr)m_mgr.get();
      while (mgr != null) {
        // Read on every pass, so a new interval applies from the next sleep.
        long interval = mgr.getIntervalTimeout();
        mgr = null;
        Thread.sleep(interval);
        mgr = (InstanceTimeoutMgr)m_mgr.get();
        // Null once the manager has been collected, which ends the loop.
        if (mgr != null)
          mgr.checkForTimeouts();
      }
    }
    catch (InterruptedException e) {
      // interrupted by stopThread: end the loop
    }
  }

  private java.lang.ref.WeakReference m_mgr;

  public InstanceTimeoutThread(com.melmera.util.InstanceTimeoutMgr mgr) {
    m_mgr = new java.lang.ref.WeakReference(mgr);
  }
}
