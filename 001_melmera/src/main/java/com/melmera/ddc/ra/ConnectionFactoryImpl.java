package com.melmera.ddc.ra;

import com.melmera.ddc.log.LogMgr;
import com.melmera.ddc.transaction.EISTransactionActiveException;
import com.melmera.ddc.transaction.NoActiveTransactionException;

import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * Hands out ThinConnectionImpl handles. Each container transaction gets one handle, cached in
 * ConnectionCache. When no transaction is active, callers get a single static shared handle.
 */
public class ConnectionFactoryImpl implements ConnectionFactory {

  /**
   * Constructor which creates a <code>ConnectionFactoryImpl</code>
   * instance.
   */
  public ConnectionFactoryImpl() {
    m_cxnMgr = null;    // will be set by the container if it exists
    m_mcf = null;       // ditto
  }

  /**
   * Constructor which creates a <code>ConnectionFactoryImpl</code>
   * instance given a <code>ManagedConnectionFactoryImpl</code> instance.
   * The <code>ConnectionManager</code> will be set separately
   * utilizing the <code>setConnectionManager()</code> method.
   * @param mcf <code>ManagedConnectionFactoryImpl</code> instance
   */
  public ConnectionFactoryImpl(ManagedConnectionFactoryImpl mcf) {
    m_mcf = mcf;
  }

  /**
   * Get a connection from the <code>ConnectionFactoryImpl</code> instance.
   * @return Connection <code>Connection</code> instance.
   * @throws ResourceException Resource adapter exception type
   */
  public Connection getConnection() throws ResourceException {
    LogMgr.trace().log(m_cname, "getConnection", "Method entrypoint for ConnectionFactory instance:", this);

    // Null means there is no container transaction, or it is a local entity transaction; all such
    // callers share one handle.
    ContextKey ctxKey = ContainerTransactionHelper.getTransactionContext();
    if (ctxKey == null) {
      // This check is not locked; allocateSharedConnection checks again under the class lock, so
      // only one shared handle is ever created.
      if (m_sharedConn == null) {
        allocateSharedConnection();
      }
      LogMgr.trace().log(m_cname, "getConnection", "Activating shared connection handle:", m_sharedConn);
      // The same shared handle is activated again on every call.
      m_sharedConn.activate();
      return m_sharedConn;
    }

    // A handle already cached for this transaction is reused, so every call inside one container
    // transaction gets the same handle.
    ThinConnectionImpl tcxn = (ThinConnectionImpl)ConnectionCache.get(ctxKey);
    if (tcxn == null) {
      try {
        ConnectionInfo info = new ConnectionInfo(ctxKey);
        // The ConnectionInfo carries a copy of ctxKey and the default modes to the container's
        // ConnectionManager.
        Connection conn = (Connection)m_cxnMgr.allocateConnection(m_mcf, info);
        tcxn = (ThinConnectionImpl)conn.getThinConnection();
        // Only the thin handle is kept. It holds the local transaction taken from the managed
        // connection, so the Connection wrapper is closed at once.
        conn.close();
        LogMgr.trace().log(m_cname, "getConnection", "Allocated new transactional connection handle:", tcxn);
        // The handle is cached only after allocation succeeded, so a failure leaves no entry and
        // the next call tries again.
        ConnectionCache.put(ctxKey, tcxn);
      }
      catch (Exception x) {
        // Every failure, including unchecked ones, surfaces as EISSystemException with the
        // original linked.
        ResourceException rx = new EISSystemException("ResourceAdapterException: " + x.getMessage());
        rx.setLinkedException(x);
        throw rx;
      }
    }
    else {
      LogMgr.trace().log(m_cname, "getConnection", "Activating existing transactional connection handle:", tcxn);
      tcxn.activate();
    }
    return tcxn;
  }

