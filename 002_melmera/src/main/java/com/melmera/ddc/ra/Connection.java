package com.melmera.ddc.ra;

import javax.resource.ResourceException;

/**
 *
 * The functional or so-called Common Client Interface for this
 * Resource Adapter.  This allows client-level access to the
 * thin-connection (an implementation's version of
 * com.melmera.ddc.Connection) as the lowest common access mechanism.
 * Note that full Connection-level APIs have to be accessed via
 * explicit DB Connection APIs.
 * </P>
 * @see javax.resource.cci.ConnectionFactory
 * @see javax.resource.cci.Connection
 * @see com.melmera.ddc.Connection
 *
 */


public interface Connection {

     /**
      * Return associated (connection manager) pooled connection.
      * <P>
      * @return Object The pooled connection.
      */
    Object getThinConnection() throws ResourceException;

    /**
     * Close and release pooled connection.
     * <P>
     */
    void close() throws ResourceException;
}
