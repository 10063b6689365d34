/*
 * Stand-in for WebLogic Server's weblogic.jndi.WLInitialContextFactory: the JNDI tree of the server running in
 * this JVM (weblogic.Server). Names are flat strings; "java:comp/env/X" resolves to "X". With
 * java.naming.provider.url=t3://localhost:PORT naming another server, lookups go to that server's tree over RMI
 * (its registry on PORT); a bound java.rmi.Remote reaches the caller as a remote reference.
 */
package weblogic.jndi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.ServiceUnavailableException;
import javax.naming.spi.InitialContextFactory;

public class WLInitialContextFactory implements InitialContextFactory
{
    /** The tree of the server in this JVM. */
    static final Map<String, Object> LOCAL = new ConcurrentHashMap<String, Object>();

    public Context getInitialContext(Hashtable env) throws NamingException
    {
        String url = (env == null) ? null : (String)env.get(Context.PROVIDER_URL);
        // Credentials in the environment, such as Context.SECURITY_PRINCIPAL and
        // SECURITY_CREDENTIALS, are kept but never checked. WebLogic authenticates them when the
        // initial context is created.
        if (url == null || url.equals("t3://localhost:" + System.getProperty("weblogic.ListenPort")))
            return new TreeContext(LOCAL, null, env);
        if (!url.startsWith("t3://localhost:"))
            throw new ConfigurationException("only t3://localhost:PORT URLs are served: " + url);
        try
        {
            Registry registry = LocateRegistry.getRegistry("localhost", Integer.parseInt(url.substring("t3://localhost:".length())));
            return new TreeContext(null, (RemoteTree)registry.lookup(RemoteTree.NAME), env);
        }
        catch (Exception e)
        {
            throw (NamingException)new ServiceUnavailableException("server " + url + " not reachable: " + e).initCause(e);
        }
    }

    /** A server's tree as other processes reach it. */
    public interface RemoteTree extends Remote
    {
        String NAME = "weblogic.jndi";

        Object lookup(String name) throws RemoteException, NamingException;
    }

    /** Serves this JVM's tree on the RMI registry at the given port. */
    public static void export(int port) throws RemoteException
    {
        RemoteTree tree = new RemoteTree()
        {
            public Object lookup(String name) throws NamingException
            {
                Object o = LOCAL.get(plain(name));
                if (o == null)
                    throw new NameNotFoundException(name);
                if (o instanceof Remote)
                {
                    try
                    {
                        UnicastRemoteObject.exportObject((Remote)o, 0);
                    }
                    catch (RemoteException alreadyExported)
                    {
                    }
                }
                return o;
            }
        };
        m_exported = tree;
        LocateRegistry.createRegistry(port).rebind(RemoteTree.NAME, UnicastRemoteObject.exportObject(tree, 0));
    }

    private static RemoteTree m_exported;

    /** Binds a name in this JVM's tree (used by weblogic.Server). */
    public static void bindLocal(String name, Object value)
    {
        LOCAL.put(name, value);
    }

    static String plain(String name)
    {
        return name.startsWith("java:comp/env/") ? name.substring("java:comp/env/".length()) : name;
    }

    static final class TreeContext implements Context
    {
        private final Map<String, Object> m_tree;
        private final RemoteTree m_remote;
        private final Hashtable m_env;

        TreeContext(Map<String, Object> tree, RemoteTree remote, Hashtable env)
        {
            m_tree = tree;
            m_remote = remote;
            m_env = (env == null) ? new Hashtable() : (Hashtable)env.clone();
        }

        /**
         * An empty name gives NameNotFoundException here. The JNDI contract has lookup("") return
         * a new context for this one.
         */
        public Object lookup(String name) throws NamingException
        {
            if (m_remote != null)
            {
                try
                {
                    return m_remote.lookup(name);
                }
                catch (RemoteException e)
                {
                    throw (NamingException)new ServiceUnavailableException(e.toString()).initCause(e);
                }
            }
            Object o = m_tree.get(plain(name));
            if (o == null)
                throw new NameNotFoundException(name);
            return o;
        }

        private Map<String, Object> local() throws NamingException
        {
            // Binding, rebinding and unbinding through a remote server's context are refused here.
            // WebLogic lets a client bind into a server's tree.
            if (m_tree == null)
                throw new OperationNotSupportedException("a remote server's tree is read-only here");
            return m_tree;
        }

        public void bind(String name, Object obj) throws NamingException
        {
            if (local().putIfAbsent(plain(name), obj) != null)
                throw new NameAlreadyBoundException(name);
        }

        public Context createSubcontext(String name) throws NamingException
        {
            // The new context shares the same flat map, so a name bound through it lands at the
            // top of the tree without the subcontext's name in front. A real JNDI subcontext would
            // keep it under that name.
            Context sub = new TreeContext(m_tree, m_remote, m_env);
            bind(name, sub);
            return sub;
        }

        public void rebind(String name, Object obj) throws NamingException { local().put(plain(name), obj); }
        public void unbind(String name) throws NamingException
        {
            Object o = local().remove(plain(name));
            if (o instanceof Remote && o != m_exported)
            {
                try
                {
                    UnicastRemoteObject.unexportObject((Remote)o, true);
                }
                catch (RemoteException notExported)
                {
                }
            }
        }
        public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }
        public void bind(Name name, Object obj) throws NamingException { bind(name.toString(), obj); }
        public void rebind(Name name, Object obj) throws NamingException { rebind(name.toString(), obj); }
        public void unbind(Name name) throws NamingException   { unbind(name.toString()); }
        public Hashtable getEnvironment()                      { return (Hashtable)m_env.clone(); }
        public Object addToEnvironment(String p, Object v)     { return m_env.put(p, v); }
        public Object removeFromEnvironment(String p)          { return m_env.remove(p); }
        public void close()                                    { }
        public String getNameInNamespace()                     { return ""; }
        public Name composeName(Name name, Name prefix) throws InvalidNameException { return ((Name)prefix.clone()).addAll(name); }
        public String composeName(String name, String prefix)  { return prefix.length() == 0 ? name : prefix + "/" + name; }
        public NameParser getNameParser(String name)           { return n -> new CompositeName(n); }
        public NameParser getNameParser(Name name)             { return getNameParser(name.toString()); }

        public void rename(String o, String n) throws NamingException         { throw new OperationNotSupportedException("rename"); }
        public void rename(Name o, Name n) throws NamingException             { throw new OperationNotSupportedException("rename"); }
        /**
         * Listing throws here, while WebLogic's JNDI tree can be listed through list and
         * listBindings.
         */
        public NamingEnumeration<NameClassPair> list(String n) throws NamingException { throw new OperationNotSupportedException("list"); }
        public NamingEnumeration<NameClassPair> list(Name n) throws NamingException   { throw new OperationNotSupportedException("list"); }
        public NamingEnumeration<Binding> listBindings(String n) throws NamingException { throw new OperationNotSupportedException("listBindings"); }
        public NamingEnumeration<Binding> listBindings(Name n) throws NamingException   { throw new OperationNotSupportedException("listBindings"); }
        public void destroySubcontext(String n) throws NamingException        { throw new OperationNotSupportedException("destroySubcontext"); }
        public void destroySubcontext(Name n) throws NamingException          { throw new OperationNotSupportedException("destroySubcontext"); }
        public Context createSubcontext(Name n) throws NamingException        { return createSubcontext(n.toString()); }
        public Object lookupLink(String n) throws NamingException             { return lookup(n); }
        public Object lookupLink(Name n) throws NamingException               { return lookup(n); }
    }
}
