/*
 * Runs on its own thread, calling psOnTimeout on each element of the given iterator, then drops
 * the iterator reference.
 */
package com.melmera.util;

import java.util.Iterator;

class OnTimeoutThread extends Thread {
	private Iterator m_elements;
	
	public OnTimeoutThread(Iterator elements) {
		m_elements = elements;
    }

	public void run() {
		while (m_elements.hasNext()) {			
			((InstanceTimeout) m_elements.next()).psOnTimeout();
        }
		m_elements = null;
		return;
    }
}
