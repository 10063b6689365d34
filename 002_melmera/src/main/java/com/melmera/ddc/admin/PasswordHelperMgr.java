package com.melmera.ddc.admin;

public final class PasswordHelperMgr
{


	/*******************************************************/
	/*                      PUBLIC                         */
	/*******************************************************/
	/**
	 * encrypt the password
	 * @param value - the password
	 * @returns String a encrypted password
	 * @throws Exception
	 */
	public static final String xy(String value) throws	 Exception {
    // Public entry to the encoder. Its output is reversed by PasswordHelperImpl.decryptPassword.
    return	PasswordHelperImpl.xy(value);
  }



}