  /**
   * Get a connection from the <code>ConnectionFactoryImpl</code> instance. Information about the type of
   * connection that is to be returned is passed to the ConnectionFactoryImpl object.
   * @param info A <code>ConnectionInfo</code> instance.
   * @return Connection newly allocated transactional connection handle
   * @throws ResourceException Resource adapter exception type
   * @throws EISTransactionActiveException No more than one active EIS transaction allowed per container transaction
   * @throws NoActiveTransactionException No active container transaction (i.e., container transaction required)
   */
  public Connection getConnectionWithInfo(ConnectionInfo info) throws ResourceException,
                                                                      NoActiveTransactionException,
                                                                      EISTransactionActiveException {
    LogMgr.trace().log(m_cname, "getConnectionWithInfo", "Method entrypoint for ConnectionFactory instance:", this);
  
    // Get and check the container transaction context
    ContextKey ctxKey = ContainerTransactionHelper.getTransactionContext();
    // Unlike getConnection, this method requires a container transaction.
    if (ctxKey == null) {
      throw new NoActiveTransactionException("No active container transaction");
    }

    ThinConnectionImpl tcxn = (ThinConnectionImpl)ConnectionCache.get(ctxKey);
    if (tcxn == null) {
      try {
        // This is inside the try, so a null info reaches the caller wrapped in EISSystemException
        // like any other failure.
        if (info == null) {
          throw new NullPointerException("ConnectionInfo unexpectedly null");
        }
        // The caller's info object is modified: it receives a copy of the current context key.
        info.setContext(ctxKey);
        Connection conn = (Connection)m_cxnMgr.allocateConnection(m_mcf, info);
        tcxn = (ThinConnectionImpl)conn.getThinConnection();
        conn.close();
        LogMgr.trace().log(m_cname, "getConnectionWithInfo", "Allocated new transactional connection handle:", tcxn);
        ConnectionCache.put(ctxKey, tcxn);
      }
      catch (Exception x) {
        ResourceException rx = new EISSystemException("ResourceAdapterException: " + x.getMessage());
        rx.setLinkedException(x);
        throw rx;
      }
    }
    else {
      // Only one handle with explicit modes may exist per container transaction. A second call
      // fails, and so does a call after getConnection has already cached a handle for this
      // transaction.
      throw new EISTransactionActiveException("EIS transaction already active");
    }
    return tcxn;
  }

  /**
   * Allocate the singleton shared connection handle outside a container.
   */
  protected static synchronized void allocateSharedConnection() throws ResourceException {
    // Checked again under the class lock, since callers test m_sharedConn without it.
    if (m_sharedConn == null) {
      // This handle is created without a managed connection or local transaction.
      m_sharedConn = new ThinConnectionImpl();
      LogMgr.trace().log(m_cname, "allocateSharedConnection", "Allocated non-managed shared connection handle:", m_sharedConn);
    }
  }

  /**
   * Set the <code>ManagedConnectionFactoryImpl</code> instance.
   *
   * @param mcf <code>ManagedConnectionFactoryImpl</code> instance for use in
   *      allocating container managed connections.
   */
  public final void setManagedConnectionFactory(ManagedConnectionFactoryImpl mcf) {
    m_mcf = mcf;
  }

  /**
   * Get the <code>ManagedConnectionFactoryImpl</code> instance.
   *
   * @return ManagedConnectionFactory <code>ManagedConnectionFactoryImpl</code> instance which is being
   * utilized to generate container managed connections.
   */
  public final ManagedConnectionFactory getManagedConnectionFactory() {
    return m_mcf;
  }

  /**
   * Set the <code>ConnectionManager</code> instance.
   *
   * @param cxnMgr <code>ConnectionManager</code> instance provided by the container
   * to be used in generating connection instances.
   */
  public final void setConnectionManager(ConnectionManager cxnMgr) {
    m_cxnMgr = cxnMgr;
  }

  /**
   * Get the <code>ConnectionManager</code> instance.
   *
   * @return ConnectionManager <code>ConnectionManager</code> instance being utilized to
   * generate container managed connections.
   */
  public final ConnectionManager getConnectionManager() {
    return m_cxnMgr;
  }

  /**
   * Set the <code>Reference</code> instance on the connection factory.
   *
   * @param ref <code>Reference</code> instance for use in the JNDI lookup.
   */
  public final void setReference(Reference ref) {
    m_ref = ref;
  }

  /**
   * Get the <code>Reference</code> instance from the connection factory.
   *
   * @return Reference <code>Reference</code> instance suitable for binding into JNDI.
   */
  public final Reference getReference() {
    return m_ref;
  }

  /**
   * Managed connection factory
   */
  private ManagedConnectionFactoryImpl m_mcf = null;

  /**
   * Connection manager
   */
  private ConnectionManager m_cxnMgr = null;

  /**
   * Shared connection object
   */
  private static ThinConnectionImpl m_sharedConn = null;

  /**
   * Reference
   */
  private Reference m_ref = null;

  /**
   * Class name for self
   */
  private static final String m_cname = loadClass("com.melmera.ddc.ra.ConnectionFactoryImpl").getName(); //$NON-NLS-1$

  /**
   * @return the Java class for the given class name.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
