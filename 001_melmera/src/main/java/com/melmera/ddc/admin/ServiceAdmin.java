/*
 * Gives administrative access to the running service through a single instance. The constructor
 * validates each manager in turn and wraps the native cache and class managers in CacheMgr and
 * DBClassMgr. It publishes itself in a static field only after every check has passed. getInstance
 * hands out that instance and fails before construction. Most methods delegate to a manager and
 * convert failures into ServiceException. The transaction-mode overloads build a ConnectionInfo
 * and apply it by opening and closing a connection.
 */
package com.melmera.ddc.admin;

import com.melmera.ddc.bootstrap.DDCServiceMgr;
import com.melmera.ddc.ra.Connection;
import com.melmera.ddc.ra.ConnectionInfo;
import com.melmera.ddc.transaction.EISTransactionActiveException;
import com.melmera.ddc.transaction.NoActiveTransactionException;
import com.melmera.util.Hashtable;

public class ServiceAdmin {
    /**
     * State codes compared against DDCServiceMgr.getState(); reconnect accepts only RUNNING_STATE.
     */
    public static final int INITIAL_STATE = 0;
    public static final int RUNNING_STATE = 1;
    public static final int FAILED_STATE = 2;
    public static final int SHUTDOWN_STATE = 3;
    
    //Private instance of this class
    private static ServiceAdmin m_serviceAdmin = null;

    private DDCServiceMgr m_ddcServiceMgr = null;
    private CacheMgr m_cacheMgr = null;
    private DBClassMgr m_dbClassMgr = null;
    private com.melmera.container.internal.NativeServerMgr m_serverMgr = null;
    private com.melmera.container.internal.NativeSyncMgr m_syncMgr = null;
    private com.melmera.util.Hashtable m_dbConnSpecCache = null;
    
    private static final int NUMBUCKETS=20;
    private static final boolean PREINITIALIZE=true;
    private boolean m_inContainer = true;
    
    public ServiceAdmin(DDCServiceMgr ddcServiceMgr,
                        com.melmera.container.internal.NativeCacheMgr cacheMgr,
                        com.melmera.container.internal.NativeDBClassMgr dbClassMgr,
                        com.melmera.container.internal.NativeServerMgr serverMgr,
                        com.melmera.container.internal.NativeSyncMgr syncMgr,
                        boolean inContainer)
                        throws Exception {

        // The static reference is assigned only at the end of the constructor. If a null argument
        // causes a throw, it stays null and construction may be attempted again; once it is set,
        // any further construction throws.
        if (m_serviceAdmin != null) {
            
            throw new Exception("Class already instantiated.  Use getInstance to derive reference.");
        } else {
            if (ddcServiceMgr != null) {
                m_ddcServiceMgr = ddcServiceMgr;
            } else {
                
                throw new Exception("ddcServiceMgr parameter null.");    
            }      

            if (cacheMgr != null) {
                // The DBClassMgr constructor can throw ServiceException, and that exception
                // propagates unchanged from this constructor.
                m_cacheMgr = new CacheMgr(cacheMgr);
            } else {
                
                throw new Exception("cacheMgr parameter null.");    
            }
            
            if (dbClassMgr != null) {
                m_dbClassMgr = new DBClassMgr(dbClassMgr);
            } else {
                
                throw new Exception("dbClassMgr parameter null.");    
            }
            
            // PREINITIALIZE is a constant true, so the cache is always created with NUMBUCKETS
            // (20).
            if (PREINITIALIZE) {
                m_dbConnSpecCache = new Hashtable(NUMBUCKETS, true);
            }

            if (serverMgr != null) {
                m_serverMgr = serverMgr; 
            } else {
                
                throw new Exception("serverMgr parameter null.");             
            }
            
            if (syncMgr != null) {
                m_syncMgr = syncMgr;
            } else {
                
                throw new Exception("syncMgr parameter null.");                
            }

            m_inContainer = inContainer;
            // Set last, so getInstance never sees an instance whose checks have not all passed.
            m_serviceAdmin = this;
        }
    }
    
    /**
     * Throws until a constructor call has completed without error.
     */
    public static ServiceAdmin getInstance() throws Exception {
        if (m_serviceAdmin == null) {
            
            throw new Exception("Class has not been initialized yet.");
        }

        return m_serviceAdmin;
    }
    
    public long getCacheSize() throws ServiceException {
        return m_cacheMgr.getCacheSize();
    }
    
    public int getNumCachedObjects() throws ServiceException {
        return m_cacheMgr.getNumInstances();
    }
    
