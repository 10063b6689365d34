package com.melmera.ddc.admin;

import com.melmera.container.internal.NativeCacheMgr;
import com.melmera.container.internal.NativeDBClassMgr;
import com.melmera.container.internal.NativeServerMgr;
import com.melmera.container.internal.NativeSyncMgr;
import com.melmera.ddc.bootstrap.DDCServiceMgr;
import com.melmera.ddc.ra.Connection;
import com.melmera.ddc.ra.ConnectionFactoryHolder;
import com.melmera.ddc.ra.ConnectionInfo;
import com.melmera.ddc.transaction.EISTransactionActiveException;
import com.melmera.ddc.transaction.NoActiveTransactionException;
import com.melmera.util.Hashtable;

import java.util.Collection;

/**
 * ServiceAdmin defines commands used to administer a DDCService
 */
public class ServiceAdmin
{
  /**
   * Initial state
   */
  public static final int INITIAL_STATE = 0;
  /**
   * Running State : service is up and capable of processing requests
   */
  public static final int RUNNING_STATE = 1;
  /**
   * Failed State
   */
  public static final int FAILED_STATE = 2;
  /**
   * Shutdown State
   */
  public static final int SHUTDOWN_STATE = 3;


  /**
   * Reference to service admin class
   */
  private static ServiceAdmin m_serviceAdmin = null;

  /**
   * Number of configured buckets in the database connection spec cache
   */
  private static final int NUMBUCKETS = 20;

  private static final boolean PREINITIALIZE = true;


  /**
   * reference to the DDC service manager
   */
  private DDCServiceMgr m_ddcServiceMgr;

  /**
   * reference to the cache manager
   */
  private CacheMgr m_cacheMgr;

  /**
   * Reference to the Data Class Manager
   */
  private DBClassMgr m_dbClassMgr;

  /**
   * reference to the server manager
   */
  private NativeServerMgr m_serverMgr;

  /**
   * reference to the sync manager
   */
  private NativeSyncMgr m_syncMgr;

  /**
   * cache of database connection specs
   */
  private Hashtable m_dbConnSpecCache;

  /**
   * flag indicating whether service admin is being run in the container
   */
  private boolean m_inContainer;


  /**
   * Commonly-used accessor.
   *
   * @return Current service administrator instance
   */
  public static ServiceAdmin getInstance() throws Exception
  {
    // The instance is published only at the end of the constructor, so this fails until one
    // constructor call has passed every null check.
    if ( m_serviceAdmin == null )
      throw new Exception ( "Class has not been initialized yet." );

    return ( m_serviceAdmin );
  }

  // CACHE COMMANDS ========================================================

  /**
   * Get the size of the cache
   * @return the size of the cache
   */
  public long getCacheSize() throws ServiceException
  {
    return ( m_cacheMgr.getCacheSize() );
  }

  /**
   * Get the total number of instances cached
   * @return total number of instances cached
   */
  public int getNumCachedObjects() throws ServiceException
  {
    return ( m_cacheMgr.getNumInstances() );
  }

  /**
   * Get all instances in the cache
   *
   * @return Collection containing a list of all instances currently in the cache
   */
  public Collection getAllInstances()
                             throws ServiceException
  {
    try
    {
      // Unlike the other cache commands, this wraps any failure, keeping the original as the
      // cause.
      return ( m_cacheMgr.getAllInstances( 0 ) );
    }
    catch ( Exception error )
    {
      // The whole exception is kept as the cause, so its stack trace prints nested.
      throw new ServiceException ( error );
    }
  }


  // DBCLASS COMMANDS =======================================================

  /**
   * send a non select, SQL statement (an update, insert, or delete statement) to the database
   * @param sql the SQL statement
   * @param connSpecKey the key to the connection spec to use for the connection
   */
  public int sendNonSelectSQL(String sql, String connSpecKey)
                       throws ServiceException
  {
    // The manager takes the connection spec key first, the reverse of this method's parameter
    // order.
    return ( m_dbClassMgr.sendNonSelectSQL ( connSpecKey, sql ) );
  }

  /**
   * send a non-select stored procedure (an update, insert, or delete stored procedure) call to the database
   * @param proc the entire stored procedure statement
   * @param connSpecKey the key to the connection spec to use for the connection
   */
  public int sendNonSelectStoredProcedure(String proc, String connSpecKey)
                                   throws ServiceException
  {
    // The argument order is swapped here too: key first, then the procedure text.
    return ( m_dbClassMgr.sendNonSelectStoredProcedure ( connSpecKey, proc ) );
  }

