package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.ConnectionPoolDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.ddc.bootstrap.WaitMode;

import java.util.Vector;

/**
 * Settings for one named connection pool. Numeric fields use -1 for not specified and -2 for an
 * invalid value, as validate() checks.
 */
public class ConnectionPoolDescriptorImpl extends DescriptorImpl implements ConnectionPoolDescriptor
{
	private String  m_name = null;
	/**
	 * -1 until set. validate() treats -1 and -2 as separate errors, and checks 2 and 3 for a
	 * server name.
	 */
	private int     m_databaseType = -1;
	private String  m_databaseServerName = null;
	private String  m_databaseName = null;
	private String  m_userName = null;
	/**
	 * 0 means encrypted and any other value means not. The default of 1 makes
	 * isEncryptedPassword() false.
	 */
	private int 	m_encryptedPassword = 1;
	private String  m_password = null;
	/**
	 * The defaults of 1 and 5 pass the max >= min check.
	 */
	private int     m_minConnections = 1;
	private int     m_maxConnections = 5;
	private int		m_maxCursors = 24;
	/**
	 * Kept in step with m_waitModeString by setWaitMode(). -2 is reported as invalid, and 2
	 * ("Timed") is rejected for database type 2.
	 */
	private int		m_waitMode = -1;
	private int     m_idleTimeout = 300;
	private String	m_waitModeString = null;
	/**
	 * Integer.MAX_VALUE by default, the top of the allowed range.
	 */
	private int     m_waitTime = Integer.MAX_VALUE;
	private int     m_batchWriteBufSize = 32768;
	private int     m_trimTrailBlanks = -1;
	/**
	 * A -2 here is only reported when the database type is 2. For other types it passes
	 * validation.
	 */
	private int		m_charColType = -1;
	private int		m_lobColType = -1;
	private String 	m_appName = null;
	private String  m_charSet = null;
	private String	m_natlLang = null;

