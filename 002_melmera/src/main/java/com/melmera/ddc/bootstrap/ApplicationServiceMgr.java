/*
 * Loads named classes through one shared class loader, then calls each class's public no-argument
 * startup or shutdown method by reflection, in the order the classes were loaded. getInstance
 * creates the single instance, its loader and the class list, so it must run before anything else.
 * loadApplicationService switches the connection factory's in-container flag off, and start puts
 * back the value captured when the instance was built, even when a hook fails. Hook failures reach
 * callers as IllegalStateException carrying the cause's text.
 */
package com.melmera.ddc.bootstrap;

import com.melmera.ddc.ra.ConnectionFactoryHolder;
import com.melmera.util.ClassLoaderUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The class is used to kick off (or shutdown) a user defined Persistence application service.
 */
public class ApplicationServiceMgr {
    
    /**
     * Classes queued by loadApplicationService and walked by both hook loops; it is created only
     * inside getInstance.
     */
    private static ArrayList m_applicationServiceClasses;
    
    private static ApplicationServiceMgr m_applicationServiceMgr;
    
    private static final String CUSTOM_SERVICE_STARTUP_HOOK = "startup";
    
    private static final String CUSTOM_SERVICE_SHUTDOWN_HOOK = "shutdown";
    
    private ClassLoaderUtil m_loader;
    /**
     * Read once when the instance is built, so start can restore it after loadApplicationService
     * has cleared it.
     */
    private boolean m_inContainer = ConnectionFactoryHolder.inContainer();
    
    
    public static ApplicationServiceMgr getInstance() {
        if ( m_applicationServiceMgr == null ){
            m_applicationServiceMgr = new ApplicationServiceMgr();            
            m_applicationServiceMgr.initClassLoader();            
            m_applicationServiceClasses = new ArrayList();
        }
        
        return m_applicationServiceMgr;
    }
    
    public void loadApplicationService( String className ) throws Exception {
        
        // The flag stays false until start runs; shutdown never resets it.
        ConnectionFactoryHolder.setInContainer( false );
        
        Class classToLoad = m_loader.loadClass( className );
        
        m_applicationServiceClasses.add( classToLoad );
        
    }    
    
    public void addLoadSource( String filePath ) {
        m_loader.addSource( filePath );
    }
   
    public String start() throws Exception {
        try {
            invokeStartupHooks();
        }
        catch ( Exception e ){
            // Only the cause's toString text is kept; the cause object itself is not attached.
            throw new IllegalStateException( "Exception encountered during the startup of application service: " + e );
        }
        finally {
            ConnectionFactoryHolder.setInContainer( m_inContainer );
        }
        
        return "ok";
    }
    
    public String shutdown() throws Exception {
        try {
            invokeShutdownHooks();
            
            return "ok";
        }
        catch( Exception e ) {            
            throw new IllegalStateException( "Exception encountered during the shutdown of application service: " + e );
        }
    }
    
    protected void initClassLoader() {
        ClassLoader loader = this.getClass().getClassLoader();
        m_loader = new ClassLoaderUtil( loader );
    }    
    
    protected void invokeStartupHooks() throws Exception {
        Iterator iter = m_applicationServiceClasses.iterator();
        while ( iter.hasNext() ){
            Class classToUse = (Class) iter.next();
            
            // A null parameter-type array looks up a public method with no arguments; if none
            // exists, getMethod throws NoSuchMethodException, which start wraps.
            Method startupMethod = classToUse.getMethod( CUSTOM_SERVICE_STARTUP_HOOK, null );
            
            if ( startupMethod == null ){
                throw new IllegalStateException( "Unable to invoke startup() method from application service class: " + classToUse );
            }
            else {
                // A null target only works for a static method; the first hook that throws ends
                // the loop, so later classes are not started.
                startupMethod.invoke( null, null );
            }            
        }
        
    }
    
    protected void invokeShutdownHooks() throws Exception {
        Iterator iter = m_applicationServiceClasses.iterator();
        while ( iter.hasNext() ){
            Class classToUse = (Class) iter.next();
            
            Method shutdownMethod = classToUse.getMethod( CUSTOM_SERVICE_SHUTDOWN_HOOK, null );
            
            if ( shutdownMethod == null ){
                throw new IllegalStateException( "Unable to invoke shutdown() method from application service class: " + classToUse );
            }
            else {
                shutdownMethod.invoke( null, null );
            }            
        }
        
    }   
}
