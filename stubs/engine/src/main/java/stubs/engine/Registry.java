/*
 * Part of the native engine stand-in: an in-memory Windows registry behind RegKey and RegKeyIterator.
 */
package stubs.engine;

final class Registry
{
    static void register()
    {
    }
}
