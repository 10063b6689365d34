package com.melmera.ddc.admin;

import com.melmera.container.internal.NativeDBConnSpec;

import java.io.File;
import java.util.Hashtable;

/**
* This class provides remote clients with the ability to manipulate persistable
* Java objects stored in database tables. It also provides access to a database
* connection of any configured data source. This database connection can be
* used to send commands to the database(s) associated with a persistable Java object.
*
* @see         ServiceAdmin ServiceAdmin
* @see         CacheMgr CacheMgr
*/
public final class DBClassMgr {
    /**
     * Joins a class name and an operation code into the stored-procedure key. For example,
     * "com.x.Foo" with READ_OPERATION gives "com.x.Foo//2".
     */
    public final static String KEY_SEPARATOR = "//";
    /**
     * Operation codes form the second part of a stored-procedure key. getStoredProcedureName
     * rejects any other value.
     */
    public final static int INSERT_OPERATION = 0;
    public final static int REMOVE_OPERATION = 1;
    public final static int READ_OPERATION = 2 ;
    public final static int UPDATE_OPERATION = 3;
    /**
     * lockTables accepts only these two values and rejects anything else before calling the
     * container.
     */
    public final static int SHARED_LOCK = 0;
    public final static int EXCLUSIVE_LOCK = 1;
    /**
     * Database type codes are compared against the container connection info.
     * DBConnParam.getDatabaseType gives display names for only some of them.
     */
    public final static int NO_DATABASE = 0;
    public final static int INFORMIX = 1;
    public final static int ORACLE8I = 2;
    public final static int SYBASE = 3;
    public final static int ODBC = 4;
    public final static int ORACLE9I = 8;
    public final static int PRIMEBASE = 9;
    public final static int MYSQL = 10;

    //The doTablesExist(String classSpec) call will return this constant if the tables 
    //associated with a class spec do not exist.
    public final static int NO_TABLES_EXIST = 0;
    //The doTablesExist(String classSpec) call will return this constant if some of the tables 
    //associated with a class spec exists.
    public final static int SOME_TABLES_EXIST = 1;
    //The doTablesExist(String classSpec) call will return this constant if ALL tables 
    //associated with a class spec exists.
    public final static int ALL_TABLES_EXIST = 2;

    
    //<summary>
    //The internal container object to which this class delegates database schema management.
    //</summary>
    private com.melmera.container.internal.NativeDBClassMgr m_nativeDBClassMgr = null;
    
    //<summary>
    //Stores the DB connections that have currently been instantiated. The key is the name of the 
    //connection specification.
    //</summary>
    private Hashtable              m_dbConnSpecs = null;
    
    //<summary>
    //Used to store the store procedure name to use for a persistable Java object.
    //</summary>
    private Hashtable              m_storedProcedureSpecs = null;
    
    //<summary>
    //Hastable used to look up DBConnParam object based on their poolName
    //</summary>
    private Hashtable m_dbConnParams = null;
    
    //<summary>
    //Hashtable used to retrieve the pool name based on the class name
    //</summary>
    private Hashtable m_connPoolMappings = null;
    
    //<summary>
    //Constructor - protected scope
    //
    //@param nativeDBClassMgr the internal container object to which this class 
    //delegates database schema management
    //@exception ServiceException if this constructor is called after class
    //has already been initialized
    //</summary>
    protected DBClassMgr(com.melmera.container.internal.NativeDBClassMgr nativeDBClassMgr)
                         throws ServiceException {
        
        // All four lookup tables are created here, and the other methods use them without null
        // checks.
        if (m_nativeDBClassMgr == null) {
            m_dbConnSpecs = new Hashtable();
            m_dbConnParams = new Hashtable();
            m_connPoolMappings = new Hashtable();
            m_storedProcedureSpecs = new Hashtable();
            m_nativeDBClassMgr = nativeDBClassMgr;
        } else {
            
            throw new ServiceException("com.melmera.ddc.admin.DBClassMgr has already been initialized. " +
                                           "Use com.melmera.ddc.admin.ServiceAdmin.getDBClassMgr() instead.");            
        }    
    }
    
