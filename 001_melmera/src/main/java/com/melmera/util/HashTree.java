package com.melmera.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Stack;

/**
 * <p>The HashTree class is a HashMap with a tree structure.
 * It supports path keys (i.e. <tt>/core/staging/tmp</tt>) in the
 * accessors in order to allow the user to access the tree structure.
 * A String key is converted to a List of key components (see StringUtil class);
 * each component except the last selects a nested HashTree.
 * For example:
 * </p>
 *
 * <blockquote><pre><code>
 *    insert("file",file_as_String);           //  insert at top
 *    insert("/core/staging/tmp",value);       //  creates "core" and "staging" subHashTrees as needed
 *    search("/core/staging/tmp");             //  returns value
 *    delete("/core/staging/tmp");             //  removes and returns value
 * </code></pre></blockquote>
 *
 * <p>
 * Access using a key of the tree returns an Object which may be a HashTree
 * or some other object.
 * </p>
 */
public class HashTree extends HashMap
{
  /**
   * Gets the top-level instance.
   */
  public Object search()
  {
    return this;
  }

  /**
   * Get the value for key.
   */
  public Object search(Object key)
  {
    return search(key,SEARCH);
  }

  /**
   * Will search for value associated to a key. The <i>removeValue</i> parameter specifies if a
   * a removal must take place (search/delete).
   * <p>
   * The first parameter may be a <code>String</code>, <code>List</code> or
   * <code>ListIterator</code>. If a string is provided, the key will be
   * converted to a List (see StringUtil class).
   * Any other key is looked up directly in this HashTree.
   * </p>
   *
   * Private method to support search and delete methods.
   */
  private Object search(Object key, boolean removeValue)
  {
    Object retVal = null;
    Object tmpVal = null;

    if (key instanceof String)
    {
      trace("search: key is a String");
      retVal = search(StringUtil.stringToList((String)key),removeValue);
    }
    else if (key instanceof List)
    {
      trace("search: key is a List");
      retVal=search(((List)key).listIterator(), removeValue);
    }
    else if (key instanceof ListIterator)
    {
      trace("search: key is a ListIterator");
      // An empty path addresses the tree itself. Removing it returns the entries and leaves this
      // tree empty.
      if( ((ListIterator)key).hasNext() == false)
      {
	//
	// The user wants everything: return this tree, or a copy
	// of it after clearing it when removing.
	//
        if (removeValue)
        {
          // The clone is shallow, so the nested HashTree nodes are handed to the caller, not
          // copied, before this tree is cleared.
          Object clone = clone();
          clear();
          retVal = clone;
        }
        else retVal = this;
      }
      else
      {
	// The same iterator is advanced through the recursive calls, with one component consumed per
	// tree level.
	tmpVal = ((ListIterator)key).next();
        Object val = get(tmpVal);
        trace("search: Value = "+val);


        if (val == null)
        {
          trace("search: Value = null ");
	retVal = null;
      }
        else if (val instanceof HashTree)
        {
          trace("search: Value is a HashTree");

          if( ((ListIterator)key).hasNext() == true)
          {
            retVal = ((HashTree)val).search((ListIterator)key, removeValue);
          }
          else
	  //
          // it was the last element in list so this is it:
	  //
          {
	  if (removeValue)
	  {
	    // The entry is removed from the tree one level above the final component, the one that
	    // holds it.
	    remove(tmpVal);
              retVal = val;
          }
	  else retVal = val;
        }
        }
        else
        {
            // A leaf value reached while components remain means the path does not exist, so null
            // is returned and nothing is removed.
            if(((ListIterator)key).hasNext() == true)
        {
	    trace("search: unable to find key");
	    retVal = null;
        }
        else
        {
              trace("search: Success value = " + val);

              // Search/Delete depending on the boolean value:
	if(removeValue)
	{
		remove(tmpVal);
              retVal = val;
            }
            else retVal = val;
          }
        }

      }

    }
    else
    {
      //
      // Key is not a string or a list:
      //
      trace("search: key is a " + key);
      // Non-String, non-List keys act like a plain HashMap get, even when the key is being
      // deleted. Nothing is removed for them.
      retVal = get(key);
    }

    return retVal;
  }