	public ConnectionPoolDescriptorImpl() {
		super();
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getName()
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setName(String)
	 */
	public void setName(String name)
	{
		m_name = name;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getDatabaseType()
	 */
	public int getDatabaseType()
	{
		return m_databaseType;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setDatabaseType(int)
	 */
	public void setDatabaseType(int databaseType)
	{
		m_databaseType = databaseType;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getDatabaseServerName()
	 */
	public String getDatabaseServerName()
	{
		return m_databaseServerName;
	}

	/**
	 * Sets the databaseServerName.
	 * @param databasePathName The databaseServerName to set
	 */
	public void setDatabaseServerName(String databasePathName)
	{
		m_databaseServerName = databasePathName;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getDatabaseName()
	 */
	public String getDatabaseName()
	{
		return m_databaseName;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setDatabaseName(String)
	 */
	public void setDatabaseName(String databaseName)
	{
		m_databaseName = databaseName;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getUserName()
	 */
	public String getUserName()
	{
		return m_userName;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setUserName(String)
	 */
	public void setUserName(String userName)
	{
		m_userName = userName;
	}
	
	public int getEncryptedPassword()
	{	
		return m_encryptedPassword;
	}
	
	public void setEncryptedPassword(int encrypted)
	{
		m_encryptedPassword = encrypted;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#isEncryptedPassword()
	 */
	public boolean isEncryptedPassword()
	{
		// Any value other than 0, including the default 1, reports false.
		boolean encrypted = false;

		if (0 == getEncryptedPassword())	// 0x0 == true, 0x1==false
		{
			encrypted = true;
		}
		return encrypted;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getPassword()
	 */
	public String getPassword()
	{
		return m_password;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setPassword(String)
	 */
	public void setPassword(String password)
	{
		m_password = password;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getMinConnections()
	 */
	public int getMinConnections()
	{
		return m_minConnections;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setMinConnections(int)
	 */
	public void setMinConnections(int minConnections)
	{
		m_minConnections = minConnections;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getMaxConnections()
	 */
	public int getMaxConnections()
	{
		return m_maxConnections;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setMaxConnections(int)
	 */
	public void setMaxConnections(int maxConnections)
	{
		m_maxConnections = maxConnections;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getMaxCursors()
	 */
	public int getMaxCursors()
	{
		return m_maxCursors;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setMaxCursors(int)
	 */
	public void setMaxCursors(int maxCursors)
	{
		m_maxCursors = maxCursors;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getIdleTimeout()
	 */
	public int getIdleTimeout()
	{
		return m_idleTimeout;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setIdleTimeout(int)
	 */
	public void setIdleTimeout(int idleTimeout)
	{
		m_idleTimeout = idleTimeout;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getWaitModeInt()
	 */
	public int getWaitModeInt()
	{
		return m_waitMode;
	}
	
	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getWaitMode()
	 */
	public String getWaitMode()
	{
		return m_waitModeString;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setWaitMode(String)
	 */
	public void setWaitMode(String waitMode)
	{
		// Sets the text and the parsed int together so getWaitMode() and getWaitModeInt() cannot
		// disagree. Setting only one field would break that.
		m_waitModeString = waitMode;
		m_waitMode = WaitMode.getMode(waitMode);
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getWaitTime()
	 */
	public int getWaitTime()
	{
		return m_waitTime;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setWaitTime(int)
	 */
	public void setWaitTime(int waitTime)
	{
		m_waitTime = waitTime;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getBatchWriteBufSize()
	 */
	public int getBatchWriteBufSize()
	{
		return m_batchWriteBufSize;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setBatchWriteBufSize(int)
	 */
	public void setBatchWriteBufSize(int batchWriteBufSize)
	{
		m_batchWriteBufSize = batchWriteBufSize;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getTrimTrailBlanks()
	 */
	public int getTrimTrailBlanks()
	{
		return m_trimTrailBlanks;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setTrimTrailBlanks(int)
	 */
	public void setTrimTrailBlanks(int trimTrailBlanks)
	{
		m_trimTrailBlanks = trimTrailBlanks;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getCharColType()
	 */
	public int getCharColType()
	{
		return m_charColType;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setCharColType(int)
	 */
	public void setCharColType(int colType)
	{
		m_charColType = colType;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getLobColType()
	 */
	public int getLobColType()
	{
		return m_lobColType;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setLobColType(int)
	 */
	public void setLobColType(int colType)
	{
		m_lobColType = colType;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getAppName()
	 */
	public String getAppName()
	{
		return m_appName;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setAppName(String)
	 */
	public void setAppName(String appName)
	{
		m_appName = appName;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getCharSet()
	 */
	public String getCharSet()
	{
		return m_charSet;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setCharSet(String)
	 */
	public void setCharSet(String charSet)
	{
		m_charSet = charSet;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#getNatlLang()
	 */
	public String getNatlLang()
	{
		return m_natlLang;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.ConnectionPoolDescriptor#setNatlLang(String)
	 */
	public void setNatlLang(String natlLang)
	{
		m_natlLang = natlLang;
	}

    /**
     * Collects every failed check instead of stopping at the first. All of them are thrown
     * together at the end.
     */
    public void validate(boolean bThrowException) throws ValidationException
    {
		// if name not defined
		Vector invalidValues = new Vector();
		if (m_name == null || m_name.equals(""))
		{
			String msg = "    Error: <name> value not specified.";
			buildValidationException(msg, bThrowException, invalidValues);									
		}
		
		// if database type not defined
		if (m_databaseType == -1)
		{
			String msg = "    Error: <database-type> value not specified.";
			buildValidationException(msg, bThrowException, invalidValues);									
		}		
		
		// if database type invalid
		if (m_databaseType == -2)
		{
			String msg = "    Error: <database-type> value invalid.";
			buildValidationException(msg, bThrowException, invalidValues);				
		}	

		// if database type is oracle8i or sybase
		if (m_databaseType == 2 || m_databaseType == 3)
		{
			// if database server name is undefined
			if (m_databaseServerName == null || m_databaseServerName.equals(""))
			{
				String msg = "    Error: <database-server-name> value must be specified if <database-type> is defined to be \"Oracle8i\" or \"Sybase\".";
				buildValidationException(msg, bThrowException, invalidValues);							 
			}	 
		}
		
		// database name is required for every database type other than oracle
		if ((m_databaseName == null || m_databaseName.equals("")) && m_databaseType != 2)
		{
			// if database name is undefined
			String msg = "    Error: <database-name> value not specified.";
			buildValidationException(msg, bThrowException, invalidValues);							 
		}	 
	
		// if min connections set to impossible value
		if (m_minConnections < 0)
		{
			String msg = "    Error: <min-connections> value must be in the range 0 to 2147483647.";
			buildValidationException(msg, bThrowException, invalidValues);							 				
		}
		
		// if max connections set to impossible value
		if (m_maxConnections < 0)
		{
			String msg = "    Error: <max-connections> value must be in the range 0 to 2147483647.";
			buildValidationException(msg, bThrowException, invalidValues);							 				
		}
		
		// if max connections is less than min connections
		if (m_maxConnections < m_minConnections)
		{
			String msg = "    Error: <max-connections> value must be greater than or equal to <min-connections>.";
			buildValidationException(msg, bThrowException, invalidValues);							 				
		}
		
		// if max cursors set to impossible value
		if (m_maxCursors < 0)
		{
			String msg = "    Error: <max-cursors> value must be in the range 0 to 2147483647.";
			buildValidationException(msg, bThrowException, invalidValues);							 				
		}
		
		// if idle timeout set to impossible value
		if (m_idleTimeout < 0)
		{
			String msg = "    Error: <idle-timeout> value must be in the range 0 to 2147483647.";
			buildValidationException(msg, bThrowException, invalidValues);							 				
		}	
			
		// if wait mode set to invalid mode
		if (m_waitMode == -2)
		{
			String msg = "    Error: <wait-mode> value invalid.";
			buildValidationException(msg, bThrowException, invalidValues);						
		}

		// if wait time set to impossible value
		if (m_waitTime < 0)
		{
			String msg = "    Error: <wait-time> value must be in the range 0 to 2147483647.";
			buildValidationException(msg, bThrowException, invalidValues);					 				
		}

		// if batch write buffer size set to impossible value
		if (m_batchWriteBufSize < 0)
		{
			String msg = "    Error: <batch-write-buf-size> value must be in the range 0 to 2147483647.";
			buildValidationException(msg, bThrowException, invalidValues);							 				
		}
							 
		// if database type oracle set, certain element values restricted
		if (m_databaseType == 2)
		{
			// timed wait mode
			if (m_waitMode == 2)
			{
				String msg = "    Error: <wait-mode> value of \"Timed\" invalid for Oracle database types.";
				buildValidationException(msg, bThrowException, invalidValues);			 
			}
			
			// if char column type set to invalid
			if (m_charColType == -2)
			{
				String msg = "    Error: <char-col-type> value invalid.";
				buildValidationException(msg, bThrowException, invalidValues);
			}
			
			// if lob column type set to invalid
			if (m_lobColType == -2)
			{
				String msg = "    Error: <lob-col-type> value invalid.";
									 
				buildValidationException(msg, bThrowException, invalidValues);
			}			
			
		}

		// at end, throw validation exception if there are invalid values
		if (! invalidValues.isEmpty())
		{
			throw new ValidationException(invalidValues);
		}
	}	

}
