package com.melmera.ddc.log;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeEventLogMgr;

/** CoreLog class. Used for logging core events.
  */
public final class CoreLog implements LogInterface{
   
   /**
    * Class name passed to the error log as the source when a native logging call fails.
    */
   private static final String m_cname = CoreLog.class.getName();
   
   private NativeEventLogMgr m_nativeLogMgr;
   
   /** Turns logging on and off.
   * @param p_isActive boolean. A boolean value used to turn logging on by passing a value of true. Logging is turned off by passing a value of false.
   * @exception LogException Thrown when a lower level core logging error occurs.
   */
   public final void setActive( boolean p_isActive ) throws LogException {
      
      // Failures from the native manager reach the caller as a LogException wrapping the original
      // ContainerException.
      try {
         
         m_nativeLogMgr.setActive(p_isActive);
         
      } catch( ContainerException e ) {
         
         // Replaces the recorded stack of e with the current one, so the nested trace starts in
         // this method rather than where the native manager threw.
         e.fillInStackTrace();
         
         throw new LogException( e );
      }
   }
   
   /** Logs an event.
     * @param p_category    String. The event category.
     * @param p_method      String. The method name in which the event occurred.
     * @param p_arguments   String. A string description of the arguments used for the
     *                              method which generated the event.
     * @param p_object      The object which generated the event.
     */
   public final void log(String p_category,
                         String p_method,
                         String p_arguments,
                         Object p_object) {
      
      // Logging never fails the caller on ContainerException or Error; both are sent to
      // LogMgr.error(). Other runtime exceptions still propagate.
      try {
         
         // The event name is "category,method" and the object is identified only by its hashCode.
         // For example, "db", "open", "id=3" with hash 42 gives the event "db,open" and the text
         // "id=3 42". A null object appends the text "null".
         if (p_object != null)
         {
            m_nativeLogMgr.logEvent(p_category + ',' + p_method,
                                  p_arguments + ' ' + p_object.hashCode());
         }
         else
         m_nativeLogMgr.logEvent(p_category + ',' + p_method,
                               p_arguments + ' ' + p_object);
      } catch ( ContainerException e ) {
         
         LogMgr.error().log(m_cname, "log", e);
         
      } catch ( Error e ) {
         
         LogMgr.error().log(m_cname, "log", e);
         
      }
   }
   
   /** Logs an event.
     * @param p_category    String. The event category.
     * @param p_method      String. The method name in which the event occurred.
     * @param p_arguments   String. A string description of the arguments used for the
     *                              method which generated the event.
     */
   public final void log(String p_category,
                         String p_method, 
                         String p_arguments) {
      
      try {
         
         m_nativeLogMgr.logEvent(p_category + ',' + p_method, p_arguments);
         
      } catch ( ContainerException e ) {
         
         LogMgr.error().log(m_cname, "log", e);
         
      } catch ( Error e ) {
         
         LogMgr.error().log(m_cname, "log", e);
         
      }
   }
   
   /** Logs an event.
     * @param p_category  String. The event category.
     * @param p_method    String. The method name in which the event occurred.
     * @param p_exception Throwable. An exception which occurred.
     */
   public final void log(String    p_category,
                         String    p_method,
                         Throwable p_exception) {
      
      try {
         
         // The event text is only the throwable's message, which may be null, and no stack trace
         // is recorded. A null p_exception throws NullPointerException here, which neither catch
         // handles.
         m_nativeLogMgr.logEvent(p_category + ',' + p_method, p_exception.getMessage());
         
      } catch ( ContainerException e ) {
         
         LogMgr.error().log(m_cname, "log", e);
         
      } catch ( Error e ) {
         
         LogMgr.error().log(m_cname, "log", e);
         
      }
   }
   
   static Class coreLogClass;
   
   /**
    * When p_array is true the loaded class is returned; when false its component type is returned,
    * which is null for a non-array class. A missing class becomes NoClassDefFoundError carrying
    * the lookup message.
    */
   static Class class$(String p_classPath, boolean p_array) {
      
      try {
         
         Class clazz = Class.forName(p_classPath);
         
         return(p_array) ? clazz : clazz.getComponentType();
         
      } catch ( ClassNotFoundException e ) {
         
         String message = e.getMessage ();
         
         throw new NoClassDefFoundError(message);
         
      }
   }
   
   /** Internal use only.
     */
   private final void init() {
      
      m_nativeLogMgr = null;
      
   }
   
   /** Constructor. Creates a new instance of CoreLog with the specified file as the logging output file.
   * @param p_fileName String. The logging file. 
   * If a null value is passed (""), the container default file is used.
   * @exception LogException Thrown when a lower level core logging error occurs.
   */
   public CoreLog( String p_fileName ) throws LogException {
      
      init();
      
      try {
         m_nativeLogMgr = NativeEventLogMgr.getInstance();
         // A null or empty name skips setFileName and leaves the native manager's own file choice
         // in place.
         if ((p_fileName != null) && !p_fileName.equals(""))
            m_nativeLogMgr.setFileName(p_fileName);
         // A new CoreLog starts inactive; LogMgr.setCoreLogLevel is what turns it on.
         m_nativeLogMgr.setActive(false);
      } catch( ContainerException e ) {
         
         e.fillInStackTrace();
         
         throw new LogException( e );
      }
   }
}
