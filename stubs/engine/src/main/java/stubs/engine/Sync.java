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
}
