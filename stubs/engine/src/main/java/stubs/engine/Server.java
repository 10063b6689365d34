/*
 * Part of the native engine stand-in: the core server (NativeServerMgr), the cache manager's settings
 * (NativeCacheMgr), the sync manager (NativeSyncMgr) and the event log.
 */
package stubs.engine;

import static stubs.engine.Engine.*;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.melmera.container.internal.ExceptionCode;

/**
 * Server state, settings, and cache and sync options are held in static fields. Start and stop
 * drive Sync and write event-log entries, and reconnect needs the running state. Getters for
 * settings that were never set throw instead of returning a default, and cache statistics are
 * computed from the shared cache in Objects.
 */
final class Server
{
    static final int INITIAL = 0, RUNNING = 1, STOPPED = 3;

    static int m_state = INITIAL;
    static final Map<String, Object> m_settings = new HashMap<>();
    static final Map<String, Integer> m_clearingPolicy = new HashMap<>();
    static final Map<String, Boolean> m_classSync = new HashMap<>();
    static final Map<String, String[]> m_cacheIndexes = new HashMap<>();
    static boolean m_notifyEnabled;

    static void register()
    {
        EventLog.register();
        noop("NativeCacheMgr.initialize", "NativePObjectFactory.initialize");

        on("NativeServerMgr.start", (s, a) -> {
            if (m_state == RUNNING)
                throw error("server already running", ExceptionCode.k_server);
            m_state = RUNNING;
            EventLog.log("Server,start", "core server started");
            Sync.start();
            return null;
        });
        on("NativeServerMgr.stop", (s, a) -> {
            if (m_state != RUNNING)
                throw error("server not running", ExceptionCode.k_server);
            Sync.stop();
            m_state = STOPPED;
            EventLog.log("Server,stop", "core server stopped");
            return null;
        });
        on("NativeServerMgr.getState", (s, a) -> m_state);
        on("NativeServerMgr.reconnect", (s, a) -> {
            if (m_state != RUNNING)
                throw error("server not running", ExceptionCode.k_server);
            Database.reconnectAll();
            EventLog.log("Server,reconnect", "connections re-established");
            return null;
        });
        on("NativeServerMgr.createOIDValue", (s, a) -> {
            UUID u = UUID.randomUUID();
            return ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
        });
        for (String p : new String[] {"DefaultTransLockUponRead", "DefaultLazyFetchMode", "DefaultTransWriteTiming"})
        {
            on("NativeServerMgr.set" + p, (s, a) -> { m_settings.put(p, a[0]); return null; });
            on("NativeServerMgr.get" + p, (s, a) -> {
                if (!m_settings.containsKey(p))
                    throw new UnsupportedOperationException(p + " was never set on the engine stand-in");
                return m_settings.get(p);
            });
        }

        on("NativeCacheMgr.setDefaultClearingPolicy", (s, a) -> {
            Metadata.findClass((String)a[0]);
            m_clearingPolicy.put((String)a[0], (Integer)a[1]);
            return null;
        });
        on("NativeCacheMgr.getDefaultClearingPolicy", (s, a) -> {
            Metadata.findClass((String)a[0]);
            Integer p = m_clearingPolicy.get((String)a[0]);
            if (p == null)
                throw error("no clearing policy set for " + a[0], ExceptionCode.k_cache);
            return p;
        });
        on("NativeCacheMgr.defineCustomCacheIndex", (s, a) -> {
            for (String attr : (String[])a[1])
                if (Metadata.findAttribute(Metadata.findClass((String)a[0]), attr) == null)
                    throw error("no attribute " + attr + " in " + a[0], ExceptionCode.k_cache);
            m_cacheIndexes.put((String)a[0], (String[])a[1]);
            return null;
        });

        for (String p : new String[] {"NumWorkingSharedInstances", "NumWorkingTransactionInstances"})
        {
            on("NativeCacheMgr.set" + p, (s, a) -> {
                if ((Integer)a[0] < 0)
                    throw error("invalid capacity " + a[0], ExceptionCode.k_cache);
                m_settings.put(p, a[0]);
                return null;
            });
            on("NativeCacheMgr.get" + p, (s, a) -> {
                if (!m_settings.containsKey(p))
                    throw error(p + " was never configured", ExceptionCode.k_cache);
                return m_settings.get(p);
            });
        }
        on("NativeCacheMgr.getNumInstances", (s, a) -> {
            int n = 0;
            for (java.util.Set<?> keys : Objects.m_cache.values())
                n += keys.size();
            return n;
        });
        on("NativeCacheMgr.getCacheSize", (s, a) -> Objects.cacheSize());
        on("NativeCacheMgr.getAllInstances", (s, a) -> Objects.cachedInstances());

        on("NativeSyncMgr.setClassSync", (s, a) -> { m_classSync.put((String)a[0], (Boolean)a[1]); return null; });
        on("NativeSyncMgr.setNotifyEnabled", (s, a) -> { m_notifyEnabled = (Boolean)a[0]; return null; });
    }
}
