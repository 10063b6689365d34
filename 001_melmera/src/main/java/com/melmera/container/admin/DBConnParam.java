package com.melmera.container.admin;

//---------------------------------------------------------------------------
// Class Overview
//---------------------------------------------------------------------------

/**
 *    This class describes database connection parameters.
 */
//---------------------------------------------------------------------------
// End Overview
//---------------------------------------------------------------------------
public class DBConnParam implements java.io.Serializable
{

    //----- Public Methods -----------------------------------------------
    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This constructor creates an instance of DBConnParam using default values.
     *
     * @see        com.melmera.container.admin.DBConnParam#DBConnParam(String,String,String,int,int,int,int,String,String,String,String,int,boolean,boolean,int,boolean,int,String)
     * @see        java.io.Serializable
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public DBConnParam()
    {
        // A default instance has at most 5 connections besides reserved ones, at least 1
        // connection and 24 cursors. All flags are off and every String is empty rather than null.
        m_isTrimTrailingBlanks = false;
        m_isCharColumnType = false;
        m_databaseType = 0;
        m_maxConnections = 5;
        m_maxDatabaseCursors = 24;
        m_minConnections = 1;
        // The default wait time is -1. This class gives -1 no special handling, and negative
        // values are never rejected.
        m_waitTime = -1;
        // The value is in bytes: 32768 = 32 * 1024.
        m_maxBatchWriteBufferSize = 32768; // 32K buf size
        // Strings start empty rather than null, so a default instance obeys the same non-null rule
        // as one built by the other constructor.
        m_nationalLanguage = "";
        m_password = "";
        m_serverName = "";
        m_userName = "";
        m_applicationName = "";
        m_characterSet = "";
        m_databaseName = "";
        // The LOB and char column flags both default to false. Nothing here stops both from being
        // set to true together.
        m_isLOBColumnType = false;
        // The idle timeout is in seconds, while waitTime is in milliseconds: 300 s = 5 minutes.
        // According to the getter, -1 disables the timeout.
        m_idleTimeout = 300; // 5 minutes
        // An empty pool name is the non-pooled case, so a default instance is non-pooled.
        m_poolName = "";
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This constructor creates an instance of DBConnParam using the specified
     * values.
     *
     * @param    applicationName            The name of the application to use when getting a database connection.
     * @param    characterSet            The character set to use.
     * @param    databaseName            The name of the database to connect to.
     * @param    databaseType            The type of database to connect to.
     * @param    maxConnections            The maximum number of connections minus the maximum number of reserved connections.
     * @param    maxDatabaseCursors            The maximum number of database cursors to use when traversing a many relationship. If a relationship has more instances than this number, some instances will be read more than once.
     * @param    minConnections            The minimum number of connections to create.
     * @param    nationalLanguage            The national language to use.
     * @param    password            The user's password for use when getting a database connection.
     * @param    userName            The user name for use when getting a database connection.
     * @param    serverName            The name of the server where the database resides.
     * @param    waitTime            The time in milliseconds to wait for a connection to be available.
     * @param    isTrimTrailingBlanks        flag indicating if trailing blanks should be trimmed.
     * @param    isCharColumnType        flag indicating if char column type should be used for string attributes in select statements.
     * @param    maxBatchWriteBufferSize    The maximum size (in bytes) of the buffer used when performing JDBC batch updates.
     * @param    isLOBColumnType        flag indicating if Large Object column type should be used for string attributes in select statements.
     * @param    idleTimeout        The time in seconds after which an idle JDBC connection will be closed.
     * @param    poolName        Defines a pooled connection.
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public DBConnParam(String applicationName, String characterSet, String databaseName, int databaseType, int maxConnections, int maxDatabaseCursors, int minConnections, String nationalLanguage, String password, String userName, String serverName, int waitTime, boolean isTrimTrailingBlanks, boolean isCharColumnType, int maxBatchWriteBufferSize, boolean isLOBColumnType, int idleTimeout, String poolName)
    {
        // Numeric and boolean values are copied without checks, so zero, negative values, or
        // minConnections greater than maxConnections are all accepted. Note the parameter order:
        // userName comes before serverName in the signature, which is easy to swap by mistake.
        m_isTrimTrailingBlanks = isTrimTrailingBlanks;
        m_isCharColumnType = isCharColumnType;
        m_databaseType = databaseType;
        m_maxConnections = maxConnections;
        m_maxDatabaseCursors = maxDatabaseCursors;
        m_minConnections = minConnections;
        m_waitTime = waitTime;
        m_maxBatchWriteBufferSize = maxBatchWriteBufferSize;
        m_isLOBColumnType = isLOBColumnType;
        m_idleTimeout = idleTimeout;

        // Every String parameter follows the same rule: null becomes an empty String. The setters
        // throw NullPointerException instead, so this constructor is the only path that accepts
        // null.
        if (nationalLanguage != null) {
            m_nationalLanguage = nationalLanguage;
        } else {
            m_nationalLanguage = "";
        }

        if (password != null) {
            m_password = password;
        } else {
            m_password = "";
        }

        if (serverName != null) {
            m_serverName = serverName;
        } else {
            m_serverName = "";
        }

        if (userName != null) {
            m_userName = userName;
        } else {
            m_userName = "";
        }

        if (applicationName != null) {
            m_applicationName = applicationName;
        } else {
            m_applicationName = "";
        }

        if (characterSet != null) {
            m_characterSet = characterSet;
        } else {
            m_characterSet = "";
        }

        if (databaseName != null) {
            m_databaseName = databaseName;
        } else {
            m_databaseName = "";
        }

        // need to allow this to be settable to null for the non-pooled case
        if (poolName != null) {
            m_poolName = poolName;
        } else {
            // A null poolName is stored as an empty String, which getPoolName() documents as the
            // non-pooled case.
            m_poolName = "";
        }
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the name of the application to use when getting a
     * database connection.
     *
     * @return    The name of the application to use when getting a database connection.
     *
     * @see        com.melmera.container.admin.DBConnParam#setApplicationName(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getApplicationName()
    {
        return m_applicationName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the name of the application to use when getting a database
     * connection.
     *
     * @param    applicationName    The name of the application to use when getting a database connection.
     *
     * @see        com.melmera.container.admin.DBConnParam#getApplicationName()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setApplicationName(String applicationName)
    {
        // Setters reject null rather than mapping it to an empty String as the constructor does.
        // An empty String is still accepted.
        if (applicationName == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_applicationName = applicationName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the character set to use.
     *
     * @return    The character set to use.
     *
     * @see        com.melmera.container.admin.DBConnParam#setCharacterSet(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getCharacterSet()
    {
        return m_characterSet;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the character set to use.
     *
     * @param    characterSet    The character set to use.
     *
     * @see        com.melmera.container.admin.DBConnParam#getCharacterSet()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setCharacterSet(String characterSet)
    {
        // Null is rejected. An empty String is stored as given, and the character set name is not
        // validated here.
        if (characterSet == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_characterSet = characterSet;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the name of the database to connect to.
     *
     * @return    The name of the database to connect to.
     *
     * @see        com.melmera.container.admin.DBConnParam#setDatabaseName(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getDatabaseName()
    {
        return m_databaseName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the name of the database to connect to.
     *
     * @param    databaseName    The name of the database to connect to.
     *
     * @see        com.melmera.container.admin.DBConnParam#getDatabaseName()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setDatabaseName(String databaseName)
    {
        // Null is rejected; an empty database name, which is also the default, is accepted.
        if (databaseName == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_databaseName = databaseName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the type of database to connect to.
     *
     * @return    The type of database to connect to.
     *
     * @see        com.melmera.container.admin.DBConnParam#setDatabaseType(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getDatabaseType()
    {
        return m_databaseType;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the type of database to connect to.
     *
     * @param    databaseType    The type of database to connect to.
     *
     * @see        com.melmera.container.admin.DBConnParam#getDatabaseType()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setDatabaseType(int databaseType)
    {
        // The value is stored without being checked against any set of known types.
        m_databaseType = databaseType;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the maximum number of connections minus the maximum
     * number of reserved connections.
     *
     * @return    The maximum number of connections minus the maximum number of reserved connections.
     *
     * @see        com.melmera.container.admin.DBConnParam#setMaxConnections(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getMaxConnections()
    {
        return m_maxConnections;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the maximum number of connections minus the maximum number
     * of reserved connections.
     *
     * @param    maxConnections    The maximum number of connections minus the maximum number of reserved connections.
     *
     * @see        com.melmera.container.admin.DBConnParam#getMaxConnections()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setMaxConnections(int maxConnections)
    {
        // This value excludes reserved connections, so the total number of connections can be
        // larger. Nothing here keeps it at or above minConnections.
        m_maxConnections = maxConnections;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the maximum number of database cursors to use when traversing
     * a many relationship. If a relationship has more instances than this number,
     * some instances will be read more than once.
     *
     * @return    The maximum number of database cursors to use when traversing a many relationship.
     *
     * @see        com.melmera.container.admin.DBConnParam#setMaxDatabaseCursors(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getMaxDatabaseCursors()
    {
        return m_maxDatabaseCursors;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the maximum number of database cursors to use when traversing
     * a many relationship. If a relationship has more instances than this number,
     * some instances will be read more than once.
     *
     * @param    maxDatabaseCursors    The maximum number of database cursors to use when traversing a many relationship.
     *
     * @see        com.melmera.container.admin.DBConnParam#getMaxDatabaseCursors()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setMaxDatabaseCursors(int maxDatabaseCursors)
    {
        // Zero and negative values are not rejected.
        m_maxDatabaseCursors = maxDatabaseCursors;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the minimum number of connections to create.
     *
     * @return    The minimum number of connections to create.
     *
     * @see        com.melmera.container.admin.DBConnParam#setMinConnections(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getMinConnections()
    {
        return m_minConnections;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the minimum number of connections to create.
     *
     * @param    minConnections    The minimum number of connections to create.
     *
     * @see        com.melmera.container.admin.DBConnParam#getMinConnections()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setMinConnections(int minConnections)
    {
        // This value is not compared with maxConnections, so a minimum above the maximum is
        // accepted.
        m_minConnections = minConnections;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the national language to use.
     *
     * @return    The national language to use.
     *
     * @see        com.melmera.container.admin.DBConnParam#setNationalLanguage(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getNationalLanguage()
    {
        return m_nationalLanguage;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the national language to use.
     *
     * @param    nationalLanguage    The national language to use.
     *
     * @see        com.melmera.container.admin.DBConnParam#getNationalLanguage()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setNationalLanguage(String nationalLanguage)
    {
        // Null is rejected, as in the other String setters.
        if (nationalLanguage == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_nationalLanguage = nationalLanguage;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the user's password for use when getting a database
     * connection.
     *
     * @return    The user's password for use when getting a database connection.
     *
     * @see        com.melmera.container.admin.DBConnParam#setPassword(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getPassword()
    {
        return m_password;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the user's password for use when getting a database connection.
     *
     * @param    password    The user's password for use when getting a database connection.
     *
     * @see        com.melmera.container.admin.DBConnParam#getPassword()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setPassword(String password)
    {
        // Null is rejected. An empty password is accepted and is also the default.
        if (password == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_password = password;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the name of the server where the database resides.
     *
     * @return    The name of the server where the database resides.
     *
     * @see        com.melmera.container.admin.DBConnParam#setServerName(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getServerName()
    {
        return m_serverName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the name of the server where the database resides.
     *
     * @param    serverName    The name of the server where the database resides.
     *
     * @see        com.melmera.container.admin.DBConnParam#getServerName()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setServerName(String serverName)
    {
        // Null is rejected. An empty server name, which is the default, is accepted.
        if (serverName == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_serverName = serverName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the user name for use when getting a database connection.
     *
     * @return    The user name for use when getting a database connection.
     *
     * @see        com.melmera.container.admin.DBConnParam#setUserName(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getUserName()
    {
        return m_userName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the user name for use when getting a database connection.
     *
     * @param    userName    The user name for use when getting a database connection.
     *
     * @see        com.melmera.container.admin.DBConnParam#getUserName()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setUserName(String userName)
    {
        // Null is rejected. An empty user name, which is the default, is accepted.
        if (userName == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_userName = userName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the time in milliseconds to wait for a connection to
     * be available.
     *
     * @return    The time in milliseconds to wait for a connection to be available.
     *
     * @see        com.melmera.container.admin.DBConnParam#setWaitTime(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getWaitTime()
    {
        return m_waitTime;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the time in milliseconds to wait for a connection to be
     * available.
     *
     * @param    waitTime    The time in milliseconds to wait for a connection to be available.
     *
     * @see        com.melmera.container.admin.DBConnParam#getWaitTime()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setWaitTime(int waitTime)
    {
        // This value is in milliseconds, while idleTimeout is in seconds. A value given in the
        // wrong unit is off by a factor of 1000.
        m_waitTime = waitTime;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns true if trailing blanks should be trimmed for JDBC string
     * columns when getting attribute values.
     *
     * @return    True if trailing blanks should be trimmed.
     *
     * @see        com.melmera.container.admin.DBConnParam#setTrimTrailingBlanks(boolean)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public boolean getTrimTrailingBlanks()
    {
        return m_isTrimTrailingBlanks;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets whether trailing blanks are to be trimmed for JDBC string
     * columns when getting attribute values.
     *
     * @param    isTrimTrailingBlanks    if true, trailing blanks should be trimmed.
     *
     * @see        com.melmera.container.admin.DBConnParam#getTrimTrailingBlanks()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setTrimTrailingBlanks(boolean isTrimTrailingBlanks)
    {
        m_isTrimTrailingBlanks = isTrimTrailingBlanks;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns true if char column type should be used for string attributes
     * in select statements.
     *
     * @return    True if char column type should be used for string attributes in select statements.
     *
     * @see        com.melmera.container.admin.DBConnParam#setCharColumnType(boolean)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public boolean getCharColumnType()
    {
        return m_isCharColumnType;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets whether char column types should be used for string attributes
     * in select statements.
     *
     * @param    isCharColumnType    if true, char column types should be used for string attributes in select statements.
     *
     * @see        com.melmera.container.admin.DBConnParam#getCharColumnType()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setCharColumnType(boolean isCharColumnType)
    {
        m_isCharColumnType = isCharColumnType;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the maximum size (in bytes) of the buffer used when performing
     * JDBC batch updates.
     *
     * @return    The maximum size (in bytes) of the buffer used when performing JDBC batch updates.
     *
     * @see        com.melmera.container.admin.DBConnParam#setMaxBatchWriteBufferSize(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getMaxBatchWriteBufferSize()
    {
        return m_maxBatchWriteBufferSize;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the maximum size (in bytes) of the buffer used when performing
     * JDBC batch updates.
     *
     * @param    size    The maximum size (in bytes) of the buffer used when performing JDBC batch updates.
     *
     * @see        com.melmera.container.admin.DBConnParam#getMaxBatchWriteBufferSize()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setMaxBatchWriteBufferSize(int size)
    {
        // The size is in bytes and defaults to 32768. Zero and negative sizes are not rejected.
        m_maxBatchWriteBufferSize = size;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns true if Large Object column type should be used for string
     * attributes in select statements.
     *
     * @return    True if Large Object column type should be used for string attributes in select statements.
     *
     * @see        com.melmera.container.admin.DBConnParam#setLOBColumnType(boolean)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public boolean getLOBColumnType()
    {
        return m_isLOBColumnType;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets whether Large Object column types should be used for string
     * attributes in select statements.
     *
     * @param    isLOBColumnType    if true, Large Object column type should be used for string attributes in select statements.
     *
     * @see        com.melmera.container.admin.DBConnParam#getLOBColumnType()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setLOBColumnType(boolean isLOBColumnType)
    {
        // This flag is independent of the char column flag, and both may be true at once.
        m_isLOBColumnType = isLOBColumnType;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the idle timeout period in seconds. Any connection that
     * is idle between database accesses for longer than this value will be closed.
     * Setting this value to -1 means no timeout.
     *
     * @return    The current idle timeout period in seconds.
     *
     * @see        com.melmera.container.admin.DBConnParam#setIdleTimeout(int)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public int getIdleTimeout()
    {
        return m_idleTimeout;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the idle timeout period in seconds. Any connection that is
     * idle between database accesses for longer than this value will be closed. Setting
     * this value to -1 means no timeout.
     *
     * @param    idleTimeout    The new idle timeout period in seconds.
     *
     * @see        com.melmera.container.admin.DBConnParam#getIdleTimeout()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setIdleTimeout(int idleTimeout)
    {
        // The value is in seconds; the default of 300 is 5 minutes. Values below -1 are stored
        // without complaint.
        m_idleTimeout = idleTimeout;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method returns the name of the pool from which to get connections. For
     * the non-pooled case, the return value from this method will be an empty String.
     *
     * @return    The name of the connection pool, or an empty String if the connections aren't pooled.
     *
     * @see        com.melmera.container.admin.DBConnParam#setPoolName(java.lang.String)
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public String getPoolName()
    {
        return m_poolName;
    }

    //---------------------------------------------------------------------------
    // Method Overview
    //---------------------------------------------------------------------------

    /**
     *    This method sets the name of the pool from which to get connections. For the
     * non-pooled case, the name should be an empty String.
     *
     * @param    poolName    The name of the connection pool, or an empty String if the connections aren't pooled.
     *
     * @see        com.melmera.container.admin.DBConnParam#getPoolName()
     */
    //---------------------------------------------------------------------------
    // End Overview
    //---------------------------------------------------------------------------
    public void setPoolName(String poolName)
    {
        // Unlike the constructor, this setter rejects null. Pass an empty String to select the
        // non-pooled case.
        if (poolName == null) {
            throw new NullPointerException("Null String parameter.");
        }

        m_poolName = poolName;
    }

    //----- Private Variables --------------------------------------------

    private boolean m_isTrimTrailingBlanks;
    private boolean m_isCharColumnType;
    private int m_databaseType;
    private int m_maxConnections;
    private int m_maxDatabaseCursors;
    private int m_minConnections;
    private int m_waitTime;
    private int m_maxBatchWriteBufferSize;
    private String m_applicationName;
    private String m_characterSet;
    private String m_databaseName;
    private String m_nationalLanguage;
    /**
     * This field is not transient, so it is written out with the rest of the object on
     * serialization.
     */
    private String m_password;
    private String m_serverName;
    private String m_userName;
    private boolean m_isLOBColumnType;
    private int m_idleTimeout;
    private String m_poolName;

}
