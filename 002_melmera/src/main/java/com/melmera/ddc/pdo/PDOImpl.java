package com.melmera.ddc.pdo;

import com.melmera.container.internal.NativePObject;
import com.melmera.container.internal.NativePObjectFactory;
import com.melmera.ddc.ClearingPolicy;
import com.melmera.ddc.ra.ConnectionFactoryHolder;

/**
 * The PDO implementation base class, implements PDO methods
 */
public abstract class PDOImpl implements PDO
{
	/**
	 * the backing NativePObject object
	 */
    protected NativePObject  m_nativeObj;

	/**
	 * return the backing native persistent object.
	 *
	 * @return	the backing NativePObject object
	 */
	public NativePObject getPObject()
	{
		return m_nativeObj;
	}
	
	/**
	 * set the backing native persistent object.
	 */
	public void setPObject(NativePObject pojo)
	{
		m_nativeObj = pojo;
	}

    /**
     * Load the PDO that corresponds to the target global identifier.
     * 
     * @exception PDOException when PojoDB is unable to read the object
     */
    public void load() throws PDOException
    {
	// The connection is held only around the read. The finally block closes it even on failure,
	// including when getConnection itself threw and c is still null.
	Object c = null;
	try {
	    c = ConnectionFactoryHolder.getConnection();
	    _load();
	}
	catch(RuntimeException e)
	{
		// Unchecked exceptions, PDOException among them, pass through unchanged; only checked
		// exceptions are wrapped.
		throw e;
	}
	catch (Exception e)
	{
		throw new PDOException("Unable to read object", e);
	}
	finally {
	    ConnectionFactoryHolder.closeConnection(c);
	}
    }
	
	/**
	 * Reads without acquiring a connection; load() wraps this call with one.
	 */
	public void _load() throws PDOException
	{
		
		// Fails before any container call when no backing object was set.
		if(m_nativeObj == null)
			throw new PDOException("Object is no longer valid");
		
		try
		{
			m_nativeObj.read();
		}
		catch(RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PDOException("Unable to read object", e);
		}
	}

    /*
     * Save PObject into PojoDB.
     *
     * @exception PDOException when PojoDB is unable to write the object
     */
    public void store() throws PDOException
    {
	Object c = null;
	try {
	    c = ConnectionFactoryHolder.getConnection();
	    _store();
	}
	catch(RuntimeException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new PDOException("Unable to write object", e);
	}
	finally {
	    ConnectionFactoryHolder.closeConnection(c);
	}
    }
	
	public void _store() throws PDOException
	{
		if(m_nativeObj == null)
			throw new PDOException("Object is no longer valid");
		
		try
		{
			m_nativeObj.write();
		}
		catch(RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PDOException("Unable to write object", e);
		}
	}

    /**
     * Acquire a lock on the PObject for this instance, dropping any
     * existing local version of the object.  Other clients are forced
     * to block until the lock is released.
     *
     * @exception PDOException when PojoDB is unable to lock the object
     */
    public void lock() throws PDOException
    {
		// The null check comes before getConnection, so no connection is opened for an empty PDO.
		if(m_nativeObj == null)
			throw new PDOException("Object is no longer valid");

	Object c = null;
	try {
	    c = ConnectionFactoryHolder.getConnection();
	    m_nativeObj.lock();
	}
	catch(RuntimeException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new PDOException("Unable to read object", e);
	}
	finally {
	    ConnectionFactoryHolder.closeConnection(c);
	}
    }

    /**
     * Return a boolean flag indicating that this PObject has been
     * locked via the lock() method.
     *
     * @exception PDOException when ObjectServ is unable to determine
     *            the lock on the object.
     */
    public boolean isLocked() throws PDOException
    {
		if(m_nativeObj == null)
			throw new PDOException("Object is no longer valid");

	Object c = null;
	try {
	    c = ConnectionFactoryHolder.getConnection();
	    return m_nativeObj.isLocked();
	}
	catch(RuntimeException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new PDOException("Unable to determine the lock on the object", e);
	}
	finally {
	    ConnectionFactoryHolder.closeConnection(c);
	}
    }

    /**
     * Drop any local version of the PObject for this instance from
     * the object management system.
     *
     * @exception PDOException when PojoDB is unable to drop the object
     */
    public void invalidate() throws PDOException
    {
		if(m_nativeObj == null)
			throw new PDOException("Object is no longer valid");

	Object c = null;
	try {
	    c = ConnectionFactoryHolder.getConnection();
	    m_nativeObj.invalidate();
	}
	catch(RuntimeException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new PDOException("Unable to invalidate object", e);
	}
	finally {
	    ConnectionFactoryHolder.closeConnection(c);
	}
    }

	/**
	 * This method attempts to remove an instance of an Entity from the
	 * backing data store.
	 *
	 * @exception PDOException when PojoDB is unable to remove the object
	 */
    public void remove() throws PDOException
    {
		Object c = null;
		try
        {
			c = ConnectionFactoryHolder.getConnection();
			_remove();
		}
		catch(RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PDOException("Unable to remove object", e);
		}
		finally {
			ConnectionFactoryHolder.closeConnection(c);
		}
    }
	
	public void _remove() throws PDOException
	{
		if(m_nativeObj == null)
			throw new PDOException("Object is no longer valid");

		try
		{
			NativePObjectFactory pobjFactory = NativePObjectFactory.getInstance();
			// Removal goes through the factory, not the object. m_nativeObj stays set afterwards.
			pobjFactory.remove(m_nativeObj);
		}
		catch(RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PDOException("Unable to remove object", e);
		}
	}

	/**
	 * This method sets the instance clearing policy of the native
	 * persistent object.
	 *
	 * @see com.melmera.ddc.ClearingPolicy
	 *
     * @exception PDOException when DDC is unable to set clearing policy
	 */
	public void setClearingPolicy(int clearingPolicy) throws PDOException
	{
		// The policy is checked before the backing object is touched, so an invalid value fails
		// even when none is set.
		if (!ClearingPolicy.isValidPolicy(clearingPolicy))
		{
			throw new PDOException("Invalid clearing policy specified: " +
				ClearingPolicy.toString(clearingPolicy));
		}
		try
		{
			// This catch also wraps unchecked exceptions; a null backing object surfaces as a
			// wrapped NullPointerException, not "Object is no longer valid".
			m_nativeObj.setClearingPolicy(clearingPolicy);
		}
		catch (Exception ex)
		{
			throw new PDOException("Unable to set the instance clearing policy", ex);
		}
	}

	/**
	 * This method gets the instance clearing policy of the native
	 * persistent object.
	 *
     * @exception PDOException when DDC is unable to get clearing policy
	 */
	public int getClearingPolicy() throws PDOException
	{
		try
		{
			// As in setClearingPolicy, every exception, unchecked ones included, is wrapped in
			// PDOException.
			return m_nativeObj.getClearingPolicy();
		}
		catch (Exception ex)
		{
			throw new PDOException("Unable to get the instance clearing policy", ex);
		}
	}

	/**
	 * Default constructor.
	 */
	protected PDOImpl()
	{
	}

	/**
	 * Constructor.
     * 
	 * @param	pojo
	 *			the NativePObject to be set as the backing object
	 */
	protected PDOImpl(NativePObject pojo)
	{
		m_nativeObj = pojo;
	}
}
