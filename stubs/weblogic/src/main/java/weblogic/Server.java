/*
 * Stand-in for the WebLogic Server host program: "java weblogic.Server <server.properties>" plays the server's
 * part for EdgeXtend and no more. It names the server (weblogic.Name) and its port (weblogic.ListenPort),
 * serves its JNDI tree (weblogic.jndi.WLInitialContextFactory) with "weblogic.management.home.localhome", to
 * other processes too on the RMI registry at its port; it starts an ActiveMQ broker on jms.broker.url when
 * jms.broker.start is true, and binds an ActiveMQ connection factory for jms.broker.url under
 * jms.connectionFactory.jndiName (ObjectMessages of com.melmera.ddc.sync.weblogic trusted);
 * deploys the resource adapters connector.N.class (a ManagedConnectionFactory) under connector.N.jndiName with its
 * connector container (weblogic.connector.ConnectorContainer), binds an instance of each EJB home ejb.N.class
 * under ejb.N.jndiName, runs the startup classes startup.N.class with the arguments startup.N.args ("name=value,...") in the order
 * of N, and on JVM exit the shutdown classes shutdown.N.class likewise.
 */
package weblogic;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.Context;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import javax.resource.spi.ManagedConnectionFactory;

import weblogic.common.T3ShutdownDef;
import weblogic.connector.ConnectorContainer;
import weblogic.common.T3StartupDef;
import weblogic.jndi.WLInitialContextFactory;
import weblogic.management.MBeanHome;

public final class Server
{
    private final Properties m_props;
    private boolean m_shutDown;
    private BrokerService m_broker;

    public Server(Properties props)
    {
        m_props = props;
    }

    /**
     * Takes a properties file, where WebLogic's own weblogic.Server reads its domain's config.xml
     * instead.
     */
    public static void main(String[] args) throws Exception
    {
        if (args.length != 1)
        {
            System.err.println("usage: java weblogic.Server <server.properties>");
            System.exit(2);
        }
        Properties props = new Properties();
        InputStream in = new FileInputStream(args[0]);
        try
        {
            props.load(in);
        }
        finally
        {
            in.close();
        }
        Server server = new Server(props);
        try
        {
            server.boot();
        }
        catch (Exception e)
        {
            System.out.println("<Error> <WebLogicServer> <Server " + server.getName() + " failed to start: " + e + ">");
            System.exit(1);
        }
        System.out.println("<Notice> <WebLogicServer> <Server " + server.getName() + " started in RUNNING mode>");
        Thread.currentThread().join();
    }

    public String getName()
    {
        return m_props.getProperty("weblogic.Name", "myserver");
    }

    /** Binds the server's objects, runs the startup classes and registers the shutdown classes. */
    public void boot() throws Exception
    {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, WLInitialContextFactory.class.getName());
        // The reported release is whatever weblogic.version says, by default a fixed one, not the
        // running server's own.
        System.setProperty("weblogic.version", m_props.getProperty("weblogic.version", "8.1.0.0"));
        WLInitialContextFactory.bindLocal("weblogic.management.home.localhome", new MBeanHome(getName()));
        String port = m_props.getProperty("weblogic.ListenPort");
        if (port != null)
        {
            System.setProperty("weblogic.ListenPort", port);
            WLInitialContextFactory.export(Integer.parseInt(port));
        }
        String brokerUrl = m_props.getProperty("jms.broker.url");
        if (brokerUrl != null)
        {
            if (Boolean.parseBoolean(m_props.getProperty("jms.broker.start")))
            {
                m_broker = new BrokerService();
                m_broker.setBrokerName(getName());
                m_broker.setPersistent(false);
                m_broker.setUseJmx(false);
                m_broker.setUseShutdownHook(false); // stopped after the shutdown classes
                m_broker.addConnector(brokerUrl);
                m_broker.start();
            }
            ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory(brokerUrl);
            List<String> trusted = new ArrayList<String>(cf.getTrustedPackages());
            trusted.add("com.melmera.ddc.sync.weblogic");
            cf.setTrustedPackages(trusted);
            WLInitialContextFactory.bindLocal(m_props.getProperty("jms.connectionFactory.jndiName"), cf);
        }

        for (String[] cls : classes("connector", "jndiName"))
        {
            ManagedConnectionFactory mcf = (ManagedConnectionFactory)Class.forName(cls[0]).newInstance();
            WLInitialContextFactory.bindLocal(cls[1], mcf.createConnectionFactory(new ConnectorContainer()));
        }
        for (String[] cls : classes("ejb", "jndiName"))
            WLInitialContextFactory.bindLocal(cls[1], Class.forName(cls[0]).newInstance());
        for (String[] cls : classes("startup"))
        {
            T3StartupDef startup = (T3StartupDef)Class.forName(cls[0]).newInstance();
            // Startup and shutdown classes get null services here, where WebLogic hands them a
            // T3ServicesDef.
            startup.setServices(null);
            String result = startup.startup(cls[0], arguments(cls[1]));
            System.out.println("<Info> <WebLogicServer> <Startup class " + cls[0] + " returned: " + result + ">");
        }
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            public void run()
            {
                shutdown();
            }
        });
    }

    /** Runs the shutdown classes, then stops the JMS broker, once. */
    public synchronized void shutdown()
    {
        if (m_shutDown)
            return;
        m_shutDown = true;
        for (String[] cls : classes("shutdown"))
        {
            try
            {
                T3ShutdownDef shutdown = (T3ShutdownDef)Class.forName(cls[0]).newInstance();
                shutdown.setServices(null);
                String result = shutdown.shutdown(cls[0], arguments(cls[1]));
                System.out.println("<Info> <WebLogicServer> <Shutdown class " + cls[0] + " returned: " + result + ">");
            }
            catch (Exception e)
            {
                System.out.println("<Error> <WebLogicServer> <Shutdown class " + cls[0] + " failed: " + e + ">");
            }
        }
        if (m_broker != null)
        {
            try
            {
                m_broker.stop();
            }
            catch (Exception e)
            {
                System.out.println("<Error> <WebLogicServer> <JMS broker failed to stop: " + e + ">");
            }
        }
    }

    /** The {class, second} pairs of prefix.N.class / prefix.N.second in the order of N. */
    private List<String[]> classes(String prefix)
    {
        return classes(prefix, "args");
    }

    private List<String[]> classes(String prefix, String second)
    {
        TreeMap<Integer, String[]> byOrder = new TreeMap<Integer, String[]>();
        for (String key : m_props.stringPropertyNames())
        {
            if (key.startsWith(prefix + ".") && key.endsWith(".class"))
            {
                String n = key.substring(prefix.length() + 1, key.length() - ".class".length());
                byOrder.put(Integer.valueOf(n), new String[] {m_props.getProperty(key).trim(),
                                                              m_props.getProperty(prefix + "." + n + "." + second, "")});
            }
        }
        return new ArrayList<String[]>(byOrder.values());
    }

    static Hashtable<String, String> arguments(String args)
    {
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (String pair : args.split(","))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
                table.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return table;
    }
}
