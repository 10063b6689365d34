package com.melmera.ddc.ra;

import com.melmera.ddc.transaction.EISTransactionActiveException;
import com.melmera.ddc.transaction.NoActiveTransactionException;

import java.io.Serializable;

import javax.resource.Referenceable;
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
 * </P>
 * @see javax.resource.cci.ConnectionFactory
 * @see com.melmera.ddc.Connection
 *
 */

public interface ConnectionFactory extends Serializable, Referenceable {

    /**
     * Obtain pooled connection via connection manager.
     * <P>
     * @return Connection  The pooled connection.
     */
    Connection getConnection() throws ResourceException;

    /**
     * Needs an active container transaction; throws NoActiveTransactionException without one and
     * EISTransactionActiveException if one is already cached for it.
     */
    Connection getConnectionWithInfo(ConnectionInfo info) throws
        ResourceException, NoActiveTransactionException, EISTransactionActiveException;

}
