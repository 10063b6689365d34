package com.melmera.ddc.metadata;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeProjectDesc;
import com.melmera.container.internal.NativeRepository;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * base class for all subclasses providing mapping metadata for a package/project.
 */
public abstract class MetadataManager {

    /**
     * Set only after every registration step has succeeded, so a failure part way leaves it false
     * and the next call runs the whole sequence again.
     */
    private boolean                 m_isRegistered;
    /**
     * Created once by createProject and kept across retries; every metadata class receives this
     * same instance.
     */
    private NativeProjectDesc       m_project;

    /*
     * subclasses must implement this method to read all relationship metadata 
     */
    protected abstract void registerRelationships () throws ContainerException;
    
    /*
     * subclasses must implement this method to register all PDOImpl class mappings for the package 
     */
    protected abstract void registerPDOImplMap ();
    
    /*
     * subclasses must implement this method to provide the name of the package/project 
     */
    public abstract String getProjectName ();
    
    /**
     * Each returned class must declare a public static createClassDescription(NativeProjectDesc);
     * an empty array registers a project without class descriptions.
     */
    public abstract Class[] getMetadataClasses();
    
    public MetadataManager () {
        super();
        m_isRegistered = false;
        m_project = null;
    }
    
    /**
     * registers all metadata for the package.  Does nothing if the metadata
     * has already been registered.
     */
    public void registerAllMetadata() throws ContainerException {
        // A second call returns here without repeating any step, even if getMetadataClasses would
        // now return different classes.
        if (m_isRegistered)
            return;
        
        Class[] mdClasses = getMetadataClasses();
        
        // prepare project description and class descriptions first
        // in initializers for the metadata classes.
        createProject();
        // The project must exist before this loop because it is the argument each factory
        // receives; relationships follow the loop so every class description they refer to is
        // already in the project.
        for (int i = 0; i < mdClasses.length; i++)
            createClassDescription(mdClasses[i]);
        
        // once all class descriptions have been created,
        // register this project's relationships
        registerRelationships();
        
        // once all metadata has been created, register this project
        // with the NativeRepository
        registerProject();
        
        // PDOImpl mappings are registered last, only after the project passed validation and the
        // repository accepted it.
        registerPDOImplMap();
        
        m_isRegistered = true;
    }  // registerAllMetadata method
    
    /*
     * creates the native project description
     */
    private void createProject() {
        NativeRepository repository = null;
        String projectName = null;
        
        // On a retry after a failure the existing project is kept rather than looked up again.
        if (m_project != null)
            return;
        
        projectName = getProjectName();
        
        try {
            repository = NativeRepository.getInstance();
            // Looking up by name before creating means managers reporting the same project name
            // share one project description.
            m_project = repository.findProject(projectName);
            if (m_project == null)
                m_project =  repository.makeProject(projectName);
            if (m_project == null) // should never happen
                throw new IllegalStateException("unable to create project \"" + projectName + "\"");
        } catch (ContainerException e) {
            // should never happen
            throw new IllegalStateException("unable to create project \"" + projectName + "\"");
        }
        
    } // createProject method
    
    /*
     * call the class description factory method on the metadata class
     */
    private void createClassDescription(Class mdClass) {
        // getMethod matches parameter types exactly, so the factory must declare NativeProjectDesc
        // itself; if that class cannot be loaded, classForName throws NoClassDefFoundError.
        final Class[] sig = new Class[] { classForName("com.melmera.container.internal.NativeProjectDesc") };
        final Object[] args = new Object[] { m_project };
        
        try {
            Method createMethod = mdClass.getMethod("createClassDescription", sig);
            // The null receiver requires the factory to be static; an exception thrown inside it
            // arrives as InvocationTargetException and becomes an IllegalStateException naming the
            // class.
            createMethod.invoke(null, args);
        } catch (NoSuchMethodException e) {
            // should not happen
            throw new IllegalStateException("unable to create class description for " + mdClass.getName() + ": "+e);
        } catch (IllegalAccessException e) {
            // should not happen
            throw new IllegalStateException("unable to create class description for " + mdClass.getName() + ": "+e);
        } catch (InvocationTargetException e) {
            // should not happen
            throw new IllegalStateException("unable to create class description for " + mdClass.getName() + ": "+e);
        }
    } // createClassDescription method
    
    /*
     * validates the native project and registers it with the repository
     */
    private void registerProject() {
        NativeRepository repository = null;
        String projectName = null;
        
        try {
            repository = NativeRepository.getInstance();
            projectName = m_project.getName();
            
            // Validation runs before registration so a project that fails it is never handed to
            // the repository.
            if (! m_project.validate())
                throw new IllegalStateException("Could not validate project \"" + projectName + "\"");
            
            // A false result from the repository counts as failure, the same as a
            // ContainerException.
            if (! repository.registerProject(m_project))
                throw new IllegalStateException("Could not register project \"" + projectName + "\"");
            
        } catch (ContainerException e) {
            throw new IllegalStateException("Could not register project \"" + projectName + "\"");
        }
        
    } // registerProject method
    

    /**
     * Retrieve the Class represented by the given class name.
     * 
     * @param name
     * @return Class object corresponding to name
     * @exception NoClassDefFoundError if a Class for the given class name could not be located.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Turns the checked ClassNotFoundException into an Error so callers need no throws
            // clause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
} // MetadataManager class
