/*
 * Stand-in for the native EdgeXtend engine (the C++ libraries behind com.melmera.container.internal.Native*):
 * plain Java, in memory. The Agent routes every native method here; each implemented native has a handler keyed
 * "Class.method" (or "Class.method/argCount" where overloads differ). Any other native throws
 * UnsupportedOperationException naming itself.
 */
package stubs.engine;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.ExceptionCode;
import com.melmera.container.internal.NativeProxy;

import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.implementation.bind.annotation.This;

public final class Engine
{
    interface Handler
    {
        Object run(Object self, Object[] a) throws Exception;
    }

    static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final Map<Long, Object> m_objects = new HashMap<>();
    private static final AtomicLong m_nextPtr = new AtomicLong(1);

    static
    {
        Metadata.register();
        Server.register();
        Database.register();
        Objects.register();
        Sync.register();
        Registry.register();
    }

    @RuntimeType
    public static Object call(@Origin Method m, @This(optional = true) Object self, @AllArguments Object[] a)
        throws Exception
    {
        String key = m.getDeclaringClass().getSimpleName() + "." + m.getName();
        Handler h = HANDLERS.get(key + "/" + a.length);
        if (h == null)
            h = HANDLERS.get(key);
        if (h == null)
            throw new UnsupportedOperationException("native method not implemented by the engine stand-in: " + m);
        synchronized (Engine.class)
        {
            return h.run(self, a);
        }
    }

    static void on(String key, Handler h)
    {
        HANDLERS.put(key, h);
    }

    /** Handlers for natives that only initialise the native side: nothing to do in Java. */
    static void noop(String... keys)
    {
        for (String k : keys)
            on(k, (s, a) -> null);
    }

    // --- proxies --------------------------------------------------------------------------------------------

    /** Gives an existing proxy (built by its Java constructor) a new native pointer and state. */
    static void attach(Object proxy, Object state) throws Exception
    {
        long ptr = m_nextPtr.getAndIncrement();
        Field f = NativeProxy.class.getDeclaredField("m_nativePtr");
        f.setAccessible(true);
        f.setLong(proxy, ptr);
        m_objects.put(ptr, state);
    }

    /** Creates a proxy of the given class through its private (long) constructor, with the given state. */
    @SuppressWarnings("unchecked")
    static <T> T create(Class<T> proxyClass, Object state) throws Exception
    {
        long ptr = m_nextPtr.getAndIncrement();
        Constructor<T> c = proxyClass.getDeclaredConstructor(long.class);
        c.setAccessible(true);
        m_objects.put(ptr, state);
        return c.newInstance(ptr);
    }

    @SuppressWarnings("unchecked")
    static <T> T state(Object proxy)
    {
        Object s = m_objects.get(((NativeProxy)proxy).getNativePtr());
        if (s == null)
            throw new IllegalStateException("no engine object behind " + proxy.getClass().getName());
        return (T)s;
    }

    static void forget(Object proxy)
    {
        m_objects.remove(((NativeProxy)proxy).getNativePtr());
    }

    static ContainerException error(String message, int code)
    {
        return new ContainerException(message, code);
    }

    /** Properties of a descriptor, set and read by name. */
    static class Props
    {
        final Map<String, Object> m_props = new LinkedHashMap<>();

        Object get(String name)
        {
            if (!m_props.containsKey(name))
                throw new UnsupportedOperationException(name + " was never set on this engine object");
            return m_props.get(name);
        }

        Object get(String name, Object dflt)
        {
            return m_props.containsKey(name) ? m_props.get(name) : dflt;
        }
    }

    /** Setter handler storing argument 0 under prop. */
    static void setter(String key, String prop)
    {
        on(key, (s, a) -> { ((Props)state(s)).m_props.put(prop, a[0]); return null; });
    }

    /** Getter handler reading prop, with a default where the engine has one (null: none). */
    static void getter(String key, String prop, Object dflt)
    {
        on(key, (s, a) -> dflt == null ? ((Props)state(s)).get(prop) : ((Props)state(s)).get(prop, dflt));
    }

    // --- event log (NativeEventLogMgr) -------------------------------------------------------------------------

    static final class EventLog
    {
        static String m_fileName = "ps-core.log";
        static boolean m_active;
        static PrintWriter m_out;

        static void register()
        {
            on("NativeEventLogMgr.setFileName", (s, a) -> { close(); m_fileName = (String)a[0]; return null; });
            on("NativeEventLogMgr.getFileName", (s, a) -> m_fileName);
            on("NativeEventLogMgr.setActive", (s, a) -> { m_active = (Boolean)a[0]; if (!m_active) close(); return null; });
            on("NativeEventLogMgr.getActive", (s, a) -> m_active);
            on("NativeEventLogMgr.flush", (s, a) -> { if (m_out != null) m_out.flush(); return null; });
            on("NativeEventLogMgr.logEvent", (s, a) -> { log((String)a[0], (String)a[1]); return null; });
        }

        static void log(String category, String message) throws ContainerException
        {
            if (!m_active)
                return;
            try
            {
                if (m_out == null)
                    m_out = new PrintWriter(new FileWriter(m_fileName, true));
            }
            catch (IOException e)
            {
                throw error("cannot open core log file " + m_fileName + ": " + e.getMessage(), ExceptionCode.k_server);
            }
            m_out.println(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS").format(new Date()) + " [" + category + "] " + message);
            m_out.flush();
        }

        static void close()
        {
            if (m_out != null)
                m_out.close();
            m_out = null;
        }
    }
}
