package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.ConnectionPoolDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.ddc.bootstrap.WaitMode;

import java.util.Vector;

/**
 * Provides methods for accessing information about a connection pool.
 */

public class ConnectionPoolDescriptorImpl
  extends DescriptorImpl
  implements ConnectionPoolDescriptor
{
  // The name of this connection pool
  private String m_name;

  // The database type supported by this connection pool
  private int m_databaseType;

  // The database server name for this connection pool
  private String m_databaseServerName;

  // The name of this connection pool's database
  private String m_databaseName;

  // The user name to use for connecting to this database
  private String m_userName;

  // Whether or not the password is encrypted (0 means encrypted)
  private int m_encryptedPassword;

  // The password to use for connecting to this connection pool's database
  private String m_password;

  // The minimum number of connections to keep in this connection pool
  private int m_minConnections;

  // The maximum number of connections that this connection pool may contain
  private int m_maxConnections;

  // The maximum number of cursors allowed for each database connection created
  // using this connection pool
  private int m_maxCursors;

  // Indicates what action is to be taken when no connections in this connection
  // pool are available
  private int m_waitMode;

  // The number of seconds a connection can sit idle in this connection pool
  // before the connection is closed
  private int m_idleTimeout;

  // Equivalent of m_waitMode that may have an invalid value
  private String m_waitModeString;

  // The number of seconds to wait for a connection to become available when no
  // connections are available in this connection pool
  private int m_waitTime;

  // The size, in bytes, of the temporary byte buffer used to batch data
  // written to BLOB and CLOB columns
  private int m_batchWriteBufSize;

  // When retrieving values from the database, trim off trailing blanks from
  // character string column values (True)
  private int m_trimTrailBlanks;

  // Character column type definitions to use in generating the tables used by
  // the DDC (Oracle only)
  private int m_charColType;

  // BLOB/CLOB column type definitions to use in generating the tables used by
  // the DDC (Oracle only)
  private int m_lobColType;

  // The application name to use when connecting to this connection pool's
  // database
  private String m_appName;

  // The character set to use when connecting to this connection pool's database
  private String m_charSet;

  // The national language to use when connecting to this connection pool's
  // database
  private String m_natlLang;



  /**
   * Returns the connection pool name.
   *
   * @return The connection pool name.
   */

  public String getName() {
    return m_name;
  }

  /**
   * Sets the connection pool name.
   *
   * @param name
   * The connection pool name.  Cannot be null.
   */

  public void setName(String name) {
    m_name = name;
  }



  /**
   * Returns the database type this connection pool supports.
   *
   * @return The database type this connection pool supports.
   */

  public int getDatabaseType() {
    return m_databaseType;
  }

  /**
   * Sets the database type this connection pool supports.
   *
   * @param t
   * The database type this connection pool supports.
   */

  public void setDatabaseType(int t) {
    m_databaseType = t;
  }



  /**
   * Returns the database server name this connection pool uses.  Null is
   * returned if the server name was not specified.
   *
   * @return The database server name this connection pool uses.
   */

  public String getDatabaseServerName() {
    return m_databaseServerName;
  }

  /**
   * Sets the database server name this connection pool uses.
   *
   * @param name
   * The database server name this connection pool uses.
   */

  public void setDatabaseServerName(String name) {
    m_databaseServerName = name;
  }



  /**
   * Returns the database name this connection pool uses.
   *
   * @return The database name this connection pool uses.
   */

  public String getDatabaseName() {
    return m_databaseName;
  }

  /**
   * Sets the name of the database this connection pool uses.
   *
   * @param name
   * The database name this connection pool uses.
   */

  public void setDatabaseName(String name) {
    m_databaseName = name;
  }



  /**
   * Returns the user name used for logging onto the database associated with
   * this connection pool.  If no user name was specified, the returned value is
   * null.
   *
   * @return The user name associated with this connection pool.
   */

  public String getUserName() {
    return m_userName;
  }

  /**
   * Sets the user name to be used for connecting to this connection pool's
   * database.
   *
   * @param user
   * The user name used for connecting to this connection pool's database.
   */

  public void setUserName(String user) {
    m_userName = user;
  }



  /**
   * Gets an integer that can be used to determine if the password associated
   * with this connection pool is encrypted or not.
   *
   * @return An integer indicating whether the password associated with this
   * connection pool is encrypted or not.
   */

  public int getEncryptedPassword() {
    return m_encryptedPassword;
  }

  /**
   * Sets an integer that can be used to determine if the password associated
   * with this connection pool is encrypted or not.
   *
   * @param f
   * An integer indicating whether or not the password associated with this
   * connection pool is encrypted.
   */

  public void setEncryptedPassword(int f) {
    m_encryptedPassword = f;
  }

  /**
   * Determines if the password associated with this connection pool is
   * encrypted or not.
   *
   * @return True if the password associated with this connection pool is
   * encrypted.
   */

  public boolean isEncryptedPassword(){
    // The encoding is inverted: 0 means encrypted. The default of 1 set in init therefore means a
    // clear-text password.
    if (getEncryptedPassword() == 0) {
      return true;
    }
    return false;
  }



  /**
   * Returns the password associated with this connection pool, either
   * encrypted or in clear text.
   *
   * @return The password associated with this connection pool.
   */

  public String getPassword() {
    return m_password;
  }

  /**
   * Sets the password to be used for connecting to this connection pool's
   * database.
   *
   * @param pwd
   * The password to be used for connecting to this connection pool's
   * database.
   */

  public void setPassword(String pwd) {
    m_password = pwd;
  }



  /**
   * Returns the minimum number of connections to keep in this connection pool.
   *
   * @return The minimum number of connections to keep in this connection pool.
   */

  public int getMinConnections() {
    return m_minConnections;
  }

  /**
   * Sets the minimum number of connections to keep in this connection pool.
   *
   * @param min
   * The minimum number of connections to keep in this connection pool.  The
   * specified value must not be negative.
   */

  public void setMinConnections(int min){
    m_minConnections = min;
  }



  /**
   * Returns the maximum number of connections that this connection pool should
   * contain.
   *
   * @return The maximum number of connections that this connection pool should
   * contain.
   */

  public int getMaxConnections() {
    return m_maxConnections;
  }

  /**
   * Sets the maximum number of connections that this connection pool should
   * contain.
   *
   * @param max
   * The maximum number of connections that this connection pool should contain.
   * The specified value must not be negative.
   */

  public void setMaxConnections(int max){
    m_maxConnections = max;
  }



  /**
   * Returns the maximum number of cursors allowed for each database connection
   * created using this connection pool.
   *
   * @return The maximum number of cursors allowed for each database connection
   * created using this connection pool.
   */

  public int getMaxCursors() {
    return m_maxCursors;
  }

  /**
   * Sets the maximum number of cursors allowed for each database connection
   * created using this connection pool.
   *
   * @param max
   * The maximum number of cursors allowed for each database connection created
   * using this connection pool.  The specified value must not be negative.
   */

  public void setMaxCursors(int max) {
    m_maxCursors = max;
  }



  /**
   * Returns the maximum number of seconds a connection can sit idle in this
   * connection pool before the connection is closed.
   *
   * @return The maximum number of seconds a connection can sit idle in this
   * connection pool before the connection is closed.
   */

  public int getIdleTimeout() {
    return m_idleTimeout;
  }

  /**
   * Sets the maximum number of seconds a connection can sit idle in this
   * connection pool before the connection is closed.
   *
   * @param time
   * The maximum number of seconds a connection can sit idle in this connection
   * pool before the connection is closed.  The specified value must not be
   * negative.
   */

  public void setIdleTimeout(int time) {
    m_idleTimeout = time;
  }



  /**
   * Returns the integer representation of the wait mode, which indicates what
   * action is taken when no connections in this connection pool are
   * available.
   *
   * @return The integer representation of the wait mode.
   */

  public int getWaitModeInt() {
    return m_waitMode;
  }



  /**
   * Returns the string value of the wait mode, which indicates what action is
   * taken when no connections in this connection pool are available.
   *
   * @return The string value of the wait mode.
   */

  public String getWaitMode() {
    return m_waitModeString;
  }

  /**
   * Sets the wait mode, which indicates what action is taken when no
   * connections in this connection pool are available.  The integer
   * representation is derived from the specified string.
   *
   * @param mode
   * The string value of the wait mode.
   */

  public void setWaitMode(String mode) {
    m_waitModeString = mode;
    // Both fields are updated together. The string keeps the value exactly as given, while the int
    // is what validate checks, where -2 marks an invalid mode.
    m_waitMode = WaitMode.getMode(mode);
  }



  /**
   * Returns the maximum number of seconds that this connection pool waits for a
   * connection to become available when no connections are available in this
   * connection pool.
   *
   * @return The maximum number of seconds that this connection pool waits for a
   * connection to become available when no connections are available in this
   * connection pool.
   */

  public int getWaitTime() {
    return m_waitTime;
  }

  /**
   * Sets the number of seconds that this connection pool waits for a connection
   * to become available when no connections are available in this connection
   * pool.
   *
   * @param time
   * The number of seconds that this connection pool waits for a connection to
   * become available when no connections are available in this connection pool.
   * The specified value must not be negative.
   */

  public void setWaitTime(int time){
    m_waitTime = time;
  }



  /**
   * Returns the size (in bytes) of the temporary byte buffer  used to batch
   * data written to BLOB and CLOB columns.
   *
   * @return The temporary byte buffer size.
   */

  public int getBatchWriteBufSize() {
    return m_batchWriteBufSize;
  }

  /**
   * Sets the size (in bytes) of the temporary byte buffer used to batch data
   * written to BLOB and CLOB columns.
   *
   * @param size
   * The value the temporary byte buffer size. The specified value must not be
   * negative.
   */

  public void setBatchWriteBufSize(int size) {
    m_batchWriteBufSize = size;
  }



  /**
   * Returns the integer representation of the string value that determines if
   * trailing blanks should be trimmed from all character string column values
   * when retrieved from the database.
   *
   * @return The integer representation of the string value of the flag
   * indicating if trailing blanks should be trimmed from all character string
   * column values when retrieved from the database.
   */

  public int getTrimTrailBlanks() {
    return m_trimTrailBlanks;
  }



  /**
   * Sets the flag indicating whether trailing blanks should be trimmed from all
   * character string column values when retrieved from the database.
   *
   * @param trim
   * The flag indicating whether character string column values are trimmed.
   */

  public void setTrimTrailBlanks(int trim) {
    m_trimTrailBlanks = trim;
  }

  /**
   * Returns the integer representation of the string value of the column type
   * definition to be used in generating the table used by the DDC for
   * character data.
   *
   * @return The integer representation of the string value of the column type
   * definition to be used in generating the table used by the DDC for
   * character data.
   */

  public int getCharColType() {
    return m_charColType;
  }


  /**
   * Sets the column type definition to use in generating the tables used by the
   * DDC for character data.
   *
   * @param type
   * The column type definition to use in generating the tables used by the DDC
   * for character data.
   */

  public void setCharColType(int type) {
    m_charColType = type;
  }

  /**
   * Returns the integer representation of the string value of the column type
   * definition to be used in generating the table used by the DDC for BLOB and
   * CLOB data.
   *
   * @return The integer representation of the string value of the column type
   * definition to be used in generating the table used by the DDC for BLOB and
   * CLOB data.
   */

  public int getLobColType() {
    return m_lobColType;
  }


  /**
   * Sets the column type definition to use in generating the tables used by the
   * DDC for BLOB and CLOB data.
   *
   * @param type
   * The column type definition to use in generating the tables used by the DDC
   * for BLOB and CLOB data.
   */

  public void setLobColType(int type) {
    m_lobColType = type;
  }

  /**
   * Returns the application name to use when connecting to this connection
   * pool's database.  Null is returned if no application name    was specified.
   *
   * @return The application name to use when connecting to this connection
   * pool's database.
   */

  public String getAppName() {
    return m_appName;
  }

  /**
   * Sets the application name to use when connecting to this connection pool's
   * database.  The specified value may be null.
   *
   * @param name
   * The application name to use when connecting to this connection pool's
   * database.
   */

  public void setAppName(String name) {
    m_appName = name;
  }



  /**
   * Returns the character set to use when connecting to this connection pool's
   * database.  Null is returned if no character set was specified.
   *
   * @return The character set to use when connecting to this connection pool's
   * database.
   */

  public String getCharSet() {
    return m_charSet;
  }

  /**
   * Sets the character set to use when connecting to this connection pool's
   * database.  The specified value may be null.
   *
   * @param set
   * The character set to use when connecting to this connection pool's
   * database.
   */

  public void setCharSet(String set) {
    m_charSet = set;
  }



  /**
   * Returns the national language to use when connecting to this connection
   * pool's database. Null is returned if no national language was specified.
   *
   * @return The national language to use when connecting to this connection
   * pool's database.
   */

  public String getNatlLang() {
    return m_natlLang;
  }

  /**
   * Sets the national language to use when connecting to this connection
   * pool's database.  The specified value may be null.
   *
   * @param lang
   * The national language to use when connecting to this connection pool's
   * database.
   */

  public void setNatlLang(String lang) {
    m_natlLang = lang;
  }



  /**
   * Verifies that the information represented by this descriptor is valid.  If
   * not, an exception is thrown.
   *
   * @param collectExceptions
   * If true, all exceptions found during validation are collected and thrown as
   * a single exception, nesting all exceptions found.  If false, only the first
   * exception found is thrown.
   * @throws ValidationException
   * Thrown if the descriptor fails validation.
   */

  public void validate(boolean collectExceptions)
    throws ValidationException
  {
    // Exceptions are collected here if exceptions are collected
    Vector collectedExceptions = new Vector();

    // Make sure the name has been specified
    if ((m_name == null) || (m_name.equals(""))) {
      // An empty name is rejected as well as null. Jar-file and entity links are compared against
      // this name.
      buildValidationException("    Error: <name> value not specified.",
                               collectExceptions, collectedExceptions);
    }

    // Make sure the database type has been specified (-1) and is valid (-2)
    if (m_databaseType == -1) {
      // -1 is the value set in init, so this fires when no type was ever set.
      buildValidationException
        ("    Error: <database-type> value not specified.",
         collectExceptions, collectedExceptions);
    }
    // Only one of these two checks can fire, because the type holds a single value.
    if (m_databaseType == -2) {
      buildValidationException
        ("    Error: <database-type> value invalid.",
         collectExceptions, collectedExceptions);
    }

    // Make sure the database server name has been specified if the database
    // type is Oracle 8i (2) or Sybase (3)
    if ((m_databaseType == 2) ||
        (m_databaseType == 3)) {
      // Types 2 and 3 are the ones the message names as "Oracle8i" and "Sybase". Both need a
      // server name, and an empty string counts as missing.
      if ((m_databaseServerName == null) || (m_databaseServerName.equals(""))) {
        buildValidationException
          ("    Error: <database-server-name> value must be specified if " +
           "<database-type> is defined to be \"Oracle8i\" or \"Sybase\".",
           collectExceptions, collectedExceptions);
      }
    }

    // Make sure the name of the database has been specified
    if (((m_databaseName == null) || (m_databaseName.equals(""))) &&
        (m_databaseType != 2)) {
      // Type 2 is exempt from needing a database name. Every other type, including the unset value
      // -1, requires one.
      buildValidationException("    Error: <database-name> value not " +
		 "specified.", collectExceptions, collectedExceptions);
    }

    // Make sure the minimum number of connections is not negative
    if (m_minConnections < 0) {
      // The message's upper bound is Integer.MAX_VALUE, so only a negative value can fail this
      // check.
      buildValidationException
        ("    Error: <min-connections> value must be in the range " +
         "0 to 2147483647.", collectExceptions, collectedExceptions);
    }

    // Make sure the maximum number of connections is not negative
    if (m_maxConnections < 0) {
      buildValidationException
        ("    Error: <max-connections> value must be in the range " +
         "0 to 2147483647.", collectExceptions, collectedExceptions);
    }

    // Make sure the maximum number of connections is not smaller than the
    // minimum number
    if (m_maxConnections < m_minConnections) {
      // This runs independently of the sign checks. For example, min 3 and max -1 in collect mode
      // records both the negative-max error and this one. The defaults, 1 and 5, pass.
      buildValidationException
        ("    Error: <max-connections> value must be greater than or equal " +
		 "to <min-connections>.", collectExceptions, collectedExceptions);
    }
	
    // Make sure the maximum number of cursors is not negative
    if (m_maxCursors < 0) {
      buildValidationException
        ("    Error: <max-cursors> value must be in the range " +
         "0 to 2147483647.", collectExceptions, collectedExceptions);
    }

    // Make sure the idle time-out period is not negative
    if (m_idleTimeout < 0) {
      buildValidationException
        ("    Error: <idle-timeout> value must be in the range " +
		 "0 to 2147483647.", collectExceptions, collectedExceptions);
    }

    // Make sure the wait mode is valid (Oracle check further down)
    if (m_waitMode == -2) {
      // Only -2 is rejected. The unset value -1 from init passes this check.
      buildValidationException
        ("    Error: <wait-mode> value invalid.", collectExceptions,
		 collectedExceptions);
    }

    // Make sure the wait time is not negative
    if (m_waitTime < 0) {
      // The default of Integer.MAX_VALUE passes, and so does 0.
      buildValidationException
        ("    Error: <wait-time> value must be in the range " +
         "0 to 2147483647.", collectExceptions, collectedExceptions);
    }

    // Make sure the batch-write-buf-size is not negative
    if (m_batchWriteBufSize < 0) {
      buildValidationException
        ("    Error: <batch-write-buf-size> value must be in the range " +
		 "0 to 2147483647.", collectExceptions, collectedExceptions);
    }

    // The checks below apply only to type 2. For other types, a -2 in the column-type fields is
    // accepted without error.
    if (m_databaseType == 2) {

      // Make sure the wait mode is not set to "Timed"
      if (m_waitMode == 2) {
        // Wait mode 2 is the one the message calls "Timed". It is allowed for every type except 2.
        buildValidationException
          ("    Error: <wait-mode> value of \"Timed\" invalid for " +
           "Oracle database types.", collectExceptions, collectedExceptions);
      }

      // Make sure the Oracle-specific options are valid
      if (m_charColType == -2) {
        buildValidationException
          ("    Error: <char-col-type> value invalid.", collectExceptions,
		   collectedExceptions);
      }
      if (m_lobColType == -2) {
        buildValidationException
          ("    Error: <lob-col-type> value invalid.", collectExceptions,
		   collectedExceptions);
      }
    }

    // Throw any collected exceptions
    if (!collectedExceptions.isEmpty()) {
      // Only reached in collect mode, because otherwise the first failed check has already thrown.
      throw new ValidationException(collectedExceptions);
    }

  } // End void validate(boolean collectExceptions)



  /**
   * Initializes this object's private data.  Intended to be called by
   * constructors only.
   */

  private final void init() {

    m_name = null;
    // -1 marks the type as not specified, which validate reports, so a pool must always be given a
    // type.
    m_databaseType = -1;
    m_databaseServerName = null;
    m_databaseName = null;
    m_userName = null;
    // 1 means not encrypted, given that isEncryptedPassword treats only 0 as encrypted.
    m_encryptedPassword = 1;
    m_password = null;
    // The defaults of min 1 and max 5 already satisfy the rule that max is not smaller than min.
    m_minConnections = 1;
    m_maxConnections = 5;
    m_maxCursors = 24;
    // The int starts at -1 and the string at null until setWaitMode is called. Validate does not
    // reject -1.
    m_waitMode = -1;
    m_idleTimeout = 300;
    m_waitModeString = null;
    // The default wait time is the largest int, the top of the range the validation messages
    // allow.
    m_waitTime = Integer.MAX_VALUE;
    // The default buffer is 32768 bytes, which is 32 KiB.
    m_batchWriteBufSize = 32768;
    // -1 marks these fields as unset, as distinct from -2 for invalid, which validate checks only
    // for the two column types and only for type 2.
    m_trimTrailBlanks = -1;
    m_charColType = -1;
    m_lobColType = -1;
    m_appName = null;
    m_charSet = null;
    m_natlLang = null;

  } // End void init()



  /**
   * Creates an empty ConnectionPoolDescriptorImpl object.
   */

  public ConnectionPoolDescriptorImpl() {

    init();

  } // End ConnectionPoolDescriptorImpl()
}
