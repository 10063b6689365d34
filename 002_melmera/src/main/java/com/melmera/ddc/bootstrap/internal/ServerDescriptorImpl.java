package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheDescriptor;
import com.melmera.ddc.bootstrap.ServerDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * ${className} implements the objects that represent <server> element
 * from the ps-config.xml file and collect the attribute values from that
 * XML file element for the object's properties. Also, implements methods
 * that can be used to access the collected properties and validate
 * the collected properties for the object.
 *
 * @see     JarFileDescriptorImpl
 * @see     EntityDescriptorImpl
 * @see     StoredProcedureDescriptorImpl
 */
public class ServerDescriptorImpl extends DescriptorImpl
								  implements ServerDescriptor {

						   /** The Server name, used for better server identification. */
						   private String m_name;

						   /** A map of the jar file links of the server descriptor. */
						   private HashMap m_jarFileLinks;

						   /** An Array list of the application services supported */
						   private ArrayList m_applicationServices;

						   /** The general level of the server descriptor. */
						   private int m_generalLevel;

						   /** The core level of the server descriptor. */
						   private int m_coreLevel;

						   /** The core path of the server descriptor. */
						   private String m_corePath;

						   /**
 						    * The cache Synchronization Participation property
                            * of the server descriptor.
                            */
						   private int m_cacheSyncParticipation;

						   /**
						    * The write timing property
                            * of the server descriptor.
                            */
						   private int m_writeTiming;

						   /**
						    * The lock on read property
                            * of the server descriptor.
                            */
						   private int m_lockOnRead;

						   /** The WebLogic JMS URL used for cache synchronization. */
						   private String m_webLogicJMSSyncURL;

						   /** The WebSphere P2P URL used for cache synchronization. */ 
						   private String m_webSphereP2PSyncURL;

						   /** The lazy fetch property of the server descriptor. */
						   private int m_lazyFetch;

						   /** The cache descriptor of the server descriptor. */
						   private CacheDescriptor m_cacheDescriptor;

    /**
     * ${method} is an accessor method for getting the server descriptor's
     * name property.
     * 
     * @return      the server descriptor's name property.
     * 
     * @see #setName
     */
	public String getName() {

		return m_name;

	}

    /**
     * ${method} is a modifier method for setting the server descriptor's
     * name property.
     * 
     * @param name      the name value for the server descriptor.
     * 
     * @see #getName
     */
	public void setName(String name) {

		m_name = name;

	}

	/**
     * ${method} is an accessor method for getting the jar file link properties
     * of all jar files which are linked to the server.  
     * 
     * @return      Iterator to collection of jar-file-link properties. 
     *  
     * @see         JarFileDescriptorImpl
     */
	public Iterator getJarFileLinks() {

		// The map is created on first request so callers always get an iterator.
		if (m_jarFileLinks == null) {
				m_jarFileLinks = new HashMap();
		}
		// HashMap iteration order is not the order in which links were added.
		return m_jarFileLinks.values().iterator();

	}

	/**
     * ${method} is an query method that checks to see if the jar-file-link
     * property specified is in the collection or not.
     * 
     * @param jarFileLink   The jar-file-link name property to be checked.
     * @return      true if in the collection, false if not in the collection.
     */
	public boolean containsJarFileLink(String jarFileLink) {

		// This query does not create the map, and a missing map means no links.
		if (m_jarFileLinks == null)
		{
			return false;
		}
		return m_jarFileLinks.containsKey(jarFileLink);

	}

    /**
     * ${method} is an modifier method for setting the linked jar file
     * property.
     * 
     * @param jarFileLink a string indicating linked jar file.
     */
	public void addJarFileLink(String jarFileLink) {

		if (m_jarFileLinks == null) {
			m_jarFileLinks = new HashMap();
		}
		// Each link is stored as both key and value, so the map acts as a set. Adding the same
		// link twice keeps one entry, and getNumberOfJarFileLinks counts it once.
		m_jarFileLinks.put(jarFileLink, jarFileLink);

	}

	/**
	 * ${method} is an accessor method for getting the number of
	 * jar-file-link supported by this server.
	 *
	 * @return	number of jar-file-link supported by this server.
	 */
	public int getNumberOfJarFileLinks()
	{
		if (m_jarFileLinks == null)
		{
			return 0;
		}
		return m_jarFileLinks.size();
	}

    /**
     * ${method} is an accessor method for getting the application services
     * which are supported by the server.  
     * 
     * @return      Iterator to collection of application services. 
     */
	public Iterator getApplicationServices() {

		if (m_applicationServices == null) {
				m_applicationServices = new ArrayList();
		}
		return m_applicationServices.iterator();

	}

	/**
     * ${method} is an modifier method for setting the application service
     * property.
     * 
     * @param appService	a string indicating an application service.
     */
	public void addApplicationService(String appService) {

		// Unlike jar file links, application services are kept in a list, so duplicates stay and
		// order is preserved.
		if (m_applicationServices == null) {
			m_applicationServices = new ArrayList();
		}
		m_applicationServices.add(appService);

	}

	/**
	 * ${method} is an accessor method for getting the number of
	 * application services supported by this server.
	 *
	 * @return	number of application services are supported by this server.
	 */
	public int getNumberOfApplicationServices()
	{
		if (m_applicationServices == null)
		{
			return 0;
		}
		return m_applicationServices.size();
	}

    /**
     * ${method} is an accessor method for getting the server descriptor's
     * general level property.
     * 
     * @return      the server descriptor's general level property.
     * 
     * @see #setGeneralLevel
     */
	public int getGeneralLevel() {

		return m_generalLevel;

    }

    /**
     * ${method} is a modifier method for setting the server descriptor's
     * general level property.
     * 
     * @param level      the level value for the server descriptor.
     * 
     * @see #getGeneralLevel
     */
    public void setGeneralLevel(int level) {

		m_generalLevel = level;

    }

    /**
     * ${method} is an accessor method for getting the server descriptor's
     * core level property.
     * 
     * @return      the server descriptor's core level property.
     * 
     * @see #setCoreLevel
     */
	public int getCoreLevel() {

		return m_coreLevel;

    }

    /**
     * ${method} is a modifier method for setting the server descriptor's
     * core level property.
     * 
     * @param level      the level value for the server descriptor.
     * 
     * @see #getCoreLevel
     */
    public void setCoreLevel(int level) {

		m_coreLevel = level;

    }

    /**
     * ${method} is an accessor method for getting the server descriptor's
     * core path property.
     * 
     * @return      the server descriptor's core path property.
     * 
     * @see #setCorePath
     */
	public String getCorePath() {

		return m_corePath;

    }

    /**
     * ${method} is a modifier method for setting the server descriptor's
     * core path property.
     * 
     * @param path      the path value for the server descriptor.
     * 
     * @see #getCorePath
     */
    public void setCorePath(String path) {

		m_corePath = path;

    }

    /**
     * ${method} is an accessor method for getting the cache
     * synchronization participation property of the server descriptor.
     * 
     * @return      the cache synchronization participation property of the server
     *              descriptor.
     * 
     * @see #setCacheSyncParticipation
     */
    public int getCacheSyncParticipation() {

		return m_cacheSyncParticipation;

    }

    /**
     * ${method} is a modifier method for setting the server descriptor's
     * cache synchronization participation property.
     * 
     * @param cacheSyncParticipation  the cache synchronization 
     *                                participation value for the server
     *                                descriptor.
     * 
     * @see #getCacheSyncParticipation
     */
    public void setCacheSyncParticipation(int cacheSyncParticipation) {

		m_cacheSyncParticipation = cacheSyncParticipation;

    }

	/**
     * ${method} is an accessor method for getting the web logic
	 * JMS server URL property of the server descriptor.
     * 
     * @return  the WebLogic JMS server URL set for the server descriptor.
     *              
     * 
     * @see #setWebLogicJMSSyncURL
	 */
	public String getWebLogicJMSSyncURL() {

		return m_webLogicJMSSyncURL;

	}

	/**
     * ${method} is a modifier method for setting the server descriptor's
	 * WebLogic JMS server URL property.
     * 
     * @param WebLogicJMSURL    the WebLogicJMS URL value for the server descriptor.
     * 
     * @see #getWebLogicJMSSyncURL
	 */
    public void setWebLogicJMSSyncURL(String WebLogicJMSURL) {

		m_webLogicJMSSyncURL = WebLogicJMSURL;

    }

	/**
     * ${method} is an accessor method for getting the web sphere P2P
	 * server URL property of the server descriptor.
     * 
     * @return  the WebSphere P2P URL set for the server descriptor.
     * 
     * @see #setWebSphereP2PSyncURL
	 */
   public String getWebSphereP2PSyncURL() {

		return m_webSphereP2PSyncURL;

	}

	/**
     * ${method} is a modifier method for setting the server descriptor's
	 * Web Sphere P2P URL property.
     * 
     * @param WebSphereP2PSyncURL    the WebSphere P2P URL value for the server descriptor.
     * 
     * @see #getWebSphereP2PSyncURL
	 */
  public void setWebSphereP2PSyncURL(String WebSphereP2PSyncURL) {

		m_webSphereP2PSyncURL = WebSphereP2PSyncURL;

    }

    /**
     * ${method} is an accessor method for getting the server descriptor's
     * write timing property.
     * 
     * @return      the write timing property of the server descriptor.
     * 
     * @see #setWriteTiming
     */
    public int getWriteTiming() {

		return m_writeTiming;

	}

    /**
     * ${method} is a modifier method for setting the server descriptor's
     * write timing property.
     * 
     * @param  writeTiming the write timing value for the server
     *                     descriptor.
     * 
     * @see #getWriteTiming
     */
    public void setWriteTiming(int writeTiming) {

		m_writeTiming = writeTiming;

    }

    /**
     * ${method} is an accessor method for getting the server descriptor's
     * lock on read property.
     * 
     * @return      the lock on read property of the server descriptor.
     * 
     * @see #setLockOnRead
     */
    public int getLockOnRead() {

		return m_lockOnRead;

    }

    /**
     * ${method} is a modifier method for setting the server descriptor's
     * lock on read property.
     * 
     * @param  lockOnRead  the lock on read value for the server
     *                     descriptor.
     * 
     * @see #getLockOnRead
     */
    public void setLockOnRead(int lockOnRead) {

		m_lockOnRead = lockOnRead;

    }

    /**
     * ${method} is an accessor method for getting the lazy fetch
     * property of the server descriptor.
     * 
     * @return      the lazy fetch property of the server descriptor.
     * 
     * @see #setLazyFetch
     */
    public int getLazyFetch() {

		return m_lazyFetch;
	}

    /**
     * ${method} is a modifier method for setting the server descriptor's
     * lazy fetch property.
     * 
     * @param lazyFetch the lazy fetch value for the server descriptor.
     * 
     * @see #getLazyFetch
     */
    public void setLazyFetch(int lazyFetch) {

		m_lazyFetch = lazyFetch;
	}

    /**
     * ${method} is an accessor method for getting the 
	 * cache descriptor object properties.
     * 
     * @return      the cache descriptor object.
     * 
     * @see #addCacheDescriptor
     */
    public CacheDescriptor getCacheDescriptor() {
	
		return m_cacheDescriptor;

    }

    /**
     * ${method} is an modifier method for setting the objects
     * associated with CacheDescriptorImpl to the server
     * object.
     * 
     * @param cacheDescriptor an object containing properties of the
     *                        cache object, CacheDescriptorImpl.
     */
    public void addCacheDescriptor(CacheDescriptor cacheDescriptor) {

		m_cacheDescriptor = cacheDescriptor;

    }

    /**
     * ${method} is a validating method of the server descriptor.  This method does
     * the following tasks:  1. Validate the name is not null or empty string. 
     *                       2. Validate that the server is linked to some jar file.
     *                       3. Validate the general level range (0 to 3).
     *                       4. Validate the core level range (0 to 2).
     *                       5. If core level 1 or 2 is specified, validate that
     *                          the core path is specified.
     *                       6. Validate the write timing, and reject write timing
     *                          "Never" combined with lock on read "True".
     *                       7. Validate the nested cache descriptor.
     *
     * @param oneError  indicates whether or not to fail on first error encountered.
     *                  if it is false, validates whole configuration file and returns
     *                  the ValidationException with the error list.
	 * <br>            if it is true, provides exception immediately after
	 *                 the first error is identified.
     * 
     * @exception   ValidationException if the XML attributes fail to validate.
     */
    public void validate(boolean oneError) throws ValidationException {

		Vector exceptionList = new Vector();

		// 1. VALIDATE <name>
		if((m_name == null) || (m_name.equals("")))
			{
			String thisString = "    Error: <name> value not specified.";
			buildValidationException(thisString, oneError, exceptionList);
			}

		// 2. Validate <jar-file-link> is not null
		if (this.getNumberOfJarFileLinks() == 0)
		{
			String thisString = "    Error: <jar-file-link> value not specified.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 3. Validate the general/level property's range.
		if((m_generalLevel < 0) || (m_generalLevel > 3)) {
			String thisString = "    Error: <general><level> value must be in the "
								+ "range 0 to 3.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 4. Validate the core/level property's range.
		if((m_coreLevel < 0) || (m_coreLevel > 2)) {
			String thisString = "    Error: <core><level> value must be in the "
			+ "range 0 to 2.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 5. If core level 1 or 2 is specified, the core path must be specified.
		if (m_coreLevel > 0) {
			if ((m_corePath == null) || (m_corePath.equals(""))) {
				String thisString = "    Error: <core><path> value not specified.";
				buildValidationException(thisString, oneError, exceptionList);
			}
		}


		// 6. Validate that an invalid Write Timing
		if (m_writeTiming == -2)
		{
			String thisString = "    Error: <write-timing> value invalid.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 6. Validate that an invalid Write Timing and Lock On Read
		if ((m_writeTiming == 2) && (m_lockOnRead == 0))
		{ 
			String thisString = "    Error: <write-timing> equal to "
								+ '"' + "Never" + '"'
								+ " and <lock-on-read> equal to "
								+ '"' + "True" + '"'
								+ " is an invalid combination.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 7. Validate the nested cache descriptor
		if (m_cacheDescriptor != null)
		{ 
			try
			{
				m_cacheDescriptor.validate(oneError);
			} catch (ValidationException ve) {
				String thisString = "In <cache> element with <name> "
				+ "\"" + this.m_name + "\":";
				buildNestedValidationException(thisString, ve, oneError, exceptionList);
			}
		}

		// Whatever buildValidationException collected in exceptionList is thrown together here.
		if(!exceptionList.isEmpty())
			throw new ValidationException(exceptionList);
	}

    /**
     * ${method} is an internal method for initializing server descriptor specific
     * properties to default values.
     */
	private final void initialize() {

		m_name            		= null;
		// Collections start as null and are created on first add or iterator request. The counting
		// and contains methods treat null as empty.
		m_jarFileLinks      	= null;
		m_applicationServices 	= null;
		// Both levels default to 0, which is inside their validated ranges, and the int properties
		// set to -1 mean unset.
		m_generalLevel    	    = 0;
		m_coreLevel 	        = 0;
		m_corePath 		        = null;
	    m_cacheSyncParticipation= -1;
		m_writeTiming 	        = -1;
		m_lockOnRead	        = -1;
		m_webLogicJMSSyncURL    = null;
		m_webSphereP2PSyncURL   = null;
		m_lazyFetch  	        = -1;
		m_cacheDescriptor	    = null;

    }

    /**
     * ${constructor} is a constructor of the server descriptor
     * implementation.
     */
	public ServerDescriptorImpl() {

		initialize();

	}

}
