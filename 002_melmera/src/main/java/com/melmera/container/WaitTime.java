/*
 * Wait values: 0 for none, -1 for infinite, Integer.MAX_VALUE as the largest finite wait.
 */
package com.melmera.container;

public interface WaitTime {
  // public member data
  public static final int k_noWait       =  0;
  public static final int k_maxFiniteWait =  Integer.MAX_VALUE;
  public static final int k_infiniteWait = -1;
}
