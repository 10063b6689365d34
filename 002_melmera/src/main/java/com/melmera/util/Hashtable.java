package com.melmera.util;

import java.util.Vector;


/**
 * Implements a basic hashtable using a set of buckets.
 * It provides the ability to prefill the hashtable buckets.
 */
public class
Hashtable
{
	/**
	 * Defines the nodes that will be used in the system.
	 */
	private class Node {
		public Object  m_key;
		public Object  m_value;
		public Node	m_next;

		/**
		 * New nodes are always prepended, so each chain runs newest first.
		 */
		public Node(Object key, Object value, Node next) {
			m_key   = key;
			m_value = value;
			m_next  = next;
		}
	};

	/**
	 * Determines the basic bucket for the hashtable.
	 */
	private class Bucket {
		/**
		 * Each bucket is its own lock, so operations on different buckets never block one another.
		 */
		public Node m_chain;
	};
	
	/** 
	 * Number of buckets.
	 */
	private int m_numBuckets;
	
	/**
	 * The array of 'bucket' or node objects.
	 */
	private Bucket[]  m_buckets;
	
	/**
	 * Our synchronous object mutex.
	 */
	private Object  m_bucketsMutex;

	/**
	 * Returns a value indicating whether or not this
	 * hashtable is empty.
	 *
	 *@return Value indicating whether or not this hashtable is empty.
	 */
	public boolean isEmpty() {
		// size() walks every bucket and chain, so this check costs time in proportion to buckets
		// plus entries.
		boolean result = false;
		if (size() == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns the object stored under the specified key, if any exists.
	 *
	 *@param key Attribute key
	 *@return Attribute value or null if it doesn't exist
	 */
	public
	Object
	get(Object key)
	{
		Object result = null;
		// getBucket never creates a bucket, and a missing bucket means the key is absent. A null
		// key throws NullPointerException from hashCode.
		Bucket bucket = getBucket(key);
		Node node = null;

		if (bucket != null) {
			synchronized (bucket) {
				node = bucket.m_chain;
				while (node!= null) {
					if (node.m_key.equals(key)) {
						result = node.m_value;
						break;
					}
					node = node.m_next;
				}
			}
		}

		return result;
	}

	/**
	 * Removes and returns the value for the specified attribute key.
	 *
	 *@param key Attribute key.
	 *@return The attribute value before removal or null if
	 *        the attribute did not previously exist.
	 */
	public
	Object
	remove(Object key)
	{
		Object result = null;
		Bucket bucket = getBucket(key);
		Node node = null;
		Node priorNode = null;

		if (bucket != null) {
			synchronized (bucket) {
				node = bucket.m_chain;
				/*
				 * Start at the beginning of the chain
				 * and continue to the next node until
				 * we find our node to remove.
				 */
				while (node != null) {
					if (node.m_key.equals(key)) {
						result = node.m_value;
						/*
						 * Remove the node from
						 * the chain although we
						 * need to handle properly if
						 * the node is the first
						 * one.
						 */
						if (priorNode == null) {
							bucket.m_chain = node.m_next;
						}
						else {
							priorNode.m_next = node.m_next;
						}
						break;
					}
					priorNode = node;
					node = node.m_next;
				}
			}
		}
		return result;
	}



	/**
	 * Sets a named attribute with its value.
	 *
	 *@param key   Attribute key.
	 *@param value Attribute value.
	 *
	 *@exception NullPointerException If the specified attribute value parameter is null.
	 *@return The attribute value before its is replaced or null if the
	 *		attribute did not previously exist.
	 */
	public
	Object
	put(Object key, Object value)
	{
		// Null values are refused, so a null result from get always means the key is absent.
		if (value == null) {
			throw new NullPointerException();
		}
		Object result = null;
		Bucket bucket = getOrCreateBucket(key);
		Node node = null;

		// The search and the insert happen under one bucket lock, so two puts of the same key
		// cannot both add a node.
		synchronized (bucket) {
			node = bucket.m_chain;
			while (node!= null) {
				if (node.m_key.equals(key)) {
					result = node.m_value;
					node.m_value = value;
					break;
				}
				node = node.m_next;
			}

			if (node == null) {
				// New value
				bucket.m_chain = new Node(key, value, bucket.m_chain);
			}
		}
		return result;
	}

	/**
	 * Sets a named attribute with its value only if it did not previously exist.
	 *
	 *@param key   Attribute key.
	 *@param value Attribute value.
	 *
	 *@exception NullPointerException If the specified attribute value parameter is null.
	 *@return True if the attribute was successfully set;
	 *		false if the attribute has previously been
	 *		been set.
	 */
	public
	boolean
	putNoReplace(Object key, Object value)
	{
		if (value == null) {
			throw new NullPointerException();
		}
		boolean result = true;
		Bucket bucket  = getOrCreateBucket(key);
		Node node = null;

		// An existing entry is left untouched; the caller learns of it only through the false
		// result.
		synchronized (bucket) {
			node = bucket.m_chain;
			while (node!= null) {
				if (node.m_key.equals(key)) {
					result = false;
					break;
				}
				node = node.m_next;
			}

			if (node == null) {
				// New value
				bucket.m_chain = new Node(key, value, bucket.m_chain);
			}
		}
		return result;
	}
	
	/**
	 * Tests if some value corresponds to the one or more keys in the hashtable
	 *
	 *@param value The value we are searching for
	 *@return True if the specified value is contained
	 *		within one or more keys in the hashtable.
	 */
	public
	boolean
	containsValue(Object value)
	{
		return contains(value);
	}


	/**
	 * Test if the hashtable contains a particular key.
	 *
	 *@param key The key we are searching for
	 *@return True if the hashtable contains the key.
	 */
	public
	boolean
	containsKey(Object key)
	{
		boolean result = false;
		Bucket bucket = getBucket(key);
		Node node = null;
		if (bucket != null) {
			synchronized (bucket) {
				node = bucket.m_chain;
				while (node != null) {
					if (node.m_key.equals(key)) {
						result = true;
						break;
					}
					node = node.m_next;
				}
			}
		}
		return result;
	}


	/**
	 * Tests if some value corresponds to the one or more keys in the hashtable
	 *
	 *@param value The value we are searching for
	 *@return True true if some value corresponds to one or more keys
	*          in the hashtable; false otherwise.
	 */
	public synchronized
	boolean
	contains(Object value)
	{
		// Locking the table does not exclude put, get or remove, which lock only their bucket.
		if (value == null) {
			throw new NullPointerException();
		}
		boolean result = false;
		Node node      = null;
		Bucket bucket  = null;

		/* 
		 * Start traversing every single bucket and 
		 * search all nodes within the chain for the matching value
		 */
		for (int i = 0; i < m_numBuckets; i++) {
			bucket = m_buckets[i];
			if (bucket != null) {
				synchronized (bucket) {
					node = bucket.m_chain;
					while (node != null) {
						if (node.m_value.equals(value)) {
							result = true;
							break;
						}
						node = node.m_next;
					}
				}
			}
			if (result) {
				// Found the matching value no need to traverse any further
				break;
			}
		}
		return result;
	}


	/**
	 * Returns an enumeration of the keys in the hashtable.
	 *
	 *@return An enumeration of the keys in the hashtable.
	 */
	public SerializableEnumeration
	keys()
	{
		// The chains are read without bucket locks, so changes made during the walk may or may not
		// appear; size() is only a capacity hint.
		Vector v = new Vector(size());
		Bucket bucket = null;
		Node node = null;
		
		for (int i = 0; i < m_numBuckets; i++) {
			bucket = m_buckets[i];
			if (bucket != null) {
				node = bucket.m_chain;
				while (node != null) {
					v.addElement(node.m_key);
					node = node.m_next;
				}
			}
		}
		return new SerializableEnumeration(v);
	}

	/**
	 * Returns an enumeration of the values in the hashtable.
	 *
	 *@return An enumeration of the values in the hashtable.
	 */
	public
	synchronized
	SerializableEnumeration
	elements()
	{
		Vector v = new Vector(size());
		Bucket bucket = null;
		Node node = null;

		for (int i = 0; i < m_numBuckets; i++) {
			bucket = m_buckets[i];
			if (bucket != null) {
				node = bucket.m_chain;
				while (node != null) {
					v.addElement(node.m_value);
					node = node.m_next;
				}
			}
		}
		return new SerializableEnumeration(v);
	}

	/**
	 * Returns the number of key-value pairs in the hashtable.
	 *
	 * @return the number of key-value pairs in this hashtable.
	 */
	public
	int
	size()
	{
		int count = 0;
		Bucket bucket = null;
		Node node = null;

		for (int i = 0; i < m_numBuckets; i++) {
			bucket = m_buckets[i];
			if (bucket != null) {
				node = bucket.m_chain;
				while (node != null) {
					count++;
					node = node.m_next;
				}
			}
		}
		return count;
	}

	public synchronized
	String
	toString()
	{
		// Keys and values are paired by position. Both walks visit buckets and chains in the same
		// order, so the pairs match only if nothing changes between the two walks.
		int max = size() - 1;
		StringBuffer buf = new StringBuffer();
		SerializableEnumeration k = keys();
		SerializableEnumeration e = elements();
		buf.append("{");

		for (int i = 0; i<= max; i++) {
			String s1 = k.nextElement().toString();
			String s2 = e.nextElement().toString();
			buf.append(s1 + '=' + s2);
			if (i < max) {
				buf.append(", ");
			}
		}
		buf.append("}");
		return buf.toString();
	}

	/**
	 * Removes all of the keys from the Hashtable.
	 */
	public
	void
	clear()
	{
		// The bucket objects are kept and only their chains dropped, so locks handed out by
		// getSynchObject stay the same.
		for (int i = 0; i < m_numBuckets; i++) {
			Bucket bucket = m_buckets[i];
			if (bucket != null) {
				synchronized (bucket) {
					bucket.m_chain = null;
				}
			}
		}
	}

	/**
	 * Returns the internal bucket object used to synchronize put
	 * operations.
	 */
	public
	Object
	getSynchObject(Object key)
	{
		// The bucket is created if absent, so every caller always gets the same lock object for a
		// given key's bucket.
		return getOrCreateBucket(key);
	}


	/**
	 * Method used to retrieve the hashtable bucket based on the specified hash key.
	 */
	private final
	Bucket
	getBucket(Object key)
	{
		// % keeps the sign of hashCode, so the result is negated into 0..n-1, e.g. -7 % 5 = -2
		// becomes 2. With zero buckets this throws ArithmeticException.
		int index = key.hashCode()%m_numBuckets; 
		if (index < 0) {
			// make positive
			index = -index; 
		}
		return m_buckets[index];
	}

	/**
	 * Method used to create a new hashtable bucket based on the specified hash key.
	 */
	private final
	Bucket
	getOrCreateBucket(Object key)
	{
		int index = key.hashCode()%m_numBuckets; 
		if (index < 0) {
			index = -index;
		}
		// index is already positive.
		Bucket bucket = m_buckets[index];
		// The bucket is built outside the lock and installed only if the slot is still empty.
		// Re-reading the slot makes every thread use whichever bucket was installed first.
		if (bucket == null) {
			bucket = new Bucket();
			// Lock the array so only one bucket
			// gets installed at this index.
			synchronized (m_bucketsMutex) {
				if (m_buckets[index] == null) {
					m_buckets[index] = bucket;
				}
			}
			bucket = m_buckets[index];
		}
		return bucket;
	}


	/**
	 * Instantiate a hashtable.
	 *
	 *@param initialCapacity   Number of hash buckets.
	 *@param prefillBuckets	 If true; creates the buckets immediately (rather than as needed)
	 */
	public Hashtable(int initialCapacity, boolean prefillBuckets) {
		// Zero is accepted here, but any keyed operation on a zero-bucket table then fails with
		// ArithmeticException.
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}
		m_numBuckets = initialCapacity;
		/*
		* Create the array of buckets
		*/
		m_buckets = new Bucket[m_numBuckets];

		// Create a Lock Mutex object for Bucket synchronization
		m_bucketsMutex = new Object();
		// Prefilled buckets never need the install path under m_bucketsMutex.
		if (prefillBuckets) {
			for (int i = 0; i < initialCapacity; i++) {
				m_buckets[i] = new Bucket();
			}
		}
	}

	/**
	 * Instantiate a hashtable.
	 *
	 *@param buckets  Number of hash buckets.
	 */
	public Hashtable(int buckets) {
		this(buckets, false);
	}

	/**
	 * Instantiate a hashtable.
	 *
	 */
	public Hashtable() {
		// 1001 buckets by default, created on first use.
		this(1001);
	}
}
