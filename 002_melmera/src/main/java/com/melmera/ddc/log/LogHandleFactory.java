package com.melmera.ddc.log;

/** LogHandleFactory interface.<br>
  * Used for generating LogInterfaces
  */ 
public interface LogHandleFactory {
   
   /** Returns the application selected log interface for trace events.
    * @return LogInterface
    */
   public LogInterface getTraceLog();
   
   /** Returns the application selected log interface for info events.
    * @return LogInterface
    */
   public LogInterface getInfoLog();
   
   /** Returns the application selected log interface for warning events.
    * @return LogInterface
    */
   public LogInterface getWarningLog();
   
   /** Returns the application selected log interface for error events.
    * @return LogInterface
    */
   public LogInterface getErrorLog();
   
}
