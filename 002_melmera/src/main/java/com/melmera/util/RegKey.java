package com.melmera.util;

import com.melmera.container.internal.NativeLibrary;

/**
* RegKey.java:
*   Class used to query/modify the OS specific registry.
*/
public class RegKey implements NativeLibrary
{
        
        
        // Key Roots.
        public static final int CLASSES_ROOT   = 0x80000000;
        /**
         * These root values are passed as the int key of the constructors and exists.
         */
        public static final int CURRENT_USER   = 0x80000001;
        public static final int LOCAL_MACHINE  = 0x80000002;
        public static final int USERS          = 0x80000003;
        public static final int PERFORMANCE_DATA =   0x80000004;
        public static final int CURRENT_CONFIG = 0x80000005;
        public static final int DYN_DATA       = 0x80000006;
        
        // RegNotifyChangeKeyValue values
        public static final int REG_NOTIFY_CHANGE_NAME = 1; 
        /**
         * Notify values are single bits and can be OR'd for the waitForChange filter, e.g. NAME |
         * LAST_SET = 5.
         */
        public static final int REG_NOTIFY_CHANGE_ATTRIBUTES = 2; 
        public static final int REG_NOTIFY_CHANGE_LAST_SET = 4; 
        public static final int REG_NOTIFY_CHANGE_SECURITY = 8; 
        
        
        // Access Flags
        public static final int accessRead  = 0x0001;
        /**
         * The access mask is passed unchanged to the native open or create call.
         */
        public static final int accessWrite = 0x0002;
        
        
        
        /**
        * Returns true if the key specified by keyName and relative to key exists
        * in the registry database.
        *
        * @param key Root-Key of this key
        * @param keyName Name of the key relative to key
        */
        public static boolean exists(int key, String keyName) throws RegKeyException
        {
          // Only RegKeyNotFoundException means the key is absent; any other RegKeyException
          // propagates.
          boolean bExists = true;
        
          try
          {
            // Opened read-only with bOpen true, so probing never creates the key; the handle is
            // released at once.
            RegKey tempKey = new RegKey(key, keyName, accessRead, true);
            tempKey.close();
          }
          catch(RegKeyNotFoundException e)
          {
            bExists = false;
          }
        
          return bExists;
        }
        
        
        
        /** Closes the key and related resources. */
        public synchronized void close()
        {
        // Ignore this call if the RegKey is not valid.
          if (!validKey)
            return;
        
          // validKey is cleared after closing so a later close or finalize does not close the
          // handle twice.
          regCloseKey(hkey);
        
          validKey = false;
        }
        
        
        
        /**
        * Renames the sub-key specified by oldName to newName.
        *
        * @param oldName The name of the sub-key to rename
        * @param newName The new name of the sub-key
        */
        public synchronized void renameSubKey(String oldName, String newName)
         throws RegKeyException
        {
          // Each handle-using method checks validKey first, so use after close throws
          // RegKeyException instead of passing a closed handle.
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          regRenameSubKey(hkey, oldName, newName);
        }
        
        
        
        /**
        * Deletes a value, related to this key, from the registry database.
        *
        * @param valueName The name of the value to delete
        */
        public synchronized void deleteValue(String valueName) throws RegKeyException
        {
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          regDeleteValue(hkey, valueName);
        }
        
        
        
        /**
        * Deletes a key specified by keyName and relative to this key, from the
        * registry database.
        *
        * @param keyName The name of the key to delete
        */
        public synchronized void deleteSubKey(String keyName) throws RegKeyException
        {
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          regDeleteSubKey(hkey, keyName);
        }
        
        
        
        /**
        * Releases the native key handle if it is still open.
        */
        protected synchronized void finalize()
        {
        // Ignore this call if the RegKey is not valid.
          if (!validKey)
            return;
        
          // Releases the handle when close was never called.
          regCloseKey(hkey);
        }
        
        
        
        public synchronized void waitForChange(boolean watchSubtree, int filter)
         throws RegKeyException
        {
          // Holds this object's lock while waiting, so other synchronized calls on the same key
          // block until it returns.
          regWaitForChange(hkey, watchSubtree, filter);
        }
        
        
        
        /**
        * Returns an iterator to iterate through all sub-keys of this key.
        */
        public RegKeyIterator enumSubKeys()
        {
          // The iterator fetches the handle through getHandle on each step, so closing the key
          // makes later steps throw RegKeyException.
          return new RegKeyIterator(this, true);
        }
        
        
        
