/*
 * Find flags: the cache choices use value 1 and the subclass choices value 2, so one of each fits
 * in one int.
 */
package com.melmera.container;

public interface FindSource {
  // public member data
  public static final int k_cacheThenDatabase = 0;
  public static final int k_databaseOnly      = 0;
  public static final int k_cacheOnly         = 1;

  public static final int k_includeSubclasses = 0;
  public static final int k_excludeSubclasses = 2;
}
