package com.melmera.ddc.admin;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeCacheMgr;
import com.melmera.ddc.ClearingPolicy;
import com.melmera.ddc.ejb.EJBConverter;
import com.melmera.ddc.pdo.PDOConverter;

import java.util.Collection;

/**
 *
 * The CacheMgr class wraps the native CacheMgr class and exists to provide an EdgeXtend application user with
 * a set of methods to affect the data cell cache.
 */
public final class CacheMgr 
{

    /**
     * These are the only modes getAllInstances accepts. Any other value makes it throw
     * ServiceException.
     */
    public static final int GET_PDO_OBJECTS = 0;
    public static final int GET_EJB_OBJECTS = 1;

    /**
     * Every call is delegated to this object. It is set once, in the constructor.
     */
    private NativeCacheMgr m_nativeCacheMgr;

    /**
     * getAllInstances
     *
     * Returns a Collection of all instances in the cache.
     *
     * @param mode GET_PDO_OBJECTS or GET_EJB_OBJECTS
     * @return A Collection of all instances in the cache.
     */

    public final Collection getAllInstances(int mode) throws ServiceException
    {
		Collection results = null;
		try
		{
			// The "invalid type flag" exception thrown here is caught below and wrapped again, so
			// callers see a nested ServiceException.
			if(mode == GET_PDO_OBJECTS)
				results = PDOConverter.convertPObjectToPDOCollection(m_nativeCacheMgr.getAllInstances());
			else if(mode == GET_EJB_OBJECTS)
				results = EJBConverter.convertPObjectToEJBCollection(m_nativeCacheMgr.getAllInstances());
			else
				throw new ServiceException("invalid type flag");

		}
		catch (Exception e)
		{
			// This passes the exception itself, while the other methods in this class pass only
			// e.getMessage().
			throw new ServiceException(e);
		}
		return results;
    }


    /**
     * getCacheSize
     *
     * Returns the size of the cache in bytes.
     *
     * @return The size of the cache in bytes.
     */
    public final long getCacheSize() throws ServiceException
    {
        try
        {
            return m_nativeCacheMgr.getCacheSize();
        }
        catch (Exception e)
        {
            // Only the message goes on, so the original exception type and stack trace are not
            // passed to the caller.
            throw new ServiceException(e.getMessage());
        }
    }

    /**
     * getNumInstances
     *
     * Returns the number of instances stored in the cache as an int.
     *
     * @return The number of instances stored in the cache as an int.
     */
    public final int getNumInstances() throws ServiceException
    {
        try
        {
            return m_nativeCacheMgr.getNumInstances();
        }
        catch (Exception e)
        {
            throw new ServiceException(e.getMessage());
        }
    }


    /**
     * getSharedCacheCapacity
     *
     * Returns the number of working shared instances that the cache provides.
     *
     * @return The number of working shared instances set for the cache.
     */
    public final int getSharedCacheCapacity() throws ServiceException
    {
        try
        {
            // Shared capacity is the native count of working shared instances.
            return m_nativeCacheMgr.getNumWorkingSharedInstances();
        }
        catch (Exception e)
        {
            throw new ServiceException(e.getMessage());
        }
    }

    /**
     * getTransactionalCacheCapacity
     *
     * Returns the number of working transactional instances that the cache provides.
     *
     * @return The number of working transactional instances set for the cache.
     */
    public final int getTransactionalCacheCapacity() throws ServiceException
    {
        try
        {
            return m_nativeCacheMgr.getNumWorkingTransactionInstances();
        }
        catch (Exception e)
        {
            throw new ServiceException(e.getMessage());
        }
    }


    /**
     * setTransactionalCacheCapacity
     *
     * Sets the number of working transactional instances that the cache provides.
     *
     * @param effectiveInstances The number of working transactional instances.
     */
    public final void setTransactionalCacheCapacity(int effectiveInstances) throws ServiceException
    {
        try
        {
            // There is no range check here. Zero or negative values go straight to the native
            // manager.
            m_nativeCacheMgr.setNumWorkingTransactionInstances(effectiveInstances);
        }
        catch (Exception e)
        {
            throw new ServiceException(e.getMessage());
        }
    }


    /**
     * getDefaultClearingPolicy
     *
     * Returns the default ClearingPolicy for objects of this class.
     *
     * @param classSpec      The fully qualified package class name
     * @return The integer value of the ClearingPolicy
     * @throws ServiceException
     *				Thrown if there is a problem getting the default clearing policy.
     */
    public final int getDefaultClearingPolicy(String classSpec)
    throws ServiceException
    {
       // Null and blank names are rejected. Trimming means " a.B " and "a.B" look up the same
       // class.
       if (classSpec == null)
            throw new ServiceException("Invalid classSpec parameter: Null.");
        classSpec = classSpec.trim();
        if (classSpec.length() == 0)
            throw new ServiceException("Invalid classSpec parameter: Empty string.");

        int clearingPolicy = 0;
        try
        {
            clearingPolicy = m_nativeCacheMgr.getDefaultClearingPolicy(classSpec);
        }
        catch (Exception e)
        {
            throw new ServiceException(e.getMessage());
        }
        return clearingPolicy;
    }