    public java.util.Collection getAllInstances() throws ServiceException {
        try {
            // Passes 0 to CacheMgr.getAllInstances and wraps any failure with its cause kept.
            return m_cacheMgr.getAllInstances(0);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Argument trimming, validation and the per-name connection spec cache are handled inside
     * DBClassMgr.
     */
    public int sendNonSelectSQL(String connectionSpecification, String SQL) throws ServiceException {
        return m_dbClassMgr.sendNonSelectSQL(connectionSpecification, SQL);
    }
    
    public int sendNonSelectStoredProcedure(String connectionSpecification, String procedureSql) throws ServiceException {
        return m_dbClassMgr.sendNonSelectStoredProcedure(connectionSpecification, procedureSql);
    }
    
    public void createTables(String name) throws ServiceException {
        m_dbClassMgr.createTables(name);
    }    
    
    public void dropTables(String name) throws ServiceException {
        m_dbClassMgr.dropTables(name);
    }

    /**
     * The initial -1 is always overwritten or replaced by a throw. Any exception from getState
     * becomes a ServiceException carrying only the message.
     */
    public int getServiceState() throws ServiceException {
        int state = -1;
        try {
            state = m_ddcServiceMgr.getState();
        } catch (Exception ex) {
            throw new ServiceException(ex.getMessage());
        }
        return state;
    }
    
    public void reconnect() throws ServiceException {
        // State 1 proceeds; 0, 2, 3 or any other value throws without calling the server manager.
        if (getServiceState() == RUNNING_STATE) {
            try {
                m_serverMgr.reconnect();
            } catch (Exception e) {
                throw new ServiceException(e.getMessage());
            }
        } else {
            throw new ServiceException("Reconnect cannot occur unless service is in the running state.");
        }
    }
    
    public byte[] createOIDValue() throws ServiceException {
        try {            
            return m_serverMgr.createOIDValue();
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }
 
    /**
     * Unlike its neighbours, this method wraps no exceptions, so anything thrown by syncLocal
     * reaches the caller directly.
     */
    public void syncLocal(byte[] mergeData) {
        m_syncMgr.syncLocal(mergeData);
    } 
    
    /**
     * The three public overloads differ only in which ConnectionInfo constructor they use. An
     * IllegalStateException becomes a ServiceException, while the two transaction exceptions
     * propagate unchanged.
     */
    public void setCurrentTransactionMode(int flags) throws ServiceException, NoActiveTransactionException, EISTransactionActiveException {
        try {
            setCurrentTransactionMode(new ConnectionInfo(flags));        
        } catch (java.lang.IllegalStateException e) {
            
            throw new ServiceException(e.getMessage());
        }                
    }

    public void setCurrentTransactionMode(boolean bypassInheritanceTable) throws ServiceException, NoActiveTransactionException, EISTransactionActiveException {
        try {
            setCurrentTransactionMode(new ConnectionInfo(bypassInheritanceTable));                        
        } catch (java.lang.IllegalStateException e) {
            
            throw new ServiceException(e.getMessage());
        }    
    }
    
    public void setCurrentTransactionMode(int flags, boolean bypassInheritanceTable) throws ServiceException, NoActiveTransactionException, EISTransactionActiveException {
        try {
            setCurrentTransactionMode(new ConnectionInfo(flags,bypassInheritanceTable));                               
        } catch (java.lang.IllegalStateException e) {
            
            throw new ServiceException(e.getMessage());
        }                
    }
    
    public void setLazyFetch(boolean state) throws ServiceException {
        try {
            m_serverMgr.setDefaultLazyFetchMode(state);
        } catch (java.lang.Exception e) {
            
            throw new ServiceException(e.getMessage());
        }        
    }
    
    // Opens and closes a connection with the given info to apply the transaction mode
    private void setCurrentTransactionMode(ConnectionInfo info) throws ServiceException, NoActiveTransactionException, EISTransactionActiveException {
        
        // Starts as null so the finally block still runs when acquisition fails; in that case
        // closeConnection receives null.
        Connection eisConn=null;

        try {
            com.melmera.ddc.ra.ConnectionFactory eisConnectionFactory = com.melmera.ddc.ra.ConnectionFactoryHolder.getConnectionFactory();
            // The mode takes effect through acquiring a connection with this info; the connection
            // itself is never used before it is closed.
            eisConn = (Connection)eisConnectionFactory.getConnectionWithInfo(info);
        } catch (com.melmera.ddc.transaction.NoActiveTransactionException ae) {
            // Rethrown as is so callers can tell a missing transaction apart from other failures.
            throw ae;
        } catch (com.melmera.ddc.transaction.EISTransactionActiveException ae) {
            throw ae;
        } catch (Exception e) {
            
            // Any other failure is wrapped, with its cause kept.
            throw new ServiceException("Error forcing start of EIS transaction",e);
        } finally {
            
            // Runs on every path, so no connection stays open after the mode is applied.
            com.melmera.ddc.ra.ConnectionFactoryHolder.closeConnection(eisConn);
        }        
    }
    
    /**
     * Returns the wrapper built in the constructor, which is non-null once construction has
     * succeeded.
     */
    public CacheMgr getCacheMgr() {
        return m_cacheMgr;
    }

    public DBClassMgr getDBClassMgr() {
        return m_dbClassMgr;
    }
}
