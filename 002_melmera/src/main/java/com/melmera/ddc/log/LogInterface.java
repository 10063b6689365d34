package com.melmera.ddc.log;

/** LogInterface interface.
  * Used by the LogHandleFactory.
  */
public interface LogInterface {
   
   /** Logs an event.
     * @param  p_category   String. The event category.
     * @param  p_method     String. The method name in which the event occurred.
     * @param  p_arguments  String. A string description of the arguments used for the
     *                              method which generated the event.
     * @param  p_object     Object. The object that generated the event.
     */
   public void log(String p_category, String p_method, String p_arguments, Object p_object);
   
   /** Logs an event.
     * @param  p_category   String. The event category.
     * @param  p_method     String. The method name in which the event occurred.
     * @param  p_arguments  String. A string description of the arguments used for the
     *                              method which generated the event.
     */
   public void log(String p_category, String p_method, String p_arguments);
   
   /** Logs an event.
     * @param  p_category   String. The event category.
     * @param  p_method     String. The method name in which the event occurred.
     * @param  p_exception  Throwable. An exception which occurred.
     */
   public void log(String p_category, String p_method, Throwable p_exception);
   
}
