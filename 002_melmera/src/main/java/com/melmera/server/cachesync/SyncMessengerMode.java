package com.melmera.server.cachesync;

/** Interface to be implemented by classes that share synchronous messaging constants 
 *  for Databases involved in a distributed transaction.
 */
public interface SyncMessengerMode
{
    /** Asynchronous mode - no synchronization. */
    public static final int k_asynchronous = 0;

    /** Synchronized, not consuming the synchrony message. */
    public static final int k_syncnonconsumer = 1;

    /** Synchronized, consuming the synchrony message. */
    public static final int k_syncconsumer = 2;
    
    /** Synchronized, transactional mode. */
    public static final int k_transactional = 3;
}
