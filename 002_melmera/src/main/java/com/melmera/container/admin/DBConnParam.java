/*
 * Serializable holder of database connection settings, going by its fields: identity strings,
 * database type, connection limits, cursor and batch-buffer sizes, wait and idle times, and
 * column-handling flags. Both constructors fill every field. The no-argument one applies fixed
 * defaults, and the full one copies its arguments and turns null strings into empty ones. Setters
 * then change single fields, but the string setters throw NullPointerException on null, so no
 * string field is ever null. Nothing here range-checks a value, and DBConnSpec moves whole
 * instances through getConnParam and setConnParam.
 */
package com.melmera.container.admin;

import com.melmera.container.DatabaseType;
import com.melmera.container.WaitTime;
import java.io.Serializable;

//---DBConnParam----------------------------------------------------------------

public class DBConnParam implements Serializable {
  private String m_applicationName;
  private int m_maxDatabaseCursors;
  /**
   * Defaults to 300; this class fixes no unit.
   */
  private int m_idleTimeout;
  /**
   * Set by the full constructor's boolChunkSize argument.
   */
  private boolean m_isLOBColumnType;
  private String m_characterSet;
  private String m_databaseName;
  /**
   * Defaults to DatabaseType.k_noDatabase; setDatabaseType stores any int, even one outside the
   * DatabaseType codes.
   */
  private int m_databaseType;
  private boolean m_isCharColumnType;
  private int m_maxBatchWriteBufferSize;
  /**
   * The defaults are 5 maximum and 1 minimum connections; nothing keeps the minimum at or below
   * the maximum.
   */
  private int m_maxConnections;
  private int m_minConnections;
  private String m_nationalLanguage;
  private String m_password;
  private String m_poolName;
  private String m_serverName;
  private boolean m_isTrimTrailingBlanks;
  private String m_userName;
  /**
   * Defaults to WaitTime.k_infiniteWait (-1); any other int is stored as given.
   */
  private int m_waitTime;

  // public get/set methods
  public String getApplicationName() {
    return m_applicationName;
  }

  /**
   * Like every String setter here, this rejects null instead of substituting "", so a caller
   * clearing a value must pass an empty string.
   */
  public void setApplicationName(String p_applicationName) {
    if (p_applicationName==null)
      throw new NullPointerException("Null String parameter.");
    m_applicationName = p_applicationName;
  } // end of setApplicationName() method
  public String getCharacterSet() {
    return m_characterSet;
  }
  
  public void setCharacterSet(String p_characterSet) {
    if (p_characterSet==null)
      throw new NullPointerException("Null String parameter.");
    m_characterSet = p_characterSet;
  }
  
  public String getDatabaseName() {
    return m_databaseName;
  }
  
  public void setDatabaseName(String p_databaseName) {
    if (p_databaseName==null)
      throw new NullPointerException("Null String parameter.");
    m_databaseName = p_databaseName;
  }
  
  public int getDatabaseType() {
    return m_databaseType;
  }
  
  public void setDatabaseType(int p_databaseType) {
    m_databaseType = p_databaseType;
  }
  public int getMaxConnections() {
    return m_maxConnections;
  }
  
  public void setMaxConnections(int p_maxConnections) {
    m_maxConnections = p_maxConnections;
  }
  
  public int getMaxDatabaseCursors() {
    return m_maxDatabaseCursors;
  }
  
  public void setMaxDatabaseCursors(int p_maxDatabaseCursors) {
    m_maxDatabaseCursors = p_maxDatabaseCursors;
  }
  
  public int getMinConnections() {
    return m_minConnections;
  }
  
  public void setMinConnections(int p_minConnections) {
    m_minConnections = p_minConnections;
  }
  
  public String getNationalLanguage() {
    return m_nationalLanguage;
  }
  
  public void setNationalLanguage(String p_nationalLanguage) {
    if (p_nationalLanguage==null)
      throw new NullPointerException("Null String parameter.");
    m_nationalLanguage = p_nationalLanguage;
  }
  
  public String getPassword() {
    return m_password;
  }
  
  public void setPassword(String p_password) {
    if (p_password==null)
      throw new NullPointerException("Null String parameter.");
    m_password = p_password;
  }
  
  public String getServerName() {
    return m_serverName;
  }
  
  public void setServerName(String p_serverName) {
    if (p_serverName==null)
      throw new NullPointerException("Null String parameter.");
    m_serverName = p_serverName;
  }
  
  public String getUserName() {
    return m_userName;
  }
  public void setUserName(String p_userName) {
    if (p_userName==null)
      throw new NullPointerException("Null String parameter.");
    m_userName = p_userName;
  }
  
  public int getWaitTime() {
    return m_waitTime;
  }
  
