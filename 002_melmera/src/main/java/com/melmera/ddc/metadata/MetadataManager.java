/*
 * Builds and registers a metadata project in the native repository by running a fixed sequence of
 * steps over the subclass's metadata classes. The subclass supplies the class list, the project
 * name, relationship registration and the PDO-to-implementation map. The shared project descriptor
 * is created first, each metadata class is asked reflectively to describe itself into it, and then
 * it is validated and registered. Repository and reflection failures surface as
 * IllegalStateException.
 */
package com.melmera.ddc.metadata;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeProjectDesc;
import com.melmera.container.internal.NativeRepository;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class MetadataManager
{


    public abstract Class[] getMetadataClasses();

    public abstract String getProjectName();


    /**
     * Runs the whole sequence at most once per instance; later calls return at once.
     */
    public void registerAllMetadata() throws ContainerException
    {
        if (m_isRegistered)
            return;

        Class[] cls = getMetadataClasses();

        // The project must exist before any class description, since each one is written into
        // m_project; relationships are registered only after all classes are described.
        createProject();
        for (int i=0; i<cls.length; i++)
            createClassDescription( cls[i] );
        registerRelationships();
        registerProject();
        registerPDOImplMap();

        // Set only after every step succeeds, so a failure leaves it false and a later call reruns
        // the steps.
        m_isRegistered = true;
    }


//------------------------------------------------------------------------
// protected methods
//------------------------------------------------------------------------

	/**
	 * The class registers the entity relationships with the repository.
	 *
	 */
    protected abstract void registerRelationships() throws ContainerException;


    /**
     * The class registers PDO and PojoImpl class name mapping,
     * so that mapping will be available to application at runtime.
    **/
	protected abstract void registerPDOImplMap();


//------------------------------------------------------------------------
// private methods
//------------------------------------------------------------------------

    private final void createProject()
    {
        // On a rerun after a failure, the project made earlier is reused.
        if (m_project != null)
            return;

        final String projectName = getProjectName();
        try {
            NativeRepository repos = NativeRepository.getInstance();
            m_project = repos.findProject(projectName);
            // An existing project of the same name is reused; a new one is made only when the
            // lookup finds nothing.
            if (m_project == null) {
                m_project = repos.makeProject(projectName);
            }
            if (m_project == null)
                throw new IllegalStateException("unable to create project \"" +
                                                projectName + '"');
        } catch (ContainerException e) {
            // The ContainerException is not passed on as the cause; only the project name is
            // reported.
            throw new IllegalStateException("unable to create project \"" +
                                            projectName + '"');
        }
    }


    private final void createClassDescription(Class projectClass)
    {
        try {
            // Each metadata class must declare a public static
            // createClassDescription(NativeProjectDesc); the parameter type is resolved once and
            // cached.
            Method m = projectClass.getMethod("createClassDescription",
				new Class[] { nativeProjectDescClass != null ? nativeProjectDescClass :
					(nativeProjectDescClass = loadClass("[Lcom.melmera.container.internal.NativeProjectDesc;", false)) });
            // The null receiver works because the method is expected to be static.
            m.invoke(null, new Object[] { m_project });
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException
              ("unable to create class description for " +
               projectClass.getName() + ": " + e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException
              ("unable to create class description for " +
               projectClass.getName() + ": " + e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException
              ("unable to create class description for " +
               projectClass.getName() + ": " + e);
        }
    }


    private final void registerProject()
    {
        // Starts as null, so if the repository lookup fails before the name is read, the message
        // shows null.
        String projectName = null;
        try {
            NativeRepository repos = NativeRepository.getInstance();
            projectName = m_project.getName();
            // Validation comes before registration, so an invalid project is never handed to the
            // repository.
            if (!m_project.validate())
                throw new IllegalStateException
                      ("Could not validate project \"" + projectName + '"');
            if (!repos.registerProject(m_project))
                throw new IllegalStateException
                      ("Could not register project \"" + projectName + '"');
        } catch (ContainerException e) {
            throw new IllegalStateException
                  ("Could not register project \"" + projectName + '"');
        }
    }

	/**
	 * Lazily filled cache of the NativeProjectDesc class, set on first use in
	 * createClassDescription.
	 */
	static Class nativeProjectDescClass;

    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class loadClass(String name, boolean isClassName)
    {
        try {
            Class result = Class.forName(name);
            // With isClassName false the name is an array descriptor, so
            // "[Lcom.melmera.container.internal.NativeProjectDesc;" yields NativeProjectDesc
            // itself.
            if (!isClassName)
                result = result.getComponentType();
            return result;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

//------------------------------------------------------------------------
// private fields
//------------------------------------------------------------------------

    private NativeProjectDesc m_project;
	private boolean m_isRegistered;


//------------------------------------------------------------------------
// construction
//------------------------------------------------------------------------

	/**
	 * initFields resets the fields for a newly created
	 * instance.
	 */
    private final void initFields()
    {
        m_isRegistered = false;
        m_project = null;
    }


	/**
	 * Instance constructor.
	 */
    public MetadataManager()
    {
        initFields();
    }

}  // MetadataManager
