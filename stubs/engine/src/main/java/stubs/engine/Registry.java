/*
 * Part of the native engine stand-in: an in-memory Windows registry behind RegKey and RegKeyIterator. The root
 * keys are handles of their own (RegKey.CLASSES_ROOT ...); opened keys get new handles. Key and value names are
 * case-insensitive, as on Windows.
 */
package stubs.engine;

import static stubs.engine.Engine.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import com.melmera.util.RegKeyException;
import com.melmera.util.RegKeyIncompatibleTypeException;
import com.melmera.util.RegKeyNotFoundException;

/**
 * Keys form a tree of case-insensitive sorted maps, and a handle table maps integers to keys. The
 * root handles are created on first use, and each open returns a new handle, even for a key that
 * is already open. Every change bumps a counter on the changed key and on each of its ancestors,
 * then wakes all threads waiting on the Engine class monitor; regWaitForChange compares those
 * counters to tell a key's own changes from changes anywhere in its subtree. A value keeps its
 * first type.
 */
final class Registry
{
    static final class Key
    {
        final Key m_parent;
        final TreeMap<String, Key> m_subKeys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final TreeMap<String, Object> m_values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        long m_changes;
        long m_ownChanges;

        Key(Key parent)
        {
            m_parent = parent;
        }

        void changed()
        {
            m_ownChanges++;
            for (Key k = this; k != null; k = k.m_parent)
                k.m_changes++;
            Engine.class.notifyAll();
        }
    }

    static final Map<Integer, Key> m_handles = new HashMap<>();
    private static int m_nextHandle = 1;

    static Key key(int handle) throws RegKeyException
    {
        Key k = m_handles.get(handle);
        if (k == null && handle >= 0x80000000 && handle <= 0x80000006)
            m_handles.put(handle, k = new Key(null));
        if (k == null)
            throw new RegKeyException("invalid key handle " + handle);
        return k;
    }

    static int open(int base, String path, boolean create) throws RegKeyException
    {
        Key k = key(base);
        for (String part : path.split("\\\\"))
        {
            if (part.isEmpty())
                continue;
            Key sub = k.m_subKeys.get(part);
            if (sub == null)
            {
                if (!create)
                    throw new RegKeyNotFoundException("key not found: " + path);
                k.m_subKeys.put(part, sub = new Key(k));
                k.changed();
            }
            k = sub;
        }
        int handle = m_nextHandle++;
        m_handles.put(handle, k);
        return handle;
    }

    static Object value(int handle, String name, Class<?> type) throws RegKeyException
    {
        Key k = key(handle);
        Object v = k.m_values.get(name);
        if (v == null)
            throw new RegKeyNotFoundException("value not found: " + name);
        if (!type.isInstance(v))
            throw new RegKeyIncompatibleTypeException("value " + name + " is not of type " + type.getSimpleName());
        return v;
    }

    static void set(int handle, String name, Object value) throws RegKeyException
    {
        Key k = key(handle);
        Object old = k.m_values.get(name);
        if (old != null && old.getClass() != value.getClass())
            throw new RegKeyIncompatibleTypeException("value " + name + " is of type " + old.getClass().getSimpleName());
        k.m_values.put(name, value);
        k.changed();
    }

    static String nth(Iterable<String> names, int index)
    {
        ArrayList<String> list = new ArrayList<>();
        for (String n : names)
            list.add(n);
        if (index >= list.size())
            throw new NoSuchElementException();
        return list.get(index);
    }

    static void register()
    {
        on("RegKey.regOpenKey", (s, a) -> open((Integer)a[0], (String)a[1], false));
        on("RegKey.regCreateKey", (s, a) -> open((Integer)a[0], (String)a[1], true));
        on("RegKey.regCloseKey", (s, a) -> { if ((Integer)a[0] > 0) m_handles.remove((Integer)a[0]); return null; });
        on("RegKey.regDeleteSubKey", (s, a) -> {
            Key k = key((Integer)a[0]);
            if (k.m_subKeys.remove((String)a[1]) == null)
                throw new RegKeyNotFoundException("key not found: " + a[1]);
            k.changed();
            return null;
        });
        on("RegKey.regRenameSubKey", (s, a) -> {
            Key k = key((Integer)a[0]);
            if (k.m_subKeys.containsKey((String)a[2]))
                throw new RegKeyException("key already exists: " + a[2]);
            Key sub = k.m_subKeys.remove((String)a[1]);
            if (sub == null)
                throw new RegKeyNotFoundException("key not found: " + a[1]);
            k.m_subKeys.put((String)a[2], sub);
            k.changed();
            return null;
        });
        on("RegKey.regDeleteValue", (s, a) -> {
            Key k = key((Integer)a[0]);
            if (k.m_values.remove((String)a[1]) == null)
                throw new RegKeyNotFoundException("value not found: " + a[1]);
            k.changed();
            return null;
        });
        on("RegKey.regQueryIntValue", (s, a) -> value((Integer)a[0], (String)a[1], Integer.class));
        on("RegKey.regQueryStringValue", (s, a) -> value((Integer)a[0], (String)a[1], String.class));
        on("RegKey.regSetIntValue", (s, a) -> { set((Integer)a[0], (String)a[1], a[2]); return null; });
        on("RegKey.regSetStringValue", (s, a) -> { set((Integer)a[0], (String)a[1], a[2]); return null; });
        // blocks (releasing the engine's lock) until something under the key changes
        on("RegKey.regWaitForChange", (s, a) -> {
            Key k = key((Integer)a[0]);
            boolean subtree = (Boolean)a[1];
            long seen = subtree ? k.m_changes : k.m_ownChanges;
            while ((subtree ? k.m_changes : k.m_ownChanges) == seen)
                Engine.class.wait();
            return null;
        });
        on("RegKeyIterator.regEnumKey", (s, a) -> nth(key((Integer)a[0]).m_subKeys.keySet(), (Integer)a[1]));
        on("RegKeyIterator.regEnumValue", (s, a) -> nth(key((Integer)a[0]).m_values.keySet(), (Integer)a[1]));
    }
}