  public void setWaitTime(int p_waitTime) {
    m_waitTime = p_waitTime;
  }
  
  public boolean getTrimTrailingBlanks() {
    return m_isTrimTrailingBlanks;
  }
  
  public void setTrimTrailingBlanks(boolean setFlag) {
    m_isTrimTrailingBlanks = setFlag;
  }
  
  public boolean getCharColumnType() {
    return m_isCharColumnType;
  }
  public void setCharColumnType(boolean p_isCharColumnType) {
    m_isCharColumnType = p_isCharColumnType;
  }
  
  public int getMaxBatchWriteBufferSize() {
    return m_maxBatchWriteBufferSize;
  }
  
  public void setMaxBatchWriteBufferSize(int p_maxBatchWriteBufferSize) {
    m_maxBatchWriteBufferSize = p_maxBatchWriteBufferSize;
  }
  
  public boolean getLOBColumnType() {
    return m_isLOBColumnType;
  }
  
  public void setLOBColumnType(boolean p_isLOBColumnType) {
    m_isLOBColumnType = p_isLOBColumnType;
  }
  
  public int getIdleTimeout() {
    return m_idleTimeout;
  }
  
  public void setIdleTimeout(int p_idleTimeout) {
    m_idleTimeout = p_idleTimeout;
  }
  
  public String getPoolName() {
    return m_poolName;
  }
  
  public void setPoolName(String p_poolName) {
    if (p_poolName==null)
      throw new NullPointerException("Null String parameter.");
    m_poolName = p_poolName;
  }

  /**
   * Defaults: 5 maximum and 1 minimum connections, 24 cursors, batch write buffer 32768, infinite
   * wait (-1), idle timeout 300, database type k_noDatabase, all flags false and all strings
   * empty.
   */
  public DBConnParam() {
    m_isTrimTrailingBlanks = false;
    m_isCharColumnType     = false;
    m_databaseType = DatabaseType.k_noDatabase;
    m_maxConnections = 5;
    m_maxDatabaseCursors = 24;
    m_minConnections = 1;
    m_waitTime = WaitTime.k_infiniteWait;
    m_maxBatchWriteBufferSize = 32768;
    m_nationalLanguage = "";
    m_password         = "";
    m_serverName       = "";
    m_userName         = "";
    m_applicationName = "";
    m_characterSet         = "";
    m_databaseName     = "";
    m_isLOBColumnType = false;
    m_idleTimeout = 300;
    m_poolName = "";
  }

  /**
   * The argument order differs from the field order: userName comes before serverName, and
   * boolChunkSize sets the LOB column-type flag. Numbers and flags are stored unchecked.
   */
  public DBConnParam(String applicationName,
                     String characterSet,
                     String databaseName,
                     int dbType,
                     int maxConnections,
                     int maxDBCursors,
                     int minConnections,
                     String nationalLanguage,
                     String password,
                     String userName,
                     String serverName,
                     int waitTime,
                     boolean trimTrailingBlanks,
                     boolean useCharColumnType,
                     int   maxBatchWriteBufferSize,
                     boolean boolChunkSize,
                     int idleTimeout,
                     String poolName) {
    m_isTrimTrailingBlanks = trimTrailingBlanks;
    m_isCharColumnType     = useCharColumnType;
    m_databaseType = dbType;
    m_maxConnections = maxConnections;
    m_maxDatabaseCursors = maxDBCursors;
    m_minConnections = minConnections;
    m_waitTime = waitTime;
    m_maxBatchWriteBufferSize = maxBatchWriteBufferSize;
    // boolChunkSize feeds m_isLOBColumnType; there is no separate chunk-size field.
    m_isLOBColumnType = boolChunkSize;
    m_idleTimeout = idleTimeout;
    // Each null string becomes "", matching the no-argument defaults, whereas the setters would
    // throw on the same null.
    if (nationalLanguage!=null)
      m_nationalLanguage = nationalLanguage;
    else
      m_nationalLanguage = "";
    if (password!=null)
      m_password = password;
    else
      m_password = "";
    if (serverName!=null)
      m_serverName = serverName;
    else
      m_serverName = "";
    if (userName!=null)
      m_userName = userName;
    else
      m_userName = "";
    if (applicationName!=null)
      m_applicationName = applicationName;
    else
      m_applicationName = "";
    if (characterSet!=null)
      m_characterSet = characterSet;
    else
      m_characterSet = "";
    if (databaseName!=null)
      m_databaseName = databaseName;
    else
      m_databaseName = "";
    if (poolName!=null)
      m_poolName = poolName;
    else
      m_poolName = "";
  } // end of constructor
}  // end of DBConnParam class
