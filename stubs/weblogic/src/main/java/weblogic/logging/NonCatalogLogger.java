/*
 * Stand-in for WebLogic Server's weblogic.logging.NonCatalogLogger: writes each message to the server's
 * output (System.out) as "<time> <Severity> <subsystem> message", with the exception's stack trace.
 */
package weblogic.logging;

import java.util.Date;

public class NonCatalogLogger
{
    private final String m_subsystem;

    public NonCatalogLogger(String subsystem)
    {
        m_subsystem = subsystem;
    }

    public void debug(String msg)                { log("Debug", msg, null); }
    public void debug(String msg, Throwable t)   { log("Debug", msg, t); }
    public void info(String msg)                 { log("Info", msg, null); }
    public void info(String msg, Throwable t)    { log("Info", msg, t); }
    public void warning(String msg)              { log("Warning", msg, null); }
    public void warning(String msg, Throwable t) { log("Warning", msg, t); }
    public void error(String msg)                { log("Error", msg, null); }
    public void error(String msg, Throwable t)   { log("Error", msg, t); }

    /**
     * Every severity is printed, Debug included, whereas WebLogic drops messages below the
     * server's configured log severity.
     */
    private synchronized void log(String severity, String msg, Throwable t)
    {
        System.out.println("<" + new Date() + "> <" + severity + "> <" + m_subsystem + "> <" + msg + ">");
        if (t != null)
            t.printStackTrace(System.out);
    }
}
