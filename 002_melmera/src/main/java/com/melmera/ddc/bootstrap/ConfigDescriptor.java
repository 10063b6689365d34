package com.melmera.ddc.bootstrap;

import java.util.Iterator;

/**
 * ConfigDescriptor defines the External interface to an object
 * representing the contents of a set of configuration files.
 */
public interface ConfigDescriptor
{

  /**
   * Each repeated descriptor kind offers iteration, lookup by name, adding and a count.
   */
  public Iterator getConnectionPoolDescriptors();
  public ConnectionPoolDescriptor getConnectionPoolDescriptor(String name);
  public void addConnectionPoolDescriptor(ConnectionPoolDescriptor desc);
  public int getNumberOfConnectionPoolDescriptors();

  public Iterator getJarFileDescriptors();
  public JarFileDescriptor getJarFileDescriptor(String name);
  public void addJarFileDescriptor(JarFileDescriptor desc);
  public int getNumberOfJarFileDescriptors();

  public Iterator getServerDescriptors();
  public ServerDescriptor getServerDescriptor(String name);
  public void addServerDescriptor(ServerDescriptor desc);
  public int getNumberOfServerDescriptors();

  /**
   * Cache sync and direct alert settings are single descriptors with a getter and setter, not
   * collections.
   */
  public CacheSyncConfigDescriptor getCacheSyncConfigDescriptor();
  public void setCacheSyncConfigDescriptor(CacheSyncConfigDescriptor desc);

  public DirectAlertDescriptor getDirectAlertDescriptor();
  public void setDirectAlertDescriptor(DirectAlertDescriptor desc);

  /**
   * Validate the consistency of the ConfigDescriptor object
   * and log any detected problems
   *
   * @param log specifies whether or not verbose logging should occur
   * @exception ValidationException if the validation was not successful
   */
  void validate(boolean log)
         throws ValidationException;


}
