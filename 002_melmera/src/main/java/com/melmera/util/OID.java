package com.melmera.util;

import java.io.Serializable;

/**
 This class holds an object id value. The objectid is an array of bytes that is 12 bytes
 long.
 */
public class OID implements Serializable
{
   /** Contains a virtual OID value (an array of 12 bytes)
   */
   public byte[] oidvalue;

   /** hashCode() coded as required by Java. */
   public int hashCode() {
   int retval = 0;
      // XOR with 0 leaves the ByteArrayUtil value unchanged. It must stay consistent with the
      // isEquivalent test in equals.
      return retval ^ ByteArrayUtil.getOIDHashCode(oidvalue);
   }

   /** equals() coded as required by Java */
   public boolean equals(Object that) {
      boolean retval = false;
      if (this == that) {
         retval = true;
      }
      else
      if (that != null && that.getClass() == this.getClass()) {
         OID t = (OID)that;
         retval = ByteArrayUtil.isEquivalent(oidvalue, t.oidvalue);
      }
      return retval;
   }

   public String toString() {
   String retVal = "\nOID value:";
      if (oidvalue != null) {
         // Prints exactly indexes 0 to 11. A shorter array throws ArrayIndexOutOfBoundsException,
         // and extra bytes are not shown.
         for (int i = 0; i < 12; i++) {
            retVal += "\noidvalue[" + i + "] = " + oidvalue[i];
         }
      }
      else {
         retVal += "\nnull";
      }
      return retVal;
   }
   public OID()
   {
   }

   public OID(byte[] vals)
   {
      // The array is stored as given; later changes by the caller alter equals and hashCode.
      oidvalue = vals;
   }

}
