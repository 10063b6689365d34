package com.melmera.ddc.log;

/**
 * <code>LogMgr</code>: the following convention is generally used
 * in this package: there is a set of methods which return a <code>LogInterface
 * </code> instance, such as <code>LogMgr.info()</code>. Use the returned
 * instance to log the desired event, for example:
 * 
 * <pre>
 *        
 *LogMgr.info().log(&quot;PSTObject&quot;, &quot;isValid&quot;, &quot;Some message&quot;);
 *        
 * </pre>
 *
 * @see LogInterface
 * @see LogHandleFactory
 */
public final class LogMgr {

    // <PUBLIC>
    /**
     * <p>
     * Call this method to configure "general" Persistence log, which performs
     * logging on the java side of Persistence. If this method is called more
     * than once, a LogException will be thrown which means that the
     * general log is already configured and you should call it
     * exactly once.
     * </p>
     * 
     * @param logHandle
     *            is a factory which creates handle to allow the actual logging
     *            to occur.
     * @exception LogException
     *                if the General Log instance is already configured or if
     *                the logHandle param is null.
     */
    public static void configureGeneralLog(LogHandleFactory logHandle) throws LogException {
        // Configuration happens once; a second call throws even with the same factory.
        if (m_GeneralLogConfigured == false) {
            if (logHandle == null) {
                throw new LogException("Null LogHandleFactory class provided");
            }
            m_logFact = logHandle;
            // Only the error log comes from the factory here; warning, info and trace stay muted
            // until setGeneralLogLevel is called.
            m_error = m_logFact.getErrorLog();
            m_GeneralLogLevel = 0;
            m_GeneralLogConfigured = true;
        } else {
            throw new LogException("LogMgr General Log is already configured");
        }
    }

    /**
     * Sets the General Persistence Log level: 0 logs errors only, 1 adds
     * warnings, 2 adds info and 3 adds trace.
     * 
     * @param logLevel
     *            a numerical value of the log level
     * @exception LogException
     *                if the log level specified is invalid or if the General
     *                log is not configured.
     */
    public static void setGeneralLogLevel(int logLevel) throws LogException {
        if (m_GeneralLogConfigured == true) {
            // check if level is proper
            if ((logLevel >= 0) && (logLevel <= 3)) {
                if (logLevel > 0) {
                    m_warning = m_logFact.getWarningLog();
                } else {
                    m_warning = new MuteLog();
                }
                if (logLevel > 1) {
                    m_info = m_logFact.getInfoLog();
                } else {
                    m_info = new MuteLog();
                }
                if (logLevel > 2) {
                    m_trace = m_logFact.getTraceLog();
                } else {
                    m_trace = new MuteLog();
                }
                // An invalid level throws before any log is replaced, so the previous setup stays
                // in force.
                m_GeneralLogLevel = logLevel;
            } else {
                throw new LogException("Invalid General logging level: " + logLevel);
            }
        } else {
            throw new LogException("LogMgr General Log is not configured");
        }
    }

    /**
     * Method to configure Core log.
     * 
     * @param logFileName
     *            file name for core logging; null or empty string keeps the
     *            container's current log file.
     * @exception LogException
     *                if Core logging is already configured or the container
     *                reports an error
     */
    public static void configureCoreLog(String logFileName) throws LogException {
        if (m_CoreLogConfigured == false) {
            // If the CoreLog constructor throws, the flag stays false and configuration may be
            // tried again.
            m_coreHolder = new CoreLog(logFileName);
            // Level 0 matches the constructor, which leaves the container log inactive, and
            // core(), which is still muted.
            m_CoreLogLevel = 0;
            m_CoreLogConfigured = true;
        } else {
            throw new LogException("LogMgr Core Log is already configured");
        }
    }

