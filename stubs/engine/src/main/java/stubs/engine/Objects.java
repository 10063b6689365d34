/*
 * Part of the native engine stand-in: persistent objects (NativePObject), their factory (NativePObjectFactory),
 * query results (NativeEnumeration) and transactions (NativeTransactionMgr, NativeTransaction). Each thread has
 * at most one current transaction; it works on copies of the objects it touches and publishes them on commit.
 * Committed objects are kept per class ("the database" of the stand-in); those in use are in the shared cache.
 */
package stubs.engine;

import static stubs.engine.Engine.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.melmera.container.ContainerException;
import com.melmera.container.ExceptionCategory;
import com.melmera.container.internal.DataType;
import com.melmera.container.internal.ExceptionCode;
import com.melmera.container.internal.NativeAttrDesc;
import com.melmera.container.internal.NativeAttrNode;
import com.melmera.container.internal.NativeClassDesc;
import com.melmera.container.internal.NativeEnumeration;
import com.melmera.container.internal.NativePObject;
import com.melmera.container.internal.NativeTransaction;

/**
 * Reads copy a committed object's values into a new object enlisted in the current thread's
 * transaction, add its key to the shared cache, and lock it when the mode asks for lock on read;
 * later finds in that transaction return the enlisted copy. Setters and getters check that the
 * attribute belongs to the object's class and has an allowed data type, and setters mark the copy
 * dirty. Commit first refuses repeated keys or created keys that are already stored, then writes
 * back created or dirty copies and deletes removed ones unless the write-never bit is set,
 * releases the transaction's locks, detaches its objects and passes the changes to Sync. Rollback
 * and save points only reset the copies' values and removed flags. An enumeration is a fixed list
 * with a cursor.
 */
final class Objects
{
    /** A persistent object as a transaction sees it. */
    static final class PObj
    {
        NativeClassDesc m_class;
        Map<String, Object> m_values = new HashMap<>();
        boolean m_created, m_removed, m_dirty;
        Integer m_clearingPolicy;
        Tx m_tx;

        String className()
        {
            return Metadata.className(m_class);
        }

        List<Object> key()
        {
            List<Object> key = new ArrayList<>();
            for (NativeAttrDesc ad : Metadata.attributes(m_class))
                if (Metadata.isKey(ad))
                    key.add(m_values.get(Metadata.attr(ad, "name")));
            return key;
        }
    }

    static final class Tx
    {
        int m_mode;
        final List<NativePObject> m_objects = new ArrayList<>();
        final Set<List<Object>> m_locks = new LinkedHashSet<>();
        final LinkedHashMap<String, List<Object[]>> m_savePoints = new LinkedHashMap<>();
    }

    static final class Results
    {
        final List<NativePObject> m_items;
        int m_next;
        boolean m_prefetched;

        Results(List<NativePObject> items)
        {
            m_items = items;
        }
    }

    /** Transaction mode bits (com.melmera.ddc.transaction.TransactionMode). */
    static final int WRITE_NEVER = 4, LOCK_ON_READ = 8;

    /** Committed objects: class name -> key -> values. */
    static final Map<String, LinkedHashMap<List<Object>, Map<String, Object>>> m_store = new HashMap<>();
    /** The shared cache: class name -> keys of the cached committed objects. */
    static final Map<String, LinkedHashSet<List<Object>>> m_cache = new HashMap<>();
    /** Instance locks: (class name, key) -> owning transaction. */
    static final Map<List<Object>, Tx> m_locks = new HashMap<>();
    static final ThreadLocal<NativeTransaction> m_current = new ThreadLocal<>();

    static ContainerException error(String message, int category, int code)
    {
        ContainerException e = Engine.error(message, code);
        e.setCategory(category);
        return e;
    }

