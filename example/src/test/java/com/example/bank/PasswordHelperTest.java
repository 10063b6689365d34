/*
 * Names Reverse as the password helper through a system property and boots with the encrypted
 * password as. The engine's connection parameters must then hold sa, its reversal.
 */
package com.example.bank;

import static org.junit.Assert.*;

import org.junit.Test;

import com.melmera.ddc.admin.ServiceAdmin;
import com.melmera.security.PasswordHelper;

/**
 * The class named by ps.passwordHelper replaces the product's password helper.
 */
public class PasswordHelperTest
{
    /** Decrypts by reversing the text. */
    public static final class Reverse implements PasswordHelper
    {
        /**
         * Ignores the encryption type and returns the text reversed, so as becomes sa.
         */
        public String decryptPassword(String encrypted, int encryptionType)
        {
            return new StringBuilder(encrypted).reverse().toString();
        }
    }

    @Test
    public void namedHelperDecrypts() throws Exception
    {
        System.setProperty("ps.passwordHelper", Reverse.class.getName());
        PasswordTest.bootWithEncryptedPassword("as");
        assertEquals("sa", ServiceAdmin.getInstance().getDBClassMgr().getDBConnParam("com.example.bank.Account").getPassword());
    }
}
