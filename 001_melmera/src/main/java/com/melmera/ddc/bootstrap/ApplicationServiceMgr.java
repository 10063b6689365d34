package com.melmera.ddc.bootstrap;

import com.melmera.ddc.ra.ConnectionFactoryHolder;
import com.melmera.util.ClassLoaderUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * <p>
 * ApplicationServiceMgr loads application service classes and invokes their static
 * startup and shutdown hooks.
 */
public class ApplicationServiceMgr {

    private ClassLoaderUtil m_loader;
    private static ApplicationServiceMgr m_applicationServiceMgr = null;
    private static ArrayList m_applicationServiceClasses;
    private static final String CUSTOM_SERVICE_STARTUP_HOOK = "startup";
    private static final String CUSTOM_SERVICE_SHUTDOWN_HOOK = "shutdown";

    /**
     * Returns the singleton instance of ApplicationServiceMgr.
     */
    public static ApplicationServiceMgr getInstance() {
        // The first call creates the instance, its class loader and an empty class list. Later
        // calls return that same instance.
        if (m_applicationServiceMgr == null) {
            m_applicationServiceMgr = new ApplicationServiceMgr();
            m_applicationServiceMgr.initClassLoader();
            m_applicationServiceClasses = new ArrayList();
        }

        return m_applicationServiceMgr;
    }

    /**
     * Load an application service class
     */
    public void loadApplicationService(String name) throws Exception {

        // Application services are loaded outside the container; start() switches back
        ConnectionFactoryHolder.setInContainer(false);

        // Load the application service class for the name provided
        Class applicationService = m_loader.loadClass(name);

        // Add this application service class into a list
        m_applicationServiceClasses.add(applicationService);
    }

    /**
     * Add one or more locations to the list of places to search for classes.
     *
     * @param location
     *            one or more locations
     */
    public void addLoadSource(String location) {

        m_loader.addSource(location);
    }

    /**
     * Runs every startup hook and rethrows any failure as IllegalStateException, keeping only the
     * original exception's text.
     */
    public String start() throws Exception {
        try {
            invokeStartupHooks();

        } catch (Exception e) {
            throw new IllegalStateException("Exception encountered during the startup of application service: " + e);
        } finally {
            // Runs whether or not the hooks succeed, so the in-container flag cleared by
            // loadApplicationService is always set back.
            ConnectionFactoryHolder.setInContainer(true);
        }
        return "ok";
    }

    /**
     * Unlike start, this leaves the in-container flag unchanged.
     */
    public String shutdown() throws Exception {
        try {
            invokeShutdownHooks();
            return "ok";
        } catch (Exception e) {
            throw new IllegalStateException("Exception encountered during the shutdown of application service: " + e);

        }
    }

    /**
     * Creates the class loader on top of this class's own loader. Additional locations
     * are added with addLoadSource.
     */
    protected void initClassLoader() {
        
        // The loader that loaded this class becomes the parent given to ClassLoaderUtil.
        ClassLoader loader = getClass().getClassLoader();
        m_loader = new ClassLoaderUtil(loader);
    }

    protected void invokeStartupHooks() throws Exception {
        // Hooks run in the order the services were loaded. The first hook that fails stops the
        // rest.
        for (Class eachApplicationService : (ArrayList<Class>) m_applicationServiceClasses) {
            // The hook must be a public method named startup that takes no arguments.
            Method method = eachApplicationService.getMethod(CUSTOM_SERVICE_STARTUP_HOOK, null);
            if (method == null)
                throw new IllegalStateException(
                        "Unable to invoke startup() method from application service class: " + eachApplicationService);
            // A null target means the hook must be static.
            method.invoke(null, null);
        }
    }

    protected void invokeShutdownHooks() throws Exception {
        for (Class eachApplicationService : (ArrayList<Class>) m_applicationServiceClasses) {
            // Same rule as for startup: a public method named shutdown that takes no arguments,
            // invoked as static.
            Method method = eachApplicationService.getMethod(CUSTOM_SERVICE_SHUTDOWN_HOOK, null);
            if (method == null)
                throw new IllegalStateException(
                        "Unable to invoke shutdown() method from application service class: " + eachApplicationService);
            method.invoke(null, null);
        }
    }

}
