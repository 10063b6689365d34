package com.melmera.ddc.admin;

import com.melmera.security.PasswordHelper;

public class PasswordHelperImpl implements PasswordHelper {


	/**
	 * The shift is drawn from 1..60, so the prefix character written by xy always falls in 33..92.
	 */
	private static int shiftRange = 60;  // maximum shift factor
	private static int range1Low = 32, range1High = 47;
	private static int range2Low = 48, range2High = 78;
	private static int range3Low = 80, range3High = 110;
	private static int range4Low = 111, range4High = 126;
	private static int asciiLow = 32, asciiHigh = 127;
	/**
	 * This is the count of codes in 32..127. One add or subtract of it brings a shifted value back
	 * into that span.
	 */
	private static int asciiRange = 96;

	public PasswordHelperImpl() {
	}

	public String decryptPassword(String value, int maxLength)
							throws Exception {
		// Decoding is done by yx, which reverses xy.
		return yx(value);
	}


  /**
   * Swaps paired code ranges, adds a random shift and prefixes the shift as a character. Null or
   * empty input comes back unchanged.
   */
  protected static String xy(String value){


    int i, val;
    int shift;
    char c;
    char fixedChar;

    // null or empty values are returned unchanged
    if ((value == null) ||
        (value.length() == 0))
      return value;

    // Determine shift factor
    shift = (int)(Math.random() * shiftRange) + 1;

    // Copy value into working place
    StringBuffer buf = new StringBuffer( value );

    // Parse each character in value, shift contents of buffer
    for( i = 0; i < value.length(); i++ )
    {
      // if characters within range <32..47> reverse with <111..126>
      // if characters within range <48..78> reverse with <80..110>
      // All other characters leave as-is
      c = value.charAt( i );
      // The paired ranges have equal sizes (16 codes and 31 codes), so the swap is its own
      // inverse. Codes 79 and 127 pass through. Example: 'A' (65) becomes 97.
      if ( range1Low <= c && c <= range1High )
      {
        c += range4Low - range1Low;
        fixedChar = c;
      }
      else if ( range2Low <= c && c <= range2High )
      {
        c += range3Low - range2Low;
        fixedChar = c;
      }
      else if ( range3Low <= c && c <= range3High )
      {
        c += range2Low - range3Low;
        fixedChar = c;
      }
      else if ( range4Low <= c && c <= range4High )
      {
        c += range1Low - range4Low;
        fixedChar = c;
      }
      else
        fixedChar = value.charAt( i );

      // Apply the shift and wrap into the ASCII range
      val = fixedChar + shift;
      // For input in 32..127 one correction is enough. For example, 126 plus a shift of 60 gives
      // 186, which wraps to 90.
      if ( val < asciiLow )
        val += asciiRange;
      else if ( val > asciiHigh )
        val -= asciiRange;

      // Shift character
      buf.setCharAt( i, (char)val );
    }

    // Prepend shift character, mapped into the printable range
    return new StringBuffer().append( String.valueOf( (char) (shift + asciiLow) ) ).append( buf ).toString();
  }


  /**
   * Must undo xy in reverse order: first unshift, then apply the same self-inverse swap.
   */
  protected static String yx(String value){

    // null or empty values are returned unchanged
    if ((value == null) ||
        (value.length() == 0))
      return value;

    // Copy value into working buffer
    StringBuffer buf = new StringBuffer( value );

    // De-tokenize shift factor
    int shift = value.charAt( 0 ) - asciiLow;

    // Shift all other characters back
    int val;
    // Index 0 holds the shift prefix. For example, '%' (37) gives shift 5, so 102 unshifts to 97
    // and swaps back to 'A' (65).
    for( int i = 1; i < value.length(); i++ )
    {
      // undo the shift and wrap into the ASCII range
      val = value.charAt( i ) - shift;
      // Mirrors the wrap in xy. For example, 90 minus 60 is 30, which wraps to 126.
      if ( val < asciiLow )
        val += asciiRange;
      else if ( val > asciiHigh )
        val -= asciiRange;


      // check and transpose
      // if characters within range <32..47> reverse with <111..126>
      // if characters within range <48..78> reverse with <80..110>
      // All other characters leave as-is
      if ( range1Low <= val && val <= range1High )
        val += range4Low - range1Low;
      else if ( range2Low <= val && val <= range2High )
        val += range3Low - range2Low;
      else if ( range3Low <= val && val <= range3High )
        val += range2Low - range3Low;
      else if ( range4Low <= val && val <= range4High )
        val += range1Low - range4Low;


      // Shift value
      buf.setCharAt( i, (char) val );
    }

    // skip the first character and return the string
    return buf.toString().substring( 1 );
  }
}
