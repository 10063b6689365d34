package com.melmera.ddc.bootstrap;

/**
 * CacheDescriptor represents the Cache element.
 */
public interface CacheDescriptor
{

  /**
   * get the capacity of the shared cache
   * @return the capacity of the shared cache
   */
  int getSharedCacheCapacity();

  /**
   * get the capacity of the transactional cache
   * @return the capacity of the transactional cache
   */
  int getTransactionalCacheCapacity();

  /**
   * Validate the consistency of the CacheDescriptor object
   * and log any detected problems
   *
   * @param log specifies whether or not verbose logging should occur
   * @exception ValidationException if the validation was not successful
   */
  public void validate(boolean log)
         throws ValidationException;


}
