package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheIndexDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of the CacheIndexDescriptor interface.
 */
public class CacheIndexDescriptorImpl extends DescriptorImpl
  implements CacheIndexDescriptor
{
  /**
   * Method to get the list of attributes.<p>
   *
   * @return List of attributes. 
   */
  public Iterator getAttributes()
  {
    // The list is created on first use, so an index with no attributes gives an empty iterator and
    // a count of 0, never null.
    if (m_attributes == null)
      m_attributes = new Vector<String>();
    return m_attributes.iterator();
  }

  /**
   * Method to add an attribute.
   *
   * @param attribute Attribute to add.
   */
  public void addAttribute(String attribute)
  {
    if (m_attributes == null)
      m_attributes = new Vector<String>();
    // Attributes keep the order in which they were added; duplicates and null are stored as given.
    m_attributes.add(attribute);
  }

  /**
   * Method to get the number of attributes for a cache index.
   *
   * @return The number attributes.
   */
  public int getNumAttributes()
  {
    if (m_attributes == null)
      m_attributes = new Vector<String>();
    return m_attributes.size();
  }

  /**
   * Verifies that the data has been properly populated.<p>
   *
   * @param bErrorOnFirstOnly True to throw an exception on the first
   * detected error.
   * @return None.<p>
   * @exception ValidationException.<p>
   */
  public void validate(boolean bErrorOnFirstOnly)
    throws ValidationException
  {
    Vector<String> errorList = new Vector<String>();

    if (!errorList.isEmpty())
      throw new ValidationException(errorList);
  }

  /**
   * Null until first use; each accessor creates the list on demand.
   */
  private Vector<String> m_attributes = null;
}
