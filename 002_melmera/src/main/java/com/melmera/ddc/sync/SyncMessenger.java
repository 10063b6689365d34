package com.melmera.ddc.sync;

/**
 * Lifecycle order is setCfgParms, then start, then syncRemote as often as needed, then stop. Any
 * provider exception passes through unchanged to the caller.
 */
public interface SyncMessenger {
  /**
   * Called after constructor to activate a remote sync provider implementation.
   *
   * @exception Exception Throws this exception if specific provider throws any exception
   */
  void start() throws Exception;

  /**
   * Called to deactivate a sync provider.
   *
   * @exception Exception Throws this exception if specific provider throws any exception
   */
  void stop() throws Exception;

  /**
   * Called prior to start() to pass sync provider its configuration parameters.
   *
   * @param cfgParms   Sync provider configuration parameters
   * @exception Exception Throws this exception if specific provider throws any exception
   */
  void setCfgParms(String cfgParms) throws Exception;

  /**
   * Called by data manager to send cache sync message to remote clients.
   *
   * @param syncBuffer Byte array containing sync socket packet as produced by
   * message builder.
   * @exception Exception Throws this exception if specific provider throws any exception
   */
  void syncRemote(byte[] syncBuffer) throws Exception;
}
