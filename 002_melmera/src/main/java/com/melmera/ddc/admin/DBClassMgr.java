package com.melmera.ddc.admin;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeDBClassMgr;
import com.melmera.container.internal.NativeDBConnSpec;

import java.io.File;
import java.util.Hashtable;

/**
 *
 * The DBClassMgr class wraps the native DBClassMgr class and exists to provide an EdgeXtend application user with
 * a set of methods to interact with the cell database.
 */
public final class DBClassMgr  
{
    /**
     * These operation codes also form the suffix of the stored-procedure keys, so changing a value
     * orphans the stored mappings.
     */
    public static final int INSERT_OPERATION = 0;
    public static final int REMOVE_OPERATION = 1;
    public static final int READ_OPERATION = 2;
    public static final int UPDATE_OPERATION = 3;

     /**
      * lockTables checks the literals 0 and 1, so these values must stay the same.
      */
     public static final int SHARED_LOCK = 0;
     public static final int EXCLUSIVE_LOCK = 1;

     /**
      * DBConnParam compares the native database type against these codes. Codes 5 to 7 are not
      * defined here.
      */
     public static final int NO_DATABASE = 0;
     public static final int INFORMIX = 1;
     public static final int ORACLE8I = 2;
     public static final int SYBASE = 3;
     public static final int ODBC = 4;
     public static final int ORACLE9I = 8;
     public static final int PRIMEBASE = 9;
     public static final int MYSQL = 10;

     /**
      * doTablesExist returns these values straight from the native manager.
      */
     public static final int NO_TABLES_EXIST = 0;
     public static final int SOME_TABLES_EXIST = 1;
     public static final int ALL_TABLES_EXIST = 2;

    /**
     * This joins a classSpec and an operation code into a key, for example "a.B" and
     * READ_OPERATION give "a.B//2".
     */
    public static final String KEY_SEPARATOR = "//";

    /**
     * All calls go through this native manager. It is assigned once, in the constructor.
     */
    private NativeDBClassMgr m_nativeDBClassMgr;
    /**
     * This caches native connection specs by trimmed classSpec. Entries are only added, never
     * removed by this class.
     */
    private Hashtable m_dbConnSpecs;
    /**
     * Stored-procedure names are kept here under the keys classSpec + KEY_SEPARATOR + operation
     * code.
     */
    private Hashtable m_storedProcedureSpecs;
    /**
     * Pool name maps to DBConnParam. Hashtable rejects null keys and values, so null arguments
     * throw NullPointerException.
     */
    private Hashtable m_dbConnParams;
    /**
     * Class name maps to pool name, and getDBConnParam resolves this mapping first.
     */
    private Hashtable m_connPoolMappings;

    /**
     * createTables
     *
     * Attempts to create the database tables that would be required by the
     * object represented by classSpec.
     *
     * @param classSpec      The fully qualified package class name
     * @throws ServiceException
     *				Thrown if there is a problem creating the tables.
     */
    public final void createTables(String classSpec)
    throws ServiceException
    {
        // Null is rejected, but a blank name is passed to the native manager trimmed to "".
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null");
        try
        {
            m_nativeDBClassMgr.createTables(classSpec.trim());
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error creating tables: " + e.getMessage());
        }
    }

    /**
     * dropTables
     *
     * Attempts to drop the database tables that would be associated with
     * the object represented by classSpec if it existed in the database.
     *
     * @param classSpec      The fully qualified package class name
     * @throws ServiceException
     *				Thrown if there is a problem dropping the tables.
     */
    public final void dropTables(String classSpec)
    throws ServiceException
    {
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null");
        try
        {
            m_nativeDBClassMgr.dropTables(classSpec.trim());
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error dropping tables: " + e.getMessage());
        }
    }

