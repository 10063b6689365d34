/*
 * Distinct integer codes, 0 to 11, naming database kinds. DBConnParam keeps one of them as its
 * database type and defaults to k_noDatabase.
 */
package com.melmera.container;

public interface DatabaseType {
  // public member data
  public static final int k_noDatabase    = 0;
  public static final int k_informix      = 1;
  public static final int k_oracle8i      = 2;
  public static final int k_sybase        = 3;
  public static final int k_odbc          = 4;
  public static final int k_ese           = 5;
  public static final int k_trifox        = 6;
  public static final int k_opendb        = 7;
  public static final int k_oracle9i      = 8;
  public static final int k_primebase     = 9;
  public static final int k_mysql         = 10;
  public static final int k_userProfile   = 11;
}
