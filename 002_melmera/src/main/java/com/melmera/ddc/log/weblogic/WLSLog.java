/*
 * Adapts the LogInterface calls used by LogMgr onto NonCatalogLogger, with one wrapper class per
 * severity. The constructor stores an application name, and each factory getter builds a fresh
 * wrapper whose own NonCatalogLogger is created with that name. Each wrapper turns its three log
 * overloads into calls at one fixed level: debug for trace, then info, warning and error. LogMgr
 * asks for the error wrapper once when the general log is configured and for the other three on
 * every setGeneralLogLevel call, so repeated level changes create new wrapper and logger objects.
 */
package com.melmera.ddc.log.weblogic;

import com.melmera.ddc.log.LogHandleFactory;
import com.melmera.ddc.log.LogInterface;

import weblogic.logging.NonCatalogLogger;

/** WebLogic Logging class.  
  */
public final class WLSLog
   implements LogHandleFactory {
   
   /* Implementation of the LogHandleFactory class
    */
   public final LogInterface getTraceLog() {
      
      // A new TraceLogImpl is built on each call and nothing is cached, so callers must keep the
      // returned instance.
      return ( (LogInterface)new TraceLogImpl(m_appName) );
      
   }
   
   public final LogInterface getInfoLog() {
      
      return ( (LogInterface)new InfoLogImpl(m_appName) );
      
   }
   
   public final LogInterface getWarningLog() {
      
      return ( (LogInterface)new WarningLogImpl(m_appName) );
      
   }
   
   public final LogInterface getErrorLog() {
      
      // LogMgr.configureGeneralLog calls this once, and the resulting wrapper stays the error log
      // because reconfiguration is refused.
      return ( (LogInterface)new ErrorLogImpl(m_appName) );
      
   }
   
   private final void init() {
      
      m_appName = null;
      
   }
   
   public WLSLog( String p_appName ) {
      
      init();
      
      // Copies the name into a new String, so a null name makes this constructor throw
      // NullPointerException.
      m_appName = new String( p_appName );
      
   }
   
   /* Private Member Declarations
    */
   private String m_appName;
   
   /**
    * A non-static inner class, but it gets the application name only through its constructor
    * argument, not from the outer field.
    */
   private class TraceLogImpl
      implements LogInterface {
      
      /* Implementation of the LogInterface class
       */
      public void log( String p_category, String p_method, String p_arguments,
         Object p_object ) {
         
         if ( p_object != null ) {
            // Messages take the form [category,method]: arguments hashCode; for example, category
            // db, method open, arguments id=7 and an object whose hashCode is 42 give [db,open]:
            // id=7 42.
            m_logger.debug( "[" + p_category + "," + p_method + "]: " + p_arguments + " " + p_object.hashCode() );
         } else {
            // With a null object, string concatenation appends the literal null instead of calling
            // hashCode, which would throw.
            m_logger.debug( "[" + p_category + "," + p_method + "]: " + p_arguments + " " + p_object );
         }
         
      }
      
      public void log( String p_category, String p_method, String p_arguments ) {
         
         m_logger.debug( "[" + p_category + "," + p_method + "]: " + p_arguments );
         
      }
      
      public void log( String p_category, String p_method, Throwable p_exception ) {
         
         // Category and method are not passed on; the logger gets an empty message plus the
         // throwable itself.
         m_logger.debug( "", p_exception );
         
      }
      
      /* Private member declaration
       */
      private NonCatalogLogger m_logger;
      
      private final void init() {
         
         m_logger = null;
         
      }
      
      public TraceLogImpl( String p_appName ) {
         
         init();
         
         // Each wrapper owns its own NonCatalogLogger, so two wrappers from the same factory log
         // through separate logger objects with the same name.
         m_logger = new NonCatalogLogger( p_appName );
         
      }
      
   }
   
   private class InfoLogImpl
      implements LogInterface {
      
      /* Implementation of the LogInterface class
       */
      public void log( String p_category, String p_method, String p_arguments,
         Object p_object ) {
         
         if ( p_object != null ) {
            // Same format as the trace wrapper, written at info level instead of debug.
            m_logger.info( "[" + p_category + "," + p_method + "]: " + p_arguments + " " + p_object.hashCode() );
         } else {
            m_logger.info( "[" + p_category + "," + p_method + "]: " + p_arguments + " " + p_object );
         }
         
      }
      
      public void log( String p_category, String p_method, String p_arguments ) {
         
         m_logger.info( "[" + p_category + "," + p_method + "]: " + p_arguments );
         
      }
      
      public void log( String p_category, String p_method, Throwable p_exception ) {
         
         // As in the other wrappers, this overload drops category and method.
         m_logger.info( "", p_exception );
         
      }
      
      /* Private member declaration
       */
      private NonCatalogLogger m_logger;
      
      private final void init() {
         
         m_logger = null;
         
      }
      
      public InfoLogImpl( String p_appName ) {
         
         init();
         
         m_logger = new NonCatalogLogger( p_appName );
         
      }
      
   }
   
   private class WarningLogImpl
      implements LogInterface {
      
      /* Implementation of the LogInterface class
       */
      public void log( String p_category, String p_method, String p_arguments,
         Object p_object ) {
         
         if ( p_object != null ) {
            // Warning level; the text carries the object's hashCode rather than its toString.
            m_logger.warning( "[" + p_category + "," + p_method + "]: " + p_arguments + " " + p_object.hashCode() );
         } else {
            m_logger.warning( "[" + p_category + "," + p_method + "]: " + p_arguments + " " + p_object );
         }
         
      }
      
      public void log( String p_category, String p_method, String p_arguments ) {
         
         m_logger.warning( "[" + p_category + "," + p_method + "]: " + p_arguments );
         
      }
      
      public void log( String p_category, String p_method, Throwable p_exception ) {
         
         m_logger.warning( "", p_exception );
         
      }
      
      /* Private member declaration
       */
       private NonCatalogLogger m_logger;
       
      private final void init() {
         
         m_logger = null;
         
      }
      
      public WarningLogImpl( String p_appName ) {
         
         init();
         
         m_logger = new NonCatalogLogger( p_appName );
         
      }
   }
   
   private class ErrorLogImpl
      implements LogInterface {
      
      /* Implementation of the LogInterface class
       */
      public void log( String p_category, String p_method, String p_arguments,
         Object p_object ) {
         
         if ( p_object != null ) {
            m_logger.error( "[" + p_category + "," + p_method + "]: " + p_arguments + " " + p_object.hashCode() );
         } else {
            m_logger.error( "[" + p_category + "," + p_method + "]: " + p_arguments + " " + p_object );
         }
         
      }
      
      public void log( String p_category, String p_method, String p_arguments ) {
         
         m_logger.error( "[" + p_category + "," + p_method + "]: " + p_arguments );
         
      }
      
      public void log( String p_category, String p_method, Throwable p_exception ) {
         
         // CoreLog.log sends the ContainerException and Error objects it catches here through
         // LogMgr.error(), so their category and method names do not appear in this output.
         m_logger.error( "", p_exception );
         
      }
      
      /* Private member declaration
       */
      private NonCatalogLogger m_logger;
      
      private final void init() {
         
         m_logger = null;
         
      }
      
      public ErrorLogImpl( String p_appName ) {
         
         init();
         
         m_logger = new NonCatalogLogger( p_appName );
         
      }
      
   }
   
}
