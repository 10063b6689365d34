/*
 * Writes a copy of the example config with its pool password marked encrypted, and a copy of the
 * server properties that points at it, then boots from those copies. The test checks that the
 * connection password reads back as plain text. It also checks that configuring a password helper
 * class that cannot be found fails with a StartupException naming the class.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.melmera.ddc.admin.PasswordHelperMgr;
import com.melmera.ddc.admin.ServiceAdmin;
import com.melmera.ddc.bootstrap.DDCServiceMgr;
import com.melmera.ddc.bootstrap.StartupException;

/**
 * An encrypted pool password reaches the engine decrypted; an unknown password helper is refused.
 */
public class PasswordTest
{
    /** Boots the example server with its pool password given encrypted as the given text. */
    static void bootWithEncryptedPassword(String encrypted) throws Exception
    {
        // Escapes & and < so the text stays literal inside the XML password element. The & goes
        // first so that the & of &lt; is not escaped a second time.
        encrypted = encrypted.replace("&", "&amp;").replace("<", "&lt;");
        // The swap happens only if the config holds exactly <password>sa</password>; otherwise the
        // copy is unchanged and the boot keeps the plain password.
        String config = new String(Files.readAllBytes(new File("example/ps-config.xml").toPath()), StandardCharsets.UTF_8)
            .replace("<password>sa</password>",
                     "<encrypted-password>True</encrypted-password><password>" + encrypted + "</password>");
        File configFile = new File("example/target/ps-config-encrypted.xml");
        Files.write(configFile.toPath(), config.getBytes(StandardCharsets.UTF_8));
        // Points the copied properties at the rewritten config; both copies are written under
        // example/target.
        String props = new String(Files.readAllBytes(new File("example/server.properties").toPath()), StandardCharsets.UTF_8)
            .replace("configFile=example/ps-config.xml", "configFile=" + configFile.getPath());
        File propsFile = new File("example/target/server-encrypted.properties");
        Files.write(propsFile.toPath(), props.getBytes(StandardCharsets.UTF_8));

        ServiceHost.boot(propsFile.getPath());
    }

    @Test
    public void encryptedPasswordIsDecrypted() throws Exception
    {
        bootWithEncryptedPassword(PasswordHelperMgr.xy("sa"));
        // The engine must hold the plain text sa for the Account pool.
        assertEquals("sa", ServiceAdmin.getInstance().getDBClassMgr().getDBConnParam("com.example.bank.Account").getPassword());

        try
        {
            DDCServiceMgr.getInstance().configurePasswordHelper("com.example.bank.NoSuchHelper");
            fail("unknown password helper accepted");
        }
        catch (StartupException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("com.example.bank.NoSuchHelper not found"));
        }
    }
}
