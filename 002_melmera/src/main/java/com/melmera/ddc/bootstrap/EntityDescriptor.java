/*
 * Declares an entity's configuration: its name, a connection-pool link, int settings for cache
 * clearing, cache sync and sparse update, and its stored procedures and cache indexes. Stored
 * procedures are added straight from a DOM NodeList and may fail with ConfigParsingException.
 * Cache indexes are added as ready descriptors. Both are read back through raw Iterators.
 */
package com.melmera.ddc.bootstrap;

import java.util.Iterator;
import org.w3c.dom.NodeList;

/**
 * EntityDescriptor represents the entity element of a jar file.
 */
public interface EntityDescriptor
{
  public String getName();
  public void setName(String name);
  public String getConnectionPoolLink();
  public void setConnectionPoolLink(String connectionPoolLink);
  public int getCacheClearing();
  public void setCacheClearing(int cacheClearing);
  public int getCacheSync();
  public void setCacheSync(int cacheSync);
  public int getSparseUpdate();
  public void setSparseUpdate(int sparseUpdate);
  public void addStoredProcedureDescriptor(NodeList procedureNodeList) throws ConfigParsingException;
  public Iterator getStoredProcedures();
  public Iterator getCacheIndexes();
  public void addCacheIndexDescriptor(CacheIndexDescriptor cacheIndex);
  public void validate(boolean oneError) throws ValidationException;
}
