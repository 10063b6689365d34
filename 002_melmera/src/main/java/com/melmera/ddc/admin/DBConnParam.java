package com.melmera.ddc.admin;

import java.io.Serializable;

/**
 * Value object that wraps the native DBConnParam class.
 */
public class DBConnParam implements Serializable
{
	/**
	 * Never null after construction, because the constructor rejects null, so the getters
	 * dereference it without checks.
	 */
	private com.melmera.container.admin.DBConnParam m_infoObject;
	/**
	 * The wait mode is held only here and is not passed to the native object. It stays null until
	 * setWaitMode is called.
	 */
	private String m_waitMode;

    /**
     * getDatabaseName
     *
     * Returns the name of the database.
     *
     * @return The name of the database.
     */
    public String getDatabaseName()
    {
        return m_infoObject.getDatabaseName();
    }

    /**
     * getSybaseApplicationName
     *
     * Returns the Sybase application name.
     *
     * @return The Sybase application name.
     */
    public String getSybaseApplicationName()
    {
        // For non-Sybase databases this returns "" without asking the native object. The same rule
        // applies to the other Sybase getters.
        String result = "";
        if (m_infoObject.getDatabaseType() == DBClassMgr.SYBASE)
            result = m_infoObject.getApplicationName();
        return result;
    }

    /**
     * getSybaseCharacterSet
     *
     * Returns the name of the Sybase character set.
     *
     * @return The name of the Sybase character set.
     */
    public String getSybaseCharacterSet()
    {
        String result = "";
        if (m_infoObject.getDatabaseType() == DBClassMgr.SYBASE)
            result = m_infoObject.getCharacterSet();
        return result;
    }

    /**
     * getDatabaseType
     *
     * Returns the specified database type.
     *
     * @return The specified database type
     */
    public String getDatabaseType()
    {
        String result = "";
        int databaseType = m_infoObject.getDatabaseType();
        // Codes with no label here, such as PRIMEBASE or MYSQL, give an empty string.
        if (databaseType == DBClassMgr.NO_DATABASE)
            result = "None";
        else if (databaseType == DBClassMgr.INFORMIX)
            result = "Informix";
        else if(databaseType == DBClassMgr.ODBC)
            result = "ODBC";
        else if (databaseType == DBClassMgr.SYBASE)
            result  = "Sybase";
        else if(databaseType == DBClassMgr.ORACLE8I)
            result = "Oracle8i";
        else if(databaseType == DBClassMgr.ORACLE9I)
            result= "Oracle9i";
        return result;
    }

    /**
     * getMaxConnections
     *
     * Returns the maximum number of connections to dedicate to the
     * DDC database pool.
     *
     * @return The maximum number of connections for the DDC database pool.
     */
    public int getMaxConnections()
    {
        return m_infoObject.getMaxConnections();
    }

    /**
     * getMinConnections
     *
     * Returns the minimum number of connections to pool.
     *
     * @return The minimum number of connections contained in the DDC database pool.
     */
    public int getMinConnections()
    {
        return m_infoObject.getMinConnections();
    }

    /**
     * getMaxDatabaseCursors
     *
     * Returns the maximum number of database cursors available to the connection pool.
     *
     * @return The maximum number of database cursors available to the connection pool.
     */
    public int getMaxDatabaseCursors()
    {
        return m_infoObject.getMaxDatabaseCursors();
    }

    /**
     * getSybaseNationalLanguage
     *
     * Returns the name of the Sybase national language.
     *
     * @return The name of the Sybase national language.
     */
    public String getSybaseNationalLanguage()
    {
        String result = "";
        if (m_infoObject.getDatabaseType() == DBClassMgr.SYBASE)
            result = m_infoObject.getNationalLanguage();
        return result;
    }

    /**
     * getPassword
     *
     * Returns the configured database password.
     *
     * @return The password to connect to the configured database.
     */
    public String getPassword()
    {
        return m_infoObject.getPassword();
    }

    /**
    * getServerName
    *
    * Returns the server name.
    *
    * @return The configured server name.
    */
    public String getServerName()
    {
        return m_infoObject.getServerName();
    }

    /**
    * getUserName
    *
    * Returns the user name.
    *
    * @return The user name to connect to the configured database.
    */
    public String getUserName()
    {
        return m_infoObject.getUserName();
    }

    /**
    * getWaitTime
    *
    * Returns the wait time (in seconds) for a connection to be
    * returned from the pool.
    *
    * @return The maximum wait time (in seconds)
    */
    public int getWaitTime()
    {
        return m_infoObject.getWaitTime();
    }

    /**
    * getWaitMode
    *
    * Returns the wait mode for a connection to be
    * returned from the pool.
    *
    * @return The wait mode
    */
    public String getWaitMode()
    {
        return m_waitMode;
    }

    /**
    * getTrimTrailingBlanks
    *
    * Returns the flag for trimming trailing blanks.
    *
    * @return The flag for trimming trailing blanks.
    */
    public boolean getTrimTrailingBlanks()
    {
        return m_infoObject.getTrimTrailingBlanks();
    }

    /**
    * getOracleCharColumnType
    *
    * Returns true if the char column types is used by Oracle databases.
    *
    * @return true if the column type is char
    */
    public boolean getOracleCharColumnType()
    {
        boolean result = false;
        // This is false for any database other than Oracle8i or Oracle9i, whatever the native
        // setting is.
        if (m_infoObject.getDatabaseType() == DBClassMgr.ORACLE8I || m_infoObject.getDatabaseType() == DBClassMgr.ORACLE9I)
            result = m_infoObject.getCharColumnType();
        return result;
    }

    /**
    * getMaxBatchWriteBufferSize
    *
    * Returns the number of updates to send at a time.
    *
    * @return the maximum number of batch writes.
    */
    public int getMaxBatchWriteBufferSize()
    {
		return m_infoObject.getMaxBatchWriteBufferSize();
	}

    /**
    * getOracleLOBColumnType
    *
    * Returns true if the LOB column types are used by Oracle databases.
    *
    * @return true if the column type is lob
    */
    public boolean getOracleLOBColumnType()
    {
        boolean result = false;
        // As with the char column flag, only the Oracle types read the native value. All others
        // give false.
        if (m_infoObject.getDatabaseType() == DBClassMgr.ORACLE8I || m_infoObject.getDatabaseType() == DBClassMgr.ORACLE9I)
            result = m_infoObject.getLOBColumnType();
        return result;
    }


    /**
    * getIdleTimeout
    *
    * Returns the idle timeout after which the
    * pool manager will close idle connections.
    *
    * @return The idle timeout of a connection
    */
    public int getIdleTimeout()
    {
        return m_infoObject.getIdleTimeout();
    }

    /**
    * getPoolName
    *
    * Returns the name of the connection pool.
    *
    * @return The name of the connection pool.
    */
    public String getPoolName()
    {
        return m_infoObject.getPoolName();
    }

    /**
    * setWaitMode
    *
    * Sets the wait mode for a connection to be
    * returned from the pool.
    *
    */
    public void setWaitMode(String s)
    {
        // Any string, including null, is stored as given.
        m_waitMode = s;
    }

    private final void initialize()
    {
		m_infoObject	= null;
    	m_waitMode		= null;
	}

	/**
	 * Rejecting null here means every getter can call the native object directly.
	 */
	public DBConnParam(com.melmera.container.admin.DBConnParam nativeDBConnParam) throws ServiceException
	{
		initialize();
		if (nativeDBConnParam != null)
			m_infoObject = nativeDBConnParam;
		else
			throw new ServiceException("Unable to create DBConnParam.");
	}
}
