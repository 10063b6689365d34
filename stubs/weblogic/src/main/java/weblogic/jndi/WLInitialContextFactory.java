/*
 * Stand-in for WebLogic Server's weblogic.jndi.WLInitialContextFactory: the JNDI tree of the server running in
 * this JVM (weblogic.Server). Names are flat strings; "java:comp/env/X" resolves to "X".
 */
package weblogic.jndi;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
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
import javax.naming.spi.InitialContextFactory;

public class WLInitialContextFactory implements InitialContextFactory
{
    /** The tree of the server in this JVM. */
    static final Map<String, Object> LOCAL = new ConcurrentHashMap<String, Object>();

    public Context getInitialContext(Hashtable env) throws NamingException
    {
        return new TreeContext(LOCAL, env);
    }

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
        private final Hashtable m_env;

        TreeContext(Map<String, Object> tree, Hashtable env)
        {
            m_tree = tree;
            m_env = (env == null) ? new Hashtable() : (Hashtable)env.clone();
        }

        public Object lookup(String name) throws NamingException
        {
            Object o = m_tree.get(plain(name));
            if (o == null)
                throw new NameNotFoundException(name);
            return o;
        }

        public void bind(String name, Object obj) throws NamingException
        {
            if (m_tree.putIfAbsent(plain(name), obj) != null)
                throw new NameAlreadyBoundException(name);
        }

        public void rebind(String name, Object obj)            { m_tree.put(plain(name), obj); }
        public void unbind(String name)                        { m_tree.remove(plain(name)); }
        public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }
        public void bind(Name name, Object obj) throws NamingException { bind(name.toString(), obj); }
        public void rebind(Name name, Object obj)              { rebind(name.toString(), obj); }
        public void unbind(Name name)                          { unbind(name.toString()); }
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
        public NamingEnumeration<NameClassPair> list(String n) throws NamingException { throw new OperationNotSupportedException("list"); }
        public NamingEnumeration<NameClassPair> list(Name n) throws NamingException   { throw new OperationNotSupportedException("list"); }
        public NamingEnumeration<Binding> listBindings(String n) throws NamingException { throw new OperationNotSupportedException("listBindings"); }
        public NamingEnumeration<Binding> listBindings(Name n) throws NamingException   { throw new OperationNotSupportedException("listBindings"); }
        public void destroySubcontext(String n) throws NamingException        { throw new OperationNotSupportedException("destroySubcontext"); }
        public void destroySubcontext(Name n) throws NamingException          { throw new OperationNotSupportedException("destroySubcontext"); }
        public Context createSubcontext(String n) throws NamingException      { throw new OperationNotSupportedException("createSubcontext"); }
        public Context createSubcontext(Name n) throws NamingException        { throw new OperationNotSupportedException("createSubcontext"); }
        public Object lookupLink(String n) throws NamingException             { return lookup(n); }
        public Object lookupLink(Name n) throws NamingException               { return lookup(n); }
    }
}
