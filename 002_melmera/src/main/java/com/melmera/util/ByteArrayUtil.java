package com.melmera.util;

public class ByteArrayUtil
{
    private static final int  INITIAL_HASHVAL = 196211;
    private static final int  BYTES_PER_INT   = 4;

    /**
     * Determines whether two byte arrays (oid's) are equivalent.
     */
    public static boolean isEquivalent(byte[] ba1, byte[] ba2)
    {
        // Two null arrays count as equivalent; exactly one null never does.
        boolean equivalent = true;
        
        // first, check for nulls
        
        if ((ba1 == null) || (ba2 == null))
        {
            equivalent = ((ba1 == null) && 
                          (ba2 == null)
                         );
        }
        else if (ba1.length != ba2.length)
        {
            equivalent = false;
        }
        else // do the real work
        {
            for (int i = 0; i < ba1.length; i++)
            {
                if (ba1[i] != ba2[i])
                {
                    equivalent = false;
                    break;
                }
            }
        }
        
        return equivalent;
    }

    /**
     * Creates hashcode from a byte array (oid).
     */
    public static int getOIDHashCode(byte[] ba)
    {
        // Null yields 0. A non-null array must hold at least 12 bytes or this throws
        // ArrayIndexOutOfBoundsException, and bytes past the twelfth never change the result.
        int val;
        
        if (ba == null)
        {
        	val = 0;
        }
        else
        {
	        // create hashcode from the first 12 bytes of the oid;
	        // the oid's length is not taken into account
	        
	        int val1 = (ba[0] | (ba[1] << 8) | (ba[2] << 16) | (ba[3] << 24));
	        int val2 = (ba[4] | (ba[7] << 8) | (ba[6] << 16) | (ba[5] << 24));
	        int val3 = (ba[8] | (ba[9] << 8) | (ba[10] << 16) | (ba[11] << 24));
	        
	        val = val1 ^ val2 ^ val3;
        }
       
        return val;
    }

    /**
     * Creates hashcode from byte array.
     */
    public static int getByteArrayHashCode(byte[] ba)
    {
        int val;
        
        if (ba == null)
        {
            val = 0;
        }
        else
        {
            // This algorithm computes the hashcode by converting every 4 byte block of a byte
            // array (e.g., oid) into an integer and bitwise XOR'ing these integers together.
            
            val = ba.length ^ INITIAL_HASHVAL;  /* to make xor smear better */
            // Whole 4-byte blocks are folded in first. For a 10-byte array that is 2 blocks
            // covering bytes 0..7, and the 2 leftover bytes are packed by the switch below.
            int numQuads = ba.length / BYTES_PER_INT;
            for (int i=0; i< numQuads; i++)
            {
                val ^= (ba[BYTES_PER_INT*i] | (ba[BYTES_PER_INT*i+1] << 8) | (ba[BYTES_PER_INT*i+2] << 16) | (ba[BYTES_PER_INT*i+3] << 24));
            }
            
            // pack up remaining non-multiple of 4 bytes as an integer...
            byte[] remaining = new byte[3];
            remaining[0] = remaining[1] = remaining[2] = 0;
            switch(ba.length%BYTES_PER_INT)
            {
            case 1: remaining[2] = ba[ba.length-1];
                break;

            // Trailing bytes go in reverse order. For length 10, ba[8] lands in the low byte and
            // ba[9] in bits 8..15.
            case 2: remaining[2] = ba[ba.length-2];
                    remaining[1] = ba[ba.length-1];
                break;

            case 3: remaining[2] = ba[ba.length-3];
                    remaining[1] = ba[ba.length-2];
                    remaining[0] = ba[ba.length-1];
                break;

            default: 
                // no bytes remaining.
            }
            val ^= (remaining[2] | (remaining[1] << 8) | (remaining[0] << 16));
        }

        return(val);
    }   
    
    /**
     * Copys an array of bytes.
     */
    public static byte[] copy(byte[] src)
    {
        // A null or empty source is returned as the same reference; only a non-empty array gets a
        // new copy.
        byte[] copy = src;
        
        if ((src != null) &&
            (src.length > 0)
           )
        {
            copy = new byte[src.length];
            for (int i = 0; i < src.length; ++i)
            {
                copy[i] = src[i];
            }
        }

        return(copy);
    }

}
