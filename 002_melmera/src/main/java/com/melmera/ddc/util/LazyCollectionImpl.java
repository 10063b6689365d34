package com.melmera.ddc.util;

import com.melmera.ddc.log.LogMgr;

import java.util.ArrayList;

/**
 * The LazyCollection class is used by the JoinByQuery API and property fetching 
 * code to return lazily initiallizable collections of persistable objects
 * as results of queries.  Instead of retrieving all results upfront, they
 * are lazily prefetched as they are referenced.  This enables large result
 * sets to be processed without having to fully materialize all result objects
 * in memory.
 * 
 * This implementation of the LazyCollection interface wraps a java.util.List 
 * that is used as a collection to hold the fetched subset of the results, which
 * could be the whole set due to subsequent explicit access to all pending result
 * objects.
 */
public class LazyCollectionImpl implements LazyCollection {
	private static final java.lang.String m_cname = LazyCollectionImpl.class.getName();
	private java.util.List m_collection;
	private com.melmera.container.internal.NativeEnumeration m_nativeEnum;
	private java.lang.reflect.Method m_converterMethod;
	private java.lang.Object m_converterObject;
	/**
	 * Bumped on each successful change. Iterators compare it with their own snapshot to detect
	 * concurrent modification.
	 */
	protected transient int m_modCount;
	// Number of fetched elements removed while results are still pending
	private int m_removedCount;
	
	
	// LazyCollection API implementation.
	public int size() {
		// This pulls the whole cursor into memory. lazySize counts the results without
		// materializing them.
		prefetchResults();
		return m_collection.size();
	}
	public boolean isEmpty() {
		boolean result = m_collection.isEmpty();
		
		// If the collection holds no fetched elements, it is still not
		// empty if there are pending results in the join cursor.
		if(result == true)
			if(lazySize() > 0)
				result = false;
		return result;
	}
	public boolean contains(Object o) {
		prefetchResults();
		return m_collection.contains(o);
	}
	public java.util.Iterator iterator() {
		return (java.util.Iterator) new LazyIteratorImpl(this);
	}
	public Object[] toArray() {
		prefetchResults();
		return m_collection.toArray();
	}
	public Object[] toArray(Object a[]) {
		prefetchResults();
		return m_collection.toArray(a);
	}
	public boolean add(Object o) {
		prefetchResults();
		boolean result = m_collection.add(o);
		if (result == true)
			m_modCount++; 
		return result;
	}
	public boolean remove(Object o) {
		// Searches the fetched elements first, and drains the cursor only when the object is not
		// among them.
		boolean result = m_collection.remove(o);
		if (result == false) {
			prefetchResults();
			result = m_collection.remove(o);
		}
		if (result == true) {
			m_modCount++; 
			m_removedCount++;
		}
		return result;
	}
	public boolean containsAll(java.util.Collection c) { 
		prefetchResults();
		return m_collection.containsAll(c); 
	}
	public boolean addAll(java.util.Collection c) {
		prefetchResults();
		boolean result = m_collection.addAll(c);
		if (result == true)
			m_modCount++; 
		return result;
	}
	public boolean removeAll(java.util.Collection c) {
		prefetchResults();
		boolean result = m_collection.removeAll(c);
		if (result == true)
			m_modCount++; 
		return result;
	}
	public boolean retainAll(java.util.Collection c) {
		prefetchResults();
		boolean result = m_collection.retainAll(c);
		if (result == true)
			m_modCount++; 
		return result;
	}
	public void clear() {
		// Pending results are discarded without being fetched before the list is emptied.
		m_modCount++;
		discardPendingResults();
		m_collection.clear();
	}
    public boolean equals(java.lang.Object o) {
		if (o == (java.lang.Object) this)
            return true;
        if (!(o instanceof LazyCollectionImpl))
            return false;
        // Both sides are drained, so equality compares the complete results. Only another
        // LazyCollectionImpl can be equal.
        prefetchResults();
        LazyCollectionImpl other = (LazyCollectionImpl) o;
        other.prefetchResults();
        return m_collection.equals(other.m_collection);
	}
    public int hashCode() {
    	prefetchResults();
    	return m_collection.hashCode();
    }
	// LazyCollection specifics implementation.
    public void prefetchResults() 
    {
    	// A null enumeration means the cursor is drained or discarded, so every later call does
    	// nothing.
    	if (m_nativeEnum != null)
    	{
    		try
    		{
    			if (!m_nativeEnum.isPrefetched())
    			{
	    			m_nativeEnum.prefetchResults();
	       			LogMgr.trace().log(m_cname, "prefetchResults", 
	       					"Fetching all remaining result objects from the database");
    			}
    			while(m_nativeEnum.hasMoreElements())
    			{
   					Object o = convert(m_nativeEnum.nextElement());
    				m_collection.add(o);
    			}
    		}
    		catch(com.melmera.container.ContainerException ce)
    		{
    			throw new java.lang.IllegalStateException(ce.getMessage());
    		}
    		finally
    		{
    			// Cleared even on failure. A cursor that threw is never read again, and the
    			// collection then counts as prefetched.
    			m_nativeEnum = null;
    		}
    	}
    }
	public boolean isPrefetched()
	{
		if (m_nativeEnum != null)
    	{
			try
			{
				// If the cursor reports it is prefetched, its rows are moved into the list now so
				// that this returns true.
				if(m_nativeEnum.isPrefetched())
						prefetchResults();
			}
			catch(com.melmera.container.ContainerException ce)
			{
				throw new java.lang.IllegalStateException(ce.getMessage());
			}
    	}
		if (m_nativeEnum == null)
			return true;
		return false; 
	}
	public void discardPendingResults()
	{
		if (m_nativeEnum != null)
		{
			try
			{
	   			LogMgr.trace().log(m_cname, "discardPendingResults", 
	   					"Discarding all non-fetched result objects from the lazy collection");
				m_nativeEnum.discard();
			}
			catch(com.melmera.container.ContainerException ce)
			{
				throw new java.lang.IllegalStateException(ce.getMessage());
			}
			finally
			{
				m_nativeEnum = null;
			}
		}
	}
	public int lazySize()
	{
		m_collection.size();
		
		try
		{
			// Total size, either of the fetched collection or of the cursor.
			int lsize;
			// Example: a cursor total of 10 with 2 fetched elements removed gives 8. Once
			// prefetched, the list size is used instead.
			if(isPrefetched())
				lsize = size();
			else
				lsize = m_nativeEnum.totalCount() - m_removedCount;
			return lsize;
		}
		catch(com.melmera.container.ContainerException ce)
		{
			throw new java.lang.IllegalStateException(ce.getMessage());
		}
	}
	// Internal and Iterator support methods.
	int modCount() {
		return m_modCount;
	}
	/**
	 * Fetches only as far as index. An index past the last result throws
	 * IndexOutOfBoundsException.
	 */
	Object get(int index)
	{
		fetchToIndex(index);
		return m_collection.get(index);
	}
	Object remove(int index)
	{
		fetchToIndex(index);
		Object result = m_collection.remove(index);
		m_removedCount++;
		if (result != null)
			m_modCount++;
		return result;
	}
    /**
     * Only negative indexes are rejected here. The upper bound is found by running out of results.
     */
    private final void rangeCheck(int index) {
        if (index < 0)
            throw new IndexOutOfBoundsException("Index: "+index);
    }
	private final void fetchToIndex(int index)
	{
		rangeCheck(index);
		
		if(m_nativeEnum != null)
		{
			int currentSize = m_collection.size();
			if(currentSize <= index)
			{
				// Example: index 5 with 3 elements already fetched asks for 3 more, indices 3 to
				// 5.
				int nextIdx = index - currentSize + 1;
				try
				{
					fetchNextElements(nextIdx);
				}
				catch (IndexOutOfBoundsException iobe)
				{
					throw new IndexOutOfBoundsException("Index: "+index+
							", Size: "+m_collection.size()+", "+iobe.getMessage());
				}
			}
		}
	}
	/**
	 * Appends up to nextIdx converted elements. If the cursor runs short, the elements already
	 * fetched are kept and IndexOutOfBoundsException is thrown.
	 */
	private final void fetchNextElements(int nextIdx)
	{
		if(m_nativeEnum == null) throw new NullPointerException("m_nativeEnum is null");
		
		try
		{
			if(m_nativeEnum.hasMoreElements() == false)
			{
				throw new IndexOutOfBoundsException("No more native objects");
			}
			if(nextIdx == 1) // Reduces overhead of creating an array.
			{
				com.melmera.container.internal.NativePObject o =
					m_nativeEnum.nextElement();
				if(o != null)
					m_collection.add(convert(o));
				else
				{
					m_nativeEnum.hasMoreElements(); 
					// Setting the NativeOperationCursor to its finished state.
					
					// OK, no results left to be read, clean up and 
					//  get out of here.
					throw new IndexOutOfBoundsException("No more native objects");
				}
			}
			// We need to advance the enumeration the max possible number
			// of elements so that subsequent calls to the other methods 
			// switch on state such as isPrefetched() reflect if there 
			// are any more pending results or not.
			else if(nextIdx > 1)
			{	
				com.melmera.container.internal.NativePObject[] nObjs =
						m_nativeEnum.nextElements(nextIdx);
				for(int i = 0; i < nObjs.length; i++)
				{
					if(nObjs[i] != null)
						m_collection.add(convert(nObjs[i]));
					else throw new IndexOutOfBoundsException(
							"Null native object found in batch array"); 
						// This should not happen here.
				}
				// Batch size may be smaller than requested.
				if(nObjs.length < nextIdx)
				{
					m_nativeEnum.hasMoreElements(); 
					// Setting the NativeOperationCursor to its finished state.	
					throw new IndexOutOfBoundsException(
							"Native batch array returned less than expected elements.");
				}
			}
		}
		catch(IndexOutOfBoundsException iobe)
		{
			m_nativeEnum = null; // Ensure no reuse of the enumeration.
			throw iobe;
		}
		catch(com.melmera.container.ContainerException ce)
		{
			throw new java.lang.IllegalStateException(ce.getMessage());
		}
	}
	/**
	 * Calls the converter's convertToPDO reflectively. Any failure, including one thrown inside
	 * it, becomes an IllegalStateException that carries only the message.
	 */
	private final Object convert(Object o)
	{
		try
		{
			Object args[] = new Object [1];
			args[0] = o;
			Object result = m_converterMethod.invoke(m_converterObject, args);
			return result;
		}
		catch(Exception e)
		{
			throw new java.lang.IllegalStateException(e.getMessage());
		}
	}
	private final void initialize()
	{
		m_collection = null;
		m_nativeEnum = null;
		m_converterMethod = null;
		m_converterObject = null;
		m_modCount = 0;
	}
	/**
	 * The converter must have a public convertToPDO(NativePObject). An initLength of zero or less
	 * leaves the list at default capacity.
	 */
	public LazyCollectionImpl(int initLength, com.melmera.container.internal.NativeEnumeration nEnum,
			java.lang.Object converter)
	{
		initialize();
		if(nEnum == null)
			throw new java.lang.NullPointerException("LazyCollectionImpl.ctor: passed null nativeEnum");
		if(converter == null)
			throw new java.lang.NullPointerException("LazyCollectionImpl.ctor: passed null converter");
		try
		{
			m_converterObject = converter;
			m_nativeEnum = nEnum;
			Class params[] = new Class[1];
			params[0] = Class.forName("com.melmera.container.internal.NativePObject");
			m_converterMethod = converter.getClass().getMethod("convertToPDO", params);
			
			if(initLength > 0)
				m_collection = new ArrayList(initLength);
			else
				m_collection = new ArrayList();
			
			// This check also drains a cursor that is already prefetched.
			if(isPrefetched())
      			LogMgr.trace().log(m_cname, "ctor", 
      					"The created lazy collection has been pre-fetched");
      		else
      			LogMgr.trace().log(m_cname, "ctor", 
      					"The created lazy collection has not been pre-fetched");
		}
		catch(Exception e)
		{
			throw new java.lang.IllegalStateException(e.getMessage());
		}
	}
	public LazyCollectionImpl(com.melmera.container.internal.NativeEnumeration nEnum,  
			java.lang.Object converter)
	{
		this(-1, nEnum, converter);
	}
}
