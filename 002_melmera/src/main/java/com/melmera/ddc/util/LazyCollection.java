package com.melmera.ddc.util;

/**
 * A Collection backed by a join cursor. Elements are pulled from the cursor as they are needed,
 * and the cursor is closed once it is drained or discarded.
 */
public interface LazyCollection extends java.util.Collection {
	/**
	 * Fetches all results from the DBMS join cursor, if any, and adds those
	 * results to the LazyCollection.  The result set is closed, and marked
	 * as prefetched.
	 */
	public void prefetchResults();
	/**
	 * Queries the object to see if the results of a JoinByQuery, if any, have
	 * already been pre-fetched into the LazyCollection.
	 * @return flag	true if all pending results have been fetched into the
	 * LazyCollection.
	 */
	public boolean isPrefetched();
	/**
	 * Discard any pending results from the DBMS join cursor, if any, without
	 * processing them.  The result set is closed.
	 */
	public void discardPendingResults();
	/**
	 * Returns the size of the lazy collection, counting both the objects already 
	 * materialized in memory and the ones still in the result set cursor.
	 * @return lsize	the size of the total number of objects in the lazy collection
	 */
	public int lazySize();
}