  /**
   * create the database objects for the specified data classes
   * @param matchString - the subname to match upon
   */
  public void createTables(String matchString)
                    throws ServiceException
  {
    m_dbClassMgr.createTables ( matchString );
  }

  /**
   * drop the database objects for the specified data classes
   * @param matchString - the subname to match upon
   */
  public void dropTables(String matchString)
                  throws ServiceException
  {
    m_dbClassMgr.dropTables ( matchString );
  }


  // SERVER COMMANDS =======================================================

  /**
   * Get the current state for this server (one of the *_STATE constants).
   * @throws ServiceException indicating that the state could not be determined
   */
  public int getServiceState()
                      throws ServiceException
  {
    try
    {
      return ( m_ddcServiceMgr.getState() );
    }
    catch ( Exception error )
    {
      // Only the message is carried over; the original exception is not attached as a cause.
      throw new ServiceException ( error.getMessage() );
    }
  }

  /**
   * reconnects all the connections for this server if the service is in the running state.
   */
  public void reconnect()
                 throws ServiceException
  {
    // getServiceState can itself throw ServiceException, which propagates before any reconnect is
    // attempted.
    if ( getServiceState() != RUNNING_STATE )
      throw new ServiceException ( "Reconnect cannot occur unless service is in the running state." );
    else
    {
      try
      {
        m_serverMgr.reconnect();
      }
      catch ( Exception error )
      {
        throw new ServiceException ( error.getMessage() );
      }
    }
  }

  /**
   * create an OID value
   * @return the value of the oid
   */
  public byte[] createOIDValue()
                        throws ServiceException
  {
    try
    {
      return ( m_serverMgr.createOIDValue() );
    }
    catch ( Exception error )
    {
      throw new ServiceException ( error.getMessage() );
    }
  }


  // TRANSACTION MANAGER COMMANDS ======================================================

  /**
   * Set the current transaction mode
   *
   * @param isolation Desired isolation level from Connection
   * @throws ServiceException if the current transaction mode could not be set
   */
  public void setCurrentTransactionMode(int isolation)
                                 throws ServiceException, NoActiveTransactionException, EISTransactionActiveException
  {
    try
    {
      // The private overload wraps everything raised while obtaining the connection. So an
      // IllegalStateException here can only come from the ConnectionInfo constructor or from
      // closing the connection.
      setCurrentTransactionMode ( new ConnectionInfo ( isolation ) );
    }
    catch ( IllegalStateException error )
    {
      throw new ServiceException ( error.getMessage() );
    }
  }

  /**
   * Set the current transaction mode.
   *
   * @param readOnly true if read only connection desired.
   * @exception ServiceException if the current transaction mode could not be set
   */
  public void setCurrentTransactionMode(boolean readOnly)
                                 throws ServiceException, NoActiveTransactionException, EISTransactionActiveException
  {
      try
      {
          setCurrentTransactionMode ( new ConnectionInfo ( readOnly ) );
      }
      catch ( IllegalStateException error )
      {
          throw new ServiceException ( error.getMessage() );
      }
  }

  /**
   * Set the current transaction mode.
   *
   * @param isolation Desired isolation level from Connection
   * @param readOnly true if read only connection desired.
   * @exception ServiceException if the current transaction mode could not be set
   */
  public void setCurrentTransactionMode(int isolation, boolean readOnly)
                                 throws ServiceException, NoActiveTransactionException, EISTransactionActiveException
  {
      try
      {
          setCurrentTransactionMode ( new ConnectionInfo ( isolation, readOnly ) );
      }
      catch ( IllegalStateException error )
      {
          throw new ServiceException ( error.getMessage() );
      }
  }

  /**
   * Turn the default lazy fetch mode on or off.
   *
   * @param lazyFetch Local flag
   * @throws ServiceException if the lazy fetch mode could not be set
   */
  public void setLazyFetch(boolean lazyFetch) throws ServiceException
  {
      try
      {
          m_serverMgr.setDefaultLazyFetchMode ( lazyFetch );
      }
      catch ( Exception error )
      {
          throw new ServiceException ( error.getMessage() );
      }
  }

