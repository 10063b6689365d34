/*
 * Runs the config validator's command-line entry point against small ps-config documents and
 * checks what it prints. Each test builds one document from the POOL and JAR fragments, sometimes
 * altered, and passes it to validate. validate writes the file into a fresh temporary folder,
 * calls ConfigDescriptorFactory.main, and returns everything printed to standard output.
 */
package com.melmera.ddc.bootstrap.parse;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Validating a config file from the command line, against the shipped DTD.
 */
public class ConfigDescriptorFactoryTest
{
    /**
     * A minimal pool named p; JAR points back to it through its connection-pool-link, so the two
     * fragments are meant to be used together.
     */
    private static final String POOL = "<connection-pool><name>p</name><database-type>ODBC</database-type>"
                                     + "<database-name>db</database-name></connection-pool>";
    private static final String JAR = "<jar-file><name>j</name><location>/tmp</location><jar-name>m.jar</jar-name>"
                                    + "<connection-pool-link>p</connection-pool-link></jar-file>";

    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    /**
     * Wraps the body in the ps-config root and a DOCTYPE naming ps-config_2_0.dtd, then returns
     * the validator's captured output.
     */
    private String validate(String body) throws Exception
    {
        // TemporaryFolder rejects a file name it has already created, so each test may call
        // validate only once.
        File f = m_tmp.newFile("ps-config.xml");
        Files.write(f.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE ps-config SYSTEM \"ps-config_2_0.dtd\">\n"
                                 + "<ps-config>" + body + "</ps-config>\n").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Output is redirected before main runs, and the finally block restores it even if main
        // throws, so later tests still print to the real console.
        System.setOut(new PrintStream(out, true));
        try
        {
            ConfigDescriptorFactory.main(new String[] {f.getPath(), "home"});
        }
        finally
        {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void validConfigIsAccepted() throws Exception
    {
        assertEquals("Validation successful.", validate(POOL + JAR).trim());
    }

    @Test
    public void jarInsideAnEarIsScannedWhenClearingAndSyncAreBothOn() throws Exception
    {
        File jar = m_tmp.newFile("m.jar");
        File ear = new File(m_tmp.getRoot(), "app.ear");
        // The jar stream is closed before the copy below, so the ear entry receives a complete jar
        // with one empty class entry.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jar)))
        {
            zos.putNextEntry(new ZipEntry("com/example/A.class"));
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(ear)))
        {
            zos.putNextEntry(new ZipEntry("m.jar"));
            Files.copy(jar.toPath(), zos);
        }
        // The jar location becomes the ear path, and the cache-clearing and cache-sync elements
        // are added right after the pool link.
        String out = validate(POOL + JAR.replace("/tmp", ear.getPath()).replace("</connection-pool-link>",
                              "</connection-pool-link><cache-clearing>Permit</cache-clearing><cache-sync>True</cache-sync>"));
        // endsWith rather than equals allows other lines to be printed before the success message.
        assertTrue(out, out.trim().endsWith("Validation successful."));
    }

    @Test
    public void elementOutsideTheDtdIsReported() throws Exception
    {
        String out = validate(POOL + JAR + "<bogus/>");
        assertTrue(out, out.startsWith("Error(s) detected:"));
        assertTrue(out, out.contains("bogus"));
    }

    @Test
    public void missingValuesAreListed() throws Exception
    {
        // The pool has no name or database-name, and its database-type is not a recognised value.
        String out = validate("<connection-pool><database-type>Nonsense</database-type></connection-pool>" + JAR);
        assertTrue(out, out.contains("<name> value not specified"));
        assertTrue(out, out.contains("<database-type> value invalid"));
    }
}
