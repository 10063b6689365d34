/*
 * Part of the native engine stand-in: the cache-sync messenger that the sync manager drives.
 */
package stubs.engine;

final class Sync
{
    static void start()
    {
    }

    static void stop()
    {
    }

    /** Called after each commit with its changes: {class name, key, values or null when removed}. */
    static void committed(java.util.List<Object[]> changes)
    {
    }
}
