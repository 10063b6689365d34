/*
 * Declares a server's configuration: its name, the jar files it links to by name, the application
 * services it runs, the general and core levels with a core path, and cache-sync participation
 * with the two sync URLs. It also holds write-timing, lock-on-read and lazy-fetch settings.
 * Jar-file links and application services are added one string at a time, read back as raw
 * Iterators, and the service count is also available directly.
 */
package com.melmera.ddc.bootstrap;

import java.util.Iterator;

/**
 * ServerDescriptor represents the server element.
 */
public interface ServerDescriptor
{
  public String getName();
  public void setName(String name);
  public Iterator getJarFileLinks();
  public void addJarFileLink(String jarFileLink);
  public Iterator getApplicationServices();
  public void addApplicationService(String appService);
  public int getNumberOfApplicationServices();
  public int getGeneralLevel();
  public void setGeneralLevel(int level);
  public int getCoreLevel();
  public void setCoreLevel(int level);
  public String getCorePath();
  public void setCorePath(String path);
  public int getCacheSyncParticipation();
  public void setCacheSyncParticipation(int cacheSyncParticipation);
  public String getWebLogicJMSSyncURL();
  public void setWebLogicJMSSyncURL(String WebLogicJMSURL);
  public String getWebSphereP2PSyncURL();
  public void setWebSphereP2PSyncURL(String WebSphereP2PSyncURL);
  public int getWriteTiming();
  public void setWriteTiming(int writeTiming);
  public int getLockOnRead();
  public void setLockOnRead(int lockOnRead);
  public int getLazyFetch();
  public void setLazyFetch(int lazyFetch);
  /**
   * Only one cache descriptor can be read back, although it is supplied through an add method.
   */
  public CacheDescriptor getCacheDescriptor();
  public void addCacheDescriptor(CacheDescriptor cacheDescriptor);
  public void validate(boolean oneError) throws ValidationException;
}