    /**
     * exportTables
     *
     * Exports the database tables that would be associated with
     * the object represented by classSpec.
     *
     * @param classSpec        The fully qualified package class name
     * @param directoryName    The directory name
     * @throws ServiceException
     *				Thrown if there is a problem exporting the tables.
     */
    public final void exportTables(String classSpec, String directoryName)
    throws ServiceException
    {
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null classSpec");

        // A null or blank directory falls back to the current directory ".".
        if (directoryName == null)
            directoryName = ".";

        if (directoryName != null)
        {
            directoryName = directoryName.trim();
            if (directoryName.length() == 0)
                directoryName = ".";
            // A missing directory is created together with its parents. A path that names an
            // existing file is an error.
            File directory = new File(directoryName);
            if (!directory.isDirectory())
            {
                if (directory.isFile())
                    throw new ServiceException("Error exporting tables: " + directoryName + " is an existing file."); //NOI18N
                else
                {
                    if (!directory.mkdirs())
                        throw new ServiceException("Error exporting tables: unable to create the necessary directory structure using : " + directoryName);
                }
            }
        }
        try
        {
            m_nativeDBClassMgr.exportTables(classSpec.trim(), directoryName);
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error exporting tables: " + e.getMessage());
        }
    }

    /**
     * importTables
     *
     * Imports data that is to be put in the database tables that are associated
     * with the class specified by classSpec.
     *
     * @param classSpec      The fully qualified package class name
     * @param directoryName  The directory name
     * @throws ServiceException
     *				Thrown if there is a problem importing the tables.
     */
    public final void importTables(String classSpec, String directoryName)
    throws ServiceException
    {
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null classSpec");
        if (directoryName == null)
            directoryName = ".";

        if (directoryName != null)
        {
            directoryName = directoryName.trim();
            if (directoryName.length() == 0)
                directoryName = ".";
        }

        try
        {
            // Import does not create directories. Only an existing file is rejected here, and a
            // missing path is passed to the native manager as given.
            File directory = new File(directoryName);
            if (!directory.isDirectory())
            {
                if (directory.isFile())
                    throw new ServiceException("Error importing tables: " + directoryName + " is an existing file."); //NOI18N
            }
            m_nativeDBClassMgr.importTables(classSpec.trim(), directoryName);
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error importing tables: " + e.getMessage());
        }
    }

    /**
     * lockTables
     *
     * Locks the tables that would be used to store the specified class.
     * The lock can be either SHARED_LOCK or EXCLUSIVE_LOCK depending on the value
     * of lockType.
     *
     * @param classSpec      The fully qualified package class name
     * @param lockType       Type of lock to be put on the tables
     * @throws ServiceException
     *				Thrown if there is a problem locking the tables.
     */
    public final void lockTables(String classSpec, int lockType)
    throws ServiceException
    {
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null classSpec");
        // Only SHARED_LOCK (0) and EXCLUSIVE_LOCK (1) are accepted.
        if ((lockType != 0) && (lockType != 1))
            throw new ServiceException("Invalid parameter: lockType");

        try
        {
            m_nativeDBClassMgr.lockTables(classSpec.trim(), lockType);
        }
        catch (IllegalStateException e)
        {
            throw new ServiceException("Error locking database table. " + e.getMessage());
        }
        catch (Exception e)
        {
            throw new ServiceException("Error locking database table. " + e.getMessage());
        }
    }


    /**
     * doTablesExist
     *
     * Returns ALL_TABLES_EXIST, NO_TABLES_EXIST or SOME_TABLES_EXIST
     * depending on whether the database tables associated with the specified class exist in the database.
     *
     * @param classSpec      The fully qualified package class name
     * @return One of the following constants:  ALL_TABLES_EXIST,
     *         NO_TABLES_EXIST, or SOME_TABLES_EXIST
     * @throws ServiceException
     *				Thrown if there is a problem checking the tables.
     */
    public final int doTablesExist(String classSpec)
    throws ServiceException
    {
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null classSpec");

        try
        {
            // The result is one of the *_TABLES_EXIST constants, returned as the native manager
            // gives it.
            return m_nativeDBClassMgr.doTablesExist(classSpec.trim());
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error checking database table status. " + e.getMessage());
        }
    }