    /**
     * setDefaultClearingPolicy
     *
     * Specifies a default ClearingPolcy for this class while in the shared caching
     * mode.
     *
     * The clearingPolicy parameter should be one of the following constants:
     *  com.melmera.ddc.ClearingPolicy.PROHIBIT
     *  com.melmera.ddc.ClearingPolicy.AGGRESSIVE
     *  com.melmera.ddc.ClearingPolicy.PERMIT
     *
     * @param classSpec      The fully qualified package class name
     * @param clearingPolicy The integer value of the ClearingPolicy (provided by the table above)
     * @throws ServiceException
     *				Thrown if there is a problem setting the policy.
     */
    public final void setDefaultClearingPolicy(String classSpec, int clearingPolicy)
    throws ServiceException
    {
        if (classSpec == null)
            throw new ServiceException("Invalid classSpec parameter: Null.");
        classSpec = classSpec.trim();
        if (classSpec.length() == 0)
            throw new ServiceException("Invalid classSpec parameter: Empty string.");

        // Ints that are not ClearingPolicy constants are rejected before the native call. For 5
        // the message ends in "ClearingPolicy.UNKNOWN(5)".
        if (!ClearingPolicy.isValidPolicy(clearingPolicy))
            throw new ServiceException("Invalid clearingPolicy parameter: " + ClearingPolicy.toString(clearingPolicy));

        try
        {
            // Only ContainerException is converted here. Runtime exceptions from the native
            // manager pass through unchanged.
            m_nativeCacheMgr.setDefaultClearingPolicy(classSpec, clearingPolicy);
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error Setting Default Clearing Policy: " + e.getMessage());
        }
    }

    /**
     * setDefaultClearingPolicy
     *
     * Specifies a default ClearingPolcy for this class while in the shared caching
     * mode.
     *
     * The clearingPolicy parameter should be one of the following values (case insensitive):
     *  True/Permit
     *  Aggressive
     *  False/Prohibit
     *
     * @param classSpec      The fully qualified package class name
     * @param clearingPolicy The name of the ClearingPolicy (provided by the table above)
     * @throws ServiceException
     *				Thrown if there is a problem setting the policy.
     */
    public final void setDefaultClearingPolicy(String classSpec, String clearingPolicy)
    throws ServiceException
    {
        if ((classSpec == null) || (clearingPolicy == null))
            throw new ServiceException("Invalid parameter: Null.");
        classSpec = classSpec.trim();
        clearingPolicy = clearingPolicy.trim();
        if ((classSpec.length() == 0) || (clearingPolicy.length() == 0))
            throw new ServiceException("Invalid parameter: Empty string.");

        // Matching ignores case and happens after trimming, so " TRUE " maps to PERMIT and "false"
        // to PROHIBIT. Every other string throws, so -1 never reaches the native call.
        int cp = -1;
        if (clearingPolicy.equalsIgnoreCase("Aggressive"))
            cp = ClearingPolicy.AGGRESSIVE;
        else if (clearingPolicy.equalsIgnoreCase("Permit") || clearingPolicy.equalsIgnoreCase("True"))
            cp = ClearingPolicy.PERMIT;
        else if (clearingPolicy.equalsIgnoreCase("Prohibit") || clearingPolicy.equalsIgnoreCase("False"))
            cp = ClearingPolicy.PROHIBIT;
        else
            throw new ServiceException("Invalid Clearing Policy." + clearingPolicy);

        try
        {
            m_nativeCacheMgr.setDefaultClearingPolicy(classSpec, cp);
        }
        catch (ContainerException e)
        {
            throw new ServiceException("Error Setting Default Clearing Policy: " + e.getMessage());
        }
    }

    /**
     * This resets the native reference before the constructor assigns it.
     */
    private final void initialize() {
        m_nativeCacheMgr	= null;
    }

    /**
     * The class is final, so a protected constructor limits construction to code in this package.
     */
    protected CacheMgr(NativeCacheMgr nativeCacheMgr) throws ServiceException {
        initialize();
        if (m_nativeCacheMgr == null)
           m_nativeCacheMgr = nativeCacheMgr;
        else
           throw new ServiceException("com.melmera.ddc.admin.CacheMgr has already been initialized. Use com.melmera.ddc.admin.ServiceAdmin.getCacheMgr() instead.");
    }
}
