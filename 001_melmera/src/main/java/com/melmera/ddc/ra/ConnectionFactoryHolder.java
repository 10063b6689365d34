package com.melmera.ddc.ra;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Holder for connection factory object. This is a convenience class
 * to cache connection factory objects for shared access by wrapper
 * classes.  The connection factory is looked up in JNDI once, on first
 * use, and the cached result is returned afterwards.
 */
public class ConnectionFactoryHolder {
    private static ConnectionFactory m_cf = null;
    private static boolean m_inContainer = false;
    private static int m_serverState = -1;	// WebLogic server state

    private static final String m_sync = ""; //$NON-NLS-1$

    /**
     * Return a Persistence connection from the active connection
	 * factory instance.  If no container is active, the call will
	 * return null.
	 *
     * @return Object               Persistence connection
     */
    public static Object getConnection() throws Exception {
		// Outside a container no factory lookup happens, and callers must accept a null
		// connection.
		if (!m_inContainer) {
			return null;	// no transactions outside the container
		}

		try {
			return ConnectionFactoryHolder.getConnectionFactory().getConnection();
        }
        catch ( Exception e ) {
            // The cause survives only as text in the message; it is not chained.
            throw new Exception( "Unable to get connection: " + e );
        }
    }

    /**
     * Close a Persistence connection from the active connection
	 * factory instance.
	 *
     * @param obj                   connection to be closed
     */
    public static void closeConnection(Object obj) {
        // Null is accepted because getConnection returns null outside a container. Any failure
        // while closing, including a failed cast, is swallowed.
        if (obj != null) {
	        try {
				((com.melmera.ddc.ra.Connection)obj).close();
	        }
	        catch ( Throwable x ) {
	        	// Ignore errors on closing connection
	        }
        }
    }

	/**
	 * Set to true if running in a Container
	 */
	public static void setInContainer(boolean value) {
		m_inContainer = value;
	}

	/**
	 * Returns true if running in a Container
	 */
	public static boolean inContainer() {
		return m_inContainer;
	}

    /**
     * Initialize the cached connection factory.  This method will
     * lookup the container configured ConnectionFactory instance in
     * the JNDI naming service.  Intended for internal use only.
     */
    public static ConnectionFactory getConnectionFactory() {
        // After the first successful lookup, later calls return the cached factory without
        // touching JNDI.
        if ( m_cf == null ) {
            try {
				synchronized (m_sync) {
					// Re-checked under the lock so two threads racing on first use do not both do
					// the lookup.
					if (m_cf == null) {
						InitialContext ctx = new InitialContext();
			            m_cf = (ConnectionFactory)ctx.lookup("java:comp/env/eis/PSAdapter"); //$NON-NLS-1$
					}
				}
            }
            catch ( NamingException e ) {
				// This is unchecked so the method needs no throws clause. m_cf stays null, so the
				// next call tries the lookup again.
				throw new IllegalStateException("unable to create Resource Adapter Connection Factory: "+e);
            }
        }
        return m_cf;
    }
}
