package com.melmera.ddc.log;

import com.melmera.container.ContainerException;

import java.io.PrintStream;
import java.io.PrintWriter;

/** Logging Exception class
  */
public class LogException extends Throwable {
   
   /** printStackTrace convenience method */
   public void printStackTrace(){
      // Trace output goes to standard output, not standard error, and the nested cause follows
      // through the PrintStream overload.
      printStackTrace(System.out);
   }
   
   /** Get our nested cause message */
   public String getMessage(){
      String message = super.getMessage();
      if (m_cause != null) {
         // The cause's message is appended to this one. A cause with message "m" wrapped by the
         // ContainerException constructor gives "m: m", since that constructor also copies the
         // message as its own.
         message += ": " + m_cause.getMessage();
      }
      return message;
   }
   
   /** Get our nested cause */
   public Throwable getCause(){
      return m_cause;
   }
   
   /**
    * Prints this stack trace followed by the stack trace of the nested exception.
    */
   public void printStackTrace(PrintStream ps){
      super.printStackTrace(ps);
      if (m_cause != null) {
         ps.println("\nNested Exception Stack Trace:");
         m_cause.printStackTrace(ps);
      }
   }
   
   /**
    * Prints this stack trace followed by the stack trace of the nested exception.
    */
   public void printStackTrace(PrintWriter pw){
      super.printStackTrace(pw);
      if (m_cause != null) {
         pw.println("\nNested Exception Stack Trace:");
         m_cause.printStackTrace(pw);
      }
   }
   
   private Throwable m_cause;
   
   /** Internal use only.
     */
   private final void init(){
      m_cause = null;
   }
   
   /** Constructor. Creates an instance of the class.
     * @param p_errorMsg String. An error message.
     */
   public LogException( String p_errorMsg ){
      super(p_errorMsg);
      init();
   }
   
   /** Constructor. Creates an instance of the class.
     * @param p_cause ContainerException. An event log exception.
     */
   public LogException( ContainerException p_cause ){
      // p_cause must be non-null, because its message is read before the cause is stored.
      super( p_cause.getMessage() );
      init();
      m_cause = p_cause;
   }
}
