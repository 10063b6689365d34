/*
 * Declares a direct-alert setting, the name of a config file, which validate checks.
 */
package com.melmera.ddc.bootstrap;

/**
 * DirectAlertDescriptor represents the direct-alert element.
 */
public interface DirectAlertDescriptor
{
  public String getConfigFile();
  public void setConfigFile(String name);
  public void validate(boolean collectExceptions) throws ValidationException;
}
