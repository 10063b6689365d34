package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 *
 * Contains additional methods not exposed via CacheMgr to enable faster access to persistent objects.
 *
 */
public class NativeCacheMgr
{
    /**
     * Initializes native method caches when the class is loaded.
     */
    static private native void initialize();

    static {
        // The native method caches are set up when the class loads, which happens before
        // getInstance() can return.
        initialize();
    }

    /**
     * Creates the single instance on the first call, and every later call returns that same
     * object. This class keeps no settings in Java fields, so each value set through these methods
     * is held on the native side.
     */
    static public NativeCacheMgr getInstance()
    {
        // The field is never cleared in this class, so once created the instance lasts as long as
        // the class stays loaded.
        if (theCacheMgr == null) {
            theCacheMgr = new NativeCacheMgr();
        }
        return theCacheMgr;
    }

    /**
     * Starts as null and is assigned only inside getInstance().
     */
    private static NativeCacheMgr theCacheMgr = null;

    /**
     * The constructor is private, so getInstance() is the only way to obtain an instance.
     */
    private NativeCacheMgr()
    {
    }

    /**
     * Returns all objects stored in the cache.
     *
     * @return A list of instances in the cache.
     * @exception Exception
     */
    public native NativeEnumeration getAllInstances() throws ContainerException;

    /**
     * Returns the number of objects stored in the cache.
     *
     * @return Number of instances in the cache.
     * @exception Exception
     */
    public native int getNumInstances() throws ContainerException;

    /**
     * Sets the minimum size of the working cache for a
     * transaction. The working cache is a subset of the _transaction cache that
     * stores access-oriented information as well as the
     * previous state for an object. After an object has been read, it is
     * considered a member of the working cache until one of the following
     * takes place:
     * <ul>
     *   <li>The end of the transaction.
     *   <li>The object being garbage collected.
     *   <li>The working cache being filled (size reaching the minimum).
     * </ul>
     * Setting the working cache minimum size to 0 causes all instances
     * to be removed from the working cache immediately.
     *
     * @param maxSize The maximum size of working cache is only enforced
     * when an updating a transaction. When updating the transaction,
     * the cache may exceed the maximum size (up to the minimum working
     * cache size).
     * @exception Exception
     */
    public native void setNumWorkingTransactionInstances(int maxSize) throws ContainerException;

    /**
     * Returns the minimum working cache size. After an object has been read in
     * a transaction, it is considered a member of the working cache until any
     * of the following events occur:
     * <ul>
     *   <li>The end of the transaction.
     *   <li>The object being garbage collected.
     *   <li>The working cache filling up (exceeding the minimum).
     * </ul>
     *
     * @return Size of working cache.
     * @exception Exception
     */
    public native int getNumWorkingTransactionInstances() throws ContainerException;

    /**
     * Sets the minimum size of the working cache for a
     * shared session. The working cache is a subset of the shared session
     * cache that stores access-oriented information as well as the
     * previous state for an object. After an object has been read, it is
     * considered a member of the working cache until one of the following
     * happens:
     * <ul>
     *   <li>Or the end of the session.
     *   <li>The object being garbage collected.
     *   <li>The working cache being filled (size reaching the minimum).
     * </ul>
     * Setting the working cache minimum size to 0 causes all instances
     * to be removed from the working cache immediately.
     * <ul>
     *   <li>If the working cache minimum size is larger
     *     than the working cache maximum size, the working
     *     cache minimum size will be set to the working cache maximum size.
     * </ul>
     *
     * @param maxSize The maximum size of working cache is only enforced
     * when an object's state changes. When updating an object,
     * the cache may exceed the maximum size (up to the minimum working
     * cache size).
     * @exception Exception Working cache minimum size exception.
     */
    public native void setNumWorkingSharedInstances(int maxSize) throws ContainerException;

    /**
     * Returns the minimum working cache size. After an object has been read,
     * it is considered a member of the working cache until any of the following
     * happens:
     * <ul>
     *   <li>or the end of the session.
     *   <li>The object being garbage collected.
     *   <li>The working cache filling up (exceeding the minimum).
     * </ul>
     *
     * @return Size of working cache.
     * @exception Exception
     */
    public native int getNumWorkingSharedInstances() throws ContainerException;

    /**
     * Sets the default cache clearing policy.
     *
     * @param name The name of the class.
     * @param cachePolicy The cache policy to use.
     * @exception Exception If an unknown cachePolicy is passed in.
     */
    public native void setDefaultClearingPolicy(String name, int cachePolicy) throws ContainerException;

    /**
     * Returns the default cache clearing policy.
     *
     * @param name The name of the class.
     * @return cachePolicy The cache policy to use.
     * @exception Exception
     */
    public native int getDefaultClearingPolicy(String name) throws ContainerException;

    /**
     * Returns the maximum cache size.
     *
     * @return Maximum cache size (bytes).
     * @exception Exception
     */
    public native long getCacheSize() throws ContainerException;

    /**
     * Sets the sync messenger type and configuration parameter to be used by all contexts. Note that there can
     * be only one type of sync messenger at a time using the PERSISTENCE_SERVER_TYPE option.
     *
     * @param type The type of sync messenger to use.
     * @param params The value to use with the configuration parameter.
     * @exception Exception
     */
    public native void setSyncMessengerType(int type, String params) throws ContainerException;

    /**
     * Returns the sync messenger type.
     *
     * @return int
     * @exception Exception
     */
    public native int getSyncMessengerType() throws ContainerException;

    /**
     * Sets the sync messenger configuration parameter values to be used by all user contexts.
     *
     * @param params The value to use with the configuration parameter.
     * @exception Exception
     */
    public native void setSyncMessengerCfgParms(String params) throws ContainerException;

    /**
     * Returns the sync messenger configuration parameter value.
     *
     * @return String
     * @exception Exception
     */
    public native String getSyncMessengerCfgParms() throws ContainerException;

    /**
     * Sets whether instances from the specified class and its subclasses are synchronized
     * with other User contexts. Instances from the class must not be locked in the long term cache.
     *
     * @param className The persistent class for which instances will be synchronized with other User contexts
     * @param val If true, enables synchronization with other User contexts.
     * @exception Exception Thrown if the class required for synchronization is locked or if there are no sync messengers 
			installed for the persistent class.
	 * @see #setSyncMessengerType
     */
	public native void setClassSync (String className, boolean val) throws ContainerException;

    /**
     * Returns whether instances from the specified class and its subclasses are synchronized
     * with other User contexts.
     *
     * @param className The persistent class for which to check if instances will be synchronized
     * with other User contexts
     * @return True if instances from the specified class are synchronized with other User contexts,
     * false otherwise.
     * @exception Exception Thrown if the class required for synchronization is locked.
     */
    public native boolean getClassSync (String className) throws ContainerException;

	/**
	 * Defines a practical, custom class index that will cache and efficiently retrieve persistent 
	 * objects based on the values of one or more attributes from the specified class and its subclasses.
	 *
	 * @param className The name of the persistent class
	 * @param attributeList The list of attribute names
	 */
	public native void defineCustomCacheIndex(String className, String[] attributeList) throws ContainerException;

    /**
     * Defines a default class index that will cache persistent objects from the
     * specified class and its subclasses, but objects must be retrieved using a linear search.
     * This unqualified search may affect performance of persistent object retrievals
     * from large classes. All subclasses must define default cache indexes.
     * 
     * @param className The name of the persistent class
     */
    public native void defineDefaultCacheIndex(String className) throws ContainerException;
}
