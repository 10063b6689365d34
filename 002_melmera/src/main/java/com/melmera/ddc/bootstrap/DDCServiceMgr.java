/*
 * Bootstraps the persistence service and shuts it down, holding the native-layer manager handles
 * and the server state in static fields that the single instance shares. The expected sequence is
 * initialize, then configuration steps, then start, then shutdown. Before start, the configuration
 * read from the parsed descriptor covers the password helper, server info, cache sync, connection
 * pools and class registration. Each step depends on state that an earlier one left behind.
 * getConfigDescriptor needs parseConfigFile, and registerClasses reads m_svrConfigs,
 * m_dbConnections and m_syncConfigDescriptor. Most failures set the state to 2 and rethrow as
 * StartupException, and start accepts only state 0.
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
import com.melmera.ddc.log.LogInterface;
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

// Bootstraps, configures and shuts down the EdgeXtend persistence service.
// Server states: 0 = not running, 1 = running, 2 = invalid, 3 = stopped.
public class DDCServiceMgr
{
    /**
     * Fully qualified class name, passed as the source tag to every LogMgr call in this class.
     */
    private static final String m_cname = DDCServiceMgr.class.getName();

    /**
     * Static and shared by every instance. Only the constructor sets it to 0, coreServerStart sets
     * 1, coreServerStop sets 3, and most failure paths set 2.
     */
    private static int m_serverState;
    private static boolean m_coreLogConfigured = false; // Indicates whether or not the core logging service has been configured yet.

    /**
     * Assigned true only in configureApplicationServices and never reset, so once a matching
     * server lists a service, application services stay enabled for the rest of the process.
     */
    private static boolean m_applicationServiceEnabled = false; // Indicates whether or not any ApplicationServices were found in the config file.

    /**
     * Null until parseConfigFile runs. Every later configuration read goes through
     * getConfigDescriptor and returns this value.
     */
    private static ConfigDescriptor m_psConfigDesc = null; // The ConfigDescriptor

    // The DDCServiceMgr singleton instance
    private static DDCServiceMgr m_ddcServiceMgr = null;

    /**
     * These manager handles are all filled by initializeNativeLayer from each class's getInstance,
     * so they are null until initialize or initializeNativeLayer has run.
     */
    private static NativeServerMgr m_coreServer = null; // The PersistenceCoreServer
    private static NativeTransactionMgr m_transMgr = null; // The TransactionManager
    private static NativeDBConnMgr m_dbConnMgr = null;
    private static NativeDBClassMgr m_nativeDBClassMgr = null;
    private static NativeSyncMgr m_cacheSyncMgr = null;      // The CacheSynchronizationManager
    private static NativeCacheMgr m_cacheMgr = null;
    private static NativeRepository m_repository = null;
    /**
     * Created by initialize after initializeNativeLayer, so it receives the already fetched cache,
     * class, server and sync manager handles.
     */
    private static ServiceAdmin m_serviceAdmin = null;
    /**
     * Set by configurePasswordHelper, then used by configureDBConnections to decrypt pool
     * passwords flagged as encrypted.
     */
    private static PasswordHelper m_passwordHelper = null;
    /**
     * Fetched lazily from m_serviceAdmin on the first registerClassWithConnPool call.
     * configureStoredProcedures uses it directly and relies on it already being set.
     */
    private static DBClassMgr m_dbClassMgr = null;

    private static final String OMG_PKG = "org."+"omg";
    private static final String IBM_PKG = "com.ibm";

    private final static String PRODUCT_NAME = "EdgeXtend";

    // Maps each connection pool name to its NativeDBConnSpec; filled by
    // configureDBConnections() and used when registering the metadata.
    private Hashtable m_dbConnections;

    /**
     * initFields sets -1 to mark it unconfigured, and configureLoggingService replaces it with the
     * server's core level. coreServerStart passes it to LogMgr, and one messenger branch of
     * registerClasses rejects -1 and adds a debug flag for 2.
     */
    private int m_coreLogLevel;

    /**
     * Set by configureCacheSyncService. While null, registerClasses creates no cache-sync
     * messenger.
     */
    private CacheSyncConfigDescriptor m_syncConfigDescriptor;

    // Used to hold temporary connection param values
    private DBConnParam m_connParam;

    /**
     * Maps each jar link of the matching server to that server's ServerDescriptor. When empty,
     * registerClasses treats every jar descriptor as compatible, and registerMetaData finds no
     * server descriptor.
     */
    private Hashtable m_svrConfigs;

    private Hashtable m_cacheSyncProp;

    /**
     * Jar files whose cleanup must wait until application services have started. Filled by
     * registerClasses and drained by applicationServiceMgrStart.
     */
    private List m_deferredJarCleanup;

    /**
     * Name given to configureServersInfo, compared case-insensitively with descriptor names in the
     * server, application-service and messenger loops.
     */
    private String m_serverName;

    /**
     * Creates the instance, whose constructor sets state 0. It then configures general logging and
     * records the container flag before calling initializeNativeLayer, which reads that flag. Any
     * failure sets state 2, so a later start call refuses to run.
     */
    public static DDCServiceMgr initialize(LogHandleFactory lhf, boolean inContainer) throws Exception
    {
        try
        {
            m_ddcServiceMgr = new DDCServiceMgr();

            LogMgr.configureGeneralLog(lhf);
            // Must precede initializeNativeLayer, which checks inContainer to decide whether to
            // initialize local transactions.
            ConnectionFactoryHolder.setInContainer(inContainer);
            initializeNativeLayer();
            // Cleared so that start applies default core logging unless configureServersInfo later
            // configures it from a matching server.
            m_coreLogConfigured = false;

            // Create the ServiceAdmin instance.
            m_serviceAdmin = new ServiceAdmin(m_ddcServiceMgr, m_cacheMgr,
                                              m_nativeDBClassMgr, m_coreServer,
                                              m_cacheSyncMgr, inContainer);
        }
        catch(LogException le)
        {
            // A log configuration failure marks the service invalid and is reported as a
            // StartupException carrying the LogException text.
            m_serverState = 2;
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME + " service start up:"+ le);
        }
        catch(Exception e)
        {
            m_serverState = 2;
            // Other exceptions are logged and rethrown unchanged, after the state has been set to
            // 2.
            LogMgr.error().log(m_cname, "initialize", e);
            throw e;
        }
        catch(Error e)
        {
            // Errors are logged and turned into a StartupException carrying the error's text
            // rather than propagated as Errors.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "initialize", e);
            throw new StartupException("Error during " + PRODUCT_NAME +
                " initialization :" + e);
        }

        // The same object that getInstance returns from now on.
        return m_ddcServiceMgr;
    }

    /**
     * Returns null until initialize has run.
     */
    public static DDCServiceMgr getInstance()
    {
        return m_ddcServiceMgr;
    }

    // Starts the core server and, when application services are configured,
    // the application services and the converters.
    public void start() throws Exception
    {
        // Core logging defaults are applied and the state is checked before the core server
        // starts. Application services and the converters start only when enabled, and every
        // failure surfaces as StartupException.
        try
        {
            // If configureServersInfo never found a matching server, core logging has not been
            // configured yet, so it is configured here with an empty path.
            if (!m_coreLogConfigured)
            {
                // Configure core logging with defaults
                LogMgr.configureCoreLog("");
                m_coreLogConfigured = true;
            }

            // Only state 0, as left by the constructor, is accepted. After an earlier start (1), a
            // failure (2) or a shutdown (3), start throws, and a new initialize is needed to
            // return to 0.
            if (m_serverState!=0)
            {
                throw new Exception(
                    "Illegal " + PRODUCT_NAME + " service state. " +
                    "Service not initialized properly");
            }

            // coreServerStart sets the state to 1 once the core server has started.
            m_ddcServiceMgr.coreServerStart();

            // True only if a matching server descriptor listed at least one application service
            // during configureServersInfo.
            if (m_applicationServiceEnabled)
            {
                try
                {
                    // Starting the application service manager also deletes the deferred jars.
                    // PDOConverter is initialized after that, and EJBConverter only when running
                    // inside a container.
                    m_ddcServiceMgr.applicationServiceMgrStart();
                    PDOConverter.init();
                    if (ConnectionFactoryHolder.inContainer())
                    {
                        EJBConverter.init();
                    }
                }
                catch (Exception e)
                {
                    // The state is not changed here, so it stays 1 because the core server is
                    // already running when this fails.
                    LogMgr.error().log(m_cname, "start", e);
                    throw new StartupException(
                       "Error encountered during " + PRODUCT_NAME +
                       " service startup:"+ e);
                }
            }
            LogMgr.info().log(
                m_cname, "start",
                PRODUCT_NAME + " service started successfully");
        }
        catch(ContainerException cse)
        {
            // Container failures from the core start are wrapped without changing the state.
            LogMgr.error().log(m_cname, "start", cse);
            throw new StartupException(
               "Error encountered during " + PRODUCT_NAME +
               " service startup:"+ cse);
        }
        catch(LogException le)
        {
            // A logging failure marks the service invalid before being wrapped.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "start", le);
            throw new StartupException("Error encountered during " +
                                         PRODUCT_NAME + " service startup:" + le);
        }
    }

    // This method initializes the DA service.
    public void startDirectAlert() throws Exception
    {
        // Nothing happens when the config has no DirectAlert descriptor or the descriptor names no
        // config file.
        String configFile = null;
        String cname = null;

        // The DirectAlert engine is loaded and started by reflection.
        DirectAlertDescriptor daDesc = getConfigDescriptor().getDirectAlertDescriptor();
        // getConfigDescriptor must already hold the parsed file, so parseConfigFile has to run
        // before this method.
        if (daDesc!=null)
        {
            configFile = daDesc.getConfigFile();
        }

        if (configFile != null)
        {
            // The engine class is looked up by name at run time, and its static initialise(File)
            // method is called with a null receiver. Reflection exceptions such as
            // ClassNotFoundException propagate unwrapped.
            cname = "com.melmera.da.engine.Engine";
            Class engClass = Class.forName(cname);
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = File.class;
            Object[] parameters = new Object[1];
            parameters[0] = new File(configFile);
            engClass.getMethod("initialise", parameterTypes).invoke( null, parameters);

            // Notification is enabled only after initialise returns. If it throws, the exception
            // propagates and notification stays off.
            m_cacheSyncMgr.setNotifyEnabled(true);
        }
    }

    // Stops the container core. The services are shut down if needed.
    public void shutdown() throws Exception
    {
        try
        {
            // Throws only when the state is not 1 and no instance exists. Otherwise it proceeds,
            // and coreServerStop stops the core only when the state is 1.
            if (m_serverState != 1 &&
                m_ddcServiceMgr == null)
            {
                throw new Exception(PRODUCT_NAME + " service not running. "+
                    "Unable to shutdown.");
            }

            // Application services are shut down before the core server, the reverse of the order
            // used in start.
            if (m_applicationServiceEnabled)
            {
                try
                {
                    m_ddcServiceMgr.applicationServiceMgrShutdown();
                }
                catch (Exception e)
                {
                    // A failure here is rethrown before coreServerStop runs, so the core server
                    // keeps running and the state is unchanged.
                    LogMgr.error().log(m_cname, "shutdown", e);
                    throw new Exception(
                       "Error encountered during " + PRODUCT_NAME + " service shutdown:"+ e);
                }
            }
            m_ddcServiceMgr.coreServerStop();
            LogMgr.trace().log(m_cname, "shutdown", PRODUCT_NAME + " service shutdown");
        }
        catch(ContainerException cse)
        {
            // Container failures during shutdown are rethrown as plain Exception. coreServerStop
            // has already set the state to 2 in that case.
            LogMgr.error().log(m_cname, "shutdown", cse);
            throw new Exception("Error encountered during " +
                                   PRODUCT_NAME + " service shutdown: " + cse);
        }
    }

    /**
     * Checks that the home directory and the DTD file exist before parsing. Those checks throw
     * plain Exception after setting state 2. Parsing and validation errors become StartupException
     * without a state change.
     */
    public void parseConfigFile(String configFileName, String persistenceHome) throws Exception
    {
        try
        {
            // The DTD path is built with forward slashes under the home directory. For example,
            // home "/opt/ps" gives "/opt/ps/bin/private/dtd/ps-config_2_0.dtd".
            String dtdPath = persistenceHome + "/bin/private/dtd/ps-config_2_0.dtd";
            if (!FileUtil.isExistingDirPath(persistenceHome))
            {
                m_serverState = 2;
                throw new Exception("Invalid persistenceHome path.  Please " +
                                        "check if the directory exists: " +
                                        persistenceHome);
            }
            if (!FileUtil.isExistingFilePath(dtdPath))
            {
                m_serverState = 2;
                throw new Exception("File <" + dtdPath + "> does not exist.  "+
                                        "Please check if the directory exists: " +
                                        persistenceHome);
            }
            // Replaces any descriptor from an earlier call. The third argument is passed through
            // unchanged.
            m_psConfigDesc = ConfigDescriptorFactory.getConfigDescriptor(configFileName,
                                                                         persistenceHome, true);
        }
        catch (ConfigParsingException cpe)
        {
            LogMgr.error().log(m_cname, "parseConfigFile", cpe);
            throw new StartupException("Errors encountered parsing "+
                                         "config file: "+cpe.toString());
        }
        catch (ValidationException ve)
        {
            LogMgr.error().log(m_cname, "parseConfigFile", ve);
            throw new StartupException("Errors encountered parsing " +
                                         "config file: "+ve.toString());
        }
    }

    /**
     * Static so initialize can call it before any instance method runs. The ServiceAdmin built
     * afterward receives the handles it stores.
     */
    public static void initializeNativeLayer()
    {
        // Initialize the NativeUtil class
        NativeUtil.initialize();

        // Each handle comes from the manager class's own getInstance and is kept in a static field
        // for later configuration calls.
        m_dbConnMgr = NativeDBConnMgr.getInstance();
        m_nativeDBClassMgr = NativeDBClassMgr.getInstance();
        m_cacheSyncMgr = NativeSyncMgr.getInstance();    // Create the CacheSynchronizationManager
        // The PersistenceCoreServer
        m_coreServer = NativeServerMgr.getInstance();

        // Get an instance of the cache manager
        m_cacheMgr = NativeCacheMgr.getInstance();

        // Local transactions are only initialized inside a container
        if(ConnectionFactoryHolder.inContainer())
        {
            // Runs only when ConnectionFactoryHolder was told the service is inside a container,
            // which is why initialize sets that flag first.
            LocalTransactionImpl.initialize();
        }
        // The transaction manager is fetched after local transactions have been initialized.
        m_transMgr = NativeTransactionMgr.getInstance();
        // The returned factory is not kept. The call only makes the factory's getInstance run
        // during native-layer setup.
        NativePObjectFactory.getInstance();
    }

    public void configurePasswordHelper(String passwordHelperClass)
                        throws Exception
    {
        // A null or empty class name selects the built-in PasswordHelperImpl. Any other name is
        // loaded and built through its no-argument constructor.
        if (passwordHelperClass != null &&
            passwordHelperClass.length() > 0)
        {
            try
            {
                // Only ClassNotFoundException and ClassCastException are wrapped below. Other
                // reflection failures, such as a missing public constructor, propagate unchanged,
                // and the state is never changed here.
                m_passwordHelper =
                    (PasswordHelper) Class.forName(passwordHelperClass).newInstance();
            }
            catch (ClassNotFoundException e)
            {
                LogMgr.error().log(m_cname, "configurePasswordHelper", e);
                throw new StartupException("Error instantiating decryption class." +
                            "  " + passwordHelperClass + " not found: " +
                                             e.toString());
            }
            catch (ClassCastException e)
            {
                LogMgr.error().log(m_cname, "configurePasswordHelper", e);
                throw new StartupException("Error instantiating decryption class: "
                                             + e.toString());
            }
        }
        else
        {
            // Default helper used when the config names no custom class.
            m_passwordHelper = new PasswordHelperImpl();
        }
    }

    public void configureDBConnections() throws Exception
    {
        String password;
        NativeDBConnSpec connSpec;
        ConnectionPoolDescriptor connDesc;
        String poolName;

        // The table is created once and kept across calls. A second call overwrites entries with
        // the same pool name and leaves the others in place.
        if (m_dbConnections == null)
        {
            // Initial capacity of 51 buckets. The table still grows if more pools are configured.
            m_dbConnections = new Hashtable<String, NativeDBConnSpec>(51);
            m_dbConnections.clear();
        }

        try
        {
            Iterator connPoolDescriptors;

            connPoolDescriptors = getConfigDescriptor().getConnectionPoolDescriptors();
            while (connPoolDescriptors.hasNext())
            {
                // A fresh parameter object for each pool, so optional fields left unset for this
                // pool do not inherit values from the previous one.
                m_connParam = new DBConnParam();
                connDesc = (ConnectionPoolDescriptor)connPoolDescriptors.next();
                m_connParam.setPoolName(connDesc.getName());
                m_connParam.setDatabaseType(connDesc.getDatabaseType());

                // Optional fields are copied only when the descriptor supplies them. Otherwise
                // DBConnParam keeps its own defaults.
                if (connDesc.getDatabaseServerName() != null)
                {
                    m_connParam.setServerName(connDesc.getDatabaseServerName());
                }

                if (connDesc.getDatabaseName() != null)
                {
                    m_connParam.setDatabaseName(connDesc.getDatabaseName());
                }

                if (connDesc.getUserName() != null)
                {
                    m_connParam.setUserName(connDesc.getUserName());
                }

                if (connDesc.getPassword() != null)
                {
                    String decryptedPassword = null;
                    password = connDesc.getPassword();
                    // Encrypted passwords go through m_passwordHelper with the mode argument 2, so
                    // configurePasswordHelper must run first. Any exception from that call is
                    // caught below and reported as a pool configuration error with state 2.
                    if (connDesc.isEncryptedPassword())
                    {
                        decryptedPassword =
                            m_passwordHelper.decryptPassword(password, 2);
                        m_connParam.setPassword(decryptedPassword);
                    }
                    else
                    {
                        m_connParam.setPassword(connDesc.getPassword());
                    }
                }

                m_connParam.setMinConnections(connDesc.getMinConnections());
                m_connParam.setMaxConnections(connDesc.getMaxConnections());
                m_connParam.setMaxDatabaseCursors(connDesc.getMaxCursors());

                // Maps the wait mode to a wait time: mode 0 gives 0, mode 2 uses the configured
                // time, and any other mode gives Integer.MAX_VALUE. For example, mode 1 yields
                // 2147483647.
                switch(connDesc.getWaitModeInt())
                {
                    case 0:
                        m_connParam.setWaitTime(0);
                        break;
                    case 2:
                        m_connParam.setWaitTime(connDesc.getWaitTime());
                        break;
                    default:
                        m_connParam.setWaitTime(Integer.MAX_VALUE);
                }

                m_connParam.setMaxBatchWriteBufferSize(connDesc.getBatchWriteBufSize());

                // This flag and the next two are only ever set to true, when their code is 0. Any
                // other code leaves the DBConnParam default.
                if (connDesc.getTrimTrailBlanks() == 0 /*TRIM_TRAILING_BLANKS*/)
                {
                    m_connParam.setTrimTrailingBlanks(true);
                }

                if (connDesc.getCharColType() == 0 /*FIXED_LENGTH_CHARACTERS*/)
                {
                    m_connParam.setCharColumnType(true);
                }

                if (connDesc.getLobColType() == 0 /*FIXED_LENGTH_LOB*/)
                {
                    m_connParam.setLOBColumnType(true);
                }

                if (connDesc.getAppName() != null)
                {
                    m_connParam.setApplicationName(connDesc.getAppName());
                }

                if (connDesc.getCharSet() != null)
                {
                    m_connParam.setCharacterSet(connDesc.getCharSet());
                }

                if (connDesc.getNatlLang() != null)
                {
                    m_connParam.setNationalLanguage(connDesc.getNatlLang());
                }

                m_connParam.setIdleTimeout(connDesc.getIdleTimeout());

                // Make the native DB connection specification object
                connSpec = m_dbConnMgr.makeDBConnSpec(m_connParam);

                // Add the DBConnParam object to the ServiceAdmin DBClassMgr
                poolName = m_connParam.getPoolName();
                // The admin copy is built after every field of m_connParam has been set, so it
                // reflects the complete pool configuration.
                com.melmera.ddc.admin.DBConnParam admDBConnParam =
                    new com.melmera.ddc.admin.DBConnParam(m_connParam);

                // Registered under the trimmed pool name. The same trimming is applied when
                // classes are linked to pools in registerClassWithConnPool calls.
                ServiceAdmin.getInstance(). getDBClassMgr().addDBConnParam(
                    poolName.trim(), admDBConnParam);

                // The wait mode is set directly on the admin object.
                admDBConnParam.setWaitMode(connDesc.getWaitMode());

                // Stored under the untrimmed name. registerMetaData and setEntityConnectionPool
                // look up the link text exactly as written, so a lookup finds nothing unless the
                // blanks match.
                m_dbConnections.put(poolName, connSpec);
            }
        }
        catch(ContainerException cse)
        {
            // Container failures while building a spec mark the service invalid and are wrapped
            // with the pool configuration message.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "configureDBConnections", cse);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " connection pool configuration: " + cse);
        }
        catch (Exception e)
        {
            // Every other exception, including a password decryption failure, is handled the same
            // way.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "configureDBParams", e);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " connection pool configuration: " + e);
        }
    }

    /**
     * Applies the configuration of every server descriptor whose name matches serverName, ignoring
     * case. When several match, each is applied in order and later ones overwrite earlier
     * settings.
     */
    public void configureServersInfo(String serverName)
                        throws Exception
    {
        ServerDescriptor serverDescriptor = null;
        boolean isServerNameMatch = false;

        try
        {
            // Kept so registerClasses can later match server names and pick server-specific
            // application services and messenger URLs.
            m_serverName = serverName;

            if (m_svrConfigs == null)
                m_svrConfigs = new Hashtable();
            // Cleared so a repeated call starts from the jar links of the current server only.
            m_svrConfigs.clear();
            
            Iterator serverDescriptors = getConfigDescriptor().getServerDescriptors();

            while (serverDescriptors.hasNext())
            {
                serverDescriptor = (ServerDescriptor)serverDescriptors.next();
                // Matching ignores case, so a server named "Node1" selects a descriptor named
                // "NODE1".
                if(serverDescriptor.getName().equalsIgnoreCase(m_serverName))
                {
                    // Put all jar names connected to the server in a hashtable. This is used to 
                    // find out which server descriptor goes with the jar file 
                    //in the registerMetaData() method.

                    Iterator jarFileLinks = serverDescriptor.getJarFileLinks();
                    while(jarFileLinks!=null && jarFileLinks.hasNext())
                    {
                        Object jarFileName = jarFileLinks.next();
                        // Keyed by the jar link object as the descriptor returns it.
                        // registerClasses and registerMetaData look up entries by the jar
                        // descriptor's getName.
                        m_svrConfigs.put(jarFileName,serverDescriptor); // set the server descriptor in a hashtable for later use
                    }
                
                    isServerNameMatch = true;
                    // Logging is configured first. This also sets m_coreLogConfigured, so start
                    // does not override it with defaults, and records m_coreLogLevel for
                    // coreServerStart.
                    configureLoggingService(serverDescriptor);
                    configureDefaultTxModes(serverDescriptor);
                    configureDefaultLazyFetchMode(serverDescriptor);
                    configureApplicationServices(serverDescriptor);
                    configureCache(serverDescriptor);
                }
             }
            // With zero server descriptors the call succeeds and leaves m_svrConfigs empty. With,
            // say, three descriptors and none matching, the state becomes 2 and an Exception is
            // thrown.
            if( getConfigDescriptor().getNumberOfServerDescriptors()!= 0 &&
                !isServerNameMatch)
            {
                m_serverState = 2;
                throw new Exception("The server name in the ps-config.xml does not match the server name : " + m_serverName);
            }
        }
        catch(ContainerException cse)
        {
            // Only ContainerException is wrapped here. StartupExceptions from the configure
            // helpers and the name-mismatch Exception propagate as thrown.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "configureServersInfo", cse);
            throw new StartupException(
               "Error encountered during " + PRODUCT_NAME + " service configuration: "+ cse);
        }
    }

    public void configureCacheSyncService() throws Exception
    {
        // Only records the descriptor. The messenger itself is created and configured later in
        // registerClasses.
        m_syncConfigDescriptor = getConfigDescriptor().getCacheSyncConfigDescriptor();
    }

    private final void configureApplicationServices(ServerDescriptor serverDescriptor)
        throws Exception
    {
        // Enables application services when the matching server lists at least one. A later server
        // with none does not turn them off.
        if (serverDescriptor.getNumberOfApplicationServices() > 0)
            m_applicationServiceEnabled = true;
    }

    public void registerClasses(String sourcePath) throws Exception
    {
        // Same as calling the two-argument form with unjar true, which extracts manager classes
        // and requires sourcePath to be an existing directory.
        registerClasses(sourcePath, true);
    }
    /**
     * Each jar descriptor linked to this server is deployed from a directory or a jar. Its
     * metadata is then registered, the server's application services are loaded and the jar is
     * cleaned up. After the loop, the cache-sync messenger is built from the sync descriptor.
     */
    public void registerClasses(String sourcePath, boolean unjar) throws Exception
    {
        JarFileDescriptor jfd;
        String jarFileName = null;
        Iterator jfdIter;
        ServerDescriptor serverDescriptor = null;
        String custMessengerClassName = null;
        Iterator customMessengerConfigValues;
        final String EE_DLL_CREATOR = "PS_createMessenger";

        final String RV_DLL_FILENAME_TEMPLATE =
          "%pps-sync-tibrv-%c-v%v1_%v2%v3%e";
        final String MQ_DLL_FILENAME_TEMPLATE =
          "%pps-sync-mqseries-%c-v%v1_%v2%v3%e";
        final String AQ_DLL_FILENAME_TEMPLATE =
          "%pps-sync-oracleaq-%c-v%v1_%v2%v3%e";
        final String WAS_SYNC_MESSENGER_CLASSNAME =
          "com/melmera/ddc/sync/websphere/WASSyncMessenger";
        final String WLS_SYNC_MESSENGER_CLASSNAME =
          "com/melmera/ddc/sync/weblogic/WLSJMSSyncMessenger";

        // onlyDeploy is true only for a null sourcePath with unjar false. For example, (null,
        // false) gives true while ("/tmp/x", false) gives false, and registerMetaData then also
        // initializes each package's PDOConverter.
        boolean onlyDeploy = false;
        if (sourcePath == null && !unjar)
        {
            onlyDeploy = true;
        }

        // The directory check runs only when extracting. A failure sets state 2 and throws before
        // any jar is touched.
        if (unjar)
        {
            if(!FileUtil.isExistingDirPath(sourcePath))
            {
                m_serverState = 2;
                throw new Exception("Invalid serverClasses path, please check if the directory exists: " + sourcePath);
            }
        }

        try
        {
            // Iterates every jar descriptor in the configuration, in the order the descriptor
            // provides.
            jfdIter = getConfigDescriptor().getJarFileDescriptors();
            while (jfdIter.hasNext())
            {
                jfd = (JarFileDescriptor) jfdIter.next();

                // Ensure that there are server descriptors before checking compatibility!!!
                boolean compatible = true;

                //Check if m_svrConfigs is empty.
                if(!m_svrConfigs.isEmpty())
                {
                     // m_svrConfigs must already exist, so configureServersInfo has to run first.
                     // If it maps any jar, only jars linked to the matching server are deployed.
                     // If it is empty, every jar is deployed.
                     if(m_svrConfigs.get(jfd.getName()) == null) //match the jar with server
                         compatible = false;
                }

                if (compatible)
                {
                    // Null when m_svrConfigs is empty. The value left by the last compatible jar
                    // is the one the cache-sync block uses after the loop.
                    serverDescriptor = (ServerDescriptor)m_svrConfigs.get(jfd.getName());
                    // DO WE HAVE A DIRECTORY TO PARSE?
                    if (jfd.getJarName() == null)
                    {
                        // DEPLOY NON-JAR APPLICATION
                        facilitateDeployment(jfd.getLocation(), jfd.getEntityDescriptors());
                        // A null jar name makes registerMetaData scan the class directory for
                        // manager packages instead of reading a jar.
                        registerMetaData(jfd, null, onlyDeploy);

                        if (m_applicationServiceEnabled)
                        {
                            //Lazy Load Application Service
                            ApplicationServiceMgr asm =  ApplicationServiceMgr.getInstance();
                            // Adds the class directory as a load source, then loads every service
                            // listed by server descriptors named like this server. This repeats
                            // for each compatible jar.
                            asm.addLoadSource(jfd.getLocation()); //Add Jar Source Paths
                            Iterator serverDesc = getConfigDescriptor().getServerDescriptors();
                            while(serverDesc.hasNext())
                            {
                                 ServerDescriptor curServer = (ServerDescriptor)serverDesc.next();
                                 Iterator curAppServices = curServer.getApplicationServices();
                                 // The name test is part of the loop condition, so descriptors for
                                 // other servers skip the inner loop entirely.
                                 while(curServer.getName().equalsIgnoreCase(m_serverName) && curAppServices.hasNext())
                                 {
                                      asm.loadApplicationService((String)curAppServices.next());
                                 }
                            }
                        }
                    }
                    else
                    {
                        // DEPLOY JAR APPLICATION

                        // STAGE 1: Locate the jar, and extract MDO classes to <sourcePath>
                        jarFileName = jfd.getPhysicalJarFileName(sourcePath, true);
                        // Resolves the physical jar and, when unjar is true, extracts manager and
                        // MDO classes under sourcePath. It fails if the jar contains no MDOMgr
                        // class.
                        facilitateDeployment(jarFileName, sourcePath, jfd.getEntityDescriptors(), unjar);

                        // STAGE 2: Register MetaData
                        registerMetaData(jfd, jarFileName, onlyDeploy);

                        // Load the application services
                        if (m_applicationServiceEnabled)
                        {
                            //Lazy Load Application Service
                            ApplicationServiceMgr asm =  ApplicationServiceMgr.getInstance();
                            // The jar path itself becomes a load source for the application
                            // services loaded next.
                            asm.addLoadSource(jarFileName); //Add Jar Source Paths
                            Iterator svrDescEntry = getConfigDescriptor().getServerDescriptors();
                            while( svrDescEntry.hasNext() )
                            {
                                ServerDescriptor currSrv = (ServerDescriptor)svrDescEntry.next();
                                Iterator svrAppSvc = currSrv.getApplicationServices();
                                while( currSrv.getName().equalsIgnoreCase(m_serverName) && svrAppSvc.hasNext() )
                                {
                                    asm.loadApplicationService(
                                        ((String)svrAppSvc.next()) );
                                }
                            }
                        }

                        // Clean up the physical jar unless the location is a path.
                        if (!jfd.isLocationAPath())
                        {
                            // Jars whose location is not a path are cleaned immediately when no
                            // application services exist. Otherwise cleanup waits for
                            // applicationServiceMgrStart, because services may still load classes
                            // from the jar.
                            if(!m_applicationServiceEnabled)
                            {
                                //No application services, clean now.
                                CleanUpUtil.clean(jarFileName);
                            }
                            else
                            {
                                //App Svc - Cannot clean at this point... may be in use.
                                if(m_deferredJarCleanup == null)
                                {
                                    m_deferredJarCleanup = new ArrayList<String>();
                                }
                                // Queued for deletion after the application service manager has
                                // started.
                                m_deferredJarCleanup.add(jarFileName);
                            }
                        }
                    }
                }
            }

            // serverDescriptor may be null, i.e. when no server descriptors are set in the ps-config.xml.
            if (m_syncConfigDescriptor != null && serverDescriptor != null && 
                serverDescriptor.getCacheSyncParticipation() == 0)
            {
                // Initialized to -1 and then immediately replaced by the messenger type from the
                // descriptor.
                int messengerType = -1;
                messengerType = m_syncConfigDescriptor.getMessengerType();
                // Type 5 builds a custom messenger, types 4, 1 and 2 build native messengers from
                // filename templates, and types 0 and 3 build built-in Java messengers. Any other
                // value creates no messenger.
                if (messengerType == 5) //create a custom messenger
                {
                    // Language 0 selects a Java messenger class. Any other value uses a native
                    // library and factory name from the descriptor.
                    int language =
                        m_syncConfigDescriptor.getCustomMessengerMessengerLanguage();
                    // 0 means a Java messenger.
                    if (language == 0)
                    {
                        custMessengerClassName = m_syncConfigDescriptor.getCustomMessengerMessengerClass();
                        try
                        {
                            // Loading the class up front validates the configured name. A failure
                            // sets state 2 and throws a StartupException with the load error as
                            // its cause.
                            Class.forName(custMessengerClassName); // Check if the class is a valid one!!!
                        }
                        catch (Exception e)
                        {
                            m_serverState = 2;
                            StartupException se = new StartupException("Error encountered attempting to load Custom " +
                                "Sync Messenger class " + custMessengerClassName + ": ");
                            se.initCause(e);
                            LogMgr.error().log(m_cname, "registerClasses", se);
                            throw se;
                        }
                        //Convert the class name to slash-separated form
                        custMessengerClassName = custMessengerClassName.replace('.', '/');
                        // The name is passed in slash form, the same form as the built-in
                        // messenger class constants. For example, "a.b.Msg" becomes "a/b/Msg".
                        m_cacheSyncMgr.createJavaMessenger(custMessengerClassName);
                    }
                    else // Native code
                    {
                        String messenger =
                            m_syncConfigDescriptor.getCustomMessengerMessengerFactory();
                        String library =
                            m_syncConfigDescriptor.getCustomMessengerMessengerLibrary();
                        // Native custom messengers are created from the configured library and
                        // factory names exactly as written.
                        m_cacheSyncMgr.createCppMessenger(library, messenger);
                    }

                    //Set the config values.
                    customMessengerConfigValues = m_syncConfigDescriptor.
                    getCustomMessengerMessengerConfigValues();
                    // Each configured value is handed to the sync manager unchanged, one call per
                    // value.
                    while( customMessengerConfigValues.hasNext() )
                    {
                        String customMessengerParam =
                              (String)customMessengerConfigValues.next();
                      m_cacheSyncMgr.setMessengerCfgParms(customMessengerParam);
                    }

                    // Finally set the Optimism Level.
                    m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());
                }
                else if (messengerType == 4)
                {
                    // Create the native DLL Oracle AQ messenger.
                    m_cacheSyncMgr.createCppMessenger(AQ_DLL_FILENAME_TEMPLATE, EE_DLL_CREATOR);

                    // Set the message type.
                    m_cacheSyncMgr.setMessengerCfgParms("messageType=\"" +
                     m_syncConfigDescriptor.getOracleAQMessageType() + '"');
                    // Set the queue name.
                    m_cacheSyncMgr.setMessengerCfgParms("queue=\"" +
                       m_syncConfigDescriptor.getOracleAQQueueName() + '"');
                    // Set the subscriber name.
                    m_cacheSyncMgr.setMessengerCfgParms("subscriber=\"" +
                       m_syncConfigDescriptor.getOracleAQSubscriberName() + '"');
                }
                else if (messengerType == 1)
                {
                    // Create the native DLL Tibco messenger.
                    m_cacheSyncMgr.createCppMessenger(RV_DLL_FILENAME_TEMPLATE, EE_DLL_CREATOR);

                    // Set the config values we got from the config file.
                    m_cacheSyncMgr.setMessengerCfgParms("subject=\"" +
                       m_syncConfigDescriptor.getSyncGroupName() + '"');
                    // Parameters are passed as key="value" strings. For example, a daemon value of
                    // 7500 is sent as daemon="7500".
                    m_cacheSyncMgr.setMessengerCfgParms("daemon=\"" +
                       m_syncConfigDescriptor.getTibcoDaemon() + '"');
                    m_cacheSyncMgr.setMessengerCfgParms("network=\"" +
                       m_syncConfigDescriptor.getTibcoNetwork() + '"');
                    m_cacheSyncMgr.setMessengerCfgParms("service=\"" +
                       m_syncConfigDescriptor.getTibcoService() + '"');
                    // -1 is the initFields marker, meaning configureLoggingService never ran for
                    // this server. In that case messenger setup stops with a StartupException.
                    if (m_coreLogLevel == -1)
                    {
                        throw new StartupException("Core logging level was not " +
                                                     "configured when Tibco " +
                                                     "messenger configuration " +
                                                     "attempted to determine if " +
                                                     "debugging should be enabled.");
                    }
                    // Only core level 2 adds the debug parameter. Any other configured level
                    // leaves it out.
                    if (m_coreLogLevel == 2)
                    {
                        m_cacheSyncMgr.setMessengerCfgParms("debug=\"true\"");
                    }

                    // Finally set the Optimism Level.
                    m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());
                }
                else if (messengerType == 2)
                {
                    // Create the native DLL MQSeries messenger.

                    m_cacheSyncMgr.createCppMessenger(MQ_DLL_FILENAME_TEMPLATE, EE_DLL_CREATOR);

                    // Set the config values we got from the config file.
                    m_cacheSyncMgr.setMessengerCfgParms("topic=\"" +
                       m_syncConfigDescriptor.getSyncGroupName() + '"');
                    m_cacheSyncMgr.setMessengerCfgParms("subscriber=\"" +
                       m_syncConfigDescriptor.getAMISubscriberName() + '"');
                    // Publisher and table are sent only when set. Subscriber, policy and retry are
                    // always sent.
                    if( m_syncConfigDescriptor.getAMIPublisherName()!= null )
                    {
                        m_cacheSyncMgr.setMessengerCfgParms("publisher=\"" +
                           m_syncConfigDescriptor.getAMIPublisherName() + '"');
                    }
                    m_cacheSyncMgr.setMessengerCfgParms("policy=\"" +
                       m_syncConfigDescriptor.getAMIPolicyName() + '"');
                    if( m_syncConfigDescriptor.getAMISyncTable() !=null )
                    {
                        m_cacheSyncMgr.setMessengerCfgParms("table=\"" +
                           m_syncConfigDescriptor.getAMISyncTable() + '"');
                    }
                    m_cacheSyncMgr.setMessengerCfgParms("retry=\"" +
                       m_syncConfigDescriptor.getRetryCount() + '"');

                    // Finally set the Optimism Level.
                    m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());
                }
                else if (messengerType == 0)
                {
                    // Create the WebLogic JMS messenger.
                    m_cacheSyncMgr.createJavaMessenger(WLS_SYNC_MESSENGER_CLASSNAME);

                    // Set the config values we got from the config file.
                    m_cacheSyncMgr.setMessengerCfgParms("jms-conn-factory=\"" +
                       m_syncConfigDescriptor.getJMSConnFactory() + '"');
                    m_cacheSyncMgr.setMessengerCfgParms("sync-group-name=\"" +
                       m_syncConfigDescriptor.getSyncGroupName() + '"');

                    // Finally set the Optimism Level.
                    m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());

                    // Set the local and remote JMS urls.
                    String localJmsUrl = serverDescriptor.getWebLogicJMSSyncURL();
                    // This server adds a local-url parameter with the URL of the jar's server
                    // descriptor. Each other participating server, with code 0, adds its own
                    // remote-urls parameter, one call per server.
                    Iterator sDescs = getConfigDescriptor().getServerDescriptors();
                    while (sDescs.hasNext())
                    {
                        ServerDescriptor sDesc = (ServerDescriptor)sDescs.next();
                        // Name matching ignores case, as in configureServersInfo.
                        if (sDesc.getName().equalsIgnoreCase(m_serverName))
                        {
                            m_cacheSyncMgr.setMessengerCfgParms("local-url=\"" +
                                                                  localJmsUrl + '"');
                        }
                        else if (sDesc.getCacheSyncParticipation() == 0)
                        {
                            m_cacheSyncMgr.setMessengerCfgParms("remote-urls=\"" +
                                 sDesc.getWebLogicJMSSyncURL() + '"');
                        }
                    }
                }
                else if (messengerType == 3)
                {
                    // Create the WebSphere P2P messenger.
                    m_cacheSyncMgr.createJavaMessenger(WAS_SYNC_MESSENGER_CLASSNAME);

                    // Set the config values we got from the config file.
                    m_cacheSyncMgr.setMessengerCfgParms("sync-group-name=\"" +
                       m_syncConfigDescriptor.getSyncGroupName() + '"');
                    m_cacheSyncMgr.setMessengerCfgParms("retry-count=\"" +
                       m_syncConfigDescriptor.getRetryCount() + '"');

                    // Finally set the Optimism Level.
                    m_cacheSyncMgr.setOptimismLevel(m_syncConfigDescriptor.getOptimismLevel());

                    // Set the local and remote P2P server identifiers.
                    String localServer = serverDescriptor.getWebSphereP2PSyncURL();
                    Iterator sDescs = getConfigDescriptor().getServerDescriptors();
                    while (sDescs.hasNext())
                    {
                        ServerDescriptor sDesc = (ServerDescriptor)sDescs.next();
                        String sName = sDesc.getName();
                        if (sName.equalsIgnoreCase(m_serverName))
                        {
                            // The local entry joins the descriptor's name and URL with '|', in the
                            // form name|url.
                            m_cacheSyncMgr.setMessengerCfgParms("local-server=\"" +
                                                                  sName + '|' +
                                                                  localServer + '"');
                        }
                        else if (sDesc.getCacheSyncParticipation() == 0)
                        {
                            // Remote entries use the same name|url form, one call for each other
                            // server whose participation code is 0.
                            m_cacheSyncMgr.setMessengerCfgParms("remote-server=\"" +
                                                                  sDesc.getName() + '|' +
                                                                  sDesc.getWebSphereP2PSyncURL() + '"');
                        }
                    }
                }
            }
        }
        catch(ContainerException cse)
        {
            // Container and I/O failures mark the service invalid. StartupExceptions from the
            // deployment helpers propagate unchanged.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "registerClasses", cse);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " bean registration and Cache Synchronization configuration: " + cse);
        }
        catch(IOException ioe)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "registerClasses", ioe);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " bean registration and Cache Synchronization configuration: " + ioe);
        }
    }

    /**
     * Returns null until parseConfigFile succeeds. Every configuration read in this class goes
     * through here.
     */
    private final ConfigDescriptor getConfigDescriptor()
    {
        return m_psConfigDesc;
    }

    /**
     * Scans the jar for manager and MDO classes, extracting them when unjar is true. It requires
     * at least one MDOMgr class and then loads each one by name, turning every failure into a
     * StartupException with state 2.
     */
    private final void facilitateDeployment(String jarFileName,
                                            String tempPath,
                                            Iterator entityDescriptors,
                                            boolean unjar)
        throws Exception
    {
        String jarEntryName;
        ZipFile jarFile = null;
        Enumeration jarEntries = null;
        ZipEntry currentEntry;
        String file;
        String directoryName;
        boolean isMDOMgr;
        Vector entityClasses;
        String className;

        isMDOMgr = false;
        entityClasses = null;

        try
        {
            // The archive is opened once here and closed in the finally block, whether or not the
            // scan succeeds.
            jarFile = new ZipFile(jarFileName);
            jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements())
            {
                currentEntry = (ZipEntry) jarEntries.nextElement();
                // process only files
                if (!currentEntry.isDirectory())
                {
                    // get entry name & clear any whitespace
                    jarEntryName = currentEntry.getName().trim();

                    // Manager classes are always recorded. They are extracted only when unjar is
                    // true, so without extraction they must already be on the class path when
                    // loaded below.
                    if (jarEntryName.endsWith("MDOMgr.class"))
                    {
                        if (unjar == true)
                        {
                            file = jarEntryName;
                            // The directory is the entry name up to its last '/'. For example,
                            // "com/x/internal/FooMDOMgr.class" is extracted under
                            // tempPath/com/x/internal.
                            directoryName = file.substring(0, file.lastIndexOf("/"));

                            // if the path name is in '/' form, have to convert to java specific '\' or '/' for further processing
                            directoryName = StringUtil.convertSeparatorToSysSeparator(directoryName);
                            JarUtil.extractFileFromJar(jarFileName, jarEntryName,
                                                       tempPath + File.separator + directoryName, true);
                        }
                        // have to translate the class name into dot format  (from directory + slash format)
                        String fullEntityName = StringUtil.convertSeparatorToDotSeparator(jarEntryName.substring(0,jarEntryName.lastIndexOf(".class")));

                        // For the entry above, the recorded name is "com.x.internal.FooMDOMgr",
                        // the entry name without ".class" in dot form.
                        if (entityClasses == null)
                        {
                            entityClasses = new Vector();
                        }

                        entityClasses.add(fullEntityName);
                        // Marks that at least one manager class was found, which is checked after
                        // the scan.
                        isMDOMgr = true;
                    }
                    else if (unjar == true && jarEntryName.endsWith("MDO.class"))
                    {
                        // MDO classes are extracted the same way but never recorded or loaded
                        // here.
                        file = jarEntryName;
                        directoryName = file.substring(0, file.lastIndexOf("/"));
                        // if the path name is in '/' form, have to convert to java specific '\' or '/' for further processing
                        directoryName = StringUtil.convertSeparatorToSysSeparator(directoryName);
                        JarUtil.extractFileFromJar(jarFileName, jarEntryName,
                                                   tempPath + File.separator + directoryName, true);
                    }
                }
            }
        }
        catch (Exception e)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "facilitateDeployment", e);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " initialization: " + e);
        }
        finally
        {
            if (jarFile != null)
            {
                try
                {
                    // A close failure is ignored so that it cannot hide the scan result.
                    jarFile.close();
                }
                catch (IOException ioe)
                {
                    // a failure to close the jar does not affect deployment
                }
            }
        }

        // A jar without any MDOMgr class is rejected, and the state is set to 2.
        if (!isMDOMgr)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "facilitateDeployment",
                                 "No MDO classes found in jar file \"" +
                                 jarFileName + "\".");
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " initialization: No MDO classes found in jar file \"" +
                jarFileName + "\".");
        }

        try
        {
            // Class.forName loads and initializes each manager class. Any Throwable, including
            // linkage errors, becomes a StartupException with state 2.
            int size = entityClasses.size();
            for (int i = 0; i < size; i++)
            {
                className = (String)entityClasses.elementAt(i);
                Class.forName(className);
            }
        }
        catch (Throwable t)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "facilitateDeployment", t);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " initialization: " + t);
        }
    }

    /**
     * Walks the directory tree recursively and collects the dotted names of classes ending in
     * MDOMgr, relative to the original root. A failure deep in the tree is rewrapped once at each
     * recursion level.
     */
    private final void getMDOMgrNames(String directoryPath, String originalDirectoryPath, Vector mdoMgrs)
        throws Exception
    {
        try
        {
            File srcFile = new File(directoryPath);

            if (srcFile.isDirectory())  // A directory
            {
                // Each child entry is visited with the same root and the shared result vector.
                String[] files = srcFile.list();
                for (int i = 0; i < files.length; i++)
                {
                    getMDOMgrNames(directoryPath + File.separator + files[i],
                                   originalDirectoryPath, mdoMgrs);
                }
            }
            else  // A file
            {
                if (srcFile.isFile())
                {
                    String filePath = srcFile.getAbsolutePath().trim();
                    if (filePath.endsWith("MDOMgr.class"))
                    {
                        // The root's absolute path plus one separator is cut off, and ".class" is
                        // dropped. For example, root "/app/c" and file
                        // "/app/c/com/x/internal/FooMDOMgr.class" give "com.x.internal.FooMDOMgr".
                        String fileName = StringUtil.convertSeparatorToDotSeparator(filePath.substring(new File(originalDirectoryPath).getAbsolutePath().length() + 1,filePath.lastIndexOf(".class")));
                        mdoMgrs.add(fileName);
                    }
                } // end if file
            } // end else (file)
        }
        catch (Exception e)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "getMDOMgrNames", e);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " initialization: " + e);
        }
    }

    /**
     * Directory counterpart of the jar variant. It collects manager class names from the tree,
     * requires at least one, and loads each, setting state 2 on any failure.
     */
    private final void facilitateDeployment(String classLocation, Iterator entityDescriptors)
        throws Exception
    {
        Vector mdoEntries = null;
        mdoEntries = new Vector();
        try
        {
            getMDOMgrNames(classLocation, classLocation, mdoEntries);
        }
        catch (Exception e)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "facilitateDeployment", e);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " initialization: " + e);
        }

        // An empty directory, or one with no MDOMgr classes, is rejected with state 2.
        if (mdoEntries.isEmpty())
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "facilitateDeployment",
                               "No MDOMgr classes found in directory \"" +
                               classLocation + "\".");
            throw new StartupException(
                        "Error encountered during " + PRODUCT_NAME +
                        " initialization: No MDOMgr classes found in " +
                        "directory \"" + classLocation + "\".");
        }

        try
        {
            int size = mdoEntries.size();
            for (int i = 0; i < size; i++)
            {
                String className = (String)mdoEntries.elementAt(i);
                // Loading runs each manager's static initialization. Any Throwable is wrapped as a
                // StartupException.
                Class.forName(className);
            }
        }
        catch (Throwable t)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "facilitateDeployment", t);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " initialization: " + t);
        }
    }

    /**
     * Applies the server's general and core log settings and records the core level, which
     * coreServerStart later hands to LogMgr.
     */
    private final void configureLoggingService(ServerDescriptor serverDescriptor)
        throws Exception
    {
        try
        {
            LogMgr.setGeneralLogLevel(serverDescriptor.getGeneralLevel());
            LogMgr.configureCoreLog(serverDescriptor.getCorePath());
            m_coreLogLevel = serverDescriptor.getCoreLevel();
            // Prevents start from overwriting this configuration with default core logging.
            m_coreLogConfigured = true;
        }
        catch (LogException le)
        {
            LogMgr.error().log(m_cname, "configureLoggingService", le);
            throw new StartupException("Error in configuring the " + PRODUCT_NAME +
                                         " Log manager" + le.getMessage());
        }
    }

    /**
     * Converts the descriptor's codes into core server values and applies them to the core server,
     * to ConnectionInfo when inside a container, and to two system properties.
     */
    private final void configureDefaultTxModes(ServerDescriptor serverDescriptor) throws Exception
    {
        try
        {
            // Write timing maps -1 to 2, 0 to 1, 1 to 2 and 2 to 4. For example, code 2 stores "4"
            // in write.timing.default.
            int writeTiming = -1;
            switch (serverDescriptor.getWriteTiming())
            {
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
                    // This StartupException is caught by the Throwable handler below and rewrapped
                    // with its message appended to the transaction-mode error text.
                    throw new StartupException("Invalid write timing value");
            }

            // Lock-on-read maps 0 to true, and -1 or 1 to false. Any other code is rejected.
            boolean lockUponRead = false;
            switch (serverDescriptor.getLockOnRead())
            {
                case -1:
                    lockUponRead = false;
                    break;
                case 0:
                    lockUponRead = true;
                    break;
                case 1:
                    lockUponRead = false;
                    break;
                default:
                    throw new StartupException("Invalid lock on read value");
            }
            m_coreServer.setDefaultTransWriteTiming(writeTiming);
            m_coreServer.setDefaultTransLockUponRead(lockUponRead);
            if(ConnectionFactoryHolder.inContainer())
            {
                ConnectionInfo.setDefaultTransactionModes(writeTiming, lockUponRead);
            }
            // Publishing the values as system properties makes them readable by any code in the
            // same JVM.
            System.setProperty("write.timing.default", new Integer(writeTiming).toString());
            System.setProperty("lock.on.read.default", new Boolean(lockUponRead).toString());
        }
        catch(Throwable t)
        {
            LogMgr.error().log(m_cname, "configureDefaultTxModes", t);
            throw new StartupException("Error in configuring the " + PRODUCT_NAME +
                                       " default transaction modes" + t.getMessage());
        }
    }

    private final void configureDefaultLazyFetchMode(ServerDescriptor serverDescriptor) throws Exception
    {
        try
        {
            int lazyFetch = serverDescriptor.getLazyFetch();
            // Lazy fetch is enabled only for code 0. Every other value disables it.
            m_coreServer.setDefaultLazyFetchMode(lazyFetch == 0 ? true : false);
        }
        catch(Throwable t)
        {
            LogMgr.error().log(m_cname, "configureDefaultLazyFetchMode", t);
            throw new StartupException("Error in configuring the " + PRODUCT_NAME +
                                       " default lazy fetch mode" + t.getMessage());
        }
    }

    /**
     * Walks the directory tree and collects, as a set, the dotted package names of directories
     * that contain an MDOMgr class. Each package is stored as both key and value.
     */
    private final void getMDOMgrPackageNames(String directoryPath,
                                             String rootPath,
                                             Hashtable mdoMgrPackages) throws Exception
    {
        try
        {
            File srcFile = new File(directoryPath);

            if (srcFile.isDirectory())  // A directory
            {
                String[] files = srcFile.list();
                for (int i = 0; i < files.length; i++)
                {
                    getMDOMgrPackageNames(directoryPath + File.separator + files[i],
                                          rootPath, mdoMgrPackages);
                }
            }
            else  // A file
            {
                if (srcFile.isFile())
                {
                    String filePath = srcFile.getAbsolutePath().trim();
                    if (filePath.endsWith("MDOMgr.class"))
                    {
                        // Builds the path relative to rootPath with '/' separators, for example
                        // "com/x/internal/FooMDOMgr.class".
                        String fileName = StringUtil.convertSeparatorToJarSeparator(filePath.substring(new File(rootPath).getAbsolutePath().length()+1,filePath.length()));
                        int slashIndex = fileName.lastIndexOf('/');
                        // For that example the slash is found and "com.x.internal" is stored. A
                        // manager directly under the root has no slash and is skipped.
                        if (slashIndex > 0)
                        {
                            String mdoPkg = fileName.substring(0,slashIndex).replace('/', '.');
                            mdoMgrPackages.put(mdoPkg, mdoPkg);
                        }
                    }
                } // end if file
            } // end else (file)
        }
        catch (Exception e)
        {
            // Any failure marks the service invalid. Nested calls rewrap the exception at each
            // level.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "getMDOMgrPackageNames", e);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " initialization: " + e);
        }
    }

    /**
     * For each package ending in ".internal", the package's MDOMgr registers its metadata. Pool,
     * caching, sync and sparse settings are then applied to every class of the project, after
     * which entity-level settings from the jar descriptor override them.
     */
    private final void registerMetaData(JarFileDescriptor jfd,
                                        String jarFileName,
                                        boolean onlyDeploy) throws Exception
    {
        Class metadataClass;
        Method m;
        String currentPackage = null;
        MetadataManager md;
        NativeClassDesc class_descriptors[];
        Enumeration packageNames = null;

        final String INTERNAL_PKG = ".internal";
        Class converterClass;
        Method converterMethod;

        // Fetched on each call and stored in the static field for use below.
        m_repository = NativeRepository.getInstance();
        String connPoolName = jfd.getConnectionPoolLink();
        // Null when no pool was configured under exactly this link name. The null spec is still
        // passed to the native class manager below.
        NativeDBConnSpec dbConnSpec = (NativeDBConnSpec) m_dbConnections.get(connPoolName);
        int mdoCacheClearing = jfd.getCacheClearing();
        int mdoCacheSync = jfd.getCacheSync();
        int mdoSparseUpdate = jfd.getSparseUpdate();
        // Null when m_svrConfigs is empty or this jar is not linked to the matching server. In
        // that case sync and sparse settings are skipped per class.
        ServerDescriptor sDesc = (ServerDescriptor)m_svrConfigs.get(jfd.getName());

        // Directory deployments take packages from the scanned tree, and jar deployments take them
        // from the archive.
        if (jarFileName == null)
        {
            Hashtable mdoMgrPackages = new Hashtable();
            String classesLocation = jfd.getLocation();
            getMDOMgrPackageNames(classesLocation, classesLocation, mdoMgrPackages);
            packageNames = mdoMgrPackages.elements();
        }
        else
        {
            packageNames = JarUtil.getPackageNames(jarFileName);
        }
        // Each remaining package is processed independently. A missing manager only skips that
        // package.
        while (packageNames.hasMoreElements() )
        {
            try
            {
                // Only packages ending in ".internal" are processed. For example, "com.x.internal"
                // is processed and "com.x" is skipped.
                currentPackage = (String) packageNames.nextElement();

                // Only packages ending in ".internal" are processed
                if (!currentPackage.endsWith(INTERNAL_PKG))
                {
                    continue;
                }
                // In deploy-only mode, the package's PDOConverter getInstance is invoked first. A
                // missing converter class skips the whole package through the
                // ClassNotFoundException handler.
                if (onlyDeploy)
                {
                    converterClass = Class.forName(currentPackage+"."+"PDOConverter");
                    converterMethod = converterClass.getMethod("getInstance", null);
                    converterMethod.invoke(null,null);
                }

                // The package's MDOMgr is loaded by name, and its static no-argument getInstance
                // supplies the MetadataManager.
                metadataClass = Class.forName(currentPackage + "." + "MDOMgr");
                m = metadataClass.getMethod("getInstance", null);
                // This is the static method in the derived classes to create instance of MetadataManager without passing in any argument.
                md = (MetadataManager) m.invoke(null, null);
                // Automatically registers all MDO's in MetaData Model.
                md.registerAllMetadata();

                // Set the connection pool parameters for all the classes in this source
                class_descriptors = m_repository.findProject(md.getProjectName()).getAllClasses();
                // Every class of the registered project is linked to the jar's pool, spec and
                // clearing policy. Names are trimmed for the admin registration but not for the
                // native calls.
                for (int i = 0; i < class_descriptors.length; i++)
                {
                    registerClassWithConnPool(class_descriptors[i].getName().trim(), connPoolName.trim());
                    m_nativeDBClassMgr.setNativeDBConnSpec(class_descriptors[i].getName(), dbConnSpec);
                    m_cacheMgr.setDefaultClearingPolicy(class_descriptors[i].getName(), mdoCacheClearing);
                    if (sDesc != null)
                    {
                        if (sDesc.getCacheSyncParticipation() == 0)
                        {
                            // Class sync is on when the server participates and the jar's code is
                            // neither 1 nor -1. For example, 0 gives true, while 1 or -1 gives
                            // false.
                            if (mdoCacheSync != 1 && mdoCacheSync != -1)
                            {
                                m_cacheSyncMgr.setClassSync(class_descriptors[i].getName(), true);
                            }
                            else
                            {
                                m_cacheSyncMgr.setClassSync(class_descriptors[i].getName(), false);
                            }
                         }
                        // Sparse update is enabled only for code 0. Otherwise it is explicitly
                        // disabled.
                        if (mdoSparseUpdate == 0)
                        {
                            m_nativeDBClassMgr.setNativeSparseUpdate(class_descriptors[i].getName(), true);
                        }
                        else
                        {
                            m_nativeDBClassMgr.setNativeSparseUpdate(class_descriptors[i].getName(), false);
                        }
                    }
                }

                // Set the connection pool parameters for each of the entities for the metadata source.
                setEntityConnectionPool(jfd.getEntityDescriptors());

                // Set the cache cache Clearing policy for each of the entities for the metadata source.
                enableCacheClearing(jfd.getEntityDescriptors());

                // Enable synchronization for each of the entities for the metadata source.
                sDesc = (ServerDescriptor)m_svrConfigs.get(jfd.getName());
                // Every helper here gets a fresh iterator from getEntityDescriptors, because each
                // helper exhausts the iterator it receives.
                if (sDesc != null  && sDesc.getCacheSyncParticipation() == 0)
                {
                    enableCacheSynchronization(jfd.getEntityDescriptors());
                }

                // Enable sparse update for each of the entities for the metadata source.
                enableSparseUpdate(jfd.getEntityDescriptors());

                // Configure native procedure calls for each of the entities
                // for the metadata source.
                 configureStoredProcedures(jfd.getEntityDescriptors());

                // Configure custom cache indexes for each of the entities for
                // the metadata source.
                configureCustomCacheIndexes(jfd.getEntityDescriptors());
            }
            catch (java.lang.ClassNotFoundException nfe)
            {
                // possible that package does not implement a metadata manager
                continue;
            }
            catch (IllegalAccessException iae)
            {
                // Reflection and container failures abort registration with state 2. Only a
                // missing class is tolerated, and it skips the package.
                m_serverState = 2;
                LogMgr.error().log(m_cname, "registerMetaData", iae);
                throw new StartupException(
                    "Error encountered during "+PRODUCT_NAME+" MetaData registration: "+iae);
            }
            catch (InvocationTargetException ite)
            {
                m_serverState = 2;
                LogMgr.error().log(m_cname, "registerMetaData", ite);
                throw new StartupException(
                    "Error encountered during "+PRODUCT_NAME+" MetaData registration: "+ite);
            }
            catch (ContainerException cse)
            {
                m_serverState = 2;
                LogMgr.error().log(m_cname, "registerMetaData", cse);
                throw new StartupException(
                     "Error encountered during " + PRODUCT_NAME +
                     " MetaData registration: " + cse);
            }
            catch (NoSuchMethodException ns)
            {
                 m_serverState = 2;
                 LogMgr.error().log(m_cname, "registerMetaData", ns);
                 throw new StartupException(
                     "Error encountered during " + PRODUCT_NAME +
                     " MetaData registration: " + ns);
            }
            catch (IOException ioe)
            {
                 // I/O failures are only logged. The loop moves on to the next package and the
                 // state is unchanged.
                 LogMgr.error().log(m_cname, "registerMetaData", ioe);
            }
        } // end while
    }

    /**
     * For entities with a non-empty pool link, overrides the class-level connection spec and
     * registers the entity under the trimmed pool name. Entities without a link keep the jar's
     * pool.
     */
    private final void setEntityConnectionPool(Iterator entityDescriptors) throws StartupException
    {
        EntityDescriptor entityDescriptor;
        String entityName;
        String connPoolName = null;
        NativeDBConnSpec dbConnSpec = null;

        try
        {
            while (entityDescriptors.hasNext())
            {
                entityDescriptor = (EntityDescriptor) entityDescriptors.next();
                connPoolName = entityDescriptor.getConnectionPoolLink();
                entityName = entityDescriptor.getName();

                if (connPoolName != null && !connPoolName.equals(""))
                {
                    // Looked up by the untrimmed link. An unknown pool gives a null spec, which is
                    // still handed to the native class manager.
                    dbConnSpec = (NativeDBConnSpec) m_dbConnections.get(connPoolName);
                    m_nativeDBClassMgr.setNativeDBConnSpec(entityName, dbConnSpec);

                    // Register the class with connection pool information
                    // in the ServiceAdmin DBClassMgr
                    registerClassWithConnPool(entityName.trim(), connPoolName.trim());
                }
            }
        }
        catch(ContainerException cse)
        {
            // Container failures mark the service invalid and abort the remaining entities.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "setEntityConnectionPool", cse);
            throw new StartupException("Error encountered during " + PRODUCT_NAME + " Connection Pool Configuration: "+cse);
        }
    }

    /**
     * Applies each entity's clearing policy unconditionally, overwriting the jar-level default set
     * in registerMetaData. The initial value 2 is always replaced before use.
     */
    private final void enableCacheClearing(Iterator entityDescriptors) throws StartupException
    {
        EntityDescriptor entityDescriptor;
        String entityName;
        int mdoCacheClearing = 2;

        try
        {
            while (entityDescriptors.hasNext())
            {
                entityDescriptor = (EntityDescriptor) entityDescriptors.next();
                entityName = entityDescriptor.getName();
                mdoCacheClearing = entityDescriptor.getCacheClearing();
                m_cacheMgr.setDefaultClearingPolicy(entityName, mdoCacheClearing);
            }
        }
        catch(ContainerException cse)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "enableCacheClearing", cse);
            throw new StartupException(
                 "Error encountered during " + PRODUCT_NAME +
                 " Cache Clearing Configuration: " + cse);
        }
    }

    /**
     * Per-entity sync override: code 0 enables sync and code 1 disables it. Any other code leaves
     * the class-level setting from registerMetaData in place.
     */
    private final void enableCacheSynchronization(Iterator entityDescriptors) throws StartupException
    {
        EntityDescriptor entityDescriptor;
        String entityName;

        while (entityDescriptors.hasNext())
        {
            entityDescriptor = (EntityDescriptor) entityDescriptors.next();
            entityName = entityDescriptor.getName();

            try
            {
                switch (entityDescriptor.getCacheSync())
                {
                    case 0:
                        m_cacheSyncMgr.setClassSync(entityName, true);
                        break;
                    case 1:
                        m_cacheSyncMgr.setClassSync(entityName, false);
                        break;
                    default:
                        break;
                }
            }
            catch(ContainerException cse)
            {
                // A failure for one entity aborts the remaining ones with state 2.
                m_serverState = 2;
                LogMgr.error().log(m_cname, "enableCacheSynchronization", cse);
                throw new StartupException(
                    "Error encountered during " + PRODUCT_NAME +
                    " Cache Synchronization Configuration: " + cse);
            }
        }
    }

    /**
     * Defines the default cache index for one entity. A container failure sets state 2 and is
     * rethrown without logging.
     */
    private final void configureDefaultCacheIndexes(String entityName) throws StartupException
    {
        try
        {
            m_cacheMgr.defineDefaultCacheIndex(entityName);
        }
        catch(ContainerException cse)
        {
            m_serverState = 2;
            throw new StartupException(
                 "Error encountered during " + PRODUCT_NAME +
                 " Default Cache Index Configuration for " + entityName +
                 ": " + cse);
        }
    }

    /**
     * Defines one custom cache index per descriptor, using at most getNumAttributes attribute
     * names from its iterator.
     */
    private final void configureCustomCacheIndexes(Iterator entityDescriptors) throws StartupException
    {
        EntityDescriptor entityDescriptor;

        while (entityDescriptors.hasNext())
        {
            entityDescriptor = (EntityDescriptor) entityDescriptors.next();

            Iterator cacheIndexDescriptors = entityDescriptor.getCacheIndexes();
            try
            {
                while (cacheIndexDescriptors.hasNext())
                {
                    CacheIndexDescriptor cacheIndexDescriptor = (CacheIndexDescriptor) cacheIndexDescriptors.next();
                    Iterator attribNamesIter = cacheIndexDescriptor.getAttributes();
                    int numAttrib = cacheIndexDescriptor.getNumAttributes();
                    // The array is sized from the count. If the iterator yields fewer names, the
                    // trailing slots stay null, and a count of 0 defines no index.
                    String[] attribNames = new String[numAttrib];
                    int i=0;
                    while (i<numAttrib && attribNamesIter.hasNext())
                    {
                        // For example, a count of 2 with attributes "a" and "b" yields the array
                        // ["a", "b"].
                        attribNames[i++] = (String)attribNamesIter.next();
                    }
                    if (numAttrib > 0)
                    {
                        m_cacheMgr.defineCustomCacheIndex(entityDescriptor.getName(), attribNames);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception sets state 2 and is rethrown with only its message. Indexes
                // already defined stay in place.
                m_serverState = 2;
                throw new StartupException(
                    "Error encountered during " + PRODUCT_NAME +
                    " Custom Cache Index Configuration: " + e.getMessage());
            }
        }
    }

    /**
     * Per-entity sparse-update override: code 0 enables, code 1 disables, and any other code keeps
     * the value set in registerMetaData.
     */
    private final void enableSparseUpdate(Iterator entityDescriptors) throws StartupException
    {
        EntityDescriptor entityDescriptor;
        String entityName;

        while (entityDescriptors.hasNext())
        {
            entityDescriptor = (EntityDescriptor) entityDescriptors.next();
            entityName = entityDescriptor.getName();

            try
            {
                switch (entityDescriptor.getSparseUpdate())
                {
                    case 0:
                        m_nativeDBClassMgr.setNativeSparseUpdate(entityName, true);
                        break;
                    case 1:
                        m_nativeDBClassMgr.setNativeSparseUpdate(entityName, false);
                        break;
                    default:
                        break;
                }
            }
            catch(ContainerException cse)
            {
                // A failure for one entity aborts the remaining entities with state 2.
                m_serverState = 2;
                LogMgr.error().log(m_cname, "enableSparseUpdate", cse);
                throw new StartupException("Error encountered during Turbo Sparse Update Configuration: "+cse.getMessage());
            }
        }
    }

    /**
     * Applies the stored core log level before starting the core server. The state becomes 1 only
     * after start returns, and failures leave the state unchanged.
     */
    private final void coreServerStart() throws Exception
    {
        try
        {
            LogMgr.setCoreLogLevel(m_coreLogLevel);
            m_coreServer.start();
            m_serverState = 1;
        }
        catch (LogException le)
        {
            LogMgr.error().log(m_cname, "coreServerStart", le);
            throw new StartupException(
                 "Error encountered during " + PRODUCT_NAME +
                 " service startup: " + le);
        }
        catch (ContainerException cse)
        {
            LogMgr.error().log(m_cname, "coreServerStart", cse);
            throw new StartupException(
                 "Error encountered during " + PRODUCT_NAME +
                 " service startup: " + cse);
        }
    }

    /**
     * Stops the core only when the state is 1. Afterward the core log level is reset to 0 and the
     * state becomes 3, so a second call does nothing.
     */
    private final void coreServerStop() throws Exception
    {
        try
        {
            if (m_serverState == 1)
            {
                m_coreServer.stop();
                LogMgr.setCoreLogLevel(0);
                m_serverState = 3;
            }
        }
        catch (ContainerException cse)
        {
            // A failed stop marks the service invalid before wrapping the exception.
            m_serverState = 2;
            LogMgr.error().log(m_cname, "coreServerStop", cse);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " service shutdown: " + cse);
        }
        catch (LogException le)
        {
            m_serverState = 2;
            LogMgr.error().log(m_cname, "coreServerStop", le);
            throw new StartupException(
                "Error encountered during " + PRODUCT_NAME +
                " service shutdown: " + le);
        }
    }

    /**
     * Starts the application service manager, logs at trace level, then deletes every deferred
     * jar. The list is not cleared, so a second call would clean the same files again.
     */
    private final void applicationServiceMgrStart() throws Exception
    {
         ApplicationServiceMgr.getInstance().start();

         LogInterface t = LogMgr.trace();
         t.log(ApplicationServiceMgr.class.getName(),
                      "start", "Application Service(s) started successfully... ");
         //Perform deferred jar file free operation.
         if(m_deferredJarCleanup != null)
         {
              Iterator cleanUp = m_deferredJarCleanup.iterator();
              while(cleanUp.hasNext())
              {
                   String delFile = (String)cleanUp.next();
                   //Call clean() after start is run.
                   CleanUpUtil.clean(delFile);
              }
         }
    }

    /**
     * Shuts down the application service manager and logs the result at trace level. Exceptions
     * propagate to shutdown, which wraps them.
     */
    private final void applicationServiceMgrShutdown() throws Exception
    {
         ApplicationServiceMgr.getInstance().shutdown();
         LogInterface t = LogMgr.trace();
         t.log(ApplicationServiceMgr.class.getName(),
                      "shutdown", "Application Service(s) shutdowned successfully... ");
    }

    /**
     * Returns the shared state if it lies in the range 0 to 3, and throws for any other value.
     */
    public int getState() throws Exception
    {
        if ((m_serverState < 0) || (m_serverState > 3))
            throw new Exception(PRODUCT_NAME + " service in unknown state");
        else
            return m_serverState;
    }

    /**
     * Fetches the admin DBClassMgr on first use, so m_serviceAdmin must already exist through
     * initialize.
     */
    private final void registerClassWithConnPool(String className, String connPoolName)
    {
        if (m_dbClassMgr == null)
        {
            // Get an instance of the ServiceAdmin DBClassMgr class
            m_dbClassMgr = m_serviceAdmin.getDBClassMgr();
        }

        // Register this class with its connection
        m_dbClassMgr.registerClassWithConnPool(className, connPoolName);
    }

    /**
     * Does nothing when the server has no cache descriptor or the cache manager was never fetched.
     * Otherwise it sets the shared and transactional capacities from the descriptor.
     */
    private final void configureCache(ServerDescriptor serverDescriptor) throws ContainerException
    {
        CacheDescriptor cacheDescriptor = serverDescriptor.getCacheDescriptor();

        if ((m_cacheMgr != null) && (cacheDescriptor != null))
        {
            m_cacheMgr.setNumWorkingSharedInstances(cacheDescriptor.getSharedCacheCapacity());
            m_cacheMgr.setNumWorkingTransactionInstances(cacheDescriptor.getTransactionalCacheCapacity());
        }
    }

    /**
     * Converts each stored procedure's operation type text to its integer code. It then records
     * the procedure in both the native class manager and the admin DBClassMgr.
     */
    private final void configureStoredProcedures(Iterator entityDescriptors) throws ContainerException
    {
        EntityDescriptor entityDescriptor = null;
        String entityName = null;
        while (entityDescriptors.hasNext())
        {
            entityDescriptor = (EntityDescriptor) entityDescriptors.next();
            Iterator storedProcedures = entityDescriptor.getStoredProcedures();
            entityName = entityDescriptor.getName();
            while (storedProcedures.hasNext())
            {
                StoredProcedureDescriptor spd = (StoredProcedureDescriptor) storedProcedures.next();
                String name = spd.getName();
                String operationType = spd.getOperationType();
                int operationTypeInt = -1;
                try
                {
                    // A parse failure is turned into a ContainerException so callers handle it
                    // like other container errors.
                    operationTypeInt = spd.getOperationTypeInt(operationType);
                }
                catch (ConfigParsingException cpe)
                {
                    throw new ContainerException(cpe.getMessage());
                }
                m_nativeDBClassMgr.setStoredProcedureSpecs(entityName, operationTypeInt, name);
                m_dbClassMgr.setStoredProcedureSpec(entityName, operationTypeInt, name);
            }
        }
    }

    /**
     * Resets the per-instance fields. The -1 log level is the marker that registerClasses checks
     * before configuring one messenger type.
     */
    private final void initFields()
    {
        m_coreLogLevel = -1;      // Level of logging in the core service.
        m_syncConfigDescriptor = null;
        m_connParam = null;
        m_svrConfigs = null;
        m_cacheSyncProp = null;
        m_deferredJarCleanup = null;
        m_serverName = null;
    }

    /**
     * Private, so initialize is the only way to create an instance. Each construction resets the
     * shared state to 0.
     */
    private DDCServiceMgr() throws Exception
    {
        initFields();
        m_serverState = 0;
    }

}