    static LinkedHashMap<List<Object>, Map<String, Object>> store(String className)
    {
        return m_store.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    static LinkedHashSet<List<Object>> cache(String className)
    {
        return m_cache.computeIfAbsent(className, k -> new LinkedHashSet<>());
    }

    static Tx tx() throws ContainerException
    {
        NativeTransaction nt = m_current.get();
        if (nt == null)
            throw error("no active transaction", ExceptionCategory.k_transaction, ExceptionCode.NO_ACTIVE_TRANSACTION);
        return state(nt);
    }

    static PObj obj(Object pobject) throws ContainerException
    {
        PObj o = state(pobject);
        if (o.m_removed)
            throw error("object has been removed", ExceptionCategory.k_server, ExceptionCode.OBJECT_HAS_NO_REP);
        return o;
    }

    /** The transaction's object for (class, key), from the transaction or else from the committed objects. */
    static NativePObject find(NativeClassDesc cd, List<Object> key) throws Exception
    {
        Tx tx = tx();
        for (NativePObject p : tx.m_objects)
        {
            PObj o = state(p);
            if (o.m_class.equals(cd) && o.key().equals(key))
                return o.m_removed ? null : p;
        }
        String name = Metadata.className(cd);
        Map<String, Object> values = store(name).get(key);
        if (values == null)
            return null;
        cache(name).add(key);
        NativePObject p = enlist(tx, cd, new HashMap<>(values), false);
        if ((tx.m_mode & LOCK_ON_READ) != 0)
            lock(tx, state(p));
        return p;
    }

    static void lock(Tx tx, PObj o) throws ContainerException
    {
        List<Object> ref = Arrays.asList(o.className(), o.key());
        Tx owner = m_locks.get(ref);
        if (owner != null && owner != tx)
            throw error("object locked by another transaction", ExceptionCategory.k_transaction, ExceptionCode.k_transaction);
        m_locks.put(ref, tx);
        tx.m_locks.add(ref);
    }

    static NativePObject enlist(Tx tx, NativeClassDesc cd, Map<String, Object> values, boolean created) throws Exception
    {
        PObj o = new PObj();
        o.m_class = cd;
        o.m_values = values;
        o.m_created = created;
        o.m_tx = tx;
        NativePObject p = create(NativePObject.class, o);
        tx.m_objects.add(p);
        return p;
    }

    static NativeAttrDesc checkAttr(PObj o, NativeAttrDesc ad, int... types) throws ContainerException
    {
        if (!Metadata.attributes(o.m_class).contains(ad))
            throw error("attribute not of class " + o.className(), ExceptionCategory.k_class, ExceptionCode.k_class);
        int type = (Integer)((Props)state(ad)).get("dataType");
        for (int t : types)
            if (t == type)
                return ad;
        throw error("attribute " + Metadata.attr(ad, "name") + " is not of the requested type",
                    ExceptionCategory.k_jni, ExceptionCode.JNI_TYPE_RANGE_VIOLATION);
    }

    static void set(Object self, NativeAttrDesc ad, Object value, int... types) throws ContainerException
    {
        PObj o = obj(self);
        checkAttr(o, ad, types);
        o.m_values.put(Metadata.attr(ad, "name"), value);
        o.m_dirty = true;
    }

    static Object get(Object self, NativeAttrDesc ad, int... types) throws ContainerException
    {
        PObj o = obj(self);
        checkAttr(o, ad, types);
        return o.m_values.get(Metadata.attr(ad, "name"));
    }

    /** Refuses a transaction whose live objects repeat a key, or create one the committed objects have. */
    static void checkKeys(Tx tx) throws Exception
    {
        Set<List<Object>> seen = new LinkedHashSet<>();
        for (NativePObject p : tx.m_objects)
        {
            PObj o = state(p);
            if (o.m_removed)
                continue;
            List<Object> ref = Arrays.asList(o.className(), o.key());
            if (!seen.add(ref) || (o.m_created && store(o.className()).containsKey(o.key())))
                throw error("duplicate key " + o.key() + " for " + o.className(), ExceptionCategory.k_class,
                            ExceptionCode.NON_UNIQUE_KEY_VALUE);
        }
    }

    static void end(NativeTransaction nt, Tx tx)
    {
        for (List<Object> lock : tx.m_locks)
            m_locks.remove(lock);
        for (NativePObject p : tx.m_objects)
            ((PObj)state(p)).m_tx = null;
        tx.m_objects.clear();
        if (m_current.get() == nt)
            m_current.remove();
    }

    /** Bytes held by the shared cache: 8 per number, 2 per character, 16 per entry. */
    static long cacheSize()
    {
        long size = 0;
        for (Map.Entry<String, LinkedHashSet<List<Object>>> e : m_cache.entrySet())
            for (List<Object> key : e.getValue())
            {
                size += 16;
                for (Object v : store(e.getKey()).get(key).values())
                    size += (v instanceof String) ? 2 * ((String)v).length() : 8;
            }
        return size;
    }

    /** The cached committed objects, outside any transaction. */
    static NativeEnumeration cachedInstances() throws Exception
    {
        List<NativePObject> items = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<List<Object>>> e : m_cache.entrySet())
            for (List<Object> key : e.getValue())
            {
                PObj o = new PObj();
                o.m_class = Metadata.findClass(e.getKey());
                o.m_values = new HashMap<>(store(e.getKey()).get(key));
                items.add(create(NativePObject.class, o));
            }
        return create(NativeEnumeration.class, new Results(items));
    }

