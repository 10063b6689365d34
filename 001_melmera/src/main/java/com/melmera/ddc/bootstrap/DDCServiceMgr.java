/*
 * Starts and stops the persistence service as a process-wide singleton. initialize builds the
 * instance, stores the native layer managers in static fields and creates the ServiceAdmin. Later
 * calls read the parsed config descriptor to set up logging, transaction defaults, connection
 * pools, per-class metadata, cache policy and a cache sync messenger, and start then launches the
 * core server. Because these steps share static state, their order matters: parseConfigFile before
 * anything that reads the descriptor, configurePasswordHelper before configureDBConnections
 * decrypts passwords, configureDBConnections and configureServersInfo before registerClasses looks
 * up pools and server links, and configureCacheSyncService before registerClasses if a messenger
 * is wanted. m_serverState records progress as 0 not started, 1 running, 2 failed and 3 stopped,
 * and many failure paths set it to 2, log, and rethrow as StartupException.
 */
package com.melmera.ddc.bootstrap;

import com.melmera.container.ContainerException;
import com.melmera.container.admin.DBConnParam;
import com.melmera.container.internal.NativeCacheMgr;
import com.melmera.container.internal.NativeClassDesc;
import com.melmera.container.internal.NativeDBClassMgr;
import com.melmera.container.internal.NativeDBConnMgr;
import com.melmera.container.internal.NativeDBConnSpec;
import com.melmera.container.internal.NativePObjectFactory;
import com.melmera.container.internal.NativeRepository;
import com.melmera.container.internal.NativeServerMgr;
import com.melmera.container.internal.NativeSyncMgr;
import com.melmera.container.internal.NativeTransactionMgr;
import com.melmera.container.internal.NativeUtil;
import com.melmera.ddc.admin.DBClassMgr;
import com.melmera.ddc.admin.PasswordHelperImpl;
import com.melmera.ddc.admin.ServiceAdmin;
import com.melmera.ddc.bootstrap.parse.ConfigDescriptorFactory;
import com.melmera.ddc.ejb.EJBConverter;
import com.melmera.ddc.log.LogException;
import com.melmera.ddc.log.LogHandleFactory;
import com.melmera.ddc.log.LogMgr;
import com.melmera.ddc.metadata.MetadataManager;
import com.melmera.ddc.pdo.PDOConverter;
import com.melmera.ddc.ra.ConnectionFactoryHolder;
import com.melmera.ddc.ra.ConnectionInfo;
import com.melmera.ddc.ra.LocalTransactionImpl;
import com.melmera.security.PasswordHelper;
import com.melmera.util.CleanUpUtil;
import com.melmera.util.FileUtil;
import com.melmera.util.JarUtil;
import com.melmera.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Responsible for wiring the EdgeXtend
 * components together and orchestrating
 * the startup and shutdown sequences.
 */

public class DDCServiceMgr {

   /**
    * Source argument for this class's LogMgr calls, apart from the two application service
    * wrappers, which log under the ApplicationServiceMgr class name.
    */
   private static final String m_cname = 
           DDCServiceMgr.class.getName();
   /**
    * Maps each connection pool name, exactly as written in the config, to the NativeDBConnSpec
    * built for it. configureDBConnections fills it, and registerMetaData and
    * setEntityConnectionPool read it. A later pool with the same name replaces the earlier entry.
    */
   private Hashtable m_dbConnections;

   /**
    * Static lifecycle state: 0 not started, 1 running, 2 failed, 3 stopped. getState rejects
    * anything outside 0 to 3. Because it is static, the constructor resets it each time initialize
    * builds a new instance.
    */
   private static int m_serverState;
   /**
    * Set once a server descriptor has configured the core log. If it is still false when start
    * runs, start configures the core log with an empty path instead.
    */
   private static boolean m_coreLogConfigured;
   /**
    * Switched on by configureApplicationServices when the matching server lists at least one
    * application service. It decides whether registerClasses loads services, whether start and
    * shutdown drive the ApplicationServiceMgr, and whether temporary jars are removed later rather
    * than at once. No shown code sets it back to false.
    */
   private static boolean m_applicationServiceEnabled = false;
   /**
    * Core log level taken from the matching server descriptor; it stays -1 until
    * configureLoggingService runs. coreServerStart passes it to LogMgr as is, and messenger type 1
    * refuses to configure while it is -1.
    */
   private int m_coreLogLevel = -1;
   /**
    * Parsed config descriptor, kept static and returned by getConfigDescriptor. It is null until
    * parseConfigFile succeeds, so every method that reads the descriptor depends on that call
    * having run.
    */
   private static ConfigDescriptor m_psConfigDesc = null;
   /**
    * Cache sync settings copied from the descriptor by configureCacheSyncService. While this is
    * null, registerClasses configures no messenger.
    */
   private CacheSyncConfigDescriptor m_syncConfigDescriptor = null;
   /**
    * Parameters of the pool being built in configureDBConnections. A new object is made for each
    * pool, so after the loop this refers to the last pool.
    */
   private DBConnParam m_connParam = null;
   /**
    * Maps each jar link name of the matching server descriptor to that descriptor. When the table
    * is non-empty, registerClasses handles only the jars listed here; when it is empty, every jar
    * is handled.
    */
   private Hashtable m_svrConfigs = null;
   private Hashtable m_cacheSyncProp = null;
   /**
    * Paths of temporary jars whose removal waits until the application services have started.
    * registerClasses creates it lazily, and applicationServiceMgrStart walks it.
    */
   private List m_deferredJarCleanup = null;

   /**
    * Singleton returned by getInstance. It is null until initialize runs and is replaced by each
    * further initialize call.
    */
   private static DDCServiceMgr m_ddcServiceMgr = null;

   /**
    * Server name given to configureServersInfo. It is compared case-insensitively with descriptor
    * names when choosing this server's settings and when telling the local messenger entry apart
    * from its peers.
    */
   private String m_serverName = null;

   // Native Server/Connection/Transaction Manager classes
   private static NativeServerMgr m_coreServer = null;
   private static NativeTransactionMgr m_transMgr = null;
   /**
    * This reference and the native manager references around it are filled by
    * initializeNativeLayer. Methods below use them directly, so they are null until initialize has
    * run.
    */
   private static NativeDBConnMgr m_dbConnMgr = null;
   private static NativeDBClassMgr m_nativeDBClassMgr = null;
   private static NativeSyncMgr m_cacheSyncMgr = null;
   private static NativeCacheMgr m_cacheMgr = null;
   private static NativeRepository m_repository = null;

   // Administration Manager classes
   private static ServiceAdmin m_serviceAdmin = null;
   /**
    * Decrypts pool passwords that are flagged as encrypted. It is set by configurePasswordHelper,
    * which must run before configureDBConnections meets an encrypted password.
    */
   private static PasswordHelper m_passwordHelper = null;
   /**
    * Fetched lazily from the ServiceAdmin by registerClassWithConnPool. configureStoredProcedures
    * also uses it directly, so it relies on an earlier registration having set it.
    */
   private static DBClassMgr m_dbClassMgr = null;

   private static final String OMG_PKG = "org.omg";
   private static final String IBM_PKG = "com.ibm";
   private static final String PRODUCT_NAME = "EdgeXtend";

    /**
     * Constructor, intializes the m_serverState
     */
   private DDCServiceMgr() throws Exception {
      // Not yet started
      m_serverState = 0;
    
   }

