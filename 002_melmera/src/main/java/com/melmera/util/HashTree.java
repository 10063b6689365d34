/*
 * Stores values in a tree of nested HashTree maps addressed by multi-part keys: a String key
 * becomes a List through StringUtil.stringToList, and each List element selects the child one
 * level down. search and delete share one recursive walk over a ListIterator, which delete runs
 * with its remove flag set. insert finds or creates the parent node and puts the last key part
 * there, refusing to overwrite an existing node. flatten rebuilds the tree as one map from
 * key-path Stacks to leaf values, and getProperties turns those paths back into String keys.
 */
package com.melmera.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Stack;

@SuppressWarnings(value={"unchecked"})
public class
HashTree
extends HashMap
{
	// Shared by every instance; while false, trace prints nothing, though the messages passed to
	// it are still built.
	private static boolean _traceOn = false;
	private static final boolean REMOVE = true;
	private static final boolean SEARCH = false;
	
	public
	HashTree()
	{
		super();
	}
	
	// Returns the tree itself, the same result as searching with an empty key.
	public
	Object
	search()
	{
		return this;
	}
	
	public
	Object
	search(Object key)
	{
		return search(key, SEARCH);
	}
	
	// Each level consumes one iterator element and hands the same iterator to the child node.
	// Example: with this tree holding a mapped to a child tree {b=v}, key [a,b] moves to the child
	// on a, then returns v for b, and with remove set also takes b out of the child.
	private final
	Object
	search(Object key, boolean remove)
	{
		Object result = null;
		Object value  = null;
		
		if (key instanceof String) {
			trace("search: key is a String");
			return (search(StringUtil.stringToList((String)key), remove));
		}

		if (key instanceof java.util.List) {
			trace("search: key is a List");
			return (search(((java.util.List)key).listIterator(), remove));
		}

		if (key instanceof ListIterator) {
			trace("search: key is a ListIterator");
			// An exhausted key addresses this whole tree, so removal returns a shallow copy
			// holding the old entries and then empties this map.
			if (!((ListIterator)key).hasNext()) {
				if (remove) {
					result = clone();
					clear();
					return result;
				}
				else {
					return this;
				}
			}
			
			Object keyPart = ((ListIterator)key).next();
			value = get(keyPart);
			trace("search: Value = "+value);
			
			if (value == null) {
				// We couldn't find a match
				trace("search: Value = null ");
				return null;
			}
			else
			if (value instanceof HashTree) {
				trace("search: Value is a HashTree");
				if (((ListIterator)key).hasNext()) {
					return ((HashTree)value).search((ListIterator)key, remove);
				}
				else {
					// Found the last match !!!
					if (remove) {
						// Remove the value if a match is found
						remove(keyPart);
					}
					// The subtree is returned intact and, on removal, detached from its parent.
					return value;
				}
			}
			else {
				// Return whatever we got as the result...
				if (((ListIterator)key).hasNext()) {
					// The key goes deeper than this leaf value
					trace("search: unable to find key");
					return null;
				}
				else {
					trace("search: Success value = "+value);
					if (remove) {
						// Remove the value if a match is found
						remove(keyPart);
					}
					return value;
				}
			}
		}

		// Keys that are neither String nor List act as a single plain map lookup.
		trace("search: key is a "+key);
		return get(key);
	}

	public
	Object
	insert(Object key, Object value)
	throws
	IllegalStateException
	{
		Object     currentValue = null;
		List	   mainKey		= null;
		List	   leafKey		= null;
		Object     target		= null;
		
		if (key instanceof String) {
			trace("insert: key is a String = "+key);
			mainKey = StringUtil.stringToList((String)key);
		}
		else
		if (key instanceof List) {
			trace("insert: key is a List = "+key);
			mainKey = (List) key;
		}
		else {
			// When the key parameter is not a List or String we will just use a simple put method
			return put(key, value);
		}
		
		// A one-part key is put directly unless it would replace a child node.
		if (mainKey.size() == 1) {
			trace("insert: 1-putting "+mainKey+" = "+value);
			currentValue = get(mainKey.get(0));
			trace("insert: 1-currentValue = "+currentValue);
			if (!(currentValue instanceof HashTree)) {
				return put(mainKey.get(0), value);
			}
			else {
				throw new IllegalStateException("Unable to overwrite existing node "+mainKey);
			}
		}
		
		// fullKey keeps the whole key for the error message. Example: [x,y,z] splits into mainKey
		// [x,y] and leafKey [z].
		List fullKey = mainKey;
		// Get the leaf key which is the last part of the key object
		leafKey = mainKey.subList(mainKey.size()-1, mainKey.size());
		// Get the part of the key object without the leaf key
		mainKey = mainKey.subList(0, mainKey.size()-1);

		trace("insert: mainKey = "+StringUtil.listToString(mainKey));
		trace("insert: leafKey = "+StringUtil.listToString(leafKey));

		// Search for the main String without the leaf key component
		target = search(mainKey);
		trace("insert: target = "+target);

		// The recursive insert creates missing ancestors one level at a time, then the whole
		// insert is retried against the new parent.
		if (target == null) {
			// If we can't find a match then create the mainKey First
			trace("insert: target is null");
			insert(mainKey, new HashTree());
			return insert(key, value);
		}
		else
		if (target instanceof HashTree) {
			trace("insert: target is a HashTree");
			currentValue = ((HashTree)target).get(leafKey.get(0));
			trace("insert: 2-currentValue = "+currentValue);
			if (!(currentValue instanceof HashTree)) {
				trace("insert: 2-putting "+key+" = "+value);
				return ((HashTree)target).put(leafKey.get(0), value);
			}
			else {
				throw new IllegalStateException("Unable to overwrite existing node "+fullKey);
			}
		}

		// Reached when the parent path ends at a leaf value, which cannot hold children.
		throw new IllegalStateException("Unable to insert in leaf node "+mainKey);
	}
	
	
	public
	Object
	delete(Object key)
	throws
	IllegalStateException
	{
		// Returns the removed value or subtree, or null when the path is not found.
		return search(key, REMOVE);
	}


	public
	HashMap
	flatten()
	{
		trace("flatten(): entered");
		return flatten(new Stack());
	}
	
	// keyStack holds the path from the root; each key is pushed before visiting and popped after,
	// so it is unchanged on return. Leaves are stored under a clone because later pushes and pops
	// would alter a shared stack. Example: {a={b=1}, c=2} yields {[a,b]=1, [c]=2}; an empty child
	// tree adds nothing.
	private final
	HashMap
	flatten(Stack keyStack)
	{
		HashMap result = null;
		Object  value  = null;
		
		Iterator i = keySet().iterator();
		result = new HashMap();
		trace("flatten(Stack): keyStack = "+keyStack);
		while (i.hasNext()) {
			Object key = i.next();
			value = get(key);
			keyStack.push(key);
			trace("flatten(Stack): added <"+key+"> to "+"keyStack = "+keyStack);
			if (value instanceof HashTree) {
				trace("flatten(Stack): putAll");
				result.putAll(((HashTree)value).flatten(keyStack));
			}
			else {
				trace("flatten(Stack): put("+keyStack+", "+value+')');
				result.put(keyStack.clone(), value);
			}
			keyStack.pop();
			trace("flatten(Stack): popped keyStack = "+keyStack);
		}
		trace("flatten(Stack): returning "+result);
		return result;
	}
	

	public
	Properties
	getProperties(String attributeName)
	{
		Properties p       = new Properties();
		Object  key        = null;
		Object  value      = null;
		Object  searchItem = null;
		HashMap hm         = null;;
		
		// If the name resolves to a leaf or to nothing, an empty Properties is returned; key paths
		// are relative to the found node.
		searchItem = search(attributeName);
		if (searchItem instanceof HashTree) {
			hm = ((HashTree)searchItem).flatten();
			Iterator i = hm.keySet().iterator();
			while (i.hasNext()) {
				key	  = i.next();
				value = hm.get(key);
				if (key instanceof List) {
					key = StringUtil.listToString((List)key);
					p.put(key, value);
				}
			}
		}
		return p;
	}

	private static final
	void
	trace(String msg)
	{
		if (_traceOn) {
			System.out.println(msg);
		}
	}
}