  // MISCELLANEOUS COMMANDS ============================================================

  /**
   * Synchronize local cache with the specified changes packet
   *
   * @param changePacket Packet of changes to synchronize
   */
  public void syncLocal(byte[] changePacket)
  {
    m_syncMgr.syncLocal ( changePacket );
  }


  // ACCESSORS ================================================================================


  /**
   * Set the current transaction mode by obtaining a connection with the given settings
   *
   * @param newConnInfo Desired connection settings
   * @throws ServiceException if the connection could not be obtained
   */
  private final void setCurrentTransactionMode(ConnectionInfo newConnInfo)
                                        throws ServiceException, NoActiveTransactionException, EISTransactionActiveException
  {
    // Stays null if the factory call throws, and is still passed to closeConnection in the finally
    // block.
    Connection conn = null;

    try
    {
      // The mode takes effect through obtaining a connection with these settings. The connection
      // itself is not kept: it is closed below in every case.
      conn = ConnectionFactoryHolder.getConnectionFactory().getConnectionWithInfo ( newConnInfo );
    }
    catch ( NoActiveTransactionException error )
    {
      // Both transaction exceptions are rethrown unchanged so callers can catch them specifically
      // instead of as a ServiceException.
      throw error;
    }
    catch ( EISTransactionActiveException error )
    {
      throw error;
    }
    catch ( Exception error )
    {
      throw new ServiceException ( "Error forcing start of EIS transaction", error );
    }
    finally
    {
      // Runs on success and failure alike, so no connection obtained here outlives this call.
      ConnectionFactoryHolder.closeConnection ( conn );
    }
  }

  /**
   * Get the cache manager.
   */
  public CacheMgr getCacheMgr()
  {
    return ( m_cacheMgr );
  }


  /**
   * Get the dbclass manager.
   */
  public DBClassMgr getDBClassMgr()
  {
    return ( m_dbClassMgr );
  }


  // CONSTRUCTORS ==================================================================================

  /**
   * Initialize the fields in this class.  This method should be called by any/all
   * constructors to ensure that all objects are intialized before they are used.
   */
  private final void initFields()
  {
    m_ddcServiceMgr = null;
    m_cacheMgr = null;
    m_dbClassMgr = null;
    m_serverMgr = null;
    m_syncMgr = null;
    m_dbConnSpecCache = null;
    // Defaults to true until the constructor copies the caller's flag.
    m_inContainer = true;
  }

  /**
   * Constructor.  Can specify whether or not running in container.
   */
  public ServiceAdmin(DDCServiceMgr ddcServiceMgr, NativeCacheMgr cacheMgr, NativeDBClassMgr dbClassMgr,
                      NativeServerMgr serverMgr, NativeSyncMgr syncMgr, boolean inContainer)
                throws Exception
  {
    // Resets every field first, so a constructor that throws midway leaves nulls, not stale
    // references.
    initFields();

    // Only one instance may exist. Later callers must use getInstance.
    if ( m_serviceAdmin != null )
      throw new Exception ( "Class already instantiated.  Use getInstance to derive reference." );

    if ( ddcServiceMgr != null )
      m_ddcServiceMgr = ddcServiceMgr;
    else
      throw new Exception ( "ddcServiceMgr parameter null." );

    // The native cache and dbclass managers are wrapped. The server and sync managers are stored
    // as given.
    if ( cacheMgr != null )
      m_cacheMgr = new CacheMgr ( cacheMgr );
    else
      throw new Exception ( "cacheMgr parameter null." );

    if ( dbClassMgr != null )
      m_dbClassMgr = new DBClassMgr ( dbClassMgr );
    else
      throw new Exception ( "dbClassMgr parameter null." );

    // The connection spec cache is created with NUMBUCKETS (20) buckets.
    m_dbConnSpecCache = new Hashtable ( NUMBUCKETS, true );

    if ( serverMgr != null )
      m_serverMgr = serverMgr;
    else
      throw new Exception ( "serverMgr parameter null." );

    if ( syncMgr != null )
      m_syncMgr = syncMgr;
    else
      throw new Exception ( "syncMgr parameter null." );

    m_inContainer = inContainer;
    // Set last: any earlier throw leaves getInstance failing and permits another construction
    // attempt.
    m_serviceAdmin = this;
  }
}