   /**
    * This method initializes the EdgeXtend server.
    * The handle to the log file and the ps-config.xml is
    * passed in as args.
    * 
    * @param logHandleFactory LogHandleFactory
    * @param inContainer boolean
    * @return ddcServiceMgr DDCServiceMgr
    */
   public static DDCServiceMgr initialize(LogHandleFactory logHandleFactory, 
           boolean inContainer) throws Exception  {

      // Each failure path sets the state to 2 before rethrowing. A LogException becomes a
      // StartupException, other exceptions are logged and rethrown unchanged, and an Error is
      // logged and wrapped so callers only ever see an Exception.
      try {
         // Building the instance resets the static state to 0, so calling initialize again also
         // clears a failed or stopped state.
         m_ddcServiceMgr = new DDCServiceMgr();
         // Initialize General Log
         LogMgr.configureGeneralLog(logHandleFactory);

         //Set whether in container or local mode
         ConnectionFactoryHolder.setInContainer(inContainer);

         // Initialize DDC Native Layer
         initializeNativeLayer();
         // Core Log has not been configured yet.
         m_coreLogConfigured = false;
         // Initialize Administration Layer
         m_serviceAdmin = new ServiceAdmin(
                 m_ddcServiceMgr, 
                 m_cacheMgr, 
                 m_nativeDBClassMgr,
                 m_coreServer,
                 m_cacheSyncMgr,
                 inContainer);

      } catch (LogException ex) {
         m_serverState = 2;
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " service start up:" + ex);
      } catch (Exception ex) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "initialize", ex);
         throw ex;
      } catch (Error ex) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "initialize", ex);
         // Need to throw an Exception, so we'll wrap this Error in an Exception.
         // One of the reasons to catch this is to get Errors thrown by the admin
         // classes and log them.
         throw new StartupException("Error during " +
            PRODUCT_NAME +
            " initialization :" + ex);
      }
      // This is the same object getInstance hands out afterwards.
      return m_ddcServiceMgr;
   }

   /**
    * Returns null if initialize has not run yet.
    */
   public static DDCServiceMgr getInstance() {
      return m_ddcServiceMgr;

   }

   /**
    * Starts the EdgeXtend service. Starts the
    * CoreServer and also the ApplicationServices if enabled.
    */
   public void start() throws Exception {
      // The default core log is set up before the state check, so even a rejected start leaves the
      // core log configured.
      try {
        if (!m_coreLogConfigured) {
            // No server descriptor configured the core log, use the default
            LogMgr.configureCoreLog("");
            m_coreLogConfigured = true;
         }

         // Only a never-started service may start. A second call, or a call after a failure or a
         // stop, fails here because the state has already moved away from 0.
         if (m_serverState != 0) {
            throw new Exception("Illegal " +
               PRODUCT_NAME +
               " service state. Service not initialized properly");
         }

         // coreServerStart sets the state to 1 only after the native server has started, so the
         // application services below start only on a running core.
         m_ddcServiceMgr.coreServerStart();

         // If an ApplicationService is configured, start it via the
         // ApplicationServiceMgr
         if (m_applicationServiceEnabled) {
            // Application services start after the core server. applicationServiceMgrStart also
            // removes any jars that were held back for them, and then the converters are
            // initialized, the EJB one only in container mode.
            try {
               m_ddcServiceMgr.applicationServiceMgrStart();
               PDOConverter.init();
               if (ConnectionFactoryHolder.inContainer()) {
                  EJBConverter.init();
               }

            } catch (Exception e) {
               LogMgr.error().log(m_cname, "start", e);
               throw new StartupException("Error encountered during " + PRODUCT_NAME + 
                  " service startup:" + e);
            }
         }
         LogMgr.info().log(m_cname, "start", PRODUCT_NAME + 
            " service started successfully");
      } catch (ContainerException e) {
         // A ContainerException from the core start leaves m_serverState as it was; only the
         // LogException branch marks the service failed.
         LogMgr.error().log(m_cname, "start", e);
         throw new StartupException("Error encountered during " + PRODUCT_NAME + 
            " service startup:" + e);
      } catch (LogException e) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "start", e);
         throw new StartupException("Error encountered during " + PRODUCT_NAME + 
            " service startup:" + e);
      }
   }

   /**
    * Needs the parsed descriptor and the native sync manager, so it may run only after
    * parseConfigFile and initialize. With no direct alert descriptor, or no config file name, it
    * does nothing.
    */
   public void startDirectAlert() throws Exception {
      DirectAlertDescriptor daDesc;
      String daConfigFileName = null;
      
      daDesc = getConfigDescriptor().getDirectAlertDescriptor();
      if (daDesc != null)
         daConfigFileName = daDesc.getConfigFile();
 
      if (daConfigFileName != null) {
         //If DirectAlert is enabled then invoke callback 
         // from the direct alert classes.
         Class engineClass = 
            Class.forName("com.melmera.da.engine.Engine");
         // The engine class is looked up by name at run time, and its static initialise(File)
         // method is called with the configured file. A missing class or method throws out of this
         // method unwrapped, and a failure inside initialise arrives as InvocationTargetException.
         Class[] paraType = {File.class};
         Object[] parameters = { new File(daConfigFileName) };
         Method method = engineClass.getMethod("initialise", paraType);
         method.invoke(null, parameters);

         // Set the DA flag which will help to decide which Notification manager
         // instance has to be created...
         m_cacheSyncMgr.setNotifyEnabled(true);

      }
   }

   /**
    * Shuts down the EdgeXtend server.
    */
   public void shutdown() throws Exception {
      // Proceeds when the state is 1 or an instance exists, so after initialize it runs even if
      // start never did. coreServerStop then stops the native server only when the state is 1.
      // Application services are shut down first, and if that fails the call ends before the core
      // server is touched.
      try {
         if ((m_serverState == 1) ||
            (m_ddcServiceMgr != null)) {
            if (m_applicationServiceEnabled) {
               try {

                  // Shutdown the Application Services. 
                  m_ddcServiceMgr.applicationServiceMgrShutdown();

               } catch (Exception ex) {
                  LogMgr.error().log(m_cname, "shutdown", ex);
                  throw new Exception("Error encountered during " + PRODUCT_NAME +
                     " service shutdown:" + ex);
               }

            }
            m_ddcServiceMgr.coreServerStop();
            LogMgr.trace().log(m_cname, "shutdown", PRODUCT_NAME + " service shutdown");
         } else {
            // Reached only when initialize has built no instance and the state is not 1.
            throw new Exception(PRODUCT_NAME + 
               " service not running. Unable to shutdown.");
         }

      } catch (ContainerException ce) {
         LogMgr.error().log(m_cname, "shutdown", ce);
         throw new Exception("Error encountered during " +
            PRODUCT_NAME + 
            " service shutdown: " + ce);
      } 
   }

  /**
   * This method parses the ps-config.xml to extract the various parameters
   * required for initializing the EdgeXtend service.
   * @param psConfigPath String
   * @param persistenceHome String
   */
   public void parseConfigFile(String psConfigPath, String persistenceHome) 
      throws Exception {
      try {
         // For example, a home of /opt/ps gives the DTD path
         // /opt/ps/bin/private/dtd/ps-config_2_0.dtd. The home directory and this file must both
         // exist before parsing. Either check failing sets the state to 2 and throws a plain
         // Exception, which the catches below do not wrap.
         String psConfigDTD = persistenceHome + 
            "/bin/private/dtd/ps-config_2_0.dtd";
         if (!FileUtil.isExistingDirPath(persistenceHome)) {
            m_serverState = 2;
            throw new Exception(
               "Invalid persistenceHome path.  Please check if the directory exists: " +
               persistenceHome);
         }
         if (!FileUtil.isExistingFilePath(psConfigDTD)) {
            m_serverState = 2;
            throw new Exception("File <" +
               psConfigDTD +
               "> does not exist.  Please check if the directory exists: " +
               persistenceHome);
         }

         // The parsed config descriptor is kept statically so it can be
         // accessed throughout the container.
         m_psConfigDesc = ConfigDescriptorFactory.getConfigDescriptor
                                                          (psConfigPath,persistenceHome, true);

      } catch (ConfigParsingException ex) {
         // Parse and validation failures become a StartupException without changing the state,
         // unlike the path checks above.
         LogMgr.error().log(m_cname, "parseConfigFile", ex);
         throw new StartupException(
            "Errors encountered parsing config " +
            "file: " + ex.toString());
      } catch (ValidationException ex) {
         LogMgr.error().log(m_cname, "parseConfigFile", ex);
         throw new StartupException("Errors encountered parsing config " +
            "file: " + ex.toString());
      }
   }

   // Initialize references to DDC Native Layer configuration managers
   public static void initializeNativeLayer() {
      // NativeUtil is initialized before any manager is fetched. The in-container check reads the
      // flag that initialize has just set, so that flag must be set first for the container-only
      // step to match the mode.
      NativeUtil.initialize();
      m_dbConnMgr = NativeDBConnMgr.getInstance();
      m_nativeDBClassMgr = NativeDBClassMgr.getInstance();
      m_cacheSyncMgr = NativeSyncMgr.getInstance();
      m_coreServer = NativeServerMgr.getInstance();
      m_cacheMgr = NativeCacheMgr.getInstance();
      //This is only configured when running in container mode.
      if (ConnectionFactoryHolder.inContainer()) {
            LocalTransactionImpl.initialize();
      }
      m_transMgr = NativeTransactionMgr.getInstance();
      // Called only for its side effects; the returned factory is not stored.
      NativePObjectFactory.getInstance();
   }

   /**
    * Configure the password helper. Used to 
    * encrypt and decrypt password
    */
   public void configurePasswordHelper(String className) throws Exception {
      // A null or empty class name selects PasswordHelperImpl. Any other name is loaded by
      // reflection and must have a public no-argument constructor and implement PasswordHelper.
      // Only a missing class and a wrong type become a StartupException; instantiation and access
      // failures propagate unchanged. None of these paths change the state.
      if (null == className || className.length() <= 0) {
         m_passwordHelper = new PasswordHelperImpl();
      } else {
         try {
            m_passwordHelper = 
               (PasswordHelper)Class.forName(className).newInstance();
         } catch (ClassNotFoundException cnfe) {
            LogMgr.error().log(m_cname, "configurePasswordHelper", cnfe);
            throw new StartupException(
               "Error instantiating decryption class.  " + 
               className + " not found: " + cnfe.toString());
         } catch (ClassCastException cce) {
            LogMgr.error().log(m_cname, "configurePasswordHelper", cce);
            throw new StartupException(
               "Error instantiating decryption class: " + 
               cce.toString());
         }
      }
   }

   /**
    * Configures the various Connection Pools.
    */
   public void configureDBConnections() throws Exception {
      ConnectionPoolDescriptor connectionPoolDescriptor = null;
      // The table is created only on the first call, with an initial capacity of 51. Later calls
      // keep the earlier pools and add or overwrite entries by name.
      if (null == m_dbConnections) {
         // Make sure we assign this only once
         m_dbConnections = new Hashtable(51);
         m_dbConnections.clear();
      }
      try {
         Iterator it = getConfigDescriptor().getConnectionPoolDescriptors();

         // One DBConnParam is filled for each pool descriptor. Optional string settings are copied
         // only when the descriptor has them; otherwise DBConnParam keeps its own defaults.
         while (it.hasNext()) {
            m_connParam = new DBConnParam();
            connectionPoolDescriptor = (ConnectionPoolDescriptor)it.next();
            m_connParam.setPoolName(connectionPoolDescriptor.getName());
            m_connParam.setDatabaseType(
               connectionPoolDescriptor.getDatabaseType());
            if (connectionPoolDescriptor.getDatabaseServerName() != null)
               m_connParam.setServerName(
                  connectionPoolDescriptor.getDatabaseServerName());
            if (connectionPoolDescriptor.getDatabaseName() != null)
               m_connParam.setDatabaseName(
                  connectionPoolDescriptor.getDatabaseName());
            if (connectionPoolDescriptor.getUserName() != null)
               m_connParam.setUserName(
                  connectionPoolDescriptor.getUserName());
            if (connectionPoolDescriptor.getPassword() != null) {
               String password = connectionPoolDescriptor.getPassword();
               // Passwords flagged as encrypted are decrypted with m_passwordHelper, which needs
               // configurePasswordHelper to have run. Any failure here goes through the generic
               // catch below and becomes a StartupException.
               if (connectionPoolDescriptor.isEncryptedPassword()) {
                  String tmpPassword = m_passwordHelper.decryptPassword(password, 2);
                  m_connParam.setPassword(tmpPassword);
               } else {
                  m_connParam.setPassword(connectionPoolDescriptor.getPassword());
               }
            }
            m_connParam.setMinConnections(
               connectionPoolDescriptor.getMinConnections());
            m_connParam.setMaxConnections(
               connectionPoolDescriptor.getMaxConnections());
            m_connParam.setMaxDatabaseCursors(
               connectionPoolDescriptor.getMaxCursors());
            // Wait mode becomes a wait time. A mode of 0 gives 0, 2 gives the configured wait
            // time, and any other value, such as 1, gives Integer.MAX_VALUE.
            switch (connectionPoolDescriptor.getWaitModeInt()) {

               case 0:
                  // No wait
                  m_connParam.setWaitTime(0);
                  break;

               case 2:
                  //Set the timeout rather than infinity.
                  m_connParam.setWaitTime(
                     connectionPoolDescriptor.getWaitTime());
                  break;

               default:
                  m_connParam.setWaitTime(Integer.MAX_VALUE);
                  break;
            }
               /* Batch support */
            m_connParam.setMaxBatchWriteBufferSize(
               connectionPoolDescriptor.getBatchWriteBufSize());
               /* char type support */
            if (0 == 
                  connectionPoolDescriptor.getTrimTrailBlanks()) 
               m_connParam.setTrimTrailingBlanks(true);
            // These flags follow the same rule as trailing blanks: a descriptor value of 0 turns
            // the option on, and any other value leaves the DBConnParam default untouched.
            if (0 == 
                  connectionPoolDescriptor.getCharColType())
               m_connParam.setCharColumnType(true);
            if (0 == 
                  connectionPoolDescriptor.getLobColType())
               m_connParam.setLOBColumnType(true);
            if (connectionPoolDescriptor.getAppName() != null)
               m_connParam.setApplicationName(
                  connectionPoolDescriptor.getAppName());
            if (connectionPoolDescriptor.getCharSet() != null)
               m_connParam.setCharacterSet(
                  connectionPoolDescriptor.getCharSet());
            if (connectionPoolDescriptor.getNatlLang() != null)
               m_connParam.setNationalLanguage(
                  connectionPoolDescriptor.getNatlLang());

               /* Idle Timeout */
            m_connParam.setIdleTimeout(
               connectionPoolDescriptor.getIdleTimeout());

            // The native layer builds the connection spec from the filled parameters. A
            // ContainerException here marks the service failed through the first catch.
            NativeDBConnSpec dbConnSpec = m_dbConnMgr.makeDBConnSpec(m_connParam);
            String poolname = m_connParam.getPoolName();
            //Add to the java layer
            com.melmera.ddc.admin.DBConnParam adminParam =
               new com.melmera.ddc.admin.DBConnParam(m_connParam);
            // The admin layer registers the pool under its trimmed name, while m_dbConnections
            // below keeps the name exactly as given.
            ServiceAdmin.getInstance().getDBClassMgr().addDBConnParam(poolname.trim(),
               adminParam);
               
              /*This will set it up for runtime*/
            adminParam.setWaitMode(connectionPoolDescriptor.getWaitMode());
           
            m_dbConnections.put(poolname, dbConnSpec);
         }
      } catch (ContainerException ex) {
         // Both catches mark the service failed and wrap the cause. The second one also receives
         // runtime errors from the loop, such as decryption failures.
         m_serverState = 2;
         LogMgr.error().log(m_cname, "configureDBConnections", ex);
         throw new StartupException(
            "Error encountered during " +
            PRODUCT_NAME +
            " connection pool configuration: " + ex);
      } catch (Exception e) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "configureDBParams", e);
         throw new StartupException(
            "Error encountered during " +
            PRODUCT_NAME +
            " connection pool configuration: " + e);
      }

   }

  /**
   * Configures the ServerDescriptor objects.
   * @param serverName String
   */
   public void configureServersInfo(String serverName)
      throws Exception {
      Iterator itServerDescriptors;
      ServerDescriptor serverDescriptor = null;
      Iterator itJarLinks = null;
      boolean foundServer = false;
      try {

         // The table is cleared on every call, so only the jar links of the most recent server
         // name remain.
         m_serverName = serverName;
         if (null == m_svrConfigs) {
            m_svrConfigs = new Hashtable();
         }

         m_svrConfigs.clear();
         itServerDescriptors = getConfigDescriptor().getServerDescriptors();

         while (itServerDescriptors.hasNext()) {
            serverDescriptor =
               (ServerDescriptor)itServerDescriptors.next();

            // Names match ignoring case, and every matching descriptor is applied in turn. A later
            // match therefore overrides the log, transaction and lazy-fetch settings of an earlier
            // one, and a jar link listed by both ends up mapped to the later descriptor.
            if (serverDescriptor.getName().equalsIgnoreCase(
                  m_serverName)) {

               // get all the jar file desc names for this matching
               // server desc name and add them to the m_svrConfigs
               // hashtable.
               itJarLinks =
                  serverDescriptor.getJarFileLinks();
               while ((itJarLinks != null) && (itJarLinks.hasNext())) {
                  m_svrConfigs.put(itJarLinks.next(),
                     serverDescriptor);
               }
               foundServer = true;
               // These steps run in this order for each match. configureLoggingService records the
               // core level that coreServerStart and messenger type 1 need later.
               configureLoggingService(serverDescriptor);
               configureDefaultTxModes(serverDescriptor);
               configureDefaultLazyFetchMode(serverDescriptor);
               configureApplicationServices(serverDescriptor);
            }
         }

         // Fail if server descriptors are configured but none matches
         // this server.
         if (0 != getConfigDescriptor().getNumberOfServerDescriptors() && !foundServer) {
            // If there are no server descriptors at all, this check passes and m_svrConfigs stays
            // empty, so registerClasses handles every jar. The plain Exception thrown here is not
            // wrapped by the ContainerException catch below.
            m_serverState = 2;
            throw new Exception("The server name in the ps-config.xml" +
               " does not match the server name : " +
               m_serverName);
         }

      } catch (ContainerException ex) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "configureServersInfo", ex);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " service configuration: " + ex);
      }
   }

   /**
    * Configures the cache synchronization service
    */
   public void configureCacheSyncService() throws Exception {
      // Only stores the descriptor. The messenger itself is built at the end of registerClasses,
      // so this must run before that call to take effect.
      m_syncConfigDescriptor =
         getConfigDescriptor().
         getCacheSyncConfigDescriptor();
   }

   /**
    * Configure the application services
    */
   private void configureApplicationServices(ServerDescriptor serverDescriptor)
           throws Exception {
      // Only ever switches the flag on; a server with no application services leaves an earlier
      // true value in place.
      if (serverDescriptor.getNumberOfApplicationServices() > 0) {
         m_applicationServiceEnabled = true;
      }
   }

   /**
    * Register all the classes in the serverClasses directory.
    * @param serverClassesPath String
    */
   public void registerClasses(String serverClassesPath)
      throws Exception {

      // Deploys by default, so the classes directory must exist.
      registerClasses(serverClassesPath, true);
   }

   /**
    * Register all the classes in the serverClasses directory.
    * @param serverClassesPath String
    */
   public void registerClasses(String serverClassesPath, boolean deployClasses)
      throws Exception {

      // True only when the path is null and deployment is off. registerMetaData receives it as the
      // flag that makes each .internal package's PDOConverter getInstance run.
      boolean scanLocationOnly = serverClassesPath == null && !deployClasses;

      Iterator it;
      JarFileDescriptor jarFileDesc = null;
      String jarPath = "";
      ServerDescriptor serverDescriptor = null;
      String javaMessengerPath;
      // Factory name passed to each built-in native messenger below.
      String factoryName = "PS_createMessenger";

      // When deploying, a missing classes directory fails with a plain Exception before any jar is
      // read.
      if (deployClasses && !FileUtil.isExistingDirPath(serverClassesPath)) {
         m_serverState = 2;
         throw new Exception("Invalid serverClasses path, please check if the directory exists: " +
            serverClassesPath);
      }

      try {

         it = getConfigDescriptor().getJarFileDescriptors();
         // Jars are taken in descriptor order. serverDescriptor ends up holding the descriptor of
         // the last jar that passed the server filter, and it decides below whether a messenger is
         // configured.
         while (it.hasNext()) {
            jarFileDesc = (JarFileDescriptor)it.next();
            // When server links exist, a jar not linked to this server is skipped. When there are
            // none, serverDescriptor stays null and the messenger setup at the end is skipped.
            if (!m_svrConfigs.isEmpty()) {
               if (m_svrConfigs.get(jarFileDesc.getName()) != null)
                  serverDescriptor =
                     (ServerDescriptor)m_svrConfigs.get(jarFileDesc.getName());
               else
                  continue;
            }
            // A descriptor without a jar name points at a directory of classes. The directory is
            // scanned in place rather than opened as a jar, and nothing is extracted or removed
            // for it.
            if (jarFileDesc.getJarName() == null) {
               facilitateDeployment(jarFileDesc.getLocation(), 
                         jarFileDesc.getEntityDescriptors());
               // Registers metadata for the .internal packages found under the directory.
               // facilitateDeployment has already required at least one MDOMgr class there and
               // loaded each one.
               registerMetaData(jarFileDesc, null, scanLocationOnly);
               if (m_applicationServiceEnabled) {

                  // Load all the application services which are defined in 
                  // the ps-config.xml file

                  ApplicationServiceMgr appServiceMgr = 
                     ApplicationServiceMgr.getInstance();

                  // Make sure we add the ClassLoader for this specific jar file
                  // before using it to load the class.
                  appServiceMgr.addLoadSource(jarFileDesc.getLocation());

                  // For each jar, every service class of every server descriptor, not only the
                  // matching one, is passed to loadApplicationService again, after the jar's
                  // location has been added as a load source.
                  Iterator iServers = 
                     getConfigDescriptor().getServerDescriptors();

                  while (iServers.hasNext()) {
                     ServerDescriptor server = (ServerDescriptor)iServers.next();
                     Iterator svcs = server.getApplicationServices();
                     while (svcs.hasNext()) {
                        String serviceClassName = (String)svcs.next();
                        appServiceMgr.loadApplicationService(serviceClassName);
                     }
                  }
               }
               // Skips the jar-path handling below, which needs a physical jar file.
               continue;
            }

            // The physical path is resolved against the classes directory. facilitateDeployment
            // extracts MDO classes from it only when deployClasses is true.
            jarPath = jarFileDesc.getPhysicalJarFileName(serverClassesPath, true);
            facilitateDeployment(jarPath, serverClassesPath, 
                     jarFileDesc.getEntityDescriptors(), deployClasses);
            registerMetaData(jarFileDesc, jarPath, scanLocationOnly);
            if (m_applicationServiceEnabled) {

               // Load all the application services which are defined in 
               // the ps-config.xml file

               ApplicationServiceMgr appServiceMgr = 
                  ApplicationServiceMgr.getInstance();

               // Make sure we add the ClassLoader for this specific jar file
               // before using it to load the class.
               appServiceMgr.addLoadSource(jarPath);

               Iterator iServers = 
                  getConfigDescriptor().getServerDescriptors();

               while (iServers.hasNext()) {
                  ServerDescriptor server = (ServerDescriptor)iServers.next();
                  Iterator svcs = server.getApplicationServices();
                  while (svcs.hasNext()) {
                     String serviceClassName = (String)svcs.next();
                     appServiceMgr.loadApplicationService(serviceClassName);
                  }
               }
            }
            // When the location is not a path, the jar is treated as temporary and removed. If
            // application services are enabled, removal waits until they have started, because the
            // jar was added as their load source; otherwise it happens at once.
            if (!jarFileDesc.isLocationAPath()) {

               // Add this jar file to the list of jars to
               // be deleted after ApplicationServices startup.  
               // Only if Application services were configured.
               if (m_applicationServiceEnabled) {
                  if (null == m_deferredJarCleanup) {
                     m_deferredJarCleanup = new ArrayList();
                  }
                  m_deferredJarCleanup.add(jarPath);
               } else {
                  CleanUpUtil.clean(jarPath);
               }

            }
         }// While loop ends

         // Set the cache sync messenger if one has been configured and
         // this server participates in cache synchronization.

         if (null != m_syncConfigDescriptor && null != serverDescriptor) {
            // A participation value of 0 means this server takes part in cache sync. Any other
            // value returns here, as does a missing sync descriptor or server descriptor.
            if (0 != serverDescriptor.getCacheSyncParticipation()) {
               return;
            }
         } else {
            return;
         }

         // Custom messenger
         if (m_syncConfigDescriptor.getMessengerType() == 5) {

            // Custom messenger written in Java
            if (m_syncConfigDescriptor.
                  getCustomMessengerMessengerLanguage() == 0) {
               // For type 5 with language 0, a Java messenger class is used, and it must already
               // be loadable by name. Any other language uses a native library and factory named
               // in the descriptor.
               String javaMessengerClassName =
                  m_syncConfigDescriptor.getCustomMessengerMessengerClass();

               // Verify that the specified java sync messenger exists within
               // the CLASSPATH, if it cannot be found throw a startup
               // exception.
               try {
                  // Only checks that the class can be loaded. On failure the service is marked
                  // failed, and the cause is kept on the thrown StartupException.
                  Class.forName(javaMessengerClassName);
               } catch (Exception e) {
                  m_serverState = 2;
                  StartupException se = new StartupException(
                     "Error encountered attempting to load Custom Sync Messenger class " +
                     javaMessengerClassName +
                     ": ");
                  se.initCause(e);
                  LogMgr.error().log(m_cname, "registerClasses", se);
                  throw se;

               }
               // Convert the class name to a slash-separated path.
               javaMessengerPath =
                  javaMessengerClassName.replace('.', '/');

               // The native layer gets the slash form of the class name; for example,
               // a.b.MyMessenger becomes a/b/MyMessenger.
               m_cacheSyncMgr.
                  createJavaMessenger(javaMessengerPath);

            } else {
               // This is a native C++ sync messenger
               String customMessengerFactoryName =
                  m_syncConfigDescriptor.getCustomMessengerMessengerFactory();
               String customMessengerLibraryName =
                  m_syncConfigDescriptor.getCustomMessengerMessengerLibrary();

               // The library and factory names from the descriptor are passed through as
               // configured.
               m_cacheSyncMgr.createCppMessenger(
                  customMessengerLibraryName,
                  customMessengerFactoryName);

            }

            // Obtain the list of Configuration parameters to
            // be passed into the configuration file.
            Iterator customParms =
               m_syncConfigDescriptor.getCustomMessengerMessengerConfigValues();

            // Each configured value is passed on as is, one call per value, in descriptor order.
            while (customParms.hasNext()) {

               String parmValue = (String)customParms.next();
               m_cacheSyncMgr.setMessengerCfgParms(parmValue);

            }

            // Set the cache sync optimism level
            m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());
            // Return here because we have finished configuring the 
            // custom messenger
            return;
         }

         // Oracle AQ messenger
         if (m_syncConfigDescriptor.getMessengerType() == 4) {
             // Built-in native messengers share one factory name and differ in library pattern and
             // settings. Each setting is sent as a key="value" string built by concatenation; for
             // example, a queue named Q1 gives queue="Q1".
             m_cacheSyncMgr.createCppMessenger(
                   "%pps-sync-oracleaq-%c-v%v1_%v2%v3%e",
                   factoryName);
             // Now set the appropriate params in the configuration file
             m_cacheSyncMgr.setMessengerCfgParms("messageType=\"" +
                    m_syncConfigDescriptor.getOracleAQMessageType() + "\"");
             m_cacheSyncMgr.setMessengerCfgParms("queue=\"" +
                    m_syncConfigDescriptor.getOracleAQQueueName() + "\"");
             m_cacheSyncMgr.setMessengerCfgParms("subscriber=\"" +
                    m_syncConfigDescriptor.getOracleAQSubscriberName() + "\"");
                              
             // Return since we are done. 
             return;
         }

         // Tibco messenger
         if (m_syncConfigDescriptor.getMessengerType() == 1) {
            // Type 1 sends the subject, daemon, network and service settings.
            m_cacheSyncMgr.createCppMessenger(
                  "%pps-sync-tibrv-%c-v%v1_%v2%v3%e",
                  factoryName);
            // Now set the appropriate params in the configuration file
            m_cacheSyncMgr.setMessengerCfgParms(
               "subject=\"" + m_syncConfigDescriptor.getSyncGroupName() + "\"");
            m_cacheSyncMgr.setMessengerCfgParms(
               "daemon=\"" + m_syncConfigDescriptor.getTibcoDaemon() + "\"");
            m_cacheSyncMgr.setMessengerCfgParms(
               "network=\"" + m_syncConfigDescriptor.getTibcoNetwork() + "\"");
            m_cacheSyncMgr.setMessengerCfgParms(
               "service=\"" + m_syncConfigDescriptor.getTibcoService() + "\"");

            // Type 1 needs the core level recorded by configureLoggingService. While that level is
            // still -1 the method throws, and a level of 2 adds debug="true".
            if (m_coreLogLevel == -1)
               throw
                  new StartupException("Core logging level was not configured when Tibco messenger " +
                     "configuration attempted to determine if debugging should be enabled.");
            // Enable messenger debugging at core log level 2
            if (m_coreLogLevel == 2)
               m_cacheSyncMgr.setMessengerCfgParms("debug=\"true\"");

            // Set the cache sync optimism level
            m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());
            // Return since we are done. 
            return;
         }

         // MQSeries messenger
         if (m_syncConfigDescriptor.getMessengerType() == 2) {
            // Type 2 always sends topic, subscriber, policy and retry, and adds publisher and
            // table only when they are set.
            m_cacheSyncMgr.createCppMessenger(
               "%pps-sync-mqseries-%c-v%v1_%v2%v3%e",
               factoryName);
            // Now set the appropriate params in the configuration file
            m_cacheSyncMgr.setMessengerCfgParms(
               "topic=\"" +
               m_syncConfigDescriptor.getSyncGroupName() +
               "\"");
            m_cacheSyncMgr.setMessengerCfgParms(
               "subscriber=\"" +
               m_syncConfigDescriptor.getAMISubscriberName() +
               "\"");
            if (null != m_syncConfigDescriptor.getAMIPublisherName()) {
               m_cacheSyncMgr.setMessengerCfgParms(
                  "publisher=\"" +
                  m_syncConfigDescriptor.getAMIPublisherName() +
                  "\"");
            }
            m_cacheSyncMgr.setMessengerCfgParms(
               "policy=\"" +
               m_syncConfigDescriptor.getAMIPolicyName() +
               "\"");
            if (null != m_syncConfigDescriptor.getAMISyncTable()) {
               m_cacheSyncMgr.setMessengerCfgParms(
                  "table=\"" +
                  m_syncConfigDescriptor.getAMISyncTable() +
                  "\"");
            }
            // For example, a retry count of 3 gives retry="3".
            m_cacheSyncMgr.setMessengerCfgParms(
               "retry=\"" + m_syncConfigDescriptor.getRetryCount() + "\"");

            // Set the cache sync optimism level
            m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());

            // Return since we have finished configuring the MQSeries 
            // messenger.
            return;
         }

         // WebLogic JMS messenger
         if (m_syncConfigDescriptor.getMessengerType() == 0) {
            // Create the WebLogic JMS Sync Messenger
            m_cacheSyncMgr.createJavaMessenger(
               "com/melmera/ddc/sync/weblogic/WLSJMSSyncMessenger");

            // Type 0 builds a Java messenger from a fixed class path and adds the connection
            // factory and sync group name settings.
            m_cacheSyncMgr.setMessengerCfgParms(
               "jms-conn-factory=\"" +
               m_syncConfigDescriptor.getJMSConnFactory() +
               "\"");
            m_cacheSyncMgr.setMessengerCfgParms(
               "sync-group-name=\"" +
               m_syncConfigDescriptor.getSyncGroupName() +
               "\"");
            // Set the cache sync optimism level
            m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());

            // Set the local and remote server URLs
            String localServerURL =
               serverDescriptor.getWebLogicJMSSyncURL();
            String remoteServerURL;
            ServerDescriptor szDesc = null;
            Iterator allServers = getConfigDescriptor().getServerDescriptors();
            // Peers are found by walking all server descriptors. The one matching this server name
            // adds local-url, and each other server with participation 0 adds its own remote-urls
            // entry, so three participating peers give three remote-urls calls.
            while (allServers.hasNext()) {
               szDesc = (ServerDescriptor)allServers.next();
               // Check if the local server name matches the one passed in
               if (szDesc.getName().equalsIgnoreCase(m_serverName)) {
                  m_cacheSyncMgr.setMessengerCfgParms("local-url=\"" + localServerURL + "\"");
               } else if (szDesc.getCacheSyncParticipation() == 0) {
                  remoteServerURL = szDesc.getWebLogicJMSSyncURL();
                  m_cacheSyncMgr.setMessengerCfgParms("remote-urls=\"" + remoteServerURL + "\"");
               }
            }
            // We are done here so return.
            return;
         }
         
         // WebSphere messenger
         if (m_syncConfigDescriptor.getMessengerType() == 3) {
            // Create the WebSphere JMS Sync Messenger
            m_cacheSyncMgr.createJavaMessenger(
               "com/melmera/ddc/sync/websphere/WASSyncMessenger");

            // Type 3 builds a fixed Java messenger with the sync group name and retry count
            // settings.
            m_cacheSyncMgr.setMessengerCfgParms(
               "sync-group-name=\"" +
               m_syncConfigDescriptor.getSyncGroupName() +
               "\"");
            m_cacheSyncMgr.setMessengerCfgParms(
               "retry-count=\"" +
               m_syncConfigDescriptor.getRetryCount() +
               "\"");
            // Set the cache sync optimism level
            m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());

            // Set the local and remote server names and URLs
            String localServerName;
            String localServerURL = serverDescriptor.getWebSphereP2PSyncURL();
            ServerDescriptor szDesc = null;
            Iterator allServers = getConfigDescriptor().getServerDescriptors();
            // Each peer is sent as name|url; for example, a participating server B with URL u
            // gives remote-server="B|u". The local entry pairs the matching descriptor's name with
            // this server's own URL.
            while (allServers.hasNext()) {
               szDesc = (ServerDescriptor)allServers.next();
               localServerName = szDesc.getName();
               // Check that the local server passed in is the one with SyncCache participation
               if (localServerName.equalsIgnoreCase(m_serverName)) {
                  m_cacheSyncMgr.setMessengerCfgParms(
                     "local-server=\"" + localServerName + "|" + localServerURL + "\"");
               } else if (szDesc.getCacheSyncParticipation() == 0) {
                  m_cacheSyncMgr.setMessengerCfgParms(
                     "remote-server=\"" +
                     szDesc.getName() +
                     "|" +
                     szDesc.getWebSphereP2PSyncURL() +
                     "\"");
               }
            }
            // We are done here so return.
            return;
         }

      } catch (com.melmera.container.ContainerException ex) {
         // A messenger type that matches none of the branches returns without a messenger.
         // Native-layer and I/O errors mark the service failed, and other exceptions propagate
         // unwrapped.
         m_serverState = 2;
         LogMgr.error().log(m_cname, "registerClasses", ex);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " bean registration and Cache Synchronization " +
            "configuration: " + ex);
      } catch (IOException ie) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "registerClasses", ie);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " bean registration and Cache Synchronization " +
            "configuration: " + ie);
      }
   }

   /**
    * Accessor to the ConfigDescriptor object.
    */
   private ConfigDescriptor getConfigDescriptor() {
      // Returns null before parseConfigFile has succeeded.
      return m_psConfigDesc;

   }

   // Scans the jar for MDOMgr classes, optionally extracting the MDO
   // classes, and loads every MDOMgr found.
	private void facilitateDeployment(String jarPath, String serverClassesPath, 
               Iterator entityDescs, boolean extract) throws Exception {

      // Class names come from entry paths. For example, com/x/internal/FooMDOMgr.class gives
      // com/x/internal/FooMDOMgr before separator conversion, and with extraction on, that file is
      // written under serverClassesPath followed by com/x/internal.
      String className = "";
      ZipFile file = null;
      ZipEntry jarEntry;
      boolean foundMDOMgr = false;
      Vector mdoMgrNames = null;

      try {
         // Opening the jar fails for a missing or unreadable file, and the catch turns that into a
         // StartupException. The finally block closes the file once it has been opened, whatever
         // happens.
         file = new ZipFile(jarPath);
         Enumeration enumer = file.entries();
         while (enumer.hasMoreElements()) {
            jarEntry = (ZipEntry)enumer.nextElement();
            if (!jarEntry.isDirectory()) {
               String name = jarEntry.getName().trim();
               // MDOMgr entries are tested first, so a name ending in MDOMgr.class never reaches
               // the MDO branch. Other classes are neither extracted nor loaded.
               if (name.endsWith("MDOMgr.class")) {
                  // Get the class name for out MDOMgr, we need that later
                  // to instantiate, register metadata and associate
                  // connection pool.

                  if (extract) {
                     // An entry at the jar root has no slash, so substring(0, -1) throws and the
                     // catch reports it as a startup failure.
                     JarUtil.extractFileFromJar(jarPath, name,
                        serverClassesPath + File.separator +
                        StringUtil.convertSeparatorToSysSeparator(name.substring(0, name.lastIndexOf("/"))), true);
                  }
                  className =
                     StringUtil.convertSeparatorToDotSeparator(
                     name.substring(0, name.lastIndexOf(".class")));
                  if (null == mdoMgrNames) {
                     mdoMgrNames = new Vector();
                  }
                  mdoMgrNames.add(className);
                  foundMDOMgr = true;
               } else if (extract && name.endsWith("MDO.class")) {
                  JarUtil.extractFileFromJar(jarPath, name, serverClassesPath +
                          File.separator +
                          StringUtil.convertSeparatorToSysSeparator(name.substring(0, name.lastIndexOf("/"))), true);
               }
            }
         }


      } catch (Exception e) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "facilitateDeployment", e);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " initialization: " + e);
      } finally {
         if (file != null) {
            file.close();
         }
      }

      // A jar without any MDOMgr class is rejected and the service is marked failed.
      if (!foundMDOMgr) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "facilitateDeployment",
            "No MDO classes found in jar file \"" + jarPath + "\".");
         throw new StartupException("Error encountered during " + PRODUCT_NAME + " initialization: No MDO classes found in jar file \"" +
            jarPath + "\".");
      }

      try {
         // Class.forName initializes each MDOMgr class, which runs its static initializers. Any
         // Throwable, linkage errors included, marks the service failed.
         for (int i = 0; i < mdoMgrNames.size(); i++) {
            Class.forName((String)mdoMgrNames.elementAt(i));
         }
      } catch (Throwable t) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "facilitateDeployment", t);
         throw new StartupException("Error encountered during " + PRODUCT_NAME + " initialization: " + t);
      }
   }

   // NOTE: Class name must end in "MDOMgr".
   private void getMDOMgrNames(String currPath, String rootPath, Vector mdoMgrNames) throws Exception {
      // Walks the tree depth first. The relative class name is cut from the absolute path after
      // the root's absolute length plus one separator; for example, root /srv/c and file
      // /srv/c/com/x/internal/FooMDOMgr.class give com/x/internal/FooMDOMgr before separator
      // conversion. currPath must lie under rootPath for this cut to be right.
      File currFile;
      try {
         currFile = new File(currPath);
         if (currFile.isDirectory()) {
            String[] subFiles = currFile.list();
            for (int i = 0; i < subFiles.length; i++) {
               getMDOMgrNames(currPath + File.separator + subFiles[i],
                  rootPath,
                  mdoMgrNames);
            }
         } else if (currFile.isFile() && 
                    currFile.getAbsolutePath().trim().
                       endsWith("MDOMgr.class")) {
            mdoMgrNames.add(
               StringUtil.convertSeparatorToDotSeparator(
                  currFile.getAbsolutePath().trim().
                     substring(new File(rootPath).getAbsolutePath().length() + 1,
                        currFile.getAbsolutePath().trim().
                           lastIndexOf(".class"))));
         }

      } catch (Exception e) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "getMDOMgrNames", e);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " initialization: " + e);
      }

   }

   private void facilitateDeployment(String serverClassesPath, 
               Iterator entityDescs) throws Exception {

      // Same contract as the jar form, for an unpacked directory: collect the MDOMgr class names,
      // require at least one, then load each.
      Vector mdoMgrNames = new Vector();

      try {
         getMDOMgrNames(serverClassesPath, serverClassesPath, mdoMgrNames);
      } catch (Exception e) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "facilitateDeployment", e);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " initialization: " + e);
      }

      // A directory with no MDOMgr classes is rejected and the service is marked failed.
      if (mdoMgrNames.isEmpty()) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "facilitateDeployment",
            "No MDOMgr classes found in directory \"" +
            serverClassesPath +
            "\".");
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " initialization: No MDOMgr classes found in directory \"" +
            serverClassesPath +
            "\".");
      }

      try {
         // Loading initializes each class, and any Throwable marks the service failed.
         for (int i = 0; i < mdoMgrNames.size(); i++) {
            Class.forName((String)mdoMgrNames.elementAt(i));
         }
      } catch (Throwable t) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "facilitateDeployment", t);
         throw new StartupException("Error encountered during " + PRODUCT_NAME + " initialization: " + t);
      }
   }

   private void configureLoggingService(ServerDescriptor serverDescriptor)
      throws Exception {
      // The general level and core log path take effect at once. The recorded core level is
      // applied only later, by coreServerStart. Log failures become a StartupException without
      // changing the state.
      try {
         // General and Core log levels
         LogMgr.setGeneralLogLevel(serverDescriptor.getGeneralLevel());
         LogMgr.configureCoreLog(serverDescriptor.getCorePath());
         m_coreLogLevel = serverDescriptor.getCoreLevel();
         m_coreLogConfigured = true;

      } catch (LogException ex) {
         LogMgr.error().log(m_cname, "configureLoggingService", ex);
         throw new StartupException("Error in configuring the " +
            PRODUCT_NAME + " Log manager" + ex.getMessage());
      }
   }

   private void configureDefaultTxModes(ServerDescriptor serverDescriptor)
   throws Exception {
      try {
         boolean lockOnRead;
         int writeTiming;
         int defaultLockOnRead = serverDescriptor.getLockOnRead();
         int defaultWriteTiming = serverDescriptor.getWriteTiming();

         // Map the configured write timing to the core server's value
         switch (defaultWriteTiming) {
         // Write timing maps -1 and 1 to 2, 0 to 1, and 2 to 4; any other value is rejected and
         // wrapped by the catch below.
         case -1: 
               writeTiming = 2; 
               break;
         case 0: 
               writeTiming = 1; 
               break;
         case 1: 
               writeTiming = 2; 
               break;
         case 2: 
               writeTiming = 4; 
               break;
         default: 
               throw new StartupException("Invalid write timing value");
         }

         // Lock on read is true only for 0. Both -1 and 1 give false, and any other value is
         // rejected.
         switch (defaultLockOnRead) {
         case -1: 
               lockOnRead = false;
               break;
         case 0: 
               lockOnRead = true;
               break;
         case 1: 
               lockOnRead = false;
               break;
         default: 
               throw new StartupException("Invalid lock on read value");
         }
         // Both defaults go to the core server and, in container mode, to ConnectionInfo as well.
         m_coreServer.setDefaultTransWriteTiming(writeTiming);
         m_coreServer.setDefaultTransLockUponRead(lockOnRead);
         if (ConnectionFactoryHolder.inContainer()) {
            ConnectionInfo.setDefaultTransactionModes(writeTiming,lockOnRead);
         }
          // Also expose the defaults as system properties
          System.setProperty("write.timing.default",new Integer(writeTiming).toString());
          // The defaults are also published as system properties; for example, timing 4 and lock
          // true give write.timing.default=4 and lock.on.read.default=true. Any Throwable is
          // wrapped into a StartupException without changing the state.
          System.setProperty("lock.on.read.default" , new Boolean(lockOnRead).toString());

      } catch (Throwable te) {
         LogMgr.error().log(m_cname, "configureDefaultTxModes", te);
         throw new StartupException("Error in configuring the " +
            PRODUCT_NAME +
            " default transaction modes" +
            te.getMessage());
      }
   }

   private void configureDefaultLazyFetchMode(ServerDescriptor serverDescriptor)
   throws Exception {
      try {
         // Lazy fetch is on only when the descriptor value is 0; any other value turns it off.
         int defLazyFetchValue = serverDescriptor.getLazyFetch();
         m_coreServer.setDefaultLazyFetchMode(
            defLazyFetchValue == 0 ? true :
                                     false);

      } catch (Throwable te) {
         LogMgr.error().log(m_cname, "configureDefaultLazyFetchMode", te);
         throw new StartupException("Error in configuring the " +
            PRODUCT_NAME +
            " default lazy fetch mode" +
            te.getMessage());
      }
   }

   private void getMDOMgrPackageNames(String currPath, String rootPath, 
               Hashtable mdoMgrPackages) 
         throws Exception {

      // Collects the package of each MDOMgr class file under rootPath; for example,
      // com/x/internal/FooMDOMgr.class gives com.x.internal. Using the package as both key and
      // value collapses duplicates when one package holds several MDOMgr files.
      File currFile;

      try {
         currFile = new File(currPath);
         if (currFile.isDirectory()) {
            String[] subFiles = currFile.list();
            for (int i = 0; i < subFiles.length; i++) {
               getMDOMgrPackageNames(currPath + File.separator + subFiles[i],
                  rootPath,
                  mdoMgrPackages);
            }
         } else if (currFile.isFile() &&
                    currFile.getAbsolutePath().trim().endsWith("MDOMgr.class")) {
            String filePathName = StringUtil.convertSeparatorToJarSeparator(
                currFile.getAbsolutePath().trim().substring(new File(rootPath).getAbsolutePath().length() + 1, 
                   currFile.getAbsolutePath().trim().length()));

            int lastSlash = filePathName.lastIndexOf('/');
            // A file directly under the root has no package and is skipped.
            if (lastSlash > 0) {
               String packageName = filePathName.substring(0, lastSlash).
                  replace('/', '.');
               mdoMgrPackages.put(packageName, packageName);
            }
         }

      } catch (Exception e) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "getMDOMgrPackageNames", e);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " initialization: " + e);
      }
   }

   private void registerMetaData(JarFileDescriptor jarDesc, String jarFilePath, 
              boolean initPdoConverters) throws Exception {
      // Applies jar-level settings to every class of each generated project found in the jar or
      // directory, then lets entity descriptors override them. For each .internal package, the
      // MDOMgr obtained through its static getInstance registers its metadata and names the
      // project. That project's native classes then get their pool, cache clearing, cache sync and
      // sparse update settings.
      MetadataManager mgr;
      String className;
      NativeClassDesc[] nativeClassDescArray;
      NativeDBConnSpec dbConnSpec;
      Class cls;

      String connectionPoolName;
      int cacheClearing;
      int cacheSync;
      int sparseUpdate;
      ServerDescriptor serverDescriptor;
      Enumeration mdoPkgNames;

      
      m_repository = NativeRepository.getInstance();
      // Find the connection pool associated with this JAR file
      connectionPoolName = jarDesc.getConnectionPoolLink();
      // The pool spec is looked up by the jar's pool link exactly as written, the same way
      // configureDBConnections keyed m_dbConnections.
      dbConnSpec = (NativeDBConnSpec)m_dbConnections.get(connectionPoolName);
      // Set the cache clearing flag for this JAR file. JAR file has the
      // highest preference.
      cacheClearing = jarDesc.getCacheClearing();
      // Set the cache sync flag for this JAR file. JAR file has the highest
      // preference.
      cacheSync = jarDesc.getCacheSync();
      // Sparse update setting for this JAR file's entities
      sparseUpdate = jarDesc.getSparseUpdate();
      // Determine whether the class associated with this
      // jarDesc is going to be participating in cache
      // synchronization

      serverDescriptor = (ServerDescriptor)m_svrConfigs.get(jarDesc.getName());

      // A null jar path means the descriptor location is a class directory, so packages are found
      // by scanning it for MDOMgr files. Otherwise JarUtil lists the packages in the jar.
      if (jarFilePath == null) {
         // packageNames will be used to connect the appropriate
         // MDOMgr and PDOConverter classes with their connection
         // pools.
         Hashtable packageNames = new Hashtable();
         getMDOMgrPackageNames(jarDesc.getLocation(),
                               jarDesc.getLocation(), 
                               packageNames);
         mdoPkgNames = packageNames.elements();
      } else {
         mdoPkgNames = JarUtil.getPackageNames(jarFilePath);
      }

      while (mdoPkgNames.hasMoreElements()) {
         try {
            String pkgName = (String)mdoPkgNames.nextElement();
            
                                 
            // Other packages are ignored. A .internal package without the expected generated
            // classes is skipped through the ClassNotFoundException catch.
            if (pkgName.endsWith(".internal")) {

               // Initialize the PDOConverter if we want to let the backend
               // service generate identity keys for new instances.

               if (initPdoConverters) {

                  className = pkgName + ".PDOConverter";
                  cls = Class.forName(className);
                  // The static getInstance is called only for its side effects; its result is
                  // discarded.
                  cls.getMethod("getInstance", null).invoke(null, null);
               }

               className = pkgName + ".MDOMgr";
               cls = Class.forName(className);
               mgr = (MetadataManager)cls.getMethod("getInstance", null)
                  .invoke(null, null);

               // Metadata is registered before the repository is asked for the project named by
               // the MDOMgr.
               mgr.registerAllMetadata();
               // Obtain the 'native' metadata for this project and get
               // its classes to connect them to their connection pool.
               // MDOMgr's return the name of the NativeProject they operate on.
               nativeClassDescArray = 
                  m_repository.findProject(mgr.getProjectName()).getAllClasses();

               // For each class, the pool and cache clearing always apply. The jar-level sync rule
               // turns sync on unless the value is 1 or -1, so 0 or 2 turn it on, and it applies
               // only when the linked server takes part with participation 0.
               for (int ii = 0; ii < nativeClassDescArray.length; ii++) {

                  // First associate class with the appropriate connection pool
                  registerClassWithConnPool(nativeClassDescArray[ii].getName().trim(), 
                     connectionPoolName.trim());

                  // Setup the connection spec for this descriptor.
                  m_nativeDBClassMgr.setNativeDBConnSpec(nativeClassDescArray[ii].
                     getName(), dbConnSpec);
                  // Set cache clearing for the class associated with the jarDesc
                  m_cacheMgr.setDefaultClearingPolicy(
                     nativeClassDescArray[ii].getName(),
                     cacheClearing);
                  // Set cache sync for the class associated with the jarDesc
                  if (null == serverDescriptor)
                     continue;
                  // The continue above also skips the sparse update step, so classes without a
                  // linked server descriptor get no jar-level sparse update setting.
                  if (0 ==
                        serverDescriptor.getCacheSyncParticipation()) {
                     if ((1 != cacheSync) &&
                           (-1 != cacheSync)) {
                        m_cacheSyncMgr.setClassSync(nativeClassDescArray[ii].
                           getName(), true);
                     } else {
                        m_cacheSyncMgr.setClassSync(nativeClassDescArray[ii].
                           getName(), false);
                     }
                  }

                  // Apply the jar-level sparse update setting
                  if (0 == sparseUpdate) {
                     // Sparse update is on only for 0; every other value turns it off.
                     m_nativeDBClassMgr.setNativeSparseUpdate(nativeClassDescArray[ii].
                        getName(), true);
                  } else {
                     m_nativeDBClassMgr.setNativeSparseUpdate(nativeClassDescArray[ii].
                        getName(), false);

                  }

               }

               // Register EntityDescriptors connected to this
               // JarDescriptor. These entities can explicitly override
               // their parent descriptor's settings.
               setEntityConnectionPool(jarDesc.getEntityDescriptors());
               // Each helper drains the iterator it receives, so each is given its own
               // getEntityDescriptors() call. Because they run after the per-class loop, entity
               // values replace the jar-level ones for the same class.
               enableCacheClearing(jarDesc.getEntityDescriptors());
               // Entity level cache sync is only applied when the server
               // participates in cache synchronization.
               serverDescriptor =
                  (ServerDescriptor)m_svrConfigs.get(jarDesc.getName());
               // Configure each entity descriptor for cache sync
               if (null != serverDescriptor &&
                     0 ==
                     serverDescriptor.getCacheSyncParticipation()) {
                  // Entity-level sync runs only for a linked server that takes part with
                  // participation 0.
                  enableCacheSynchronization(jarDesc.getEntityDescriptors());
               }
               enableSparseUpdate(jarDesc.getEntityDescriptors());

               // Configure if we have stored procedures a s specified
               // inside the ps-config.xml
               configureStoredProcedures(jarDesc.getEntityDescriptors());
               configureCustomCacheIndexes(jarDesc.getEntityDescriptors());

            }
         } catch (ClassNotFoundException cfe) {
            // Packages without the generated classes are skipped
         } catch (IllegalAccessException iae) {

            // Reflection and native-layer failures end the whole registration with the state set
            // to 2.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "registerMetaData", iae);
            throw new StartupException("Error encountered during " +
               PRODUCT_NAME +
               " MetaData registration: " + iae);

         } catch (InvocationTargetException invokeExc) {

            m_serverState = 2;
            LogMgr.error().log(m_cname, "registerMetaData", invokeExc);
            throw new StartupException("Error encountered during " +
               PRODUCT_NAME +
               " MetaData registration: " + invokeExc);

         } catch (ContainerException ce) {

            m_serverState = 2;
            LogMgr.error().log(m_cname, "registerMetaData", ce);
            throw new StartupException("Error encountered during " +
               PRODUCT_NAME +
               " MetaData registration: " + ce);

         } catch (NoSuchMethodException nsme) {

            m_serverState = 2;
            LogMgr.error().log(m_cname, "registerMetaData", nsme);
            throw new StartupException("Error encountered during " + 
               PRODUCT_NAME + 
               " MetaData registration: " + 
               nsme);

         } catch (IOException ioe) {
               // An I/O error is logged, and the loop moves on to the next package.
               LogMgr.error().log(m_cname, "registerMetaData", ioe);
         }
      }
   }

   /**
    * Given an entity descriptor, this method associates the specified
    * connection pool with the entity
    */
   private void setEntityConnectionPool(Iterator entityDescriptors)
      throws StartupException {
      // Entities with a non-empty pool link get that pool's spec and are registered with the admin
      // under trimmed names. Entities without a link keep the jar's pool. A link that names no
      // configured pool looks up null from the table.
      String connectionPoolName = null;
      EntityDescriptor desc = null;
      String className = null;
      NativeDBConnSpec nSpec = null;
      try {

         while (entityDescriptors.hasNext()) {

            desc = (EntityDescriptor)entityDescriptors.next();
            connectionPoolName = desc.getConnectionPoolLink();
            className = desc.getName();
            if (connectionPoolName != null && 
                  !connectionPoolName.equals("")) {
               //Retrieve DBConnSpec from Hash, connPoolName-nDBConnSpec look up.
               nSpec = (NativeDBConnSpec)m_dbConnections.get(connectionPoolName);
               // Setup the connection spec for this entity.
               m_nativeDBClassMgr.setNativeDBConnSpec(className, nSpec);
               registerClassWithConnPool(className.trim(), 
                  connectionPoolName.trim());
            }
         }

      } catch (ContainerException ex) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "setEntityConnectionPool", ex);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " Connection Pool Configuration: " + ex);
      }
   }

   /**
    * Configure cache clearing for the entity
    */
   private void enableCacheClearing(Iterator entityDescriptors)
      throws StartupException {

      // Each entity's clearing value is applied unconditionally and replaces the jar-level value
      // set earlier for that class.
      EntityDescriptor desc = null;
      String className = "";
      int cacheClearing;

      try {

         while (entityDescriptors.hasNext()) {
            desc = (EntityDescriptor)entityDescriptors.next();
            className = desc.getName();
            cacheClearing = desc.getCacheClearing();

            // This could be just be a simple call since no fancy business
            // is going on. JAR file has already set the cache clearing
            // flag in class associated with this descriptor. 
            m_cacheMgr.setDefaultClearingPolicy(className, 
               cacheClearing);

         }

      } catch (ContainerException ex) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "enableCacheClearing", ex);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " Cache Clearing Configuration: " + ex);
      }
   }

   /**
    * Enable cache synchronization for the specified entity
    */
   private void enableCacheSynchronization(Iterator entityDescriptors)
      throws StartupException {
      // A value of 0 turns sync on and 1 turns it off; any other value leaves the jar-level choice
      // in place.
      EntityDescriptor desc = null;
      String className = "";

      try {

         while (entityDescriptors.hasNext()) {
            desc = (EntityDescriptor)entityDescriptors.next();
            className = desc.getName();
            switch (desc.getCacheSync()) {
            case 0: 
                  m_cacheSyncMgr.setClassSync(className, true); 
                  break;
            case 1: 
                  m_cacheSyncMgr.setClassSync(className, false); 
                  break;
            }
         }

      } catch (ContainerException ex) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "enableCacheSynchronization", ex);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " Cache Synchronization Configuration: " + ex);
      }
   }

   /**
    * Create a default cache index for the specified entity
    */
   private void configureDefaultCacheIndexes(String className)
      throws StartupException {
      try {
         m_cacheMgr.defineDefaultCacheIndex(className);
      } catch (ContainerException ex) {
         m_serverState = 2;
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " Default Cache Index Configuration for " +
            className +
            ": " +
            ex);
      }
   }

   private void configureCustomCacheIndexes(Iterator entityDescriptors)
      throws StartupException {
      
      // Add any custom indexes that we may have to deal with.
      EntityDescriptor desc;
      Iterator indexes;
      CacheIndexDescriptor cacheIndexDesc;
      Iterator attributeList;
      String attributeArray[];
      int numAttrs;

      // Each index's attributes are copied into an array sized by its declared count. If the
      // iterator runs short, the remaining slots stay null; for example, a count of 3 with two
      // names gives [a, b, null]. Indexes with a count of 0 are skipped, and any failure marks the
      // service failed, keeping only the cause's message.
      while (entityDescriptors.hasNext()) {

         // For each EntityDescriptor, iterate through any of the cache indexes
         // for that particular instance.
         desc = (EntityDescriptor)entityDescriptors.next();
         indexes = desc.getCacheIndexes();
         try {

            // For each of the indexes defined convert the attributes into
            // an attribute array and make the call into the container.
            while (indexes.hasNext()) {
               
               cacheIndexDesc = (CacheIndexDescriptor)indexes.next();
               attributeList = cacheIndexDesc.getAttributes();
               numAttrs = cacheIndexDesc.getNumAttributes();
               attributeArray = new String[numAttrs];

               // Convert the attributes in to a proper attributeArray
               // return string array ("attribute1","attribute2",....)
               for (int i = 0; (i < numAttrs) && attributeList.hasNext(); i++) {
                  attributeArray[i] = (String)attributeList.next();
               }

               // Make sure we have at least one attribute, if so make the
               // call into the container.
               if (numAttrs > 0) {
                  m_cacheMgr.
                     defineCustomCacheIndex(desc.getName(), attributeArray);
               }
            }
         } catch (Exception ex) {
            m_serverState = 2;
            throw new StartupException("Error encountered during " +
               PRODUCT_NAME +
               " Custom Cache Index Configuration: " +
               ex.getMessage());
         }
      }
   }

   /**
    * Enable sparse update for the specified entity
    */
   private void enableSparseUpdate(Iterator entityDescriptors)
      throws StartupException {

      // A value of 0 turns sparse update on and 1 turns it off; any other value keeps the
      // jar-level setting.
      EntityDescriptor desc = null;
      String className = "";

      try {

         while (entityDescriptors.hasNext()) {

            desc = (EntityDescriptor)entityDescriptors.next();
            className = desc.getName();
            switch (desc.getSparseUpdate()) {

            case 0: 
                  m_nativeDBClassMgr.setNativeSparseUpdate(className, true); 
                  break;
            case 1: 
                  m_nativeDBClassMgr.setNativeSparseUpdate(className, false); 
                  break;

            }
         }

      } catch (ContainerException ex) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "enableSparseUpdate", ex);
         throw new StartupException("Error encountered during " +
            "Turbo Sparse Update Configuration: " + ex.getMessage());
      }
   }

   /*
    * Start CoreServer
    */
   private void coreServerStart() throws Exception {
      // Applies the recorded core level first, so -1 is passed if no server descriptor set one.
      // The state becomes 1 only after the native server starts, and failures leave it unchanged.
      try {
         LogMgr.setCoreLogLevel(m_coreLogLevel);
         m_coreServer.start();
         // Running
         m_serverState = 1;

      } catch (LogException ex) {
         LogMgr.error().log(m_cname, "coreServerStart", ex);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " service startup: " + ex);

      } catch (ContainerException ex) {

         LogMgr.error().log(m_cname, "coreServerStart", ex);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " service startup: " + ex);
      } 

   }

   /**
    * Stop CoreServer
    */
   private void coreServerStop() throws Exception {
      // Does nothing unless the service is running, so a second shutdown skips the native stop.
      // After the native stop the core log level drops to 0 and the state becomes 3; a failure
      // sets it to 2 instead.
      try {
         // If currently Running, then stop.
         if (m_serverState == 1) {
            m_coreServer.stop();
            LogMgr.setCoreLogLevel(0);
            // Stopped
            m_serverState = 3;
         }

      } catch (ContainerException exc) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "coreServerStop", exc);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " service shutdown: " + exc);
      } catch (LogException le) {
         m_serverState = 2;
         LogMgr.error().log(m_cname, "coreServerStop", le);
         throw new StartupException("Error encountered during " +
            PRODUCT_NAME +
            " service shutdown: " + le);
      }
   }

   /**
    * A wrapper over the ApplicationServiceMgr.start() method
    */
   private void applicationServiceMgrStart() throws Exception {
      // The services are started before the held-back jars are removed. The list is walked but not
      // emptied.
      ApplicationServiceMgr.getInstance().start();
      LogMgr.
         trace().
            log(ApplicationServiceMgr.class.getName(), "start",
               "Application Service(s) started successfully... ");

      // Clean-up any temporary jar files whose deletion was deferred
      // until the application services were started.
      if (null != m_deferredJarCleanup) {
         Iterator iDeferredJars = m_deferredJarCleanup.iterator();
         Object oJar = null;
         while (iDeferredJars.hasNext()) {
            oJar = iDeferredJars.next();
            CleanUpUtil.clean((String)oJar);
         }
      }
   }

   /**
    * A wrapper over the ApplicationServiceMgr.shutdown() method
    */
   private void applicationServiceMgrShutdown() throws Exception {
      // Only the services stop here; shutdown stops the core server afterwards.
      ApplicationServiceMgr.getInstance().shutdown();
      LogMgr.trace().log(ApplicationServiceMgr.class.getName(), "shutdown", 
              "Application Service(s) shutdowned successfully... ");
   }

   public int getState() throws Exception {
      // Any stored value outside 0 to 3 is reported as an error rather than returned.
      if (m_serverState < 0 ||
         m_serverState > 3) {
         throw new Exception(PRODUCT_NAME +
            " service in unknown state");
      }
      return m_serverState;
   }

   private void registerClassWithConnPool(String className, 
                   String connectionPoolName) {
      // Caches the admin's class manager on first use. m_serviceAdmin comes from initialize, which
      // must have run first.
      if (null == m_dbClassMgr)
         m_dbClassMgr = m_serviceAdmin.getDBClassMgr();
      m_dbClassMgr.registerClassWithConnPool(className, connectionPoolName);
   }

   private void configureCache(ServerDescriptor serverDescriptor)
      throws ContainerException {
      CacheDescriptor cacheDescriptor = 
         serverDescriptor.getCacheDescriptor();
      if (null != m_cacheMgr && null != cacheDescriptor) {
         m_cacheMgr.setNumWorkingSharedInstances(
            cacheDescriptor.getSharedCacheCapacity());
         m_cacheMgr.setNumWorkingTransactionInstances(
            cacheDescriptor.getTransactionalCacheCapacity());
      }
   }

   private void configureStoredProcedures(Iterator entityDescriptors)
         throws ContainerException {

      // Each stored procedure's operation type text is converted to its integer code, and a parse
      // failure is rethrown as ContainerException. The name is then recorded for the entity in
      // both the native class manager and m_dbClassMgr. m_dbClassMgr is set only by
      // registerClassWithConnPool, so at least one class or entity must have been registered
      // first.
      EntityDescriptor desc = null;
      Iterator stores;

      StoredProcedureDescriptor storedProcDesc = null;
      String storedProcName = "";
      String entityName = "";
   
      while (entityDescriptors.hasNext()) {
         desc = (EntityDescriptor)entityDescriptors.next();
         stores = desc.getStoredProcedures();
         entityName = desc.getName();
   
         while (stores.hasNext()) {
            storedProcDesc = (StoredProcedureDescriptor)stores.next();
            storedProcName = storedProcDesc.getName();
            int operationTypeInt;
            String operationType = storedProcDesc.getOperationType();
            // Get the integer equivalent of the operation type.
            try {
               operationTypeInt =
                  storedProcDesc.getOperationTypeInt(operationType);
            } catch (ConfigParsingException ex) {
               throw new ContainerException(ex.getMessage());
            }
            m_nativeDBClassMgr.setStoredProcedureSpecs(
               entityName,
               operationTypeInt,
               storedProcName);
            m_dbClassMgr.setStoredProcedureSpec(
               entityName,
               operationTypeInt,
               storedProcName);
         }
      }
   }

}
