package com.melmera.container.internal;

/**
 * Values 0x0 to 0x3 are passed as plain ints to the NativeArcDesc constructor and read back by
 * getCardinality.
 */
public interface Cardinality {

   // cardinality between 2 instances for a relationship (min-max)
   public static final int k_zeroOne      = 0x0; // 0 to 1
   /**
    * In these four values bit 0x1 is set exactly for the "many" upper bounds, and bit 0x2 exactly
    * for a minimum of one.
    */
   public static final int k_zeroMany     = 0x1; // 0 to many
   public static final int k_oneOne       = 0x2; // 1 to 1
   public static final int k_oneMany      = 0x3; // 1 to many

}
