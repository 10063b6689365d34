package com.melmera.util;

import java.util.NoSuchElementException;

/**
 * RegKeyIterator is associated with a specific RegKey instance and returns contents of either the
 * keys or values.  This is based on how the iterator was initialized.
 */
public class RegKeyIterator
{
   // ************************************************************************
   //
   // Private Members
   //
   // ************************************************************************

   // the index (used to access native methods)
   private int iIndex;

   // the associated RegKey with this iterator
   private RegKey key;

   // the type of operation (i.e. by sub keys or values)
   private boolean bEnumKeys;

   // the next item available (a String)
   private String strNext;

   // ************************************************************************
   //
   // Public Constructors
   //
   // ************************************************************************

   /**
    * The constructor is set to be protected because this class is connected with
    * specific RegKey's and should only be used within this context.
    * @param key           this is the associated RegKey for this iterator.
    * @param bEnumKeys     true if we are using sub-keys, otherwise RegKey values.
    */
   protected RegKeyIterator(RegKey key, boolean bEnumKeys)
   {
      // iIndex starts at 0, the first sub-key or value.
      this.key   = key;
      this.bEnumKeys = bEnumKeys;
   }

   // ************************************************************************
   //
   // Public Methods
   //
   // ************************************************************************

   /**
    * If any more items exist in this Iterator.
    *
    * @return true if more elements exist, otherwise false.
    * @exception RegKeyException if a problem occurs caused by the underlying registry.
    */
   public boolean hasNext() throws RegKeyException
   {
      boolean hasNext;

      try
      {
         // Prefetches and caches one element, so repeated hasNext() calls do not advance. A
         // RegKeyException propagates instead of returning false.
         if (strNext==null)
            strNext = next();
         hasNext = true;
      }
      catch (NoSuchElementException x)
      {
         hasNext = false;
      }

      return hasNext;
   }

   /**
    * Returns the next available element.
    *
    * @exception NoSuchElementException if no next element exists.
    * @exception RegKeyException if a problem occurs caused by the underlying registry.
    */
   public String next() throws NoSuchElementException, RegKeyException
   {
      String strValue;

      // Returns the element prefetched by hasNext(). The index already moved when it was fetched.
      if (strNext!=null)
      {
         strValue = strNext;
         strNext = null;
      }
      else
      {
         // getHandle() throws RegKeyException if the key has been closed.
         if (bEnumKeys)
            strValue = regEnumKey(key.getHandle(), iIndex);
         else
            strValue = regEnumValue(key.getHandle(), iIndex);
         // Advances only after a successful fetch. The native call signals the end by throwing
         // NoSuchElementException.
         iIndex++;
      }

      return strValue;
   }

   // ************************************************************************
   //
   // Protected Native Methods
   //
   // These interact with the registry through JNI.
   //
   // ************************************************************************

   protected native String regEnumKey(int hkey, int iIndex) throws NoSuchElementException;

   protected native String regEnumValue(int hkey, int iIndex) throws NoSuchElementException;
};
