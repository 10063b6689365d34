/*
 * Runs each command-line utility through its main against files in a JUnit temporary folder and
 * checks what it leaves behind. ConfigUtil must write the updated keys to a separate output file,
 * keep the other lines and comments, and leave the input unchanged. JarUtil must round-trip a
 * nested folder. CleanUpUtil must empty a folder but keep the folder itself. Exec must wait for
 * its command to finish.
 */
package com.melmera.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tools, each run from its main.
 */
public class ToolsTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File f, String s) throws Exception
    {
        // Creates any missing parent folders, so nested paths such as a/b/f.txt can be written in
        // one call.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void configUtilUpdatesKeysIntoOutputFile() throws Exception
    {
        File in = m_tmp.newFile("in.properties");
        File out = new File(m_tmp.getRoot(), "out.properties");
        write(in, "# settings\nhost=old\nport = 80\nname=x\n");
        // Keys and values pair by position, so host gets new and port gets 81; name is not listed
        // and must be copied unchanged.
        ConfigUtil.main(new String[] {"-inputFile", in.getPath(), "-outputFile", out.getPath(),
                                      "-updateKeys", "host", "port", "-updateValues", "new", "81"});
        String result = read(out);
        // Updated lines are expected in key = value form with spaces, whatever spacing the input
        // used, as port = 80 shows.
        assertTrue(result, result.contains("host = new"));
        assertTrue(result, result.contains("port = 81"));
        assertTrue(result, result.contains("name=x"));
        assertTrue(result, result.contains("# settings"));
        assertTrue(read(in).contains("host=old"));
    }

    @Test(expected = InvalidLineException.class)
    public void configUtilRefusesALineWithoutEquals() throws Exception
    {
        // updateLine is called directly with a line that has no '=', which must raise
        // InvalidLineException.
        ConfigUtil.getInstance("in", "out").updateLine("noequals");
    }

    @Test
    public void jarUtilJarsAndUnjarsAFolder() throws Exception
    {
        File src = m_tmp.newFolder("src");
        write(new File(src, "a/b/f.txt"), "hello");
        write(new File(src, "t.txt"), "top");
        File jar = new File(m_tmp.getRoot(), "out.jar");
        File dst = m_tmp.newFolder("dst");
        // The first call packs src into out.jar and the second unpacks it into an empty dst, so
        // the checks below cover both the folder nesting and the file contents.
        JarUtil.main(new String[] {"-jar", src.getPath(), jar.getPath()});
        JarUtil.main(new String[] {"-unjar", dst.getPath(), jar.getPath()});
        assertEquals("hello", read(new File(dst, "a/b/f.txt")));
        assertEquals("top", read(new File(dst, "t.txt")));
    }

    @Test
    public void cleanUpUtilEmptiesButKeepsTheFolder() throws Exception
    {
        File dir = m_tmp.newFolder("dir");
        write(new File(dir, "a/b/f.txt"), "x");
        write(new File(dir, "g.txt"), "y");
        CleanUpUtil.main(new String[] {dir.getPath()});
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void execRunsTheCommandToItsEnd() throws Exception
    {
        File out = new File(m_tmp.getRoot(), "ran.txt");
        // The shell sleeps before writing, so the file is there when main returns only if Exec
        // waits for the process to end; this needs a Unix sh.
        Exec.main(new String[] {"sh", "-c", "sleep 1; echo ran > '" + out.getPath() + "'"});
        assertEquals("ran\n", read(out));
    }
}
