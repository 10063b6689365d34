/*
 * Exercises RegKey on an in-memory registry. It writes a string value, an int value and a subkey,
 * then reopens the key to read, type-check and enumerate them, and renames and deletes them. It
 * also blocks in waitForChange until another thread sets a value, and fails to open a missing key.
 */
package com.example.bank;

import static org.junit.Assert.*;

import org.junit.Test;

import com.melmera.util.RegKey;
import com.melmera.util.RegKeyIncompatibleTypeException;
import com.melmera.util.RegKeyIterator;
import com.melmera.util.RegKeyNotFoundException;

/**
 * Windows registry access through RegKey, on the engine stand-in's in-memory registry.
 */
public class RegistryTest
{
    @Test
    public void keysValuesAndEnumeration() throws Exception
    {
        // Opening with accessWrite creates the path. It is written with forward slashes and later
        // looked up with backslashes and a differently cased second segment.
        RegKey key = new RegKey(RegKey.LOCAL_MACHINE, "SOFTWARE/Melmera/EdgeXtend", RegKey.accessWrite);
        key.setValue("Home", "/opt/edgextend");
        key.setValue("Port", 7001);
        new RegKey(key, "Servers", RegKey.accessWrite).close();
        key.close();

        // Lookup accepts backslash separators and ignores the case of key names, so this path
        // finds the key written above.
        assertTrue(RegKey.exists(RegKey.LOCAL_MACHINE, "SOFTWARE\\melmera\\EdgeXtend"));
        RegKey read = new RegKey(RegKey.LOCAL_MACHINE, "SOFTWARE\\Melmera\\EdgeXtend", RegKey.accessRead, true);
        assertEquals("/opt/edgextend", read.getStringValue("Home"));
        assertEquals(7001, read.getIntValue("Port"));
        // With a default given, getIntValue returns that default for a value that does not exist.
        assertEquals(5, read.getIntValue("Missing", 5));
        try
        {
            // A value stored as an int cannot be read as a string; RegKeyIncompatibleTypeException
            // is thrown.
            read.getStringValue("Port");
            fail("int read as string");
        }
        catch (RegKeyIncompatibleTypeException expected)
        {
        }
        // The values enumerate as Home, then Port, and nothing more.
        RegKeyIterator values = read.enumValues();
        assertEquals("Home", values.next());
        assertEquals("Port", values.next());
        assertFalse(values.hasNext());

        // After the rename, Hosts is the only subkey. Deleting it and the Port value leaves no
        // subkeys and makes Port fall back to the default -1.
        read.renameSubKey("Servers", "Hosts");
        RegKeyIterator keys = read.enumSubKeys();
        assertEquals("Hosts", keys.next());
        assertFalse(keys.hasNext());
        read.deleteSubKey("Hosts");
        read.deleteValue("Port");
        assertFalse(read.enumSubKeys().hasNext());
        assertEquals(-1, read.getIntValue("Port", -1));
    }

    @Test
    public void waitForChangeReturnsOnceAValueChanges() throws Exception
    {
        final RegKey key = new RegKey(RegKey.CURRENT_USER, "Watched", RegKey.accessWrite);
        // The writer waits 200 ms so the main thread is already blocked in waitForChange when x is
        // set.
        Thread writer = new Thread()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(200);
                    new RegKey(RegKey.CURRENT_USER, "Watched", RegKey.accessWrite, true).setValue("x", "1");
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        };
        writer.start();
        // Returns once the writer's setValue has changed a value, so x then reads 1.
        key.waitForChange(false, RegKey.REG_NOTIFY_CHANGE_LAST_SET);
        assertEquals("1", key.getStringValue("x"));
    }

    @Test(expected = RegKeyNotFoundException.class)
    public void openingAMissingKeyFails() throws Exception
    {
        // Opening a path that does not exist with accessRead and true throws
        // RegKeyNotFoundException.
        new RegKey(RegKey.CLASSES_ROOT, "No\\Such\\Key", RegKey.accessRead, true);
    }
}
