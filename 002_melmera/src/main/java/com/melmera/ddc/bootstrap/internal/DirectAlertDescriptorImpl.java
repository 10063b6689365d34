package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.DirectAlertDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;

/**
 * Provides methods for accessing information about the direct alert
 * configuration for a DDC instance. 
 */

public class DirectAlertDescriptorImpl
  extends DescriptorImpl
  implements DirectAlertDescriptor
{

  // The name of the file that contains the direct alert configuration
  private String m_configFile;

  /**
   * Returns the file name of the direct alert configuration file.
   *
   * @return The file name of the direct alert configuration file.
   */

  public String getConfigFile() {
    return m_configFile;
  }

  /**
   * Sets the file name of the direct alert configuration file.
   *
   * @param name
   * The file name of the direct alert configuration file.
   */

  public void setConfigFile(String name) {
    // Any value, including null or an empty string, is stored as given.
    m_configFile = name;
  }



  /**
   * Verifies that the information represented by this descriptor is valid.  If
   * not, an exception is thrown.
   *
   * @param collectExceptions
   * If true, all exceptions found during validation are collected and thrown as
   * a single exception, nesting all exceptions found.  If false, only the first
   * exception found is thrown.
   * @throws ValidationException
   * Thrown if the descriptor fails validation.
   */

  public void validate(boolean collectExceptions)
    throws ValidationException
  {

    // Currently there is nothing to validate

  } // End void validate(boolean collectExceptions)



  /**
   * Initializes this object's private data.  Intended to be called by
   * constructors only.
   */

  private final void init() {

    // Null means no configuration file was named. Validate does nothing, so a null file name
    // passes validation and readers of this value must handle it.
    m_configFile = null;

  } // End void init()



  /**
   * Default constructor.  Initializes an empty direct alert descriptor.
   */

  public DirectAlertDescriptorImpl() {

    init();

  } // End DirectAlertDescriptorImpl()
}
