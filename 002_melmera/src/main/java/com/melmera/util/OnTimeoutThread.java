package com.melmera.util;

import java.util.Iterator;

/**
 * Runs psOnTimeout() for each instance that has been timed out.
 */
 
class OnTimeoutThread extends Thread {

   private Iterator m_elements;
   	
   public void run() {
   	
   InstanceTimeout it;
   	
   	   // Calls run one after another on this thread in iterator order. An exception from one stops
   	   // the rest.
   	   while (m_elements.hasNext()) {
   	   	  it = (InstanceTimeout)m_elements.next();
   	   	  it.psOnTimeout();
   	   	  it = null;
   	   }
   	   
   	   // The iterator is used up and dropped, so running the thread again does nothing.
   	   m_elements = null;
   }
   
   public OnTimeoutThread(Iterator elements) {
   	  m_elements = elements;
   }
   
}