    //<summary>
    //Command to create all database tables associated with a class specification.
    //</summary>
    //<param name = "classSpec">The fully qualified name of a class specification.</param>
    //<returns>void</returns>
    public void createTables(String classSpec)
                             throws ServiceException {
        
        // Every schema command rejects a null class spec and passes it to the container trimmed.
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null");
        }
        
        try {
            m_nativeDBClassMgr.createTables(classSpec.trim());
        }catch(com.melmera.container.ContainerException e) {
            // Container failures are rethrown as ServiceException carrying only the original
            // message.
            throw new ServiceException("Error creating tables: " + e.getMessage() );
        }            
    }
    
    //<summary>
    //Command to drop all database tables associated with a class specification.
    //
    //<param name = "classSpec">The fully qualified name of a class specification.</param>
    //<returns>void</returns>
    //</summary>
    public void dropTables(String classSpec)
                           throws ServiceException {    
        
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null");
        }
        
        try {
            m_nativeDBClassMgr.dropTables(classSpec.trim());
        }catch(com.melmera.container.ContainerException e) {
            throw new ServiceException("Error dropping tables: " + e.getMessage() );
        }        
    }
    
    //<summary>
    //Command to export all data from database tables associated with a class specification. 
    //</summary>
    //<param name = "classSpec">The fully qualified name of a class specification.</param>
    //<param name = "directory">Name of directory to create the export file(s).</param>
    //<returns>void</returns>
    public void exportTables(String classSpec, String directory)
                             throws ServiceException {
        
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null classSpec");
        }
        
        // A null or blank directory means the current working directory.
        if (directory == null) {
            directory = ".";
        }
        
        if (directory != null) {
            directory = directory.trim();
            
            if (directory.length() == 0) {
                
                directory = ".";    
            }
            
            File dirObject = new File(directory);

            // Export creates the directory tree when it is missing, but refuses a path that names
            // an existing file.
            if (!dirObject.isDirectory()) {
                if (dirObject.isFile()) {
                    
                    throw new ServiceException("Error exporting tables: " + directory + " is an existing file." );               
                } else {
                
                    // mkdirs returns false when the tree could not be fully created, and export
                    // stops before calling the container.
                    boolean successful = dirObject.mkdirs();
                    
                    if (!successful) {
                        
                        throw new ServiceException("Error exporting tables: unable to create the necessary directory structure using : " + directory );                    
                    }
                }    
            }
        }
        
        try {
            m_nativeDBClassMgr.exportTables(classSpec.trim(), directory);
        }catch(com.melmera.container.ContainerException e) {
            throw new ServiceException("Error exporting tables: " + e.getMessage() );
        }
    }
    
    //<summary>
    //Command to import all data from export files into the database tables associated with a class specification. 
    //</summary>
    //<param name = "classSpec">The fully qualified name of a class specification.</param>
    //<param name = "directory">Name of directory where the export file is located.</param>
    //<returns>void</returns>
    public void importTables(String classSpec, String directory)
                             throws ServiceException {    
        
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null classSpec");
        }
        
        // Import uses the same default directory as export.
        if (directory == null) {
            directory = ".";    
        }
        
        if (directory != null) {
            directory = directory.trim();
            
            if (directory.length() == 0) {
                directory = ".";                        
            }
        }
        
        try {
            // Unlike export, import never creates the directory. A missing path is passed on to
            // the container as given.
            File dirObject = new File(directory);
            
            if (!dirObject.isDirectory()) {
                
                if (dirObject.isFile()) {
                    
                    throw new ServiceException("Error importing tables: " + directory + " is an existing file." );               
                }    
            }
            
            m_nativeDBClassMgr.importTables(classSpec.trim(),directory);
        }catch(com.melmera.container.ContainerException e) {
            throw new ServiceException("Error importing tables: " + e.getMessage() );
        }        
    }
    
    //<summary>
    //Causes table locking at the database level for all tables associated with a class specification.
    //lockType must be SHARED_LOCK or EXCLUSIVE_LOCK.
    //
    //<returns>void</returns>
    //</summary>
    public void lockTables(String classSpec, int lockType)
            throws ServiceException {
        
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null classSpec");
        }
        
        // Only SHARED_LOCK or EXCLUSIVE_LOCK reach the container.
        if (lockType !=  SHARED_LOCK &&
                lockType !=  EXCLUSIVE_LOCK)    {
            
            throw new ServiceException("Invalid parameter: lockType");
        }
        
        // Any failure, IllegalStateException included, is reported with the same message prefix.
        try {
            m_nativeDBClassMgr.lockTables(classSpec.trim(),lockType);
        } catch (IllegalStateException e) {
            throw new ServiceException("Error locking database table. " + e.getMessage());
        } catch (Exception e) {
            throw new ServiceException("Error locking database table. " + e.getMessage());
        }
    }        
    
    //<summary>
    //Returns whether the table(s) associated with a class specification exist in the database.
    //
    //<returns>tableStatus possible values are listed below
    //@see  NO_TABLES_EXIST
    //@see  SOME_TABLES_EXIST
    //@see  ALL_TABLES_EXIST</returns>
    //</summary>
    public int doTablesExist(String classSpec)
                             throws ServiceException {    
        
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null classSpec");
        }
        
        try {
            // The result is one of NO_TABLES_EXIST, SOME_TABLES_EXIST or ALL_TABLES_EXIST, as
            // reported by the container.
            return m_nativeDBClassMgr.doTablesExist(classSpec.trim());
        } catch (com.melmera.container.ContainerException e) {
            throw new ServiceException("Error checking database table status. " + e.getMessage());
        }
    }        
    
    //<summary>
    //Returns the name of the DB table a fully qualified class name is mapped to.
    //
    //<param name ="classSpec">The fully qualified class name of a persistable class</param>
    //<returns>The database table name associated with the passed in class.</returns>
    //<exception cref = "ServiceException">Thrown when an unexpected error occurs during the processing.</exception>
    //</summary>    
    public String getTableName(String classSpec) throws ServiceException {
        
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null");
        }
        
        // Trimming before the length check means an all-blank name is rejected as empty.
        classSpec = classSpec.trim();

        
        if (classSpec.length() == 0) {
            throw new ServiceException("Empty string not allowed");
        }
        
        try{
            return m_nativeDBClassMgr.getTableName(classSpec.trim());
            
        } catch (com.melmera.container.ContainerException e) {
            throw new ServiceException("Error getting database table name: " + e.getMessage() );
        }
    }
    
    
    
    //<summary>
    //Returns the name of the stored procedure used in the operation.
    //
    //<param name ="classSpec">The fully qualified class name of a persistable class</param>
    //<param name ="databaseOperation">The type of database operation to return the storedProcedureName for. Must be
    //one of the following: INSERT_OPERATION, REMOVE_OPERATION, READ_OPERATION, or UPDATE_OPERATION.</param>
    //<returns>The procedure used in a database operation.</returns>
    //<exception cref = "com.melmera.ddc.admin.ServiceException">Thrown when an unexpected error occurs during the processing.</exception>
    //<see cref = "INSERT_OPERATION"></see>
    //<see cref = "REMOVE_OPERATION"></see>
    //<see cref = "READ_OPERATION"></see>
    //<see cref = "UPDATE_OPERATION"></see>
    //</summary>
    public String getStoredProcedureName(String classSpec, int databaseOperation)
                                         throws ServiceException {
        
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null classSpec");
        }
        
        classSpec = classSpec.trim();
        
        if (classSpec.length() == 0) {
            throw new ServiceException("Empty string not allowed: classSpec");
        }
        
        if (databaseOperation != INSERT_OPERATION &&
            databaseOperation != REMOVE_OPERATION &&
            databaseOperation != READ_OPERATION &&
            databaseOperation != UPDATE_OPERATION) {
            
            throw new ServiceException("Invalid parameter: databaseOperation is " + 
                                       databaseOperation);                              
        }
        
        // This key must match the one built by setStoredProcedureSpec, e.g. "com.x.Foo//0" for an
        // insert.
        String key = classSpec + KEY_SEPARATOR + databaseOperation;
        
        // Only local registrations are searched here; the container is not consulted.
        String storedProcedureName = (String) m_storedProcedureSpecs.get(key);
        
        // A missing registration is an error rather than a null return, and the message names the
        // operation constant.
        if (storedProcedureName == null) {
            String opName = null;
        
            if (databaseOperation == INSERT_OPERATION) {
                opName = "INSERT_OPERATION";
            } else if (databaseOperation == REMOVE_OPERATION) {
                opName = "REMOVE_OPERATION";
            } else if (databaseOperation == READ_OPERATION) {
                opName = "READ_OPERATION";
            } else if (databaseOperation == UPDATE_OPERATION) {
                opName = "UPDATE_OPERATION";
            }
            
            throw new ServiceException("No stored procedure name found for: "+ classSpec + ", "
              + opName + ".");
        }
        
        return storedProcedureName;
    }
    
    //<summary>
    //Returns the sparse update status associated with the passed in class.
    //
    //<param name ="classSpec">The fully qualified class name of a persistable class</param>
    //<returns>True - sparse updates; False - full row updates</returns>
    //<exception cref = "com.melmera.ddc.admin.ServiceException">Thrown when an unexpected error occurs during the processing.</exception>
    //</summary>
    public boolean getSparseUpdate(String classSpec) throws ServiceException {
        
        if (classSpec == null) {
            throw new ServiceException("Invalid parameter: null classSpec");
        }
        
        classSpec = classSpec.trim();
        
        if (classSpec.length() == 0) {
            throw new ServiceException("Empty string not allowed: classSpec");
        }     
        
        try{
            return m_nativeDBClassMgr.getNativeSparseUpdate(classSpec);
        } catch (com.melmera.container.ContainerException e) {
            throw new ServiceException("Error getting sparse update status. " + e.getMessage());
        }
    }   
    

    //<summary>
    //Used to send a non select SQL command to the database of a connection specification.
    //
    //<param name ="connSpecName">The database connection specification used to connect to the database.</param>
    //<param name ="SQL">The SQL to be sent to the database.</param>
    //<returns>The return code reported for the command.</returns>
    //</summary>
    public int sendNonSelectSQL(String connSpecName, String SQL) throws ServiceException {

        NativeDBConnSpec nativeDBDescr = null;        
       
        if (connSpecName == null || SQL == null) {
            throw new ServiceException("Invalid parameter: null"); 
        }
        
        connSpecName = connSpecName.trim();
        SQL = SQL.trim();
        
        if (connSpecName.length() == 0 || SQL.length() == 0) {
            throw new ServiceException("Empty string not allowed"); 
        }      
            
        // Connection specs are fetched from the container once per name and then reused from
        // m_dbConnSpecs.
        nativeDBDescr = getCachedNativeDBConnSpec(connSpecName);

        if (nativeDBDescr == null) {
            try {
                nativeDBDescr = m_nativeDBClassMgr.getNativeDBConnSpec(connSpecName);
            } catch (Exception e) {
                throw new ServiceException(e.getMessage());
            }
        
            // The spec is cached under the trimmed name, which is the key later lookups use.
            saveNativeDBConnSpec(connSpecName, nativeDBDescr);
        }
        
        try {
            return nativeDBDescr.sendNonSelectSQL(SQL);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }
    

    //<summary>
    //Used to send a non select stored procedure call to the database of a connection specification.
    //
    //<param name ="connSpecName">The database connection specification used to connect to the database.</param>
    //<param name ="procedureSql">The stored procedure call to be sent to the database.</param>
    //<returns>The return code reported for the call.</returns>
    //</summary>
    public int sendNonSelectStoredProcedure(String connSpecName, String procedureSql)
                                            throws ServiceException {

        NativeDBConnSpec nativeDBDescr = null;
        
        if (connSpecName == null || procedureSql == null) {
            throw new ServiceException("Invalid parameter: null"); 
        }
        
        connSpecName = connSpecName.trim();
        procedureSql = procedureSql.trim();
        
        if (connSpecName.length() == 0 || procedureSql.length() == 0) {
            throw new ServiceException("Empty string not allowed"); 
        }      
        
        nativeDBDescr = getCachedNativeDBConnSpec(connSpecName);

        if (nativeDBDescr == null) {
            try {
                nativeDBDescr = m_nativeDBClassMgr.getNativeDBConnSpec(connSpecName);
            } catch (Exception e) {
                throw new ServiceException(e.getMessage());
            }
        
            saveNativeDBConnSpec(connSpecName, nativeDBDescr);
        }

        // Only ContainerException is wrapped here, whereas sendNonSelectSQL wraps every Exception.
        try { 
            return  nativeDBDescr.sendNonSelectSP(procedureSql);
        } catch (com.melmera.container.ContainerException e) {
            throw new ServiceException(e.getMessage());
        }
    }
        
    /*
    * Used to retrieve the connection information object which contains information more specific
             * to the database.
    * @param className The fully qualified class name of a persistable class
    * @exception ServiceException Thrown when the parameter is null or empty
    * @return DBConnParam - returns DBConnParam object to which the parameter
    * persistable class is bound, or null if none is registered
    */
    public DBConnParam getDBConnParam(String className) throws ServiceException{
        DBConnParam dbConnParam = null;
        String poolName = null;

        if (className == null){
            throw new ServiceException("Invalid parameter: null");
        }

        className = className.trim();

        if (className.length() == 0){
            throw new ServiceException("Empty string not allowed");
        }
         
        // This is a two-step lookup: class name to pool name, then pool name to parameters. The
        // result is null if either mapping is absent.
        poolName = (String)m_connPoolMappings.get(className);
        if (poolName != null){
            dbConnParam = (DBConnParam)m_dbConnParams.get(poolName);
        }
        return dbConnParam;
    }

    /**
     * Parameters are keyed by pool name, and a later call for the same pool replaces the earlier
     * entry. Hashtable throws NullPointerException for a null key or value.
     */
    public void addDBConnParam(String poolName, DBConnParam dbConnParam) throws ServiceException{
        m_dbConnParams.put(poolName,dbConnParam);
    }

    /**
     * The class name is stored as given, while getDBConnParam looks it up trimmed. Hashtable
     * throws NullPointerException for a null key or value.
     */
    public void registerClassWithConnPool(String className, String poolName){
        m_connPoolMappings.put(className,poolName);
    }

    //<summary>
    //Caches the passed in connection specification under its name for later access.
    //
    //<param name="connSpecName">The name of the connection 'spec'.</param>
    //<returns>void
    //</summary>
    private void saveNativeDBConnSpec(String connSpecName,
                                            NativeDBConnSpec nativeDBConnSpec) {
        // This replaces any spec already cached under the same name.
        m_dbConnSpecs.put(connSpecName, nativeDBConnSpec);
    }

    //<summary>
    //<param name="connSpecName">The name of the connection 'spec'.</param>
    //<returns>NativeDBConnSpec - cached connection spec, or null if not found.
    //</summary>    
    private NativeDBConnSpec getCachedNativeDBConnSpec(String connSpecName) {

        return (NativeDBConnSpec)m_dbConnSpecs.get(connSpecName);
    }    
        
    
    //Registers the stored procedure name for a class and database operation
    public void setStoredProcedureSpec(String className,int storedProcedureType, String storedProcedureName) {
        
        
        // Nothing here is validated. getStoredProcedureName trims the class name and accepts only
        // the four operation constants, so keys built from anything else are never read.
        String key = className + KEY_SEPARATOR + storedProcedureType;
        
        m_storedProcedureSpecs.put(key,storedProcedureName);
    }    
}
