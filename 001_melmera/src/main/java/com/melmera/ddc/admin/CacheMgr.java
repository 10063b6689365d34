/*
 * Administers the native object cache through the NativeCacheMgr given at construction. It lists
 * cached instances converted to PDO or EJB form, reports cache size, instance counts and
 * capacities, sets the transactional capacity, and reads or sets a class's default clearing
 * policy. Each method delegates to the native manager and turns a failure into a ServiceException,
 * so callers handle one exception type. The policy methods trim and check the class name, and the
 * setters also check the policy, before any native call.
 */
package com.melmera.ddc.admin;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeCacheMgr;
import com.melmera.ddc.ClearingPolicy;
import com.melmera.ddc.ejb.EJBConverter;
import com.melmera.ddc.pdo.PDOConverter;

import java.util.Collection;

/**
 * Administrative access to the native object cache.
 */
public final class CacheMgr
{
    /**
     * Flag values for getAllInstances that choose the PDO or EJB conversion.
     */
    public static final int GET_PDO_OBJECTS = 0;
    public static final int GET_EJB_OBJECTS = 1;

    /**
     * Stores the native manager that every other method delegates to.
     */
    protected CacheMgr(NativeCacheMgr nativeCacheMgr)
      throws ServiceException
    {
      if (m_nativeCacheMgr == null) {
        m_nativeCacheMgr = nativeCacheMgr;
      }
      else {
        throw new ServiceException ("com.melmera.ddc.admin.CacheMgr has already been initialized. Use com.melmera.ddc.admin.ServiceAdmin.getCacheMgr() instead.");
      }
    }


    private NativeCacheMgr m_nativeCacheMgr = null;



    public Collection getAllInstances(int dataOption) throws ServiceException
    {
      try {
        // The native instances are fetched once per call and passed to the matching converter. The
        // ServiceException for an unknown flag is also caught below and wrapped in a new one.
        if      (dataOption == GET_PDO_OBJECTS) { return PDOConverter.convertPObjectToPDOCollection(m_nativeCacheMgr.getAllInstances()); }
        else if (dataOption == GET_EJB_OBJECTS) { return EJBConverter.convertPObjectToEJBCollection(m_nativeCacheMgr.getAllInstances()); }
        else                                    { throw new ServiceException("invalid type flag"); }
      }
      catch (Exception e) {
        throw new ServiceException(e);
      }

    }



    public long getCacheSize()
      throws ServiceException
    {
      try {
        return m_nativeCacheMgr.getCacheSize();
      }
      catch (Exception e) {
        // Only the message is carried over, not the original exception.
        throw new ServiceException(e.getMessage());
      }
    }


    public int getNumInstances()
      throws ServiceException
    {
      try {
        return m_nativeCacheMgr.getNumInstances();
      }
      catch (Exception e) {
        throw new ServiceException(e.getMessage());
      }
    }


    public int getSharedCacheCapacity()
      throws ServiceException
    {
      try {
        // Reports the native count of working shared instances as the shared cache capacity.
        return m_nativeCacheMgr.getNumWorkingSharedInstances();
      }
      catch (Exception e) {
        throw new ServiceException(e.getMessage());
      }
    }

    public int getTransactionalCacheCapacity()
      throws ServiceException
    {
      try {
        return m_nativeCacheMgr.getNumWorkingTransactionInstances();
      }
      catch (Exception e) {
        throw new ServiceException(e.getMessage());
      }
    }

    public void setTransactionalCacheCapacity(int numInstances)
      throws ServiceException
    {
      try {
        // numInstances goes to the native manager unchecked.
        m_nativeCacheMgr.setNumWorkingTransactionInstances(numInstances);
      }
      catch (Exception e) {
        throw new ServiceException(e.getMessage());
      }
    }


    public int getDefaultClearingPolicy(String className)
      throws ServiceException
    {
      if (className == null) {
        throw new ServiceException("Invalid classSpec parameter: Null.");
      }

      // Surrounding spaces are trimmed before the lookup, so " Foo " queries Foo; a name that is
      // blank after trimming is rejected.
      String classSpec = className.trim();

      if (classSpec.length() == 0) {
        throw new ServiceException("Invalid classSpec parameter: Empty string.");
      }

      int clearingPolicy = ClearingPolicy.AGGRESSIVE;
      try {
        clearingPolicy = m_nativeCacheMgr.getDefaultClearingPolicy(classSpec);
      }
      catch (Exception e) {
        throw new ServiceException(e.getMessage());
      }

      return clearingPolicy;
    }


    public void setDefaultClearingPolicy(String className, int clearingPolicy)
      throws ServiceException
    {
      if (className == null) {
        throw new ServiceException("Invalid classSpec parameter: Null.");
      }

      String classSpec = className.trim();

      if (classSpec.length() == 0) {
        throw new ServiceException("Invalid classSpec parameter: Empty string.");
      }

      // Checked before the native call, so 5 fails with a message ending in
      // ClearingPolicy.UNKNOWN(5).
      if (!ClearingPolicy.isValidPolicy(clearingPolicy)) {
        throw new ServiceException("Invalid clearingPolicy parameter: " + ClearingPolicy.toString(clearingPolicy));
      }

      try {
        m_nativeCacheMgr.setDefaultClearingPolicy(classSpec, clearingPolicy);
      }
      catch (ContainerException e) {
        // Only ContainerException is translated here; other runtime exceptions from the native
        // call propagate unchanged.
        throw new ServiceException("Error Setting Default Clearing Policy: " + e.getMessage());
      }
    }


    public void setDefaultClearingPolicy(String className, String policy)
      throws ServiceException
    {
      if ((className == null) || (policy == null)) {
        throw new ServiceException("Invalid parameter: Null.");
      }

      String classSpec = className.trim();
      // Both arguments are trimmed, so " permit " still matches.
      policy           = policy.trim();

      if ((classSpec.length() == 0) || (policy.length() == 0)) {
        throw new ServiceException("Invalid parameter: Empty string.");
      }


      int clearingPolicy = ClearingPolicy.PROHIBIT;

      // Matching ignores case, and True and False are accepted as synonyms for Permit and
      // Prohibit, so " false " maps to 2.
      if (policy.equalsIgnoreCase("Aggressive")) {
        clearingPolicy = ClearingPolicy.AGGRESSIVE;
      }
      else if ((policy.equalsIgnoreCase("Permit")) || (policy.equalsIgnoreCase("True"))) {
        clearingPolicy = ClearingPolicy.PERMIT;
      }
      else if ((policy.equalsIgnoreCase("Prohibit")) || (policy.equalsIgnoreCase("False"))) {
        clearingPolicy = ClearingPolicy.PROHIBIT;
      }
      else {
        // Any other word, such as Never, is rejected before it reaches the native manager.
        throw new ServiceException("Invalid Clearing Policy." + policy);
      }

      try {
        m_nativeCacheMgr.setDefaultClearingPolicy(classSpec, clearingPolicy);
      }
      catch (ContainerException e) {
        throw new ServiceException("Error Setting Default Clearing Policy: " + e.getMessage());
      }
    }
}
