/*
 * Adapts the package's LogInterface to the WebLogic server log through NonCatalogLogger.
 * LogMgr.configureGeneralLog asks this factory for the error logger, and setGeneralLogLevel asks
 * it for the warning, info and trace loggers, so the getters run when a level is configured, not
 * for each event. Every getter builds a new wrapper that holds a new NonCatalogLogger under the
 * stored application name. The four wrappers share one message format, "[class,method]: message",
 * and differ only in the logger severity they call: debug, info, warning or error.
 */
package com.melmera.ddc.log.weblogic;

import com.melmera.ddc.log.LogHandleFactory;
import com.melmera.ddc.log.LogInterface;

import weblogic.logging.NonCatalogLogger;

/**
 * LogHandleFactory class that provides logging for PersisLog through the
 * WebLogic server log.
 */
public final class WLSLog implements LogHandleFactory {
    /**
     * @param appName
     *            - parameter specifying application name
     */
    public WLSLog(String appName) {
        super();
        // A null appName fails here with NullPointerException before any logger is built; the
        // stored name is what every wrapper is created with.
        m_appName = new String(appName);
    }

    /**
     * @see LogHandleFactory
     */
    public LogInterface getTraceLog() {
        // Returns a new wrapper on every call, so each change to level 3 made through
        // LogMgr.setGeneralLogLevel replaces the previous trace logger with a fresh one.
        return new TraceLogImpl(m_appName);
    }

    /**
     * @see LogHandleFactory
     */

    public LogInterface getInfoLog() {
        // LogMgr requests this only for general levels 2 and 3; lower levels get a MuteLog
        // instead.
        return new InfoLogImpl(m_appName);
    }

    /**
     * @see LogHandleFactory
     */

    public LogInterface getWarningLog() {
        // Requested by LogMgr for general levels 1 to 3.
        return new WarningLogImpl(m_appName);
    }

    /**
     * @see LogHandleFactory
     */

    public LogInterface getErrorLog() {
        // Requested only when LogMgr.configureGeneralLog runs, so the error logger stays in place
        // for every level, including 0.
        return new ErrorLogImpl(m_appName);
    }

    private String m_appName = null;

    private class TraceLogImpl implements LogInterface {
        /**
         * Public constructor
         * 
         * @param appName -
         *            a string value for application name.
         */
        public TraceLogImpl(String appName) {
            // Every wrapper owns a separate NonCatalogLogger, all created with the same
            // application name passed down from the factory.
            m_logger = new NonCatalogLogger(appName);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, String message, Object param) {
            if (param != null) {
                // Only the parameter's hashCode is appended, not its toString: message "loaded"
                // with a parameter whose hashCode is 42 becomes "[Cls,m]: loaded 42" at debug
                // severity.
                m_logger.debug("[" + className + "," + methodName + "]: " + message + " " + param.hashCode());
            } else {
                // A null parameter is concatenated as the text null, giving "[Cls,m]: loaded null"
                // with no NullPointerException.
                m_logger.debug("[" + className + "," + methodName + "]: " + message + " " + param);
            }
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, String message) {
            m_logger.debug("[" + className + "," + methodName + "]: " + message);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, Throwable exception) {
            // The class and method names are not written here; the throwable goes to the logger
            // with an empty message.
            m_logger.debug("", exception);
        }

        private NonCatalogLogger m_logger = null;
    }

    private class InfoLogImpl implements LogInterface {
        /**
         * Public constructor
         * 
         * @param appName -
         *            a string value for application name.
         */
        public InfoLogImpl(String appName) {
            m_logger = new NonCatalogLogger(appName);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, String message, Object param) {
            if (param != null) {
                m_logger.info("[" + className + "," + methodName + "]: " + message + " " + param.hashCode());
            } else {
                m_logger.info("[" + className + "," + methodName + "]: " + message + " " + param);
            }
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, String message) {
            m_logger.info("[" + className + "," + methodName + "]: " + message);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, Throwable exception) {
            m_logger.info("", exception);
        }

        private NonCatalogLogger m_logger = null;
    }

    private class WarningLogImpl implements LogInterface {
        /**
         * Public constructor
         * 
         * @param appName -
         *            a string value for application name.
         */
        public WarningLogImpl(String appName) {
            m_logger = new NonCatalogLogger(appName);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, String message, Object param) {
            if (param != null) {
                m_logger.warning("[" + className + "," + methodName + "]: " + message + " " + param.hashCode());
            } else {
                m_logger.warning("[" + className + "," + methodName + "]: " + message + " " + param);
            }
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, String message) {
            m_logger.warning("[" + className + "," + methodName + "]: " + message);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, Throwable exception) {
            // As in the other wrappers, an exception is logged with an empty message and without
            // the class and method names.
            m_logger.warning("", exception);
        }

        private NonCatalogLogger m_logger = null;
    }

    private class ErrorLogImpl implements LogInterface {
        /**
         * Public constructor
         * 
         * @param appName -
         *            a string value for application name.
         */
        public ErrorLogImpl(String appName) {
            m_logger = new NonCatalogLogger(appName);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, String message, Object param) {
            if (param != null) {
                m_logger.error("[" + className + "," + methodName + "]: " + message + " " + param.hashCode());
            } else {
                m_logger.error("[" + className + "," + methodName + "]: " + message + " " + param);
            }
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, String message) {
            m_logger.error("[" + className + "," + methodName + "]: " + message);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */

        public void log(String className, String methodName, Throwable exception) {
            // LogMgr.error() returns this wrapper when WLSLog is configured, so container failures
            // that CoreLog reports through it arrive here without their class and method names.
            m_logger.error("", exception);
        }

        private NonCatalogLogger m_logger = null;
    }
}
