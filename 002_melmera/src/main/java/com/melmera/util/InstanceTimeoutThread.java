package com.melmera.util;

/**
 * This is an internal utility class used by <CODE>InstanceTimeoutMgr</CODE>.
 */
class InstanceTimeoutThread extends Thread {
  public void run() {
    try {
      while (true) {
        Thread.sleep(m_mgr.getIntervalTimeout());
        m_mgr.checkForTimeouts();
      }
    }
    catch (InterruptedException e) {
      // interrupted by stopThread: end the loop
    }
  }

  private com.melmera.util.InstanceTimeoutMgr m_mgr;

  public InstanceTimeoutThread(com.melmera.util.InstanceTimeoutMgr mgr) {
    m_mgr = mgr;
  }
}
