/*
 * Part of the native engine stand-in: the sync manager. It creates the Java cache-sync messenger by class name,
 * hands it its settings, starts and stops it with the core server, sends it the changes of each commit to classes
 * with class sync on (syncRemote), and applies the changes that arrive (NativeSyncMgr.syncLocal) to the committed
 * objects and the shared cache. A change packet is a serialized list of {class name, key, values or null}.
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
    static int m_mode;
    static Integer m_optimismLevel;

    static void register()
    {
        on("NativeSyncMgr.createJavaMessenger", (s, a) -> {
            m_messenger = (SyncMessenger)Class.forName(((String)a[0]).replace('/', '.')).newInstance();
            return null;
        });
        on("NativeSyncMgr.setMessengerCfgParms", (s, a) -> {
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
    }

    static void stop() throws Exception
    {
        if (m_messenger != null)
            m_messenger.stop();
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
