/*
 * Three clearing-policy codes, 0 to 2, plus a check that an int is one of them.
 */
package com.melmera.container;

public abstract class ClearingPolicy {
  // public static member data
  public static final int k_aggressiveClearing = 0;
  public static final int k_permitClearing     = 1;
  public static final int k_prohibitClearing   = 2;

  // public static methods
  public static boolean isValidPolicy(int p_watermarkPolicy) {
    // Any other value, such as -1 or 3, gives false.
    return p_watermarkPolicy == k_aggressiveClearing ||
           p_watermarkPolicy == k_permitClearing     ||
           p_watermarkPolicy == k_prohibitClearing;
  }
}
