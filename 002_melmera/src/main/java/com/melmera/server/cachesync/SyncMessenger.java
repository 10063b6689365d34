package com.melmera.server.cachesync;

import com.melmera.container.ContainerException;

/** Interface to be implemented by classes that perform synchronous messaging between JVM's
 *  and Databases involved in a distributed transaction.
 */
public interface SyncMessenger
{
    /** Error reading configuration property. */
    public static final int k_cfgError           = 24001;

    /** Start error. */
    public static final int k_startError         = 24002;    

    /** Stop error. */
    public static final int k_stopError          = 24003;    

    /** Outbound error. */
    public static final int k_outboundError      = 24004;    

    /** Inbound error. */
    public static final int k_inboundError       = 24005;    

    /**
     * Start the SyncMessenger.
     *
     * @exception ContainerException
     */
    void start() throws ContainerException;

    /**
     * Stop the SyncMessenger.
     *
     * @exception ContainerException
     */
    void stop() throws ContainerException;

    /**
     * Process cache sync messages received from another JVM.
     */
    void syncRemote(byte[] msg);

   /**
     * Load parameters from a configuration properties file.
     */
    void setCfgParms( String propsFile) throws ContainerException;

    
}