  /**
   * Inserts <i>value</i> for <i>key</i> by creating intermediate
   * HashTree as necessary. The key may be a String like '/a/b/c' or a List as well.
   *
   *
   * @param key Object that is the key to the value.
   * @param value Object that is the key value.
   * @return previous value associated with specified key, or null if there was no mapping
   * for the key.  (A null return can also indicate that the HashTree previously
   * associated null with the key.)
   *
   * @see #put
   */
  public Object insert(Object key, Object value)
    throws IllegalStateException
  {
    List mainKey = null;

    if (key instanceof String)
    {
      trace("insert: key is a String = " + key);
      mainKey=StringUtil.stringToList((String)key);
    }
    else if (!(key instanceof List))
    {
    // Keys other than String or List are stored directly at this level without path handling.
    return put(key,value);
    }
    else
    {
      trace("insert: key is a List = " + key);
      mainKey=(List)key;
    }

    if (mainKey.size() == 1)
    {
      trace("insert: 1-putting " + mainKey + " = " + value);
      Object currentVal = get(mainKey.get(0));
      trace("insert: 1-currentValue = " + currentVal);

      // A subtree is never replaced by a leaf value. Writing to an existing node's key throws
      // instead.
      if (currentVal instanceof HashTree) throw new IllegalStateException("Unable to overwrite existing node " + mainKey);
      else return put(mainKey.get(0),value);
    }
    else
    {
      List mainBranchKey = mainKey.subList(0,mainKey.size()-1);
      List leafKey = mainKey.subList(mainKey.size()-1,mainKey.size());
      trace("insert: mainKey = " + StringUtil.listToString(mainBranchKey));
      trace("insert: leafKey = " + StringUtil.listToString(leafKey));

      Object node = search(mainBranchKey);
      trace("insert: target = " + node);

      // A missing branch is created first. Then the whole insert is retried, so the same checks
      // run on the new branch.
      if (node == null)
      {
        trace("insert: target is null");
        insert(mainBranchKey,new HashTree());
        return insert(key,value) ;
      }
      else if (node instanceof HashTree)
      {
        trace("insert: target is a HashTree");
        Object currentVal = ((HashTree)node).get(leafKey.get(0));
        trace("insert: 2-currentValue = " + currentVal);

        if (currentVal instanceof HashTree) throw new IllegalStateException("Unable to overwrite existing node " + mainKey);
        else
        {
          trace("insert: 2-putting " + key + " = " + value);
          return ((HashTree)node).put(leafKey.get(0),value);
        }
      }
      else throw new IllegalStateException("Unable to insert in leaf node " + mainBranchKey);
    }
  }

  /**
   * Removes the specified node.
   *
   * @param query Object that is the key to the value.
   * @return the removed value, or null if there was no mapping for the key.
   *
   * @see #remove
   */
  public Object delete(Object query)
    throws IllegalStateException
  {
    return search(query,REMOVE);
  }


  /**
   * Will convert the HashTree and its underlying structure(s) in a HashMap
   * whose keys will be List.
   */
  public HashMap flatten()
  {
    trace("flatten(): entered");
    return flatten(new Stack());
  }


  /**
   * Private method for flatten().
   */
  private HashMap flatten(Stack keyStack)
  {
    Object key = null;
    Object val = null;
    Iterator theKeys = keySet().iterator();
    HashMap flatTable = new HashMap();
    trace("flatten(Stack): keyStack = " + keyStack);

    while (theKeys.hasNext())
    {
      key = theKeys.next();
      val = get(key);

      keyStack.push(key);
      trace("flatten(Stack): added <" + key + "> to keyStack = " + keyStack);

    // An empty subtree adds no entries to the flat table.
    if (val instanceof HashTree)
    {
        trace("flatten(Stack): putAll");
        // keyStack holds the full path to the current node, so keys from nested trees include all
        // their ancestors.
        flatTable.putAll(((HashTree)val).flatten(keyStack));
    }
    else
    {
        trace("flatten(Stack): put(" + keyStack + ", " + val + ")");
        // The stack is cloned because it keeps changing after this entry is stored. For example,
        // {core={tmp=v}} flattens to {[core, tmp]=v}.
        flatTable.put(keyStack.clone(),val);
    }


      // Popping restores the stack for the next sibling key.
      keyStack.pop();
      trace("flatten(Stack): popped keyStack = " + keyStack);
    }
    trace("flatten(Stack): returning " + flatTable);
    return flatTable;
  }

  /**
   * Get a properties object from the subtree at <i>base</i>.
   * The key in the Properties object will be the flattened key path converted
   * to a String and the value will be the value of the leaf.
   *
   * @param base Base key of the subtree.
   * @return Properties Object, empty if <i>base</i> is not a HashTree node.
   */
  public Properties getProperties(String base)
  {
    Properties props = new Properties();
    Iterator theKeys = null;
    Object key = null;
    Object val = null;
    HashMap flatTable = null;

    // Property keys are the full flattened paths from this subtree's own root, not paths relative
    // to this tree's root.
    Object topKey = search(base);

    if (topKey instanceof HashTree)
    {
      flatTable = ((HashTree)topKey).flatten();
      theKeys =  flatTable.keySet().iterator();
    }
    else
        return props;

    while (theKeys.hasNext())
    {
      key = theKeys.next();
      val = flatTable.get(key);
      if (key instanceof List)
        props.put(StringUtil.listToString((List)key), val);
    }

    return props;
  }


  /**
   * Dumps traces.
   */
  private static void trace(String string)
  {
    if (_traceOn) System.out.println(string);
    return;
  }



  //
  //
  // Data members
  //
  //

  private static boolean _traceOn = false;

  /**
   * Values for the removeValue flag of search(Object, boolean).
   */
  private static final boolean SEARCH = false;
  private static final boolean REMOVE = true;
}
