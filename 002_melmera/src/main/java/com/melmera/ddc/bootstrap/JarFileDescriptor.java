/*
 * Declares a jar-file configuration: its name, location and jar name, a connection-pool link, the
 * cache-clearing, cache-sync and sparse-update settings an entity also has, and the entity
 * descriptors it contains. getPhysicalJarFileName derives an actual file name from a jar path and
 * an extract-all flag, and it reports failure as ValidationException.
 */
package com.melmera.ddc.bootstrap;

import java.util.Iterator;

/**
 * JarFileDescriptor represents the jar-file element.
 */
public interface JarFileDescriptor
{
  public String getName();
  public void setName(String name);
  public String getLocation();
  public void setLocation(String location);
  /**
   * Reports how the location value is to be read, as a path or otherwise, while getLocation still
   * returns the raw string.
   */
  public boolean isLocationAPath();
  public String getJarName();
  public void setJarName(String jarName);
  public String getPhysicalJarFileName(String jarPath, boolean extractAll) throws ValidationException;
  public String getConnectionPoolLink();
  public void setConnectionPoolLink(String connectionPoolLink);
  public int getCacheClearing();
  public void setCacheClearing(int cacheClearing);
  public int getCacheSync();
  public void setCacheSync(int cacheSync);
  public int getSparseUpdate();
  public void setSparseUpdate(int sparseUpdate);
  public Iterator getEntityDescriptors();
  public void addEntityDescriptor(EntityDescriptor entityDescImpl);
  public void validate(boolean oneError) throws ValidationException;
}
