package com.melmera.ddc.log;

/**
 * Process-wide static state. The general and core logs are each configured once; their levels can
 * then be changed any number of times.
 */
public final class LogMgr {
   
   public static final void configureGeneralLog( LogHandleFactory p_logFact )
   throws LogException {
      
      /* General Log must be configured before setGeneralLogLevel can be used.
       */
      if ( !m_GeneralLogConfigured ) {
         // A null factory throws before any state changes, so configuration can be tried again.
         if ( p_logFact != null ) {
            m_logFact = p_logFact;
         } else {
            throw new LogException("Null LogHandleFactory class provided");
         }
         
         // The error log is taken once here and never replaced. Warning, info and trace stay muted
         // until setGeneralLogLevel is called.
         m_error = m_logFact.getErrorLog();
         m_GeneralLogLevel = 0;
         m_GeneralLogConfigured = true;
      } else {
         throw new LogException("LogMgr General Log is already configured");
      }
      
   }
   
   public static final void setGeneralLogLevel( int p_level )
   throws LogException {
      
      /* If the general log is configured, the general logger can be set to any
       * of the four levels that are available.
       */
      if ( m_GeneralLogConfigured ) {
         if ( (p_level < 0) || (p_level > 3) ) {
            throw new LogException("Invalid General logging level: " + p_level);
         }
         
         // Levels are cumulative: 0 is error only, 1 adds warning, 2 adds info and 3 adds trace.
         // Each call asks the factory again for every enabled logger.
         if ( p_level > 2 ) {
            m_trace = m_logFact.getTraceLog();
         } else {
            m_trace = new MuteLog();
         }
         
         if ( p_level > 1 ) {
            m_info = m_logFact.getInfoLog();
         } else {
            m_info = new MuteLog();
         }
         
         if ( p_level > 0 ) {
            m_warning = m_logFact.getWarningLog();
         } else {
            m_warning = new MuteLog();
         }
         
         m_GeneralLogLevel = p_level;
      } else {
         throw new LogException("LogMgr General Log is not configured");
      }
      
   }
   
   public static final void configureCoreLog( String p_coreLogFile )
   throws LogException {
      
      /* CoreLog must be configured before setCoreLogLevel can be used.  By default,
       * core kernel logging will be off.  setCoreLogLevel must be called in
       * order to turn it on.
       */
      if ( !m_CoreLogConfigured ) {
         // If the CoreLog constructor throws, the configured flag stays false and this method can
         // be called again.
         m_coreHolder = new CoreLog(p_coreLogFile);
         m_CoreLogLevel = 0;
         m_CoreLogConfigured = true;
      } else {
         throw new LogException("LogMgr Core Log is already configured");
      }
      
   }
   
   public static final void setCoreLogLevel( int p_level )
   throws LogException {
      
      // If the core log is configured, the core logger can be set to any of the
      // three levels that are available.
      if ( m_CoreLogConfigured ) {
         if ( (p_level < 0) || (p_level > 2) ) {
            throw new LogException("Invalid Core logging level: " + p_level);
         }
         
         // Level 0 turns native logging off and mutes core(). Level 1 turns native logging on but
         // core() stays muted. Level 2 turns native logging on and core() returns the CoreLog
         // itself.
         switch ( p_level ) {
            case 0:
               m_core = new MuteLog();
               ((CoreLog)m_coreHolder).setActive(false);
               break;
               case 1:
                  m_core = new MuteLog();
               ((CoreLog)m_coreHolder).setActive(true);
               break;
               case 2:
                  m_core = m_coreHolder;
               ((CoreLog)m_core).setActive(true);
               break;
         }
         
         m_CoreLogLevel = p_level;
      } else {
         throw new LogException("LogMgr Core Log is not configured");
      }
      
   }
   
   public static final int getGeneralLogLevel()
   throws LogException {
      
      /* If the general logger is configured, its level can be retreived.
       */
      if ( m_GeneralLogConfigured ) {
         return m_GeneralLogLevel;
      } else {
         throw new LogException("LogMgr General Log is not configured");
      }
      
   }
   
   public static final int getCoreLogLevel()
   throws LogException {
      
      /* If the core logger is configured, its level can be retreived.
       */
      if ( m_CoreLogConfigured ) {
         return m_CoreLogLevel;
      } else {
         throw new LogException("LogMgr Core Log is not configured");
      }
      
   }
   
   /**
    * Until configuration these accessors return silent loggers, so callers do not have to check
    * configuration first.
    */
   public static final LogInterface error( ) {
      
      return m_error;
      
   }
   
   public static final LogInterface warning( ) {
      
      return m_warning;
      
   }
   
   public static final LogInterface info( ) {
      
      return m_info;
      
   }
   
   public static final LogInterface trace( ) {
      
      return m_trace;
      
   }
   
   public static final LogInterface core( ) {
      
      return m_core;
      
   }
   
   /* Private member declarations
    */
   private static LogHandleFactory m_logFact = null;
   private static boolean m_GeneralLogConfigured = false;
   private static int m_GeneralLogLevel = 0;
   private static boolean m_CoreLogConfigured = false;
   private static int m_CoreLogLevel = 0;
   
   /**
    * Holds the CoreLog built by configureCoreLog even while core() is muted, so its native
    * activity can still be switched.
    */
   private static LogInterface m_coreHolder = null;
   
   /* This LogInterface instance is used for error logging only.  Once it is
    * set, it will not be changed for the duration of the application.  Also,
    * it should point to nothing but meaningful impelementations of the
    * LogInterface.  If configureGeneralLog is not called, then it will be just
    * a bit bucket.
    */
   private static LogInterface m_error = new MuteLog();
   
   /* The following are either assigned dummy loggers or the loggers supplied
    * by the LogHandleFactory whenever setGeneralLogLevel is called.
    */
   private static LogInterface m_warning = new MuteLog();
   private static LogInterface m_info = new MuteLog();
   private static LogInterface m_trace = new MuteLog();
   
   /* By default, this will point to a muted log when no core log output is
    * desired.  namely when CoreLog is off.
    */
   private static LogInterface m_core = new MuteLog();
   
   /**
    * Discards every call and is used wherever a level is disabled.
    */
   private static class MuteLog
   implements LogInterface {
      
      public void log( String p_category, String p_method, String p_arguments,
      Object p_object ) { }
      
      public void log( String p_category, String p_method, String p_arguments ) { }
      
      public void log( String p_category, String p_method, Throwable p_exception ) { }
      
   }
}
