/*
 * A chained hash map from keys to non-null values, split into a fixed number of buckets that never
 * grows. Each key's bucket is chosen from its hashCode and is created when first needed. Each
 * bucket also serves as the lock for its own chain, so lookups, puts and removes on different
 * buckets do not block one another. keys(), elements() and size() read the chains without taking
 * the bucket locks.
 */
package com.melmera.util;

import java.util.Vector;

public class Hashtable
{
	/**
	 * One entry in a singly linked bucket chain.
	 */
	private class Node
	{
		public Object m_key;
		public Object m_value;
		public Node m_next;
		
		public Node(Object key, Object value, Node next)
		{
			m_key = key;
			m_value = value;
			m_next = next;
		}
	}
	
	/**
	 * Holds the head of one chain and serves as the monitor that guards it.
	 */
	private class Bucket
	{
		public Node m_chain;
	}
	
	public  boolean isEmpty()
    {
        return (size() == 0);
    }

    private int m_numBuckets;
	private Bucket m_buckets[];
	private Object m_bucketsMutex;

	/**
	 * With prepopulate false, every slot stays null until a put touches it; a capacity of zero
	 * leaves no slots, so key lookups then divide by zero.
	 */
	public Hashtable(int initCapacity, boolean prepopulate)
	{
		if (initCapacity < 0) {
	            throw new IllegalArgumentException("Illegal Capacity: "+
	                                               initCapacity);
		}
		m_numBuckets = initCapacity;
		m_buckets = new Bucket[m_numBuckets];
		m_bucketsMutex = new Object();
		if (prepopulate == true) {
			for (int i = 0; i < initCapacity; i++) {
				m_buckets[i] = new Bucket();
			}
		}
	}
	
	public Hashtable(int initCapacity)
	{
		this(initCapacity, false);
	}
	
	public Hashtable()
	{
		this(1001);
	}


	/**
	 * A missing bucket or a key absent from its chain gives null; because put rejects null values,
	 * null always means absent.
	 */
	public Object get(Object key)
	{
		Object result = null;
		Bucket bucket = getBucket(key);
		if (bucket != null) {
			synchronized (bucket) {
				Node node = bucket.m_chain;
				while (node != null) {
					if (node.m_key.equals(key)) {
						result = node.m_value;
						break;
					}
					node = node.m_next;
				}
			}
		}
		return (result);
	}
	
	public Object remove(Object key)
	{
		Object result = null;
		Bucket bucket = getBucket(key);
		if (bucket != null) {
			Node prevNode = null;
			synchronized (bucket) {
				Node node = bucket.m_chain;
				while (node != null) {
					if (node.m_key.equals(key)) {
						result = node.m_value;
						// Removing the head node moves the bucket's head pointer; any later node
						// is unlinked through its predecessor.
						if (prevNode == null) {
							bucket.m_chain = node.m_next;
						} else {
							prevNode.m_next = node.m_next;
						}
						break;
					}
					prevNode = node;
					node = node.m_next;
				}
			}
		}
		return (result);
	}
	
	public Object put(Object key, Object value)
	{
		if (value == null) {
			throw new NullPointerException();
		}
		Object result = null;
		Bucket bucket = getOrCreateBucket(key);
		Node node;
		synchronized (bucket) {
			node = bucket.m_chain;
			while (node != null) {
				if (node.m_key.equals(key)) {
					result = node.m_value;
					node.m_value = value;
					break;
				}
				node = node.m_next;
			}
			if (node == null) {
				// New keys are pushed onto the front of the chain; in that case result stays null,
				// and for an existing key it holds the replaced value.
				bucket.m_chain = new Node(key, value, bucket.m_chain);
			}
		}
		return (result);
	}

	/**
	 * Returns false and keeps the stored value when the key already exists; returns true when it
	 * inserts.
	 */
	public boolean putNoReplace(Object key, Object value)
	{
		if (value == null) {
			throw new NullPointerException();
		}
		boolean result = true;
		Bucket bucket = getOrCreateBucket(key);
		Node node;
		synchronized (bucket) {
			node = bucket.m_chain;
			while (node != null) {
				if (node.m_key.equals(key)) {
					result = false;
					break;
				}
				node = node.m_next;
			}
			if (node == null) {
				bucket.m_chain = new Node(key, value, bucket.m_chain);
			}
		}
		return (result);
	}

	public boolean containsValue(Object value)
	{
		return (contains(value));
	}

