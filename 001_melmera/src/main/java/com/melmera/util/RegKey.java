package com.melmera.util;

import com.melmera.container.internal.NativeLibrary;

/**
 * RegKey is a <b>win32-only</b> class that encapsulates the win32 structures and predefined handles
 * associated with the registry.  These include 
 * HKEY_CLASSES_ROOT, HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, HKEY_USERS, 
 * HKEY_PERFORMANCE_DATA, HKEY_CURRENT_CONFIG, and HKEY_DYN_DATA.
 */
public class RegKey implements NativeLibrary
{
   // ************************************************************************
   //
   // Public Constants
   //
   // For each of the win32 predefined handles.
   //
   // ************************************************************************

   public static final int CLASSES_ROOT = 0x80000000;

   /**
    * These hex constants are above Integer.MAX_VALUE, so as Java ints they are negative. They are
    * passed unchanged to the native calls as parent handles.
    */
   public static final int CURRENT_USER = 0x80000001;

   public static final int LOCAL_MACHINE = 0x80000002;

   public static final int USERS = 0x80000003;

   public static final int PERFORMANCE_DATA = 0x80000004;

   public static final int CURRENT_CONFIG = 0x80000005;

   public static final int DYN_DATA = 0x80000006;

   /**
    * The change-notify flags are distinct bits and can be OR-ed together into notifyFilter.
    */
   public static final int REG_NOTIFY_CHANGE_NAME = (0x00000001);

   public static final int REG_NOTIFY_CHANGE_ATTRIBUTES = (0x00000002);

   public static final int REG_NOTIFY_CHANGE_LAST_SET = (0x00000004);

   public static final int REG_NOTIFY_CHANGE_SECURITY = (0x00000008);

   /**
    * Values for the accessMode parameter of the constructors.
    */
   public static final int accessRead = 1; // access readonly

   public static final int accessWrite = 2; // access readwrite

   // ************************************************************************
   //
   // Private Members
   //
   // ************************************************************************

   // hkey: integer representing key handle
   private int hkey;

   // key name
   private String strKeyName = "";

   // key status
   private boolean validKey = false;

   // ************************************************************************
   //
   // Public Constructors
   //
   // ************************************************************************

   /**
    * Simplified constructor allowing the caller to specify a key name based on
    * individual sub-keys.
    * @param  parent        The parent RegKey.  This must not be null.
    * @param  key           The key name.  This must not be null.
    * @param  accessMode    The access mode.
    */
   public RegKey(RegKey parent, String key, int accessMode) throws RegKeyException, RegKeyNotFoundException
   {
      // Throws NullPointerException if parent is null.
      this(parent.hkey, key, accessMode, false);
   }

   /**
    * Simplified constructor allowing the caller to specify a key name based on
    * individual sub-keys.
    * @param  parent        The parent's handle.
    * @param  key           The key name.  This must not be null.
    * @param  accessMode    The access mode.
    */
   public RegKey(int parent, String key, int accessMode) throws RegKeyException, RegKeyNotFoundException
   {
      this(parent, key, accessMode, false);
   }

   /**
    * Constructor intended to return a RegKey instance to the caller based on the key name provided.
    * <p>
    * @param parent     The parent RegKey.  This must not be null.
    * @param key        The key name.  This must not be null.
    *                   This can be a single-valued key name or a full registry
    *                   path, including parents and children.
    * @param accessMode The access mode.  This should be one of: RegKey.accessRead
    *                   or RegKey.accessWrite.
    * @param create     If true, the key will be open for access if it exists.  If
    *                   false, a new key by the given key name will be created and opened if it
    *                   doesn't exist.
    */
   public RegKey(RegKey parent, String key, int accessMode, boolean create) throws RegKeyException, RegKeyNotFoundException
   {
      this(parent.hkey, key, accessMode, create);
   }

   /**
    * Constructor intended to return a RegKey instance to the caller based on the key name provided.
    * 
    * @param parent     The parent's handle.
    * @param key        The key name.  This must not be null.
    *                   This can be a single-valued key name or a full registry
    *                   path, including parents and children.
    * @param accessMode The access mode.  This should be one of: RegKey.accessRead
    *                   or RegKey.accessWrite.
    * @param create     If true, the key will be open for access if it exists.  If
    *                   false, a new key by the given key name will be created and opened if it
    *                   doesn't exist.
    */
   public RegKey(int parent, String key, int accessMode, boolean create) throws RegKeyException, RegKeyNotFoundException
   {
      // Accepts '/' as a separator, e.g. "Software/App" becomes "Software\App".
      String strSubKey = key.replace('/', '\\');

      // true opens an existing key only. false creates the key if absent. This matches the
      // contract in the Javadoc above.
      if (create)
         hkey = regOpenKey(parent, strSubKey, accessMode);
      else
         hkey = regCreateKey(parent, strSubKey, accessMode);
      // Reached only if the native call returned. On an exception, no object exists, so there is
      // nothing to close.
      strKeyName = strSubKey;
      validKey = true;
   }

