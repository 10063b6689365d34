package com.example.bank;

import com.melmera.ddc.log.LogMgr;

/**
 * An application service of the example, started and stopped with EdgeXtend: it records its state in the
 * system property "com.example.bank.AuditService".
 */
public final class AuditService
{
    public static void startup()
    {
        // The property is set before logging, so the state is recorded even if logging fails. It
        // is process-wide.
        System.setProperty(AuditService.class.getName(), "started");
        LogMgr.info().log(AuditService.class.getName(), "startup", "audit service started");
    }

    public static void shutdown()
    {
        System.setProperty(AuditService.class.getName(), "stopped");
        LogMgr.info().log(AuditService.class.getName(), "shutdown", "audit service stopped");
    }
}
