/*
 * Declares three int write-timing constants, 0 through 2.
 */
package com.melmera.container.internal;

public interface NativeTransactionMode {

    public static final int k_nativeWriteImmediate = 0;

    public static final int k_nativeWriteOnCommit = 1;

    public static final int k_nativeWriteNever = 2;
}
