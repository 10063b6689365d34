/*
 * Part of the native engine stand-in: the sync manager. It creates the Java cache-sync messenger by class name,
 * hands it its settings, starts and stops it with the core server, sends it the changes of each commit to classes
 * with class sync on (syncRemote), and applies the changes that arrive (NativeSyncMgr.syncLocal) to the committed
 * objects and the shared cache. A change packet is a serialized list of {class name, key, values or null}.
 * The engine's native messengers (Tibco Rendezvous, MQSeries, Oracle AQ, a custom C++ factory) are a plain
 * stand-in with no transport: the library, factory and settings asked for are recorded and written to the core
 * log when the core server starts and stops.
 */
package stubs.engine;

import static stubs.engine.Engine.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.melmera.container.internal.ExceptionCode;
import com.melmera.server.cachesync.SyncMessenger;

final class Sync
{
    static SyncMessenger m_messenger;
    static String m_cppMessenger;
    static List<String> m_cppSettings = new ArrayList<>();
    static int m_mode;
    static Integer m_optimismLevel;

    static void register()
    {
        on("NativeSyncMgr.createJavaMessenger", (s, a) -> {
            m_messenger = (SyncMessenger)Class.forName(((String)a[0]).replace('/', '.')).newInstance();
            m_cppMessenger = null;
            return null;
        });
        on("NativeSyncMgr.createCppMessenger", (s, a) -> {
            m_messenger = null;
            m_cppMessenger = "library " + a[0] + ", factory " + a[1];
            m_cppSettings.clear();
            return null;
        });
        on("NativeSyncMgr.setMessengerCfgParms", (s, a) -> {
            if (m_cppMessenger != null)
            {
                m_cppSettings.add((String)a[0]);
                return null;
            }
            if (m_messenger == null)
                throw error("no cache-sync messenger created", SyncMessenger.k_cfgError);
            m_messenger.setCfgParms((String)a[0]);
            return null;
        });
        on("NativeSyncMgr.setMessengerMode", (s, a) -> { m_mode = (Integer)a[0]; return null; });
        on("NativeSyncMgr.setOptimismLevel", (s, a) -> {
            if ((Integer)a[0] < 0)
                throw error("invalid optimism level " + a[0], SyncMessenger.k_cfgError);
            m_optimismLevel = (Integer)a[0];
            return null;
        });
        on("NativeSyncMgr.getOptimismLevel", (s, a) -> {
            if (m_optimismLevel == null)
                throw error("optimism level never set", SyncMessenger.k_cfgError);
            return m_optimismLevel;
        });
        on("NativeSyncMgr.syncLocal", (s, a) -> { apply((byte[])a[0]); return null; });
    }

    static void start() throws Exception
    {
        if (m_messenger != null)
            m_messenger.start();
        if (m_cppMessenger != null)
            EventLog.log("Sync,start", "native messenger " + m_cppMessenger + " started (stand-in, no transport) with settings " + m_cppSettings);
    }

    static void stop() throws Exception
    {
        if (m_messenger != null)
            m_messenger.stop();
        if (m_cppMessenger != null)
            EventLog.log("Sync,stop", "native messenger " + m_cppMessenger + " stopped (stand-in, no transport) with settings " + m_cppSettings);
    }

    /** Called after each commit with its changes: {class name, key, values or null when removed}. */
    static void committed(List<Object[]> changes) throws Exception
    {
        if (m_messenger == null || Server.m_state != Server.RUNNING)
            return;
        ArrayList<Object[]> synced = new ArrayList<>();
        for (Object[] change : changes)
            if (Boolean.TRUE.equals(Server.m_classSync.get((String)change[0])))
                synced.add(change);
        if (synced.isEmpty())
            return;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(synced);
        }
        m_messenger.syncRemote(bytes.toByteArray());
    }

    @SuppressWarnings("unchecked")
    static void apply(byte[] packet) throws Exception
    {
        List<Object[]> changes;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(packet)))
        {
            changes = (List<Object[]>)in.readObject();
        }
        catch (Exception e)
        {
            throw error("invalid cache-sync packet: " + e, ExceptionCode.k_server);
        }
        for (Object[] change : changes)
        {
            String name = (String)change[0];
            Metadata.findClass(name);
            List<Object> key = (List<Object>)change[1];
            if (change[2] == null)
            {
                Objects.store(name).remove(key);
                Objects.cache(name).remove(key);
            }
            else
            {
                Objects.store(name).put(key, new HashMap<>((Map<String, Object>)change[2]));
                Objects.cache(name).add(key);
            }
        }
        EventLog.log("Sync,syncLocal", "applied " + changes.size() + " change(s)");
    }
}
