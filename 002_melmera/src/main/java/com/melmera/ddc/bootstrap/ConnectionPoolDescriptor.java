/*
 * Declares the settings of one connection pool as get and set pairs. These cover its name and an
 * int database type, the server and database names, the user name and password with an
 * encrypted-password flag, and the connection and cursor limits. They also cover idle timeout,
 * wait mode and wait time, batch write buffer size, blank trimming, char and LOB column types,
 * application name, character set and national language. Implementations hold the values and
 * report problems from validate by throwing ValidationException.
 */
package com.melmera.ddc.bootstrap;

/**
 * ConnectionPoolDescriptor represents the connection-pool element.
 */
public interface ConnectionPoolDescriptor
{
  public String getName();
  public void setName(String name);
  public int getDatabaseType();
  public void setDatabaseType(int t);
  public String getDatabaseServerName();
  public void setDatabaseServerName(String name);
  public String getDatabaseName();
  public void setDatabaseName(String name);
  public String getUserName();
  public void setUserName(String user);
  /**
   * The flag is set from an int but read back as a boolean through isEncryptedPassword.
   */
  public void setEncryptedPassword(int f);
  public boolean isEncryptedPassword();
  public String getPassword();
  public void setPassword(String pwd);
  public int getMinConnections();
  public void setMinConnections(int min);
  public int getMaxConnections();
  public void setMaxConnections(int max);
  public int getMaxCursors();
  public void setMaxCursors(int max);
  public int getIdleTimeout();
  public void setIdleTimeout(int time);
  /**
   * Wait mode is set only as a String, but it can be read both as that String and as an int.
   */
  public int getWaitModeInt();
  public String getWaitMode();
  public void setWaitMode(String mode);
  public int getWaitTime();
  public void setWaitTime(int time);
  public int getBatchWriteBufSize();
  public void setBatchWriteBufSize(int size);
  public int getTrimTrailBlanks();
  public void setTrimTrailBlanks(int trim);
  public int getCharColType();
  public void setCharColType(int type);
  public int getLobColType();
  public void setLobColType(int type);
  public String getAppName();
  public void setAppName(String name);
  public String getCharSet();
  public void setCharSet(String set);
  public String getNatlLang();
  public void setNatlLang(String lang);
  public void validate(boolean collectExceptions) throws ValidationException;
}
