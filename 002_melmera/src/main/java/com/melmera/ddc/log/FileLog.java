package com.melmera.ddc.log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * LogHandleFactory class that provides the file based logging for PersisLog.
 * This logger writes the events into a file specified by the user.
 */
public final class FileLog implements LogHandleFactory {
    /**
     * @param logFile - file the events are appended to; "-" or "-o" writes
     *            to the standard output, "-e" to the standard error.
     */
    public FileLog(String logFile) {
        super();
        // The name is only stored here; the stream is opened each time a log handle is created.
        m_logFile = logFile;
    } 

    /**
     * @see LogHandleFactory
     */
    public LogInterface getTraceLog() {
        return new TraceLogImpl(m_logFile);
    } 

    /**
     * @see LogHandleFactory
     */
    
    public LogInterface getInfoLog() {
        return new InfoLogImpl(m_logFile);
    }

    /**
     * @see LogHandleFactory
     */
    
    public LogInterface getWarningLog() {
        return new WarningLogImpl(m_logFile);
    }

    /**
     * @see LogHandleFactory
     */
    
    public LogInterface getErrorLog() {
        return new ErrorLogImpl(m_logFile);
    }

    private String m_logFile = null;

    /**
     * Trace, info and warning reuse ErrorLogImpl unchanged, so every level prints the same format
     * with no severity marker.
     */
    private class TraceLogImpl extends ErrorLogImpl implements LogInterface {
        public TraceLogImpl(String logFile) {
            super(logFile);
        }

        
    }
    
    private class InfoLogImpl extends ErrorLogImpl implements LogInterface {
        public InfoLogImpl(String logFile) {
            super(logFile);
        }

        
    }
    
    private class WarningLogImpl extends ErrorLogImpl implements LogInterface {
        public WarningLogImpl(String logFile) {
            super(logFile);
        }

        
    } 
    
    private class ErrorLogImpl implements LogInterface {
        private PrintStream m_out  = null;

        public ErrorLogImpl(String logFile) {
            try {
                // "-" or "-o" selects standard output and "-e" standard error; any other value is
                // opened as a file.
                if (logFile != null && (logFile.equals("-") || logFile.equals("-o"))) {
                    m_out = System.out;
                } else if(logFile != null && logFile.equals("-e")){
                    m_out = System.err;
                } else {
                    // Append mode keeps earlier content. Each handle opens its own stream, so
                    // several streams can write to one file.
                    m_out = new PrintStream(new FileOutputStream(logFile, true));            
                }
            } catch (FileNotFoundException e) {
                // If the file cannot be opened, logging falls back to standard output and
                // announces this there, so construction does not fail.
                m_out = System.out;
                m_out.println("Failed to initialize logging: " + e.getMessage() + "\nLogging to standard output");
            }
        }

        /**
         * Logs a message tagged with a single name.
         */
        public void log(String className, String methodName) {
            // Prints "[className]: methodName" with no separate message.
            m_out.println("[" + className + "]: " + methodName);
        } 
        
        /**
         * @see com.melmera.ddc.log.LogInterface
         */
        public void log(String className, String methodName, String message) {
            m_out.println("[" + className + "," + methodName + "]: " + message);
        }

        /**
         * @see com.melmera.ddc.log.LogInterface
         */
        public void log(String className, String methodName,
                        Throwable exception) {
            // The exception is printed through toString, so type and message appear but no stack
            // trace.
            m_out.println("[" + className + "," + methodName + "]: " + exception);            
        } 

        /**
         * @see com.melmera.ddc.log.LogInterface
         */
        public void log(String className, String methodName, String message, Object param) {
            m_out.println("[" + className + "," + methodName + "]: " + param);                        
        } 

        /**
         * log an exception
         */
        public void log(Throwable exception) {
            m_out.println(exception);
        }
        
    }
}
