package com.melmera.ddc.bootstrap;

import java.util.Iterator;

/**
 * CacheIndexDescriptor represents the CacheIndex element.
 */
public interface CacheIndexDescriptor
{

  /**
   * get the collection of indexed attributes for this index
   * @return the collection of indexed attributes for this index
   */
  Iterator getAttributes();

  /**
   * add the name of an indexed attribute to this index
   * @param attributeName the attributeName to add
   */
  void addAttribute(String attributeName);

  /**
   * get the number of indexed attributes in this index
   * @return the number of indexed attributes in this index
   */
  int getNumAttributes();

  /**
   * Validate the consistency of the CacheIndexDescriptor object
   * and log any detected problems
   *
   * @param log specifies whether or not verbose logging should occur
   * @exception ValidationException if the validation was not successful
   */
  public void validate(boolean log)
         throws ValidationException;


}
