/*
 * Stand-in for WebLogic Server's weblogic.management.MBeanHome, bound in JNDI under
 * "weblogic.management.home.localhome" by the weblogic.Server stand-in: it names the running server.
 */
package weblogic.management;

import java.io.Serializable;

public class MBeanHome implements Serializable
{
    private final MBeanServer m_server;

    public MBeanHome(String serverName)
    {
        m_server = new MBeanServer(serverName);
    }

    public MBeanServer getMBeanServer()
    {
        return m_server;
    }

    public static class MBeanServer implements Serializable
    {
        private final String m_name;

        MBeanServer(String name)
        {
            m_name = name;
        }

        public String getServerName()
        {
            return m_name;
        }
    }
}