    /**
     * getTableName
     *
     * Returns the database table name associated with the
     * class specified by classSpec.
     *
     * @param classSpec  The fully qualified package class name
     * @return The database table name.
     * @throws ServiceException
     *				Thrown if there is a problem obtaining the table name.
     */
    public final String getTableName(String classSpec)
    throws ServiceException
    {
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null");
        else
        {
            classSpec = classSpec.trim();
            if (classSpec.length() == 0)
                throw new ServiceException("Empty string not allowed");
        }

        try
        {
            return m_nativeDBClassMgr.getTableName(classSpec);
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error getting database table name: " + e.getMessage());
        }
    }

    /**
     * getStoredProcedureName
     *
     * Returns the name of the stored procedure used during
     * a database operation for the specified classSpec.
     *
     * @param classSpec The fully qualified package class name
     * @param storedProcedureType The database operation: INSERT_OPERATION, REMOVE_OPERATION,
     *                            READ_OPERATION or UPDATE_OPERATION
     * @return The stored procedure name.
     * @throws ServiceException
     *				Thrown if there is a problem obtaining the stored procedure name.
     */
    public final String getStoredProcedureName(String classSpec, int storedProcedureType)
    throws ServiceException
    {
        String storedProcedureName = null;
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null classSpec");
        else
        {
            classSpec = classSpec.trim();
            if (classSpec.length() == 0)
                throw new ServiceException("Empty string not allowed: classSpec");
        }

        // The type must be one of the four operation codes before the key is built.
        if ((storedProcedureType != INSERT_OPERATION) && (storedProcedureType != REMOVE_OPERATION) &&
            (storedProcedureType != READ_OPERATION) && (storedProcedureType != UPDATE_OPERATION))
            throw new ServiceException("Invalid parameter: databaseOperation is " + storedProcedureType);

        // Stored Procedure specs are stored with the classSpec along with the stored procedure type.
        storedProcedureName = (String)m_storedProcedureSpecs.get(classSpec+KEY_SEPARATOR+storedProcedureType);
        // The lookup uses the trimmed classSpec, but setStoredProcedureSpec stores its key
        // untrimmed. Names must already be trimmed to match.
        if (storedProcedureName == null)
        {
            String spString = null;
            if (storedProcedureType == INSERT_OPERATION)
                spString = "INSERT_OPERATION";
            else if (storedProcedureType == REMOVE_OPERATION)
                spString = "REMOVE_OPERATION";
            else if (storedProcedureType == READ_OPERATION)
                spString = "READ_OPERATION";
            else if (storedProcedureType == UPDATE_OPERATION)
                spString = "UPDATE_OPERATION";

           // The message names the operation, for example "No stored procedure name found for:
           // a.B, READ_OPERATION."
           throw new ServiceException("No stored procedure name found for: " + classSpec + ", " + spString + '.');
        }
        return storedProcedureName;
    }

    /**
     * getSparseUpdate
     *
     * Returns true if sparse update databases statements are generated for this class.
     *
     * @param classSpec The fully qualified package class name
     * @return The resulting boolean value.
     * @throws ServiceException
     *				Thrown if there is a problem getting the sparseUpdates status.
     */
    public final boolean getSparseUpdate(String classSpec)
    throws ServiceException
    {
        if (classSpec == null)
            throw new ServiceException("Invalid parameter: null classSpec");
        else
        {
            classSpec = classSpec.trim();
            if (classSpec.length() == 0)
                throw new ServiceException("Empty string not allowed: classSpec");
        }
        boolean sparse = false;

        try
        {
            sparse = m_nativeDBClassMgr.getNativeSparseUpdate(classSpec);
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error getting sparse update status. " + e.getMessage());
        }
        return sparse;
    }


