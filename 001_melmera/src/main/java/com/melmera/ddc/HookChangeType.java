package com.melmera.ddc;

/**
 * Int codes for the kind of change. Only 0 through 3 pass isValidChangeType.
 */
public abstract class HookChangeType {
  /**
   * An instance was created in the database.
   */
  public static final int CREATE = 0;
  /**
   * An instance was read from the database.
   */
  public static final int READ   = 1;
  /**
   * An instance was updated in the database.
   */
  public static final int UPDATE = 2;
  /**
   * An instance was deleted from the database.
   */
  public static final int DELETE = 3;

  
  public static boolean isValidChangeType(int hookChangeType) 
  {
    return ((hookChangeType == CREATE) ||
            (hookChangeType == READ)   ||
            (hookChangeType == UPDATE) ||
            (hookChangeType == DELETE));
  }
  
  public static String toString(int hookChangeType)
  {
    switch (hookChangeType) {
    case CREATE: return "HookChangeType.CREATE";
    case READ  : return "HookChangeType.READ";
    case UPDATE: return "HookChangeType.UPDATE";
    case DELETE: return "HookChangeType.DELETE";
    // Out-of-range codes give a readable label rather than an exception, e.g. 7 gives
    // "HookChangeType.UNKNOWN(7)".
    default    : return "HookChangeType.UNKNOWN(" + hookChangeType + ")";
    }
  }
}