	public boolean containsKey(Object key)
	{
		boolean result = false;
		Bucket bucket = getBucket(key);
		if (bucket != null) {
			synchronized (bucket) {
				Node node = bucket.m_chain;
				while (node != null) {
					if (node.m_key.equals(key)) {
						result = true;
						break;
					}
					node = node.m_next;
				}
			}
		}
		return (result);
	}

	/**
	 * Scans every bucket, locking each one in turn while also holding the table's own monitor, so
	 * it costs time in proportion to the whole table.
	 */
	synchronized public boolean contains(Object value)
	{
		if (value == null) {
			throw new NullPointerException();
		}
		boolean result = false;
		Bucket bucket = null;
		Node node = null;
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
			if (result == true) {
				break;
			}
		}
		return (result);
	}

	public SerializableEnumeration keys()
	{
		Vector result = new Vector(size());
		Bucket bucket = null;
		Node node = null;
		for (int i = 0; i < m_numBuckets; i++) {
			bucket = m_buckets[i];
			if (bucket != null) {
				node = bucket.m_chain;
				while (node != null) {
					result.addElement(node.m_key);
					node = node.m_next;
				}
			}
		}
		return (new SerializableEnumeration(result));
	}

	synchronized public SerializableEnumeration elements()
	{
		Vector result = new Vector(size());
		Bucket bucket = null;
		Node node = null;
		for (int i = 0; i < m_numBuckets; i++) {
			bucket = m_buckets[i];
			if (bucket != null) {
				node = bucket.m_chain;
				while (node != null) {
					result.addElement(node.m_value);
					node = node.m_next;
				}
			}
		}
		return (new SerializableEnumeration(result));
	}

	public int size()
	{
		int result = 0;
		Bucket bucket = null;
		Node node = null;
		for (int i = 0; i < m_numBuckets; i++) {
			bucket = m_buckets[i];
			if (bucket != null) {
				node = bucket.m_chain;
				while (node != null) {
					result++;
					node = node.m_next;
				}
			}
		}
		return (result);
	}
	
	/**
	 * Pairs keys and values by position, which lines up because keys() and elements() walk buckets
	 * and chains in the same order.
	 */
	synchronized public String toString()
    {
        String keyStr,valStr;
        int max = size() - 1;
        StringBuffer buf = new StringBuffer();
        SerializableEnumeration keys = keys();
        SerializableEnumeration vals = elements();
        buf.append("{");

        for (int i = 0; i <= max; i++) {
            keyStr = keys.nextElement().toString();
            valStr = vals.nextElement().toString();
            buf.append(keyStr + "=" + valStr);

            if (i < max) {
                buf.append(", ");

            }
        }

        buf.append("}");
        return buf.toString();
    }
	

	public void clear()
	{
		Bucket bucket = null;
		for (int i = 0; i < m_numBuckets; i++) {
			bucket = m_buckets[i];
			if (bucket != null) {
				synchronized (bucket) {
					// Only the chains are dropped; the bucket objects stay, so any lock handed out
					// by getSynchObject still guards the same slot.
					bucket.m_chain = null;
				}
			}
		}
	}
	
	/**
	 * Gives callers the bucket monitor for this key, creating it if needed, so they can
	 * synchronize compound operations with the table's own per-bucket locking.
	 */
	public Object getSynchObject(Object key)
	{
		return (getOrCreateBucket(key));
	}
	
	private Bucket getBucket(Object key)
	{
		// Java's % keeps the dividend's sign, so a hashCode of -5 with 1001 buckets gives -5,
		// which is flipped to 5.
		int ndx = key.hashCode() % m_numBuckets;
		if (ndx < 0) {
			ndx = -ndx;
		}
		return (m_buckets[ndx]);
	}
	private Bucket getOrCreateBucket(Object key)
	{
		int ndx = key.hashCode() % m_numBuckets;
		if (ndx < 0) {
			ndx = -ndx;
		}
		Bucket bucket = m_buckets[ndx];
		if (bucket == null) {
			// The new bucket is built outside the mutex and installed only if the slot is still
			// empty; rereading the slot makes a thread that lost the race use the winner's bucket.
			Bucket newBucket = new Bucket();
			synchronized (m_bucketsMutex) {
				if (m_buckets[ndx] == null) {
					m_buckets[ndx] = newBucket;
				}
			}
			bucket = m_buckets[ndx];
		}
		return (bucket);
	}
}
