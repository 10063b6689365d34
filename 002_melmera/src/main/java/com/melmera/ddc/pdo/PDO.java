package com.melmera.ddc.pdo;

import com.melmera.ddc.state.EntityState;

/**
 * The PDO base interface for all gen'd interfaces to extend
 */
public interface PDO
{
    /**
     * Load the PDO that corresponds to the target global identifier.
     *
     * @exception PDOException when PojoDB is unable to read the object
     */
    public void load() throws PDOException;

    /*
     * Save PObject into PojoDB.
     *
     * @exception PDOException when PojoDB is unable to write the object
     */
    public void store() throws PDOException;

    /**
     * Acquire a lock on the PObject for this instance, dropping any
     * existing local version of the object.  Other clients are forced
     * to block until the lock is released.
     *
     * @exception PDOException when PojoDB is unable to lock the object
     */
    public void lock() throws PDOException;

    /**
     * Return a boolean flag indicating that this PObject has been
     * locked via the lock() method.
     *
     * @exception PDOException when ObjectServ is unable to determine
     *            the lock on the object.
     */
    public boolean isLocked() throws PDOException;

    /**
     * Drop any local version of the PObject for this instance from
     * the object management system.
     *
     * @exception PDOException when PojoDB is unable to drop the object
     */
    public void invalidate() throws PDOException;

    /**
     * This method attempts to remove an instance of an Entity from the
     * backing data store.
     */
    public void remove() throws PDOException;;

    /**
     * @return Object the primary key object, or null if this PDO
     *		is still transient (has been created but not yet persisted
     *		in datasource)
     * @exception PDOException when PojoDB is unable to find the
     *		primary key object
     */
    public Object getPrimaryKey() throws PDOException;

	/**
	 * Returns an object containing the state information for the
	 * specified state type.
	 *
	 * @param stateType a "flag" indicating the state information to return
	 * @returns an EntityState object containing the current state information
	 */
	public EntityState getState(int stateType) throws PDOException;

	/**
	 * setState sets the current "set" of State information for a container
	 * independent PDO representation that contains state information.
	 *
	 * @param state object containing the new state information
	 */
	public void setState(EntityState state) throws PDOException;

    /**
     * Set the clearing policy for this PDO's native persistent object
     * instance.  The clearing policy controls the life time of the instance.
     *
     * @param clearingPolicy the clearing policy
     * @see com.melmera.ddc.ClearingPolicy
     *
     * @exception PDOException when DDC is unable to set clearing policy
     */
	public void setClearingPolicy(int clearingPolicy) throws PDOException;

	/**
	 * Get the clearing policy for this PDO's native persistent object
	 * instance.
	 *
     * @exception PDOException when DDC is unable to get clearing policy
	 */
	public int getClearingPolicy() throws PDOException;

}
