/*
 * Encrypts and decrypts passwords with a reversible character substitution. xy swaps four
 * printable code ranges pairwise: 32..47 with 111..126, and 48..78 with 80..110. It then shifts
 * each character by a random offset from 1 to 60 and wraps the result into 32..127 by adding or
 * subtracting 96. The offset is stored as a leading character with code offset + 32. yx reads that
 * offset back, undoes the shift and wrap, applies the same swap again, and drops the leading
 * character. A null or empty string passes through both methods unchanged.
 */
package com.melmera.ddc.admin;

import com.melmera.security.PasswordHelper;

/**
* Provides decryption of encrypted passwords.
*/
public class PasswordHelperImpl implements PasswordHelper {


    // upper bound of the random offset.
    private static int offsetRange = 60;

    private static int firstRangeStart = 32;
    private static int firstRangeEnd = 47;
    private static int secondRangeStart = 48;
    private static int secondRangeEnd = 78;
    private static int thirdRangeStart = 80;
    private static int thirdRangeEnd = 110;
    private static int fourthRangeStart = 111;
    private static int fourthRangeEnd = 126;

    private static int asciiLow = 32;
    private static int asciiHigh = 127;
    private static int asciiRange = 96;

    /**
    * Decrypt given password.
    */
    public String decryptPassword(String  password, int  decryptMode) throws Exception {
        // decryptMode is not used, so every call decodes with yx.
        return yx(password);
    }

    /**
    * Encrypt a string which can be decrypted using a package private password helper mechanism.
    *
    * @param str the string to be encrypted.
    * @return the encrypted string.
    */
    protected static String xy(String str) {
        String encrypted = str;
        if (null != str && str.length() != 0) {
            // create offset
            int offset = (int)(java.lang.Math.random() * offsetRange) + 1;
            StringBuffer strBuf = new StringBuffer(str);
            for (int i = 0; i < str.length(); i++) {
                char currentChar = str.charAt(i);
                int encryptChar;
                // Example with offset 5: 'A' (65) lies in the second range, so it becomes 65 + 32
                // = 97, then 102 ('f'). The output is "%f", where '%' (37) is 5 + 32.
                if (firstRangeStart <= currentChar && currentChar <= firstRangeEnd) {
                    encryptChar = currentChar +(fourthRangeStart - firstRangeStart);
                } else if (secondRangeStart <= currentChar && currentChar <= secondRangeEnd) {
                    encryptChar = currentChar +(thirdRangeStart - secondRangeStart);
                } else if (thirdRangeStart <= currentChar && currentChar <= thirdRangeEnd) {
                    encryptChar = currentChar +(secondRangeStart - thirdRangeStart);
                } else if (fourthRangeStart <= currentChar && currentChar <= fourthRangeEnd) {
                    encryptChar = currentChar +(firstRangeStart - fourthRangeStart);
                } else {
                    encryptChar = currentChar;
                }
                encryptChar += offset;

                // Wraps into the printable band. For example, code 79 lies between the second and
                // third ranges, so the swap leaves it unchanged; with offset 60 it becomes 139,
                // which exceeds 127, and 139 - 96 gives 43.
                if (encryptChar < asciiLow) {
                    encryptChar += asciiRange;
                } else if (encryptChar > asciiHigh) {
                    encryptChar -= asciiRange;
                }
                strBuf.setCharAt(i,(char)encryptChar);
            }

            // the offset is stored as the first character
            return String.valueOf((char) (offset + 32)) + strBuf.toString();
        }

        // Reached only for null or empty input, which is returned as is.
        return encrypted;
    }

    /**
    * Decrypt a string encrypted with the package private method.
    *
    * @param str the string to be decrypted.
    * @return the decrypted string.
    */
    protected static String yx(String str) {
        String decrypted = str;
        if (null != str && str.length() != 0) {
            StringBuffer strBuf = new StringBuffer(str);
            // get offset
            int offset = (int) str.charAt(0) - asciiLow;
            // Starts at index 1 because index 0 carries the offset; for "%f" the offset is 37 - 32
            // = 5.
            for (int i = 1; i < str.length(); i++) {
                int decryptChar = (int)str.charAt(i) - offset;
                // Reverses the encrypt-side wrap. With offset 60 and stored code 43, the result is
                // 43 - 60 = -17, and adding 96 gives 79.
                if (decryptChar < asciiLow) {
                    decryptChar += asciiRange;
                } else if (decryptChar > asciiHigh) {
                    decryptChar -= asciiRange;
                }

                int finalChar;
                // Applies the same pairwise swap as xy, because swapping twice restores the code.
                // Continuing the example, 102 - 5 = 97 lies in the third range, and 97 - 32 gives
                // 65 ('A').
                if (firstRangeStart <= decryptChar && decryptChar <= firstRangeEnd) {
                    finalChar = decryptChar + (fourthRangeStart - firstRangeStart);
                } else if (secondRangeStart <= decryptChar && decryptChar <= secondRangeEnd) {
                    finalChar = decryptChar + (thirdRangeStart - secondRangeStart);
                } else if (thirdRangeStart <= decryptChar && decryptChar <= thirdRangeEnd) {
                    finalChar = decryptChar + (secondRangeStart - thirdRangeStart);
                } else if (fourthRangeStart <= decryptChar && decryptChar <= fourthRangeEnd) {
                    finalChar = decryptChar + (firstRangeStart - fourthRangeStart);
                } else {
                    finalChar = decryptChar;
                }
                strBuf.setCharAt(i,(char)finalChar);
            }

            // return the decrypted string with out the offset value in it
            return strBuf.toString().substring(1);
        }

        // Reached only for null or empty input, which is returned unchanged.
        return decrypted;
    }
}
