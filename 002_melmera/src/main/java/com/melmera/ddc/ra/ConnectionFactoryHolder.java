/*
 * Gives code a static way to reach the resource adapter's connection factory and to get or release
 * a connection from it. The factory is looked up from JNDI on first use and then reused by every
 * caller. getConnection hands out nothing until setInContainer(true) has been called, so that call
 * must come before any connection is requested.
 */
package com.melmera.ddc.ra;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ConnectionFactoryHolder  {

    private static ConnectionFactory       m_cf          = null;
    private static boolean                 m_inContainer = false;
    private static int                     m_serverState = -1;
    private static final String            m_sync        = "";

    public ConnectionFactoryHolder() {
    }
    /**
     * Returns a connection from the container.
     * @return a Connection from the container if in the container,
     * null otherwise
     * @exception Exception if an unexpected condition arises.
     */
    public static Object getConnection() throws Exception {

        // Outside the container no JNDI lookup is tried; callers get null and must handle it.
        if (m_inContainer == false) {
            return(null);
        }

        try {
            return(getConnectionFactory().getConnection());
        }
        catch (Exception e) {
            // Any failure, including the IllegalStateException from a failed lookup, is rethrown
            // as a plain Exception that keeps only the cause's text.
            throw new Exception("Unable to get connection: " + e);
        }
    }

    public static void closeConnection(Object conn)  {

        if (conn != null) {
            // Null is ignored, and any error from closing, including a ClassCastException for an
            // object that is not a Connection, is swallowed.
            try {
                ((Connection)conn).close();
            }
            catch (Throwable ignore) { }
        }

    }

    public static void setInContainer(boolean state) {
        m_inContainer = state;
    }

    public static boolean inContainer() {
        return m_inContainer;
    }

    public static ConnectionFactory getConnectionFactory() {

        try {
            if (m_cf == null) {
                synchronized(m_sync) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each doing the lookup.
                    if (m_cf == null) {
                        m_cf = (ConnectionFactory)new InitialContext().lookup("java:comp/env/eis/PSAdapter");
                    }
                }
            }
        }
        catch (NamingException ne) {
            throw new IllegalStateException("unable to create Resource Adapter Connection Factory: " + ne);
        }

        return m_cf;
    }

}
