package com.melmera.util;

import java.util.NoSuchElementException;

/**
* RegKeyIterator.java:
*   Class used to iterate through sub-keys or values of the registry key from
*   which this Iterator was created.
*/
public class RegKeyIterator 
{
        
        /**
        * Returns boolean value indicating whether or not there are more sub-keys
        * (values or sub-keys, depending on what was specified in the last call
        * to this Iterator's creator) to be retrieved.
        */
        public boolean hasNext() throws RegKeyException
        {
          boolean bHasNext;
        
          try
          {
            // Fetches ahead and keeps the item in strNext, so the following next call returns it
            // without advancing again.
            if (strNext == null)
            {
              strNext = next();
            }
        
            bHasNext = true;
          }
        
          catch (NoSuchElementException e)
          {
            // Only NoSuchElementException from the native enumerators marks the end; a
            // RegKeyException from an invalid key propagates.
            bHasNext = false;
          }
        
          return bHasNext;
        }
        
        
        
        /**
        * Returns the next sub-key (value or sub-key, depending on what was
        * specified in the last call to this Iterator's creator). If there are no
        * more, a NoSuchElementException is thrown; if the key is no longer
        * valid, a RegKeyException is thrown.
        */
        public String next() throws NoSuchElementException, RegKeyException
        {
          String strRet;
        
        // This is needed for hasNext().
          if (strNext != null)
          {
            // A prefetched item is returned once and then cleared.
            strRet = strNext;
            strNext = null;
          }
        
          else
          {
            // The index advances only after a native call returns; at the end each further call
            // retries the same index.
            if (bEnumKeys)
              strRet = regEnumKey(key.getHandle(), iIndex);
            else
              strRet = regEnumValue(key.getHandle(), iIndex);
        
            iIndex++;
          }
        
          return strRet;
        }
        
        
        
        /**
        * Enumerates sub-keys of the key specified by key.
        *
        * @param key Key whose sub-keys to enumerate
        * @param index Index of the sub-key to be retrieved
        */
        protected native String regEnumKey( int key, int index )
         throws NoSuchElementException;
        
        
        
        /**
        * Enumerates values of the key specified by key.
        *
        * @param key Key whose values to enumerate
        * @param index Index of the value to be retrieved
        */
        protected native String regEnumValue( int key, int index )
         throws NoSuchElementException;
        
        
        
        /**
        * Creates an enumeration object for the specified key.
        *
        * @param key Key of which to enumerate objects (sub-keys or values)
        * @param bEnumKeys If true, enumerate sub-keys; otherwise, enumerate
        *               values
        */
        protected RegKeyIterator(RegKey key, boolean bEnumKeys)
        {
          // iIndex starts at 0; the key is held by reference and its handle is read fresh on every
          // step.
          this.key = key;
          this.bEnumKeys = bEnumKeys;
        }
        
        
  
        /**
        * Indicates whether the sub-items being enumerated for this
        * iterator are keys or values.
        */
        private boolean bEnumKeys;
        
        
        /**
        * Index of the next sub-key to get.
        */
        private int iIndex;
        
        
        /**
        * The next string to be returned.
        */
        private String strNext;
        
        
        /**
        * The registry key enumerated by this iterator.
        */
        private RegKey key;
        
        
        
} // RegKeyIterator
