package com.melmera.security;

public interface PasswordHelper {

	/**
	 * These constants are the accepted values of encryptionType, one for each kind of resource
	 * whose password is decrypted.
	 */
	static final public int DBAGENT = 1;
	static final public int DATASOURCE_DEF = 2;
	static final public int JMS_CONNECTION = 3;
	static final public int JAVA_MAIL = 4;
	static final public int JNDI = 5;
	
	/**
	 * Decrypts the password.
	 * @param encrypted the encrypted password.
	 * @param encryptionType one of the type constants of this interface.
	 * @return the decrypted password.
	 * @throws Exception if an error occurs while doing the decryption.
	 */
	public String decryptPassword(String encrypted, int encryptionType)
											throws Exception;
}
