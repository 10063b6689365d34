package com.melmera.ddc.util;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeEnumeration;
import com.melmera.container.internal.NativePObject;
import com.melmera.ddc.log.LogMgr;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds results of a native enumeration and fills the list on demand: each native element is
 * converted through convertToPDO by reflection and appended in enumeration order. Once
 * m_nativeEnum is null, every result has been fetched, discarded or exhausted, and the list is the
 * whole collection.
 */
public class LazyCollectionImpl
	implements LazyCollection {

	/** Standard cname String for LogMgr */
	private static final String m_cname = LazyCollectionImpl.class.getName();
	
	/** The internal collection representation */
	private List                m_collection = null;
	/** Enum interface to the results from the DB/cache */
	private NativeEnumeration   m_nativeEnum = null;
	
	/** Converter Object and method */
	private Method m_converterMethod = null;
	/**
	 * Must expose a public convertToPDO(NativePObject) method, resolved once in the constructor.
	 */
	private Object m_converterObject = null;
	
	/** Modification count */ 
	protected transient int m_modCount = 0;

	/** Number of elements removed from the internal collection */
	private int m_removedCount = 0;


	/**
	 * LazyCollectionImpl: Main (most commonly used) class constructor
	 *
	 * @param initialCapacity		initial capacity of the ArrayList
	 * @param nativeEnum			native enumeration object
	 * @param converterObject		helper class (with convertToPDO() method)
	 *								to generate wrapper objects from native objects.
	 *
	 * @exception	NullPointerException		if nativeEnum or converterObject
	 *											is null
	 *			  	IllegalStateException		if couldn't set the converter
	 *											method for some reason.
	 */
	public LazyCollectionImpl (
		int initialCapacity,
		NativeEnumeration nativeEnum,
		Object converterObject) {

		// Check arguments
		if (nativeEnum == null) {
			throw new NullPointerException("LazyCollectionImpl.ctor: passed null nativeEnum");
		}
		if (converterObject == null) {
			throw new NullPointerException("LazyCollectionImpl.ctor: passed null converter");
		}


		// Any failure below, including a missing convertToPDO method, surfaces as
		// IllegalStateException carrying only the original message.
		try {
			// Init object's attributes
			m_converterObject = converterObject;	// native object converter
			m_nativeEnum      = nativeEnum;			// Enum from cache/DB

			// Initialize the converterMethod attribute.
			Class[] argTypes = { Class.forName("com.melmera.container.internal.NativePObject") };
			// getMethod finds only public methods, inherited ones included, with exactly a
			// NativePObject parameter.
			m_converterMethod = m_converterObject.getClass().getMethod("convertToPDO", argTypes);

			// Initialize the collection with capacity = initialCapacity
			if (initialCapacity > 0) {
				m_collection = new ArrayList(initialCapacity);
			}
			else {
				// A non-positive capacity, such as the -1 from the shorter constructor, uses
				// ArrayList's default capacity.
				m_collection = new ArrayList();
			}

			// isPrefetched has a side effect: if the native side already holds every result, they
			// are all converted into the list here.
			if (isPrefetched()) {
				LogMgr.trace().log(m_cname, "ctor",
					"The created lazy collection has been pre-fetched");
			}
			else {
				LogMgr.trace().log(m_cname, "ctor",
					"The created lazy collection has not been pre-fetched");
			}
		}
		catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}


	/**
	 * LazyCollectionImpl: Less common (initialCapacity isn't set)
	 *
	 * @param	nativeEnum	native enumeration object
	 * @param	converter	helper class (with convertToPDO() method)
	 *						to generate wrapper objects from native objects.
	 */
	public LazyCollectionImpl (
		NativeEnumeration nativeEnum,
		Object converter) {

		this(-1, nativeEnum, converter);
	}


	/**
	 * size
	 *
	 * @return	int		number of elements in this collection.
	 */
	public int size() {
		// Forces a full fetch; lazySize gives the count without fetching.
		prefetchResults();
		return m_collection.size();
	}


	/**
	 * isEmpty
	 *
	 * @return	true/false
	 */
	public boolean isEmpty() {
		boolean rc = m_collection.isEmpty();
		// Only when nothing has been fetched yet does this ask lazySize, so a non-empty list never
		// triggers a fetch.
		if (rc && lazySize() > 0) {
			rc = false;
		}
		return (rc);
	}

    
    /**
     * contains
     *
     * calls prefetchResults() and return results from internal ArrayList
     * collection.
     * 
     * @return	true/false
     */
	public boolean contains(Object o) {
		prefetchResults();
		return m_collection.contains(o);
	}

    
    /**
     * iterator
     *
     * @return	Iterator iterator for this collection
     */
    public Iterator iterator() {
		return new LazyIteratorImpl(this);
    }


	/**
	 * toArray
	 *
	 * calls prefetchResults() and returns results from internal ArrayList
	 * collection.
	 *
	 * @return	Object[]	array containing elements in this collection.
	 */
	public Object[] toArray() {
		prefetchResults();
		return m_collection.toArray();
	}


	/**
	 * toArray
	 *
	 * calls prefetchResults() and returns results from internal ArrayList
	 * collection.
	 *
	 * @return	Object[]	array containing elements in this collection.
	 */
	public Object[] toArray(Object[] o) {
		prefetchResults();
		return m_collection.toArray(o);
	}


	/**
	 * add - call prefetchResults(), then add element to m_collection. Need
	 * to call prefetchResults() to ensure a consistent state for the List.
	 *
	 * @param	o	object to add to this collection
	 * @return	true/false
	 */
	public boolean add(Object o) {
		// Fetching first keeps new elements after all native results, so indexes keep following
		// the enumeration order.
		prefetchResults();
		boolean rc = m_collection.add(o);
		if (rc) {
			m_modCount++;
		}
		return rc;
	}

	/**
	 * remove - remove object from the collection. If not in the collection,
	 * call prefetchResults() and try again
	 *
	 * @param	o	object to remove from this collection
	 * @return	true/false
	 */
	public boolean remove(Object o) {
		// Tries the loaded elements first, so removing an already fetched element needs no full
		// fetch.
		boolean rc = m_collection.remove(o);
		if (!rc) {
			prefetchResults();  // prefetch if not found in any case
			rc = m_collection.remove(o);
		}
		if (rc) {
			m_modCount++;
			// Lets lazySize subtract removals from the native total count before a full fetch.
			m_removedCount++;
		}
		return rc;
	}

    
    /**
     * containsAll
     *
     * calls prefetchResults() and call m_collection.containsAll(c)
     *
     * @return      true/false
     */
    public boolean containsAll(Collection c) {
		prefetchResults();
		return m_collection.containsAll(c);
	}


	/**
	 * addAll - SEE NOTE in add()
	 *
	 * @param	c	Collection containing elements to be added to this
	 *				collection
	 *
	 * @return	true/false
	 */
	public boolean addAll(Collection c) {
		prefetchResults();
		boolean rc = m_collection.addAll(c);
		if (rc) {
			m_modCount++;
		}
		return rc;
	}

	/**
	 * removeAll - SEE NOTE in add()
 	 *
	 * @param	c	Collection containing elements to remove from this
	 *				collection
	 *
	 * @return	true/false
	 */
	public boolean removeAll(Collection c) {
		prefetchResults();
		boolean rc = m_collection.removeAll(c);
		if (rc) {
			m_modCount++;
		}
		return rc;
	}

    
	/**
	 * retainAll - SEE NOTE in add()
	 *
	 * @param	c	Collection containing elements to be retained in this
	 *				collection
	 *
	 * @return	true/false
	 */
	public boolean retainAll(Collection c) {
		prefetchResults();
		boolean rc = m_collection.retainAll(c);
		if (rc) {
			m_modCount++;
		}
		return rc;
	}


	/**
	 * clear - discard the pending results and empty the collection
	 */
	public void clear() {
      	// Unfetched results are dropped rather than fetched and converted.
      	m_modCount++;
		this.discardPendingResults();
		m_collection.clear();
	} 

    
	/**
	 * equals
	 *
	 * @return	true/false
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return (true);
		}
		// Equal only to another LazyCollectionImpl; both sides are fully fetched and compared in
		// order as Lists.
		if (!(obj instanceof LazyCollectionImpl)) {
			return (false);
		}

		// only compare collection if both are prefetched.
		prefetchResults();
		LazyCollectionImpl other = (LazyCollectionImpl) obj;
		other.prefetchResults();
		return m_collection.equals(other.m_collection);
	}


	/**
	 * hashCode
	 *
	 * Override hashCode because we override equals.
	 *
	 * @return	hashcode associated with the contained collection member
	 */
	public int hashCode() {
		// Forces a full fetch so the hash agrees with equals.
		prefetchResults();
		return m_collection.hashCode();
	} 


  /**
   * prefetchResults
   *
   * Prefetch all the results in the enumeration that haven't already
   * been fetched from the enum object.
   *
   * @exception	IllegalStateException if a ContainerException is encountered
   *									  fetching members from the enumeration.
   */
	public void prefetchResults() {
		// The finally block clears m_nativeEnum even when fetching or converting fails, leaving
		// the partial list and no further fetching.
		if (m_nativeEnum != null) {
			try {
				// first check if all results have already been fetched
				if (!m_nativeEnum.isPrefetched()) {
					// Not prefetched (fetch is deferred until requested), so
					// fetch all the records in one shot
					m_nativeEnum.prefetchResults();
					LogMgr.trace().log(m_cname, "prefetchResults",
						"Fetching all remaining result objects from the database");
				}

				// Iterate through results from the nativeEnum object
				while (m_nativeEnum.hasMoreElements()) {

					// convert native object, then add to the list
					Object ddoObject = convert(m_nativeEnum.nextElement());
					m_collection.add(ddoObject);
				}
			}
			catch (ContainerException e) {
			    throw new IllegalStateException(e.getMessage());
			}
			finally {
				// We are done with the native enum object, so clean up for
				// gc
				m_nativeEnum = null;
			}
		}
	}


	/**
	 * isPrefetched - if the native enumeration has been fetched or discarded.
	 *
	 * @return	true if the native enumeration has been discarded or fetched
	 *			else false.
	 *
	 * @exception	IllegalStateException		if isPrefetched() thows a
	 *											ContainerException
	 */
	public boolean isPrefetched() {
		if (m_nativeEnum != null) {
			try {
				// Drains into the list only when the native side already holds everything;
				// otherwise the collection stays lazy.
				if (m_nativeEnum.isPrefetched()) {
					prefetchResults();
				}
			}
			catch (ContainerException e) {
			    throw new IllegalStateException(e.getMessage());
			}
		}

		// True once the enumeration was drained, discarded or exhausted by fetchNextElements.
		return (m_nativeEnum == null);
	}


  /**
   * discardPendingResults
   *
   * The developer does not need these objects and wishes to discard them
   * rather than fetch/store them in internal collection storage.
   *
   * @see		LazyCollection
   *
   * @exception IllegalStateException if a ContainerException is encountered
   *									  discarding members from the enumeration.
   */
  public void discardPendingResults() {
		if (m_nativeEnum != null) {
			try {
	  			LogMgr.trace().log(m_cname, "discardPendingResults",
					"Discarding all non-fetched result objects from the lazy "
				    + "collection");
				// m_nativeEnum is cleared in finally even if discard throws.
				m_nativeEnum.discard();
			}
			catch (ContainerException e) {
				throw new IllegalStateException(e.getMessage());
			}
			finally {
				// We are done with the native enum object, so clean up for gc
				m_nativeEnum = null;
			}
		}
  }


  /**
	* lazySize	
	* 
	* Returns the total size of the collection without fetching the
   	* results: if the collection has not been prefetched, the total count
   	* of the native enumeration is returned.
   	*   
   	* @see LazyCollection
	*
	* @exception	IllegalStateException if a ContainerException is encountered
	*									  getting the total count from the enumeration.
	*
	* @return   	the total size of the collection, evaluated lazily
  	*/
  public int lazySize() {
    	m_collection.size();
    	try {
    		// Before a full fetch this is the native total minus removals, e.g. totalCount 10 with
    		// 2 removed gives 8.
    		return isPrefetched() ? size() : m_nativeEnum.totalCount() - m_removedCount;
    	} catch (ContainerException e){
    		throw new IllegalStateException(e.getMessage());
    	}
  }


	/**
	 * modCount
	 *
	 * @return	modCount for tracking concurrent modifications on this object
	 */
	int modCount() {
		return m_modCount;
	}


	/**
	 * get
	 *
	 * Implementation of get() that will fetch the element in question if it
	 * hasn't yet been fetched.
	 *
	 * @param		int index of the element to be retrieved.
	 * @return 		Object object stored in location index
	 *
	 * @exception	IndexOutOfBoundsException if the object is not found in the
	 *											native enumeration
	 */
	Object get(int i) {
		// Fetches only up to index i: with 3 loaded, get(5) fetches 3 more.
		fetchToIndex(i);
		return m_collection.get(i);
	}


	/**
	 * remove
	 *
	 * Removes the element at the specified position in this list.
	 * Shifts any subsequent elements to the left (subtracts one from their
	 * indices).  Returns the element that was removed from the list. If
	 * specified index is not represented in list, fetch that element.
	 *
	 * @param  	index the index of the element to removed
	 * @return 	Object the element previously at the specified position
	 *
	 * @exception	IndexOutOfBoundsException if the object is not found in the
	 *											native enumeration
	 */
	Object remove(int i) {
		fetchToIndex(i);
		Object rc = m_collection.remove(i);
		m_removedCount++;
		// modCount rises only for a non-null removed element; the iterator's remove relies on the
		// same rule to keep its expected count in step.
		if (rc != null) {
			m_modCount++;
		}
		return rc;
	}


	/**
	 * rangeCheck - checks if int i is negative.  Similar to checks that would
	 * happen if m_collection.add(i) or m_collection.remove(i) were actually
	 * called
	 *
	 * @param	i		index
	 */
	private void rangeCheck(int i){
		// Only negatives are checked here; the upper bound fails in fetching or in
		// ArrayList.get/remove.
		if (i < 0) {
			throw new IndexOutOfBoundsException("Index: "+i);
		}
	}

	
	/**
	 * fetchToIndex - gets all elements of the collection to and including i
	 *
	 * @param	i		index
	 * @exception	IndexOutOfBoundsException if the object is not found in the
	 *											native enumeration
	 */
	private void fetchToIndex(int i) {
		rangeCheck(i);
		if (m_nativeEnum != null) {
			int size = m_collection.size();
			if (size > i) {
				return;
			}

			// Example: size 3 and i 5 need 5 - 3 + 1 = 3 elements.
			int neededElements = i - size + 1;
			try {
				fetchNextElements(neededElements);
			}
			catch (IndexOutOfBoundsException e) {
				// always convert caught exception to throw on index location
				throw new IndexOutOfBoundsException("Index: "+i+", Size: "+m_collection.size()+", "
				+ e.getMessage());

			}
		}
	}


	/**
	 * fetchNextElements
	 *
	 * Fetches the given number of elements from the native enumeration
	 * and adds them to the internal collection.
	 *
	 * @param		neededElements	number of elements needed from native
	 */
	private void fetchNextElements(int neededElements) {
		if (m_nativeEnum == null) {
			throw new NullPointerException("m_nativeEnum is null");
		}

		try {
			// no more native elements should throw an exception
			if (!m_nativeEnum.hasMoreElements()) {
				// No native element left means index i lies past the last result.
				throw new IndexOutOfBoundsException("No more native objects");
			}

			// a single element is needed
			if (neededElements == 1) {
				NativePObject nativeObject = m_nativeEnum.nextElement();
				if (nativeObject == null) {
					if (!m_nativeEnum.hasMoreElements()) {
						throw new IndexOutOfBoundsException("No more native objects");
					}
					throw new IndexOutOfBoundsException("No more native objects");
				}

				// convert and add this single item
				m_collection.add(convert(nativeObject));
			}

			// several elements are needed, e.g. get(i) when
			// collection.size() < index
			else if (neededElements > 1) {
				// The batch may come back shorter than requested, and every entry must be
				// non-null.
				NativePObject[] nativeObjects =
					m_nativeEnum.nextElements(neededElements);

				// walk through each nativeObject, and convert it
				for (int i=0; i<nativeObjects.length; i++) {
					if (nativeObjects[i] != null ) {
						m_collection.add(convert(nativeObjects[i]));
					}
					else { // bad stuff here
						throw new IndexOutOfBoundsException(
								"Null native object found in batch array");
					}
				}

				// fewer elements than needed were returned
				if (nativeObjects.length < neededElements) {

					if (!m_nativeEnum.hasMoreElements()) {
						throw new IndexOutOfBoundsException("Native batch array returned less than expected elements.");
					}
					throw new IndexOutOfBoundsException("Native batch array returned less than expected elements.");
				}
			}
		}

		catch (IndexOutOfBoundsException e) {
			// Out of bounds is an end of loop exception for us
			m_nativeEnum = null;
			// m_nativeEnum was cleared, so later calls treat the collection as fully fetched; the
			// caller still sees the failure.
			throw e;
		}
		catch (ContainerException ce) {
			// Other, we can't handle the exception
			throw new IllegalStateException(ce.getMessage());
		}
	}

	/**
	 * convert - using reflection invoke the bound converter method on the
	 * converter object
	 *
	 * @param	nativeObject	native object to convert
	 * @return	Object			the result of the conversion.
	 */
	private Object convert(Object nativeObject) {
		try {
			Object[] args = { nativeObject };
			// Exceptions thrown by convertToPDO arrive wrapped in InvocationTargetException and
			// surface as IllegalStateException.
			return m_converterMethod.invoke(m_converterObject, args);
		}
		catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

}