        /**
        * Returns an iterator to iterate through all values of this key.
        */
        public RegKeyIterator enumValues()
        {
          return new RegKeyIterator(this, false);
        }
        
        
        
        /**
        * Returns the native handle of this registry key.
        */
        protected synchronized int getHandle() throws RegKeyException
        {
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          return hkey;
        }
        
        
        
        /**
        * Returns the key name this registry object was constructed with.
        */
        public String getKeyName()
        {
          return strKeyName;
        }
        
        
        
        /**
        * Returns the string value of this key.
        */
        public synchronized String getStringValue(String name ) 
         throws RegKeyException, RegKeyIncompatibleTypeException
        {
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          // Synchronized with close, so the handle cannot be closed while a query is using it.
          return regQueryStringValue(hkey, name);
        }
        
        
        
        /**
        * Returns the string value related to the name/value pair; defValue is
        * returned if RegKeyException is thrown.
        */
        public String getStringValue(String name, String defValue)
        {
          String value;
        
          try
          {
            // RegKeyIncompatibleTypeException extends RegKeyException, so a type mismatch also
            // yields defValue.
            value = getStringValue(name);
          }
          
          catch (RegKeyException e)
          {
            value = defValue;
          }
        
          return value;
        }
        
        
        
        /**
        * Returns the boolean value related to the name/value pair.
        * @throws RegKeyIncompatibleTypeException
        */
        public boolean getBooleanValue( String name ) 
         throws RegKeyException, RegKeyIncompatibleTypeException
        {
          // Boolean.valueOf is true only for "true" ignoring case; any other text, including null,
          // gives false.
          return Boolean.valueOf( getStringValue( name ) ).booleanValue();
        } // getBooleanValue()
        
        
        
        /**
        * Returns the boolean value related to the name/value pair; defValue is
        * returned if RegKeyException is thrown.
        */
        public boolean getBooleanValue(String name, boolean defValue)
        {
          boolean value;
        
          try
          {
            // Any RegKeyException, including an incompatible type, yields defValue.
            value = getBooleanValue(name);
          }
          catch (RegKeyException e)
          {
            value = defValue;
          }
        
          return value;
        }
        
        
        
        /**
        * Returns the integer value related to the name/value pair.
        */
        public synchronized int getIntValue(String name) throws RegKeyException
        {
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          return regQueryIntValue(hkey, name);
        }
        
        
        
        /**
        * Returns the integer value related to the name/value pair; defValue is
        * returned if RegKeyException is thrown.
        */
        public int getIntValue(String name, int defValue) throws RegKeyException
        {
          int value;
        
          try
          {
            value = getIntValue(name);
          }
          catch (RegKeyException e)
          {
            value = defValue;
          }
        
          return value;
        }
        
        
        
        /**
        * Sets the name/value pair.
        * @throws RegKeyIncompatibleTypeException
        */
        public synchronized void setValue(String name, String value)
         throws RegKeyException, RegKeyIncompatibleTypeException
        {
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          regSetStringValue(hkey, name, value);
        }
        
        
        /**
        * Sets the name/value pair.
        */
        public synchronized void setValue(String name, int value) throws RegKeyException 
        {
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          regSetIntValue(hkey, name, value);
        }
        
        
        /**
        * Sets the name/value pair.
        */
        public synchronized void setValue(String name, boolean value) throws RegKeyException 
        {
          if (!validKey)
            throw new RegKeyException("not a valid key");
        
          // Booleans are stored as the strings "true" or "false", which getBooleanValue reads
          // back.
          regSetStringValue(hkey, name, String.valueOf(value));
        }
        
        
        /**
         * Native calls take the handle as an int, as held in hkey.
         */
        protected native void regCloseKey( int key );
        
        
        
        protected native int regCreateKey(int base, String keyName, int access)
         throws RegKeyException;
        
        
        
        protected native int regOpenKey(int base, String keyName, int access)
         throws RegKeyException;
        
        
        
        protected native void regDeleteSubKey( int key, String name) 
         throws RegKeyException;
        
        
        
        protected native void regDeleteValue( int key, String name) 
         throws RegKeyException;
        
        
        
        protected native void regRenameSubKey(int key, String oldName, String newName)
         throws RegKeyException;
        
        
        
        protected native int regQueryIntValue( int key, String name) 
         throws RegKeyException;
        
        
        
        protected native String regQueryStringValue( int key, String name )
         throws RegKeyException, RegKeyIncompatibleTypeException;
        
        
        
        protected native void regSetIntValue( int key, String name, int value );
        
        
        