    /**
     * sendNonSelectSQL
     *
     * Causes the execution of the specified non select arbitrary sql string
     * to the database associated with classSpec.
     *
     * @param classSpec      The fully qualified package class name
     * @param sql            The native SQL string to execute.
     * @return The result code returned by the native connection.
     * @throws ServiceException
     *				Thrown if there is a problem sending the SQL.
     */
    public final int sendNonSelectSQL(String classSpec, String sql)
    throws ServiceException
    {
       if ((classSpec == null) || (sql == null))
            throw new ServiceException("Invalid parameter: null");
        else
        {
            classSpec = classSpec.trim();
            sql = sql.trim();
            if ((classSpec.length() == 0) || (sql.length() == 0))
                throw new ServiceException("Empty string not allowed");
        }
        NativeDBConnSpec nativeDBConnSpec = null;
        // The first call for a class fetches the spec from the native manager and caches it. Later
        // calls reuse the cached spec.
        nativeDBConnSpec = (NativeDBConnSpec)getCachedNativeDBConnSpec(classSpec);
        if (nativeDBConnSpec == null)
        {
            try
            {
                nativeDBConnSpec = m_nativeDBClassMgr.getNativeDBConnSpec(classSpec);
            }
            catch (Exception e)
            {
                throw new ServiceException(e.getMessage());
            }
            // Hashtable rejects null, so a null spec from the native manager fails here with
            // NullPointerException.
            saveNativeDBConnSpec(classSpec,nativeDBConnSpec);
        }
        int rc = -1;
        try
        {
            rc = nativeDBConnSpec.sendNonSelectSQL(sql);
        }
        catch (Exception e)
        {
            throw new ServiceException(e.getMessage());
        }

        // The native result code is returned unchanged. The -1 default is always overwritten, or
        // an exception is thrown first.
        return rc;
    }


    /**
     * sendNonSelectStoredProcedure
     *
     * Causes the execution of the specified non select stored procedure
     * to the database associated with classSpec.
     *
     * Invoke this method only for stored procedures that do not return results.
     *
     * @param classSpec      The fully qualified package class name
     * @param procedure      The stored procedure call to execute.
     * @return The result code returned by the native connection.
     * @throws ServiceException
     *				Thrown if there is a problem sending the stored procedure.
     */
    public final int sendNonSelectStoredProcedure(String classSpec, String procedure)
    throws ServiceException
    {
       if ((classSpec == null) || (procedure == null))
            throw new ServiceException("Invalid parameter: null");
        else
        {
            classSpec = classSpec.trim();
            procedure = procedure.trim();
            if ((classSpec.length() == 0) || (procedure.length() == 0))
                throw new ServiceException("Empty string not allowed");
        }
        NativeDBConnSpec nativeDBConnSpec = null;
        nativeDBConnSpec = (NativeDBConnSpec)getCachedNativeDBConnSpec(classSpec);
        if (nativeDBConnSpec == null)
        {
            try
            {
                nativeDBConnSpec = m_nativeDBClassMgr.getNativeDBConnSpec(classSpec);
            }
            catch (Exception e)
            {
                throw new ServiceException(e.getMessage());
            }
            saveNativeDBConnSpec(classSpec,nativeDBConnSpec);
        }
        int rc = -1;
        try
        {
            // Only ContainerException is wrapped here. Unlike sendNonSelectSQL, other exceptions
            // propagate unwrapped.
            rc = nativeDBConnSpec.sendNonSelectSP(procedure);
        }
        catch (ContainerException e)
        {
            throw new ServiceException(e.getMessage());
        }

        return rc;
    }


    /**
     * getDBConnParam
     *
     * Returns the DBConnParam of the connection pool registered for the specified class.
     *
     *
     * @param className 		The fully qualified class name registered with a connection pool.
     * @return DBConnParam	The set of connection parameters, or null if none is registered.
     * @throws ServiceException
     *				Thrown if there is a problem getting the DBConnParam.
     */
    public final DBConnParam getDBConnParam(String className)
    throws ServiceException
    {
        DBConnParam dbc = null;
       if (className == null)
            throw new ServiceException("Invalid parameter: null");
        else
        {
            className = className.trim();
            if (className.length() == 0)
                throw new ServiceException("Empty string not allowed");
        }
        // This is a two-step lookup from class to pool name to params. It returns null if the
        // class is unregistered or the pool has no params, and registration order does not matter.
        String connName = (String)m_connPoolMappings.get(className);
        if (connName != null)
	    dbc = (DBConnParam)m_dbConnParams.get(connName);
        return dbc;
    }

