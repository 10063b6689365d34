/*
 * Numeric categories of the kind ContainerException holds in its int category field. Top-level
 * groups step by 100 from 10000, and finer codes sit inside a group, such as 10110 and 10120 under
 * 10100 and the per-database codes 10320 to 10360 under 10300. The 11200 to 11400 entries carry
 * their own notes.
 */
package com.melmera.container;

public interface ExceptionCategory {
  public static final int k_server         = 10000;
  public static final int k_utility        = 10100;
  public static final int k_thread         = 10110;
  public static final int k_var            = 10120;
  public static final int k_connection     = 10200;
  public static final int k_database       = 10300;
  public static final int k_odbcException      = 10320;
  public static final int k_oracleException    = 10330;
  public static final int k_sybaseException    = 10340;
  public static final int k_trifoxException    = 10350;
  public static final int k_opendbException    = 10360;
  public static final int k_import         = 10400;
  public static final int k_export         = 10500;
  public static final int k_factory        = 10600;
  public static final int k_class          = 10700;
  public static final int k_key            = 10800;
  public static final int k_cache          = 10900;
  public static final int k_transaction    = 11000;
  public static final int k_jni            = 11100;

  // 11200: Synchronization
  public static final int k_sync = 11200;

  // 11300: Synchronization Messaging
  public static final int k_syncMessenger = 11300;

  // 11400: Dynamic-Link Library (DLL) Import
  public static final int k_dllImport = 11400;
}