   /**
    * Returns a boolean indicating the existence of a given registry key.  This is
    * based on the key and its specified parent.
    * @param  parent The parent's handle, such as one of the static predefined handles.
    * @param  key    The key name.
    */
   public static boolean exists(int parent, String key) throws RegKeyException
   {
      try
      {
         // create = true only opens, so a missing key throws RegKeyNotFoundException instead of
         // being created. Other RegKeyExceptions propagate. The probe key is closed at once.
         RegKey rk = new RegKey(parent, key, RegKey.accessRead, true);
         rk.close();
         return true;
      }
      catch (RegKeyNotFoundException x)
      {
         return false;
      }
   }

   // ************************************************************************
   //
   // Public Methods
   //
   // ************************************************************************

   /**
    * Closes the Key.
    */
   public synchronized void close()
   {
      // Repeated close is a no-op.
      if (!validKey)
         return;

      regCloseKey(hkey);
      // After this, every method guarded by validKey throws "not a valid key".
      validKey = false;
   }

   /**
    * Renames a sub-key
    * @param  oldName   The old name of the subkey.
    * @param  newName   The new name of the subkey
    */
   public synchronized void renameSubKey(String oldName, String newName) throws RegKeyException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      regRenameSubKey(hkey, oldName, newName);
   }

   /**
    * Deletes the provided value associated with the current RegKey.
    * @param  value     the value name to be deleted
    */
   public synchronized void deleteValue(String value) throws RegKeyException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      regDeleteValue(hkey, value);
   }

   /**
    * Deletes the provided subKey.  The SubKey's parent is the current RegKey.
    * @param  key     name of the sub-key to be deleted.
    */
   public synchronized void deleteSubKey(String key) throws RegKeyException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      regDeleteSubKey(hkey, key);
   }

   /**
    * Releases the native handle if the key is still open.
    */
   protected synchronized void finalize()
   {
      // Releases the handle only if close() was never called, so the handle is not closed twice.
      if (!validKey)
         return;

      regCloseKey(hkey);
   }

   /**
    * Wait for the registry to change. 
         * @param watchSubtree     true if all children of this key should be watched.
         * @param notifyFilter     The various events we are looking for.  This can only be of the following values:
         *                                 RegKey.REG_NOTIFY_CHANGE_NAME,
         *                         RegKey.REG_NOTIFY_CHANGE_ATTRIBUTES,
         *                         RegKey.REG_NOTIFY_CHANGE_LAST_SET,
         *                         RegKey.REG_NOTIFY_CHANGE_SECURITY.
    */
   public synchronized void waitForChange( boolean watchSubtree, int notifyFilter ) throws RegKeyException
   {
      // Holds this object's monitor for the whole native call, so other synchronized methods on
      // this key wait until it returns.
      regWaitForChange( hkey, watchSubtree, notifyFilter );
}

   /**
    * Returns an iterator of sub-key names for this RegKey instance.
    */
   public RegKeyIterator enumSubKeys()
   {
      // The iterator reads the handle through getHandle(), so it throws once this key is closed.
      return new RegKeyIterator(this, true);
   }

   /**
    * Returns an iterator of value names for this RegKey instance.
    */
   public RegKeyIterator enumValues()
   {
      return new RegKeyIterator(this, false);
   }

   /**
    * Returns the native integer handle associated with this RegKey instance.
    */
   protected synchronized int getHandle() throws RegKeyException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      return hkey;
   }

   /**
    * Returns the registry-based name of this RegKey.
    */
   public String getKeyName()
   {
      // The sub-key path as given at construction, with '/' replaced by '\'. It does not include
      // the parent's name.
      return strKeyName;
   }

   /**
    * Returns a String value associated with the given value name.  The RegKey must be a valid key.
    * @param valueName  value name.
    */
   public synchronized String getStringValue(String valueName) throws RegKeyException, RegKeyIncompatibleTypeException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      return regQueryStringValue(hkey, valueName);
   }

   /**
    * Returns a String value associated with the given value name.  The RegKey must be a valid key.
    * Otherwise, the default value provided is returned. 
    * @param valueName  value name.
    * @param defaultValue the default value if the value cannot be read.
    */
   public String getStringValue(String valueName, String defaultValue)
   {
      String strValue;
      try
      {
         // Any RegKeyException, including a closed key, yields defaultValue.
         strValue = getStringValue(valueName);
      }
      catch (RegKeyException x)
      {
         strValue = defaultValue;
      }
      return strValue;
   }

   /**
    * Returns a boolean value associated with the given value name.  The RegKey must be a valid key.
    * @param  valueName  value name.
    */
   public boolean getBooleanValue(String valueName) throws RegKeyException, RegKeyIncompatibleTypeException
   {
      // Boolean.valueOf is true only for "true" in any case. Anything else, including null, gives
      // false.
      return Boolean.valueOf(getStringValue(valueName)).booleanValue();
   }

   /**
    * Returns a boolean value associated with the given value name.  If the value cannot be read
    * the supplied default value is returned.
    * @param valueName  value name.
    * @param defaultValue the default value if the value cannot be read.
    */
   public boolean getBooleanValue(String valueName, boolean defaultValue)
   {
      boolean returnValue = defaultValue;

      try
      {
         returnValue = getBooleanValue(valueName);
      }
      catch (RegKeyException regException)
      {
         // keep the default value
      }

      return returnValue;
   }

   /**
    * Returns a int value associated with the given value name.  The RegKey must be a valid key.
    * @param  valueName value name.
    */
   public synchronized int getIntValue(String valueName) throws RegKeyException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      return regQueryIntValue(hkey, valueName);
   }

   /**
    * Returns a int value associated with the given value name.  The RegKey must be a valid
    * key.  Otherwise, the default value provided is returned.
    * @param  valueName  value name.
    * @param  defaultValue
    *                   the default value if the value cannot be read.
    */
   public int getIntValue(String valueName, int defaultValue) throws RegKeyException
   {
      int intValue;
      try
      {
         // Any RegKeyException, including a closed key, yields defaultValue.
         intValue = getIntValue(valueName);
      }
      catch (RegKeyException x)
      {
         intValue = defaultValue;
      }
      return intValue;
   }

   /**
    * Sets a String value associated with the given value name.
    * @param valueName  value name.
    * @param  value     the given value 
    */
   public synchronized void setValue(String valueName, String value) throws RegKeyException, RegKeyIncompatibleTypeException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      regSetStringValue(hkey, valueName, value);
   }

   /**
    * Sets a int value associated with the given value name.
    * @param valueName  value name.
    * @param  value     the given value 
    */
   public synchronized void setValue(String valueName, int value) throws RegKeyException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      regSetIntValue(hkey, valueName, value);
   }

   /**
    * Sets a boolean value, stored as a string, associated with the given value name.
    * @param valueName  value name.
    * @param  value     the given value 
    */
   public synchronized void setValue(String valueName, boolean value) throws RegKeyException
   {
      if (!validKey)
         throw new RegKeyException("not a valid key");
      // Stored as "true" or "false", which getBooleanValue reads back.
      regSetStringValue(hkey, valueName, String.valueOf(value));
   }

   // ************************************************************************
   //
   // Protected Native Methods
   //
   // These interact with the registry through JNI.
   //
   // ************************************************************************

   protected native void regCloseKey(int hkey);

   protected native int regCreateKey(int hkey, String strKeyName, int ulAccess) throws RegKeyException;

   protected native int regOpenKey(int hkey, String strKeyName, int ulAccess) throws RegKeyException;

   protected native void regDeleteSubKey(int hkey, String strKeyName) throws RegKeyException;

   protected native void regDeleteValue(int hkey, String strKeyName) throws RegKeyException;

   protected native void regRenameSubKey(int hkey, String strKeyNameOld, String strKeyNameNew) throws RegKeyException;

   protected native int regQueryIntValue(int hkey, String strValueName) throws RegKeyException;

   protected native String regQueryStringValue(int hkey, String strValueName) throws RegKeyException, RegKeyIncompatibleTypeException;

   protected native void regSetIntValue(int hkey, String strValueName, int value);

   protected native void regSetStringValue(int hkey, String strValueName, String value) throws RegKeyIncompatibleTypeException;

   protected native void regWaitForChange(int hkey, boolean watchSubtree, int notifyFilter) throws RegKeyException;

   // ************************************************************************
   //
   // Internal/Private Static Methods
   //
   // ************************************************************************

   static
   {
      // Loaded once when the class is initialized. If either library is missing, initialization
      // fails with UnsatisfiedLinkError and no RegKey can be used.
      System.loadLibrary("ps-util-gcc2-v8_58");
      System.loadLibrary("ps-jni-gcc2-v8_58");
   }
};
