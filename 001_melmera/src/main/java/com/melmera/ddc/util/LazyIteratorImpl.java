package com.melmera.ddc.util;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

/**
 * Walks the collection by index through get(), so elements are fetched only as far as iteration
 * goes. Fails fast when modCount differs from the expected count.
 */
public class LazyIteratorImpl
	implements LazyIterator {

	/** Pointer to the LazyCollectionImpl object **/
	protected LazyCollectionImpl m_collection;
	/** iterator cursor **/
	protected int m_cursor;
	/** last element returned **/
	protected int m_lastRet;
	/** last element returned by hasNext() **/
	private Object m_nextObj;
	/** expected modCount for concurrent modification checking **/
	protected int m_expectedModCount;
	

	/**
	 * LazyIteratorImpl 
	 *
	 * @param	LazyCollectionImpl collection	LazyCollectionImpl object.
	 */
	public LazyIteratorImpl(LazyCollectionImpl collection) {
		m_collection   = collection;
		m_cursor       = 0;
		m_lastRet      = -1;
		m_expectedModCount = m_collection.modCount();
		m_nextObj = null;
	}


    
    /**
     * hasNext
     *
     * Determine if there is another element in the LazyIterator.  If so, we
     * set the m_nextObj variable such that this method can be called multiple
     * times.
     *
     * @return  boolean true,false if n+1 element exists
     */
	public boolean hasNext() {
		// Caches the element so repeated calls fetch only once; a null element reads as the end of
		// iteration.
		if (m_nextObj == null) {
			try {
				m_nextObj = m_collection.get(m_cursor);
			} catch (IndexOutOfBoundsException e) {
				// no element at the cursor
			}
		}
		return (m_nextObj != null);
	}


	/**
	 * next
	 *
	 * @return	Object returns element that the cursor is pointing to.
	 *
	 * @exception	NoSuchElementException
	 */	
	public Object next() {
		Object nextElement;
		if (m_nextObj != null) {
			nextElement = m_nextObj;
			m_nextObj = null;
		} else {
			try {
				nextElement = m_collection.get(m_cursor);
			} catch (IndexOutOfBoundsException e) {
				// A concurrent modification is reported in preference to NoSuchElementException.
				checkForComodification();
				throw new NoSuchElementException();
			}
		}
		checkForComodification();
		m_lastRet = m_cursor++;
		return nextElement;
	}

    
	/**
	 * remove - removes the last element returned by next() from the collection
	 */
	public void remove() {
	if (m_lastRet == -1)
	    throw new IllegalStateException("There is no object to be removed");

	checkForComodification();
	try{
		// Mirrors the collection's rule of counting a modification only for a non-null removed
		// element, keeping both counts equal.
		if (m_collection.remove(m_lastRet) != null) {
			m_expectedModCount++;
		}
	
		// After next(), m_lastRet is cursor - 1, so the cursor steps back onto the element that
		// shifted into the removed slot.
		if (m_lastRet < m_cursor)
			m_cursor--;
			m_lastRet = -1;
			checkForComodification();
        	} catch (IndexOutOfBoundsException e) {
		     // A missing index means the list shrank under this iterator.
		     throw new ConcurrentModificationException();
         
		}

     }
	/**
	 * checkForComodification - throws ConcurrentModificationException if the
	 * collection was modified outside this iterator
	 */
    final void checkForComodification() {
         if (m_collection.modCount() != m_expectedModCount)
             throw new ConcurrentModificationException();
     }
     public void prefetchResults() {
         m_collection.prefetchResults();
     }

	public boolean isPrefetched() {
	   	return(m_collection.isPrefetched());
   	}
    
	public void discardPendingResults(){
		m_collection.discardPendingResults();		
	}

	public int lazySize(){
		return m_collection.lazySize();	
	}

}
