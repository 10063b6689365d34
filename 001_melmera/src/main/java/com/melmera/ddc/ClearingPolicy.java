/*
 * Defines the three clearing-policy codes 0 to 2, checks whether an int is one of them, and names
 * a code for messages; an unknown value such as 7 is shown as ClearingPolicy.UNKNOWN(7).
 */
package com.melmera.ddc;

public abstract class ClearingPolicy {
  public static final int AGGRESSIVE = 0;
  public static final int PERMIT     = 1;
  public static final int PROHIBIT   = 2;

  
  public static boolean isValidPolicy(int clearingPolicy)
  {
    return ((clearingPolicy == AGGRESSIVE) ||
            (clearingPolicy == PERMIT)     ||
            (clearingPolicy == PROHIBIT));
  }
  
  public static String toString(int clearingPolicy)
  {
    switch (clearingPolicy) {
    case AGGRESSIVE: return "ClearingPolicy.AGGRESSIVE";
    case PERMIT    : return "ClearingPolicy.PERMIT";
    case PROHIBIT  : return "ClearingPolicy.PROHIBIT";
    default        : return "ClearingPolicy.UNKNOWN(" + clearingPolicy + ")";
    }
  }
}