        protected native void regSetStringValue( int key, String name, String value)
         throws RegKeyIncompatibleTypeException;
        
        
  
        protected native void regWaitForChange(int key, boolean bWatchSubtree, int iNotifyFilter)
         throws RegKeyException;
        
        
        
        /**
        * Performs miscellaneous initializations.
        */
        private final void initDefaults()
        {
          // validKey stays false until the native open or create has returned a handle.
          strKeyName = "";
          validKey = false;
        }
        
        
        
        /**
        * Creates a RegKey object related to keyName and relative to root key.
        * Shortcut for RegKey(key.hkey, keyName, access, false).
        *
        * @param key Root-Key of this key
        * @param keyName Name of the key relative to key
        * @param access Access mask for this key (see constants "accessRead" and
        *  "accessWrite"), 
        *  specifies the read/write permissions when creating the new key
        *
        * @throws RegKeyException If RegKey cannot be created
        * @throws RegKeyNotFoundException If specified key was not found
        */
        public RegKey(RegKey key, String keyName, int access)
         throws RegKeyException, RegKeyNotFoundException
        {
          // Reads key.hkey directly, without the validKey check that getHandle makes.
          this(key.hkey, keyName, access, false);
        }
        
        
        
        /**
        * Creates a RegKey object related to keyName and relative to root key.
        * Shortcut for RegKey(key, keyName, access, false).
        *
        * @param key Root-Key of this key
        * @param keyName Name of the key relative to key
        * @param access Access mask for this key (see constants "accessRead" and
        *  "accessWrite"), specifies the read/write permissions when
        *  creating the new key
        *
        * @throws RegKeyException If RegKey cannot be created
        * @throws RegKeyNotFoundException If specified key was not found
        */
        public RegKey(int key, String keyName, int access)
         throws RegKeyException, RegKeyNotFoundException
        {
          this(key, keyName, access, false);
        }
        
        
        
        /**
        * Creates a RegKey object related to keyName and relative to root key.
        * Shortcut for RegKey(key.hkey, keyName, access, bOpen).
        *
        * @param key Root-Key of this key
        * @param keyName Name of the key relative to key
        * @param access Access mask for this key (see constants "accessRead" and
        *  "accessWrite"), specifies the read/write permissions when
        *  creating the new key
        * @param bOpen If true, open an existing key only;
        *  otherwise, open or create a new one
        *
        * @throws RegKeyException If RegKey cannot be created
        * @throws RegKeyNotFoundException If specified key was not found
        */
        public RegKey(RegKey key, String keyName, int access, boolean bOpen)
         throws RegKeyException, RegKeyNotFoundException
        {
          this(key.hkey, keyName, access, bOpen);
        }
        
        
        
        /**
        * @param key Root-Key of this key
        * @param keyName Name of the key relative to key
        * @param access Access mask for this key(see constants "accessRead" and
        *  "accessWrite"), specifies the read/write permissions when
        *  creating the new key
        * @param bOpen If true, open an existing key only; otherwise, open or create
        *        a new one
        *
        * @throws RegKeyException If RegKey cannot be created
        * @throws RegKeyNotFoundException If specified key was not found
        */
        public RegKey(int key, String keyName, int access, boolean bOpen )
         throws RegKeyException, RegKeyNotFoundException
        {
        // Init defaults.
          initDefaults();
        
          // Forward slashes become backslashes, e.g. "Software/X" becomes "Software\X"; getKeyName
          // returns this converted path.
          String path = keyName.replace( '/', '\\' );
        
          if ( bOpen )
          {
            // Open only: a missing key throws, which exists relies on to report absence.
            hkey = regOpenKey( key, path, access );
          } // if
        
          else
          {
            hkey = regCreateKey( key, path, access );
          } // else
        
          strKeyName = path;
          // Set only after the native call succeeded; if it throws, the object is never
          // constructed.
          validKey = true;
        }
        
        
        // Global data.
        
        
        
        /** A non-null string. */
        private String strKeyName;
        
        
        
        /** A handle to the specified key. */
        private int hkey;
        
        
        
        /** Indicates whether or not key referenced by hkey is valid. */
        private boolean validKey;
        
        
        
        static
        {
          // Both libraries load when the class initializes; if either is missing,
          // UnsatisfiedLinkError is thrown and the class cannot be used.
          System.loadLibrary( "ps-util-vc-v8_58"  );
          System.loadLibrary( "ps-jni-vc-v8_58" );
        } // static
        
        
        
} // RegKey