    /**
     * addDBConnParam
     *
     * Associates a DBConnParam with a poolName.
     *
     * @param poolName 		A logical name for a set of database connection
     * 				parameters and a pool of underlying connections.
     * @param params 		The set of connection parameters for creating the pool.
     * @throws ServiceException
     *				Thrown if there is a problem adding the DBConnParam.
     */
    public final void addDBConnParam(String poolName, DBConnParam params)
    throws ServiceException
    {
        // Parameters are not validated. A repeated pool name replaces the earlier params, and a
        // null name or params throws NullPointerException.
        m_dbConnParams.put(poolName, params);
    }

    /**
     * registerClassWithConnPool
     *
     * Associates a connection pool name given by poolName with the
     * specified className.  Note that you can
     * use this to associate more than one persistent
     * class to a single connection pool.
     *
     * @param className The (full qualified class name) to associate the pool with
     * @param poolName The poolName of a DBConnParam already added to the DBClassMgr
     */
    public final void registerClassWithConnPool(String className, String poolName)
    {
        // The class name is stored untrimmed, while getDBConnParam trims its argument, so register
        // trimmed names. A later call for the same class replaces its pool.
        m_connPoolMappings.put(className, poolName);
    }


    /**
     * saveNativeDBConnSpec
     *
     * Saves a handle to the object NativeDBConnSpec mapping it
     * to className
     *
     * @param className The fully qualified class name of the persistent object
     * @param conn The NativeDBConnSpec for the persistent object
     */
    private final void saveNativeDBConnSpec(String className, NativeDBConnSpec conn)
    {
        // Called only after a spec was not found in the cache, so an existing entry is not
        // overwritten.
        m_dbConnSpecs.put(className, conn);
    }


    /**
     * getCachedNativeDBConnSpec
     *
     * Returns the cached NativeDBConnSpec for a given persistent object class
     * specification
     *
     * @param className The persistent class to obtain a target specification for
     * @return NativeDBConnSpec The cached connection specification, or null if none is cached.
     */
    private final NativeDBConnSpec getCachedNativeDBConnSpec(String className)
    {
        // Returns null if nothing has been cached for this class yet.
        return (NativeDBConnSpec)m_dbConnSpecs.get(className);
    }

    /**
     * setStoredProcedureSpec
     *
     * Adds a mapping between the classSpec and the stored procedure name for
     * the given database operation.
     *
     * @param classSpec The fully qualified package class name
     * @param storedProcedureType The type of database operation carried by the stored procedure: INSERT_OPERATION, REMOVE_OPERATION, etc
     * @param spName The stored procedure name
     */
    public final void setStoredProcedureSpec(String classSpec, int storedProcedureType, String spName)
    {
        // Stored Procedure specs are stored with the classSpec along with the stored procedure type.
        m_storedProcedureSpecs.put(classSpec+KEY_SEPARATOR+storedProcedureType, spName);
    }


    private final void initialize() {
        m_nativeDBClassMgr		= null;
        m_dbConnSpecs		= null;
        m_storedProcedureSpecs	= null;
        m_dbConnParams		= null;
        m_connPoolMappings	= null;
    }

    /**
     * The class is final, so only package code can construct it. Each instance gets its own empty
     * maps before the native manager is stored.
     */
    protected DBClassMgr(NativeDBClassMgr nativeDBClassMgr) throws ServiceException {
        initialize();
        if (m_nativeDBClassMgr == null)
        {
            m_dbConnSpecs = new Hashtable();
            m_dbConnParams = new Hashtable();
            m_connPoolMappings = new Hashtable();
            m_storedProcedureSpecs = new Hashtable();
            m_nativeDBClassMgr = nativeDBClassMgr;
        }
        else
           throw new ServiceException("com.melmera.ddc.admin.DBClassMgr has already been initialized. Use com.melmera.ddc.admin.ServiceAdmin.getDBClassMgr() instead.");
    }
}