    /**
     * Method to set the Core log level: 0 deactivates the container log,
     * 1 activates it, 2 activates it and routes <code>core()</code> to it.
     * 
     * @param logLevel
     *            log level
     * @exception LogException
     *                if the log level specified is not one of the core log
     *                levels or if the Core log is not configured.
     */
    public static void setCoreLogLevel(int logLevel) throws LogException {
        if (m_CoreLogConfigured == true) {
            // check if level is proper
            if ((logLevel >= 0) && (logLevel <= 2)) {
                switch (logLevel) {
                    case 0:
                        m_core = new MuteLog();
                        ((CoreLog) m_coreHolder).setActive(false);
                        break;

                    case 1:
                        // At level 1 the container log is active but calls through core() are
                        // discarded.
                        m_core = new MuteLog();
                        ((CoreLog) m_coreHolder).setActive(true);
                        break;

                    case 2:
                        // Only level 2 exposes the CoreLog through core().
                        m_core = m_coreHolder;
                        ((CoreLog) m_core).setActive(true);
                        break;
                } // switch
                m_CoreLogLevel = logLevel;
            } else {
                throw new LogException("Invalid Core logging level: " + logLevel);
            }
        } else {
            throw new LogException("LogMgr Core Log is not configured");
        }
    }

    /**
     * Returns a numerical representation of the current General Log level
     * 
     * @return a numerical code (int) representing the General Log level
     * @exception LogException
     *                if the General Log is not configured.
     */
    public static int getGeneralLogLevel() throws LogException {
        if (m_GeneralLogConfigured == true) {
            return m_GeneralLogLevel;
        } else {
            throw new LogException("LogMgr General Log is not configured");
        }
    }

    /**
     * Returns the current Core log level
     * 
     * @return a numerical code (int) representing the Core Log level
     * @exception LogException
     *                if the Core Log is not configured.
     */
    public static int getCoreLogLevel() throws LogException {
        if (m_CoreLogConfigured == true) {
            return m_CoreLogLevel;
        } else {
            throw new LogException("LogMgr Core Log is not configured");
        }
    }

    /**
     * An instance of the error log
     * 
     * @return error log
     */
    public static LogInterface error() {
        // These accessors never return null: every log field starts as a MuteLog, so callers can
        // log before any configuration.
        return m_error;
    }

    /**
     * An instance of the warning log
     * 
     * @return warning log
     */
    public static LogInterface warning() {
        return m_warning;
    }

    /**
     * An instance of the info log
     * 
     * @return informational log
     */
    public static LogInterface info() {
        return m_info;
    }

    /**
     * An instance of the trace log
     * 
     * @return trace log
     */
    public static LogInterface trace() {
        return m_trace;
    }

    
    /**
     * An instance of the core log
     * 
     * @return coreLog instance
     */
    public static LogInterface core() {
        return m_core;
    }

    
    // </PUBLIC>
    // <PRIVATE>
    private static LogHandleFactory m_logFact = null;
    private static boolean m_GeneralLogConfigured = false;
    private static int m_GeneralLogLevel = 0;
    private static boolean m_CoreLogConfigured = false;
    private static int m_CoreLogLevel = 0;
    private static LogInterface m_coreHolder = null;
    /**
     * Until configuration, every log is a MuteLog and logging is a no-op.
     */
    private static LogInterface m_error = new MuteLog();
    private static LogInterface m_warning = new MuteLog();
    private static LogInterface m_info = new MuteLog();
    private static LogInterface m_trace = new MuteLog();
    private static LogInterface m_core = new MuteLog();

    // </PRIVATE>

    // <HELPER_CLASS>
    /**
     * Mute Log class (used when logging is silent)
     */
    private static class MuteLog implements LogInterface {
        /**
         * Used for every log that is switched off or not yet configured.
         */
        public void log(String className, String methodName, String message, Object param) {
            // do nothing
        }

        public void log(String className, String methodName, String message) {
            // do nothing
        }

        public void log(String className, String methodName, Throwable exception) {
            // do nothing
        }
    }
    // </HELPER_CLASS>
}
