/*
 * Mode flags, each a distinct power of two from 1 to 16, so every choice occupies its own bit.
 */
package com.melmera.container;

public interface TransactionMode {
  // public member data
  public static final int k_writeImmediate  =  1;
  public static final int k_writeOnCommit   =  2;
  public static final int k_writeNever      =  4;

  public static final int k_lockUponRead    =  8;
  public static final int k_noLockUponRead  = 16;
}
