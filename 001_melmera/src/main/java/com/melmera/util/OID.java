package com.melmera.util;

import java.io.Serializable;

// encapsulates an oid byte array and overrides equals()
// for use in hashtables

/**
* Persistence PERES Server Object Identifier (oid).
*/
public class OID implements Serializable {

	/** 12 Byte oid value */
	public byte[] oidvalue;

	/** Make an oid with no value */
	public OID() {
	}

	/** Make an oid with this value */
	public OID(byte[] oid) {
		// The array is kept by reference, so later changes to it change this oid's hash and
		// equality.
		oidvalue = oid;
	}

	/** Returns hashcode so that this oid can be put into a hashtable */
	public int hashCode() {
		int hashcode = 0;

		hashcode = hashcode ^ ByteArrayUtil.getOIDHashCode(oidvalue);

		return hashcode;
	}

	/** Compares two byte arrays to determine if they are equivalent */
	public boolean equals(Object obj) {
		boolean iseq = false;
		if (this == obj)
			iseq = true;
		else if (obj != null) {
			// Exact class comparison, so a subclass instance is never equal to an OID.
			if (obj.getClass() == this.getClass()) {
				OID vhObj = (OID) obj;
				if (ByteArrayUtil.isEquivalent(oidvalue, vhObj.oidvalue))
					iseq = true;
			}
		}
		return iseq;
	}

	public String toString() {
		String mess = new String("\nOID value:");
		if (oidvalue != null) {
			// Lists the first 12 bytes, one per line.
			for (int i = 0; i < 12; i++) {
				mess += "\noidvalue[" + i + "] = " + oidvalue[i];
			}
		} else {
			mess += "\nnull";
		}
		return mess;
	}

}
