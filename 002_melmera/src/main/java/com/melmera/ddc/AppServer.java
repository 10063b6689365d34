package com.melmera.ddc;

/**
 *
 * The AppServer interface defines constants representing supported EAS servers.
 */
public interface AppServer
{
    /**
     * The constant that identifies the BEA WebLogic Application Server.
     */
    public static final int BEA_WEBLOGIC = 1;

    /**
     * The constant that identifies the IBM WebSphere Application Server.
     */
    public static final int IBM_WEBSPHERE = 2;

    /**
     * The constant that identifies the EAS server type.
     */
    public static final int TYPE = BEA_WEBLOGIC;

    /**
     * The constant that identifies the Java resource type used by the EAS server.
     */
    public static final String ADAPTER_RESOURCE_TYPE = "com.melmera.ddc.ra.ConnectionFactory";

}
