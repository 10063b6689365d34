/*
 * Codes 0, 1 and 2 for no tables, some tables and all tables.
 */
package com.melmera.container;

public interface TableStatus {
  // public member data
  public static final int k_noTables   = 0;
  public static final int k_someTables = 1;
  public static final int k_allTables  = 2;
}
