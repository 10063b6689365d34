package com.melmera.ddc.log;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeEventLogMgr;

/**
 * PersisLog log implementation that logs to the Persistence Java
 * Container over the native call interface.
 * 
 * @see NativeEventLogMgr
 */
public final class CoreLog implements LogInterface {
    /**
     * @param logFile file the Persistence Container should log to. If this
     *                parameter is null or empty string, the container keeps
     *                its current log file.
     * @exception LogException if an error occurred while communicating with
     *                         the Persistence Container.
     */
    public CoreLog(String logFile) throws LogException {
        super();
        try {
            // The container log manager is fetched once here; every later call on this instance
            // goes through it.
            m_nativeLogMgr = NativeEventLogMgr.getInstance();
            // A null or empty name keeps the container's current log file; only a non-empty name
            // replaces it.
            if ((logFile != null) && (!logFile.equals(""))) {
                m_nativeLogMgr.setFileName(logFile);
            }
            // The container log starts inactive, so events are ignored until setActive(true),
            // which LogMgr.setCoreLogLevel does for levels 1 and 2.
            m_nativeLogMgr.setActive(false);
        } catch (ContainerException e) {
            e.fillInStackTrace();
            // Wrapping lets callers handle only LogException; the container message stays
            // reachable through getMessage and getCause.
            throw new LogException(e);
        } 
    } 

    /**
     * @param active indicates if events should be fed into the log. If this
     *        parameter is set to <code>true</code> then events will be
     *        written into the log, if it is set to <code>false</code>
     *        then events will be ignored.
     */    
    public void setActive(boolean active) throws LogException {
        try {
            m_nativeLogMgr.setActive(active);
        } catch (ContainerException e) {
            e.fillInStackTrace();
            throw new LogException(e);
        }
    }

    /**
     * @see LogInterface
     */
    public void log(String className, String methodName, String message, Object param) {
        try {
            String entityName;
            // The param adds only its hash code, e.g. "loaded 12345"; a null param is appended as
            // the text "null".
            if (param != null) {
                entityName = className + "," + methodName;
                message = message + " " + param.hashCode();
                m_nativeLogMgr.logEvent(entityName, message);
            } else {
                entityName = className + "," + methodName;
                message = message + " " + param;
                m_nativeLogMgr.logEvent(entityName, message);
            }
        } catch (ContainerException e) {
            // Logging failures, including Errors, go to the general error log and never reach the
            // caller; before the general log is configured that log is muted.
            LogMgr.error().log(m_cname, "log", e);            
        } catch (Error e) {
            LogMgr.error().log(m_cname, "log", e);
        }
    }
    
    /**
     * @see LogInterface
     */
    public void log(String className, String methodName, String message) {
        try {
            String entityName = className + "," + methodName;
            m_nativeLogMgr.logEvent(entityName, message);
        } catch (ContainerException e) {
            LogMgr.error().log(m_cname, "log", e);            
        } catch (Error e) {
            LogMgr.error().log(m_cname, "log", e);
        }
    }
    
    /**
     * @see LogInterface
     */
    public void log(String className, String methodName, Throwable exception) {
        try {
            String entityName = className + "," + methodName;
            // Only the exception's message is sent to the container, not its type or stack trace.
            m_nativeLogMgr.logEvent(entityName, exception.getMessage());
        } catch (ContainerException e) {
            LogMgr.error().log(m_cname, "log", e);            
        } catch (Error e) {
            LogMgr.error().log(m_cname, "log", e);
        }
    }

    private static final String m_cname = CoreLog.class.getName();
    
    /**
     * This object encapsulates the native logging methods
     */
    private NativeEventLogMgr m_nativeLogMgr = null;    
}
