package com.melmera.ddc.admin;

//<summary>
//Provides encryption of provided passwords.
//</summary>
public final class PasswordHelperMgr {
    /**
    * Constructor.
    */
    public PasswordHelperMgr() {
    }

   /**
    * Encrypt a given password.
    *
    * @param string - A string which contains the password to be encrypted.
    * @return string - the encrypted version of the password.
    * @throws java.lang.Exception if an error occurs.
    */
    public static String xy(String string) throws Exception {
        // This is the public entry to the protected PasswordHelperImpl.xy, whose output yx
        // reverses. Null or empty input comes back unchanged.
        return PasswordHelperImpl.xy(string);
    }
}
