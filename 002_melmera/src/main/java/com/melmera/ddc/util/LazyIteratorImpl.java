/*
 * Walks a LazyCollectionImpl by index, asking it for element m_cursor so rows are pulled from the
 * cursor only as far as needed. hasNext keeps the fetched element in m_nextObj so the next call to
 * next returns it without a second get. A modification count copied at construction, and kept in
 * step by remove, detects changes made outside this iterator.
 */
package com.melmera.ddc.util;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public class LazyIteratorImpl implements LazyIterator {
	protected LazyCollectionImpl m_collection;
    protected int m_cursor;
    protected int m_lastRet;
    protected int m_expectedModCount;
    private Object m_nextObj;

	public boolean hasNext() {
        if(m_nextObj == null) {
            try {
            	// get throws IndexOutOfBoundsException once results run out; swallowing it makes
            	// the end of results read as false.
            	m_nextObj = m_collection.get(m_cursor); 
            	// Will fetch if necessary
            } catch (IndexOutOfBoundsException e) { }
        }
        return m_nextObj != null;
	}
	public Object next() {
        Object next;
        if (m_nextObj != null) {
        	next = m_nextObj;
        	m_nextObj = null;
        } else {
        	try {
        		next = m_collection.get(m_cursor); // Will fetch if necessary
        	} catch (IndexOutOfBoundsException e) {
        		checkForComodification();
        		throw new NoSuchElementException();
        	}
        }
        checkForComodification();
        // Records the index just returned for remove; after returning index 2 the cursor moves to
        // 3.
        m_lastRet = m_cursor++;
        return next;
	}
	public void remove() {
        if (m_lastRet == -1)
            throw new IllegalStateException("There is no object to be removed");
        checkForComodification();

        try {
        	// Matches the collection's own increment so this iterator's removal does not trip
        	// checkForComodification.
        	if (m_collection.remove(m_lastRet) != null)
        		m_expectedModCount++;
        	
        	// Later elements shift down by one, so the cursor follows them.
        	if (m_lastRet < m_cursor)
        		m_cursor--;
        	
        	m_lastRet = -1;
        	
            checkForComodification();
        } catch (IndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
	}
	// Internal and Iteration specifics implementation.
    final void checkForComodification() {
        if (m_collection.modCount() != m_expectedModCount)
            throw new ConcurrentModificationException();
    }
    // LazyIterator Implementation
	public void prefetchResults() { m_collection.prefetchResults(); }
	public boolean isPrefetched() { return m_collection.isPrefetched(); }
	public void discardPendingResults() { m_collection.discardPendingResults(); }
	public int lazySize() { return m_collection.lazySize(); }
	// Constructor
    public LazyIteratorImpl(LazyCollectionImpl col)
    {
    	super();
        m_collection = col;
        m_cursor = 0;
        m_lastRet = -1;
        m_expectedModCount = m_collection.modCount();
        m_nextObj = null;
    }
}