    static void register()
    {
        noop("NativePObject.removeRef", "NativeEnumeration.removeRef", "NativeTransaction.removeRef");

        // transactions
        on("NativeTransactionMgr.beginWithMode", (s, a) -> {
            if (m_current.get() != null)
                throw error("transaction already active", ExceptionCategory.k_transaction, ExceptionCode.k_transaction);
            Tx tx = new Tx();
            tx.m_mode = (Integer)a[0];
            m_current.set(create(NativeTransaction.class, tx));
            return null;
        });
        on("NativeTransactionMgr.getWriteTiming", (s, a) -> tx().m_mode & 7);
        on("NativeTransactionMgr.getLockUponRead", (s, a) -> (tx().m_mode & LOCK_ON_READ) != 0);
        on("NativeTransactionMgr.write", (s, a) -> {
            checkKeys(tx());
            return null;
        });
        on("NativeTransactionMgr.commit", (s, a) -> {
            Tx tx = tx();
            checkKeys(tx);
            List<Object[]> changes = new ArrayList<>();
            // a write-never transaction publishes nothing
            for (NativePObject p : (tx.m_mode & WRITE_NEVER) != 0 ? new ArrayList<NativePObject>() : tx.m_objects)
            {
                PObj o = state(p);
                String name = o.className();
                if (o.m_removed)
                {
                    if (!o.m_created && store(name).remove(o.key()) != null)
                        changes.add(new Object[] {name, o.key(), null});
                    cache(name).remove(o.key());
                }
                else if (o.m_created || o.m_dirty)
                {
                    store(name).put(o.key(), new HashMap<>(o.m_values));
                    cache(name).add(o.key());
                    changes.add(new Object[] {name, o.key(), new HashMap<>(o.m_values)});
                }
            }
            end(m_current.get(), tx);
            Sync.committed(changes);
            return null;
        });
        on("NativeTransactionMgr.rollback", (s, a) -> {
            Tx tx = tx();
            for (NativePObject p : tx.m_objects)
            {
                PObj o = state(p);
                o.m_removed = o.m_created;
            }
            end(m_current.get(), tx);
            return null;
        });
        on("NativeTransactionMgr.setSavePoint", (s, a) -> {
            Tx tx = tx();
            List<Object[]> snapshot = new ArrayList<>();
            for (NativePObject p : tx.m_objects)
            {
                PObj o = state(p);
                snapshot.add(new Object[] {p, new HashMap<>(o.m_values), o.m_removed});
            }
            tx.m_savePoints.put((String)a[0], snapshot);
            return null;
        });
        on("NativeTransactionMgr.rollbackToSavePoint", (s, a) -> {
            Tx tx = tx();
            List<Object[]> snapshot = tx.m_savePoints.get((String)a[0]);
            if (snapshot == null)
                throw error("no save point " + a[0], ExceptionCategory.k_transaction, ExceptionCode.k_transaction);
            List<NativePObject> kept = new ArrayList<>();
            for (Object[] entry : snapshot)
            {
                PObj o = state(entry[0]);
                o.m_values = new HashMap<>((Map<String, Object>)entry[1]);
                o.m_removed = (Boolean)entry[2];
                kept.add((NativePObject)entry[0]);
            }
            for (NativePObject p : tx.m_objects)
                if (!kept.contains(p))
                    ((PObj)state(p)).m_removed = true;
            tx.m_objects.retainAll(kept);
            boolean after = false;
            for (String name : new ArrayList<>(tx.m_savePoints.keySet()))
            {
                if (after)
                    tx.m_savePoints.remove(name);
                after |= name.equals(a[0]);
            }
            tx.m_savePoints.remove((String)a[0]);
            return null;
        });
        on("NativeTransactionMgr.detachNativeTransaction", (s, a) -> {
            NativeTransaction nt = m_current.get();
            m_current.remove();
            return nt;
        });
        // attaching nothing, or the transaction already current, changes nothing
        on("NativeTransactionMgr.attachNativeTransaction", (s, a) -> {
            if (a[0] == null || a[0] == m_current.get())
                return false;
            if (m_current.get() != null)
                throw error("transaction already active", ExceptionCategory.k_transaction, ExceptionCode.k_transaction);
            m_current.set((NativeTransaction)a[0]);
            return true;
        });
        on("NativeTransactionMgr.getNativeTransaction", (s, a) -> m_current.get());

        // the factory
        on("NativePObjectFactory.create/2", (s, a) -> {
            Tx tx = tx();
            Map<String, Object> values = new HashMap<>();
            for (NativeAttrNode node : (NativeAttrNode[])a[1])
                values.put(Metadata.attr(node.getAttribute(), "name"), node.getValue());
            return enlist(tx, (NativeClassDesc)a[0], values, true);
        });
        on("NativePObjectFactory.queryKey", (s, a) -> {
            NativeClassDesc cd = (NativeClassDesc)a[0];
            Map<String, Object> values = new HashMap<>();
            for (NativeAttrNode node : (NativeAttrNode[])a[1])
                values.put(Metadata.attr(node.getAttribute(), "name"), node.getValue());
            PObj probe = new PObj();
            probe.m_class = cd;
            probe.m_values = values;
            return find(cd, probe.key());
        });
        on("NativePObjectFactory.remove", (s, a) -> {
            PObj o = obj(a[0]);
            if (o.m_tx != tx())
                throw error("object not in the current transaction", ExceptionCategory.k_transaction,
                            ExceptionCode.NO_TRANSACTION_FOR_ACTION);
            o.m_removed = true;
            return true;
        });
        on("NativePObjectFactory.queryAttributeString", (s, a) -> {
            NativeClassDesc cd = (NativeClassDesc)a[0];
            String attr = Metadata.attr((NativeAttrDesc)a[1], "name");
            List<NativePObject> found = new ArrayList<>();
            for (List<Object> key : new ArrayList<>(store(Metadata.className(cd)).keySet()))
                find(cd, key);
            for (NativePObject p : new ArrayList<>(tx().m_objects))
            {
                PObj o = state(p);
                if (!o.m_removed && o.m_class.equals(cd) && a[2].equals(o.m_values.get(attr)))
                    found.add(p);
            }
            return create(NativeEnumeration.class, new Results(found));
        });

        // objects
        on("NativePObject.setInt", (s, a) -> { set(s, (NativeAttrDesc)a[0], a[1], DataType.k_int); return true; });
        on("NativePObject.getInt", (s, a) -> get(s, (NativeAttrDesc)a[0], DataType.k_int));
        on("NativePObject.setDouble", (s, a) -> { set(s, (NativeAttrDesc)a[0], a[1], DataType.k_double); return true; });
        on("NativePObject.getDouble", (s, a) -> get(s, (NativeAttrDesc)a[0], DataType.k_double));
        on("NativePObject.setString", (s, a) -> { set(s, (NativeAttrDesc)a[0], a[1], DataType.k_string, DataType.k_text); return true; });
        on("NativePObject.getString", (s, a) -> get(s, (NativeAttrDesc)a[0], DataType.k_string, DataType.k_text));
        on("NativePObject.getEntityClassName", (s, a) -> ((PObj)state(s)).className());
        on("NativePObject.getEntityClass", (s, a) -> ((PObj)state(s)).m_class);
        on("NativePObject.getKey", (s, a) -> {
            PObj o = obj(s);
            List<NativeAttrNode> nodes = new ArrayList<>();
            for (NativeAttrDesc ad : Metadata.attributes(o.m_class))
            {
                if (!Metadata.isKey(ad))
                    continue;
                Object v = o.m_values.get(Metadata.attr(ad, "name"));
                nodes.add(v instanceof Integer ? new NativeAttrNode(ad, (Integer)v) : new NativeAttrNode(ad, (String)v));
            }
            return nodes.toArray(new NativeAttrNode[0]);
        });
        // read: the object must still exist for the current transaction
        on("NativePObject.read", (s, a) -> {
            PObj o = obj(s);
            if (!o.m_created && !store(o.className()).containsKey(o.key()))
                throw error("object no longer exists: " + o.key(), ExceptionCategory.k_key, ExceptionCode.NONEXISTENT);
            return null;
        });
        on("NativePObject.write", (s, a) -> {
            obj(s);
            checkKeys(tx());
            return null;
        });
        on("NativePObject.lock", (s, a) -> { lock(tx(), obj(s)); return null; });
        on("NativePObject.isLocked", (s, a) -> {
            PObj o = obj(s);
            return m_locks.get(Arrays.asList(o.className(), o.key())) == o.m_tx && o.m_tx != null;
        });
        // invalidate: drop the shared cache's copy; the next find reads the committed object again
        on("NativePObject.invalidate", (s, a) -> {
            PObj o = obj(s);
            cache(o.className()).remove(o.key());
            if (o.m_tx != null)
                o.m_tx.m_objects.remove(s);
            o.m_tx = null;
            return null;
        });
        on("NativePObject.setClearingPolicy", (s, a) -> { obj(s).m_clearingPolicy = (Integer)a[0]; return null; });
        on("NativePObject.getClearingPolicy", (s, a) -> {
            PObj o = obj(s);
            Integer p = o.m_clearingPolicy != null ? o.m_clearingPolicy : Server.m_clearingPolicy.get(o.className());
            if (p == null)
                throw error("no clearing policy for " + o.className(), ExceptionCategory.k_cache, ExceptionCode.k_cache);
            return p;
        });

        // enumerations
        on("NativeEnumeration.hasMoreElements", (s, a) -> { Results r = state(s); return r.m_next < r.m_items.size(); });
        on("NativeEnumeration.nextElement", (s, a) -> {
            Results r = state(s);
            return r.m_next < r.m_items.size() ? r.m_items.get(r.m_next++) : null;
        });
        on("NativeEnumeration.nextElements", (s, a) -> {
            Results r = state(s);
            int n = Math.min((Integer)a[0], r.m_items.size() - r.m_next);
            List<NativePObject> batch = r.m_items.subList(r.m_next, r.m_next + n);
            r.m_next += n;
            return batch.toArray(new NativePObject[0]);
        });
        on("NativeEnumeration.totalCount", (s, a) -> ((Results)state(s)).m_items.size());
        on("NativeEnumeration.prefetchResults", (s, a) -> { ((Results)state(s)).m_prefetched = true; return null; });
        on("NativeEnumeration.isPrefetched", (s, a) -> ((Results)state(s)).m_prefetched);
        on("NativeEnumeration.discard", (s, a) -> { Results r = state(s); r.m_next = r.m_items.size(); return null; });
    }
}
