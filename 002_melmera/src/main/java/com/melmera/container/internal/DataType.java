package com.melmera.container.internal;

/**
 * These codes are what setDataType takes and getDataType returns. For string the length counts one
 * extra byte: a 10-character maximum is passed as 11.
 */
public interface DataType {

   // data types for attributes of class descriptions.
   public static final int k_string       = 0x0;  // string (length = max #Bytes + 1)
   public static final int k_binary       = 0x1;  // binary (length = max #Bytes)
   public static final int k_short        = 0x2;  // short
   public static final int k_int          = 0x3;  // int (length is ignored -- 4 bytes)
   /**
    * No constant here has the value 0x4, so codes run 0x0-0x3 and then 0x5-0xD.
    */
   public static final int k_float        = 0x5;  // float
   public static final int k_double       = 0x6;  // double
   public static final int k_text         = 0x7;  // memo text (length is ignored -- unlimited)
   public static final int k_blob         = 0x8;  // memo binary (length is ignored -- unlimited)
   public static final int k_money        = 0x9;  // money
   public static final int k_datetime     = 0xA;  // datetime (length = fractional seconds precision (0-7))
   public static final int k_decimal      = 0xB;  // numeric/decimal (length = precision, precision = scale)
   public static final int k_oid          = 0xC;  // opaque identifier (used to store Object IDs in data collections

   // used ONLY to describe Composite (Embedded) Objects and reference arrays of instances
   // (so new ContainerObj can be constructed instance of data pointer)
   // note must be an odd #.
   public static final int k_composite     = 0xD;  // ContainerObj (composite)

}
