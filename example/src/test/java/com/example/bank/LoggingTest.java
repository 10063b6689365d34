/*
 * Boots the example server with standard output captured, lowers the general log level to 1 and
 * writes an info, a warning and a core message. The captured output must hold the startup info
 * line and the warning, but not the info written after the level change. The core log file is
 * deleted first so earlier runs cannot satisfy the checks. After shutdown it must hold the core
 * message and the stop line.
 */
package com.example.bank;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.melmera.ddc.log.LogMgr;

import weblogic.Server;

/**
 * The general log goes to the WebLogic log at the configured level, the core log to the configured file.
 */
public class LoggingTest
{
    @Test
    public void generalLogFollowsLevelAndCoreLogReachesItsFile() throws Throwable
    {
        File core = new File("example/target/core.log");
        core.delete();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        Server server;
        try
        {
            server = ServiceHost.boot("example/server.properties");
            // At this level the assertions expect warnings to be written and info messages to be
            // dropped.
            LogMgr.setGeneralLogLevel(1);
            LogMgr.info().log("test", "m", "muted info");
            LogMgr.warning().log("test", "m", "shown warning");
            LogMgr.core().log("test", "m", "core event");
        }
        finally
        {
            System.setOut(old);
        }
        String log = out.toString();
        assertTrue(log, log.contains("<Info> <EdgeXtend> <[com.melmera.ddc.bootstrap.DDCServiceMgr,start]: EdgeXtend service started successfully>"));
        assertTrue(log, log.contains("<Warning> <EdgeXtend> <[test,m]: shown warning>"));
        assertFalse(log, log.contains("muted info"));
        server.shutdown();
        // The file is read only after shutdown, because the core server stopped line is written
        // then.
        String coreLog = new String(Files.readAllBytes(core.toPath()), StandardCharsets.UTF_8);
        assertTrue(coreLog, coreLog.contains("[test,m] core event"));
        assertTrue(coreLog, coreLog.contains("core server stopped"));
    }
}
