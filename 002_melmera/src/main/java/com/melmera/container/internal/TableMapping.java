/*
 * Declares three int constants, 0 to 2, that name table mapping kinds.
 */
package com.melmera.container.internal;

public interface TableMapping {
    
    public static final int k_noMapping   = 0;
    public static final int k_horizontal  = 1;
    public static final int k_union       = 2;
}
