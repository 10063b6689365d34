package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.EntityDescriptor;
import com.melmera.ddc.bootstrap.JarFileDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.ddc.metadata.MetadataManager;
import com.melmera.util.CleanUpUtil;
import com.melmera.util.FileUtil;
import com.melmera.util.JarUtil;
import com.melmera.util.StringUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * ${className} implements the objects that represent <jar-file> elements
 * from the ps-config.xml file and collect the attribute values from that
 * XML file element for the object's properties. Also, implements methods
 * that can be used to access the collected properties and validate
 * the collected properties for the object.
 *
 * @see     ServerDescriptorImpl
 * @see     EntityDescriptorImpl
 * @see     StoredProcedureDescriptorImpl
 */
public class JarFileDescriptorImpl extends DescriptorImpl
								   implements JarFileDescriptor {

						   /** The name property of the jar file descriptor.     */
						   private String m_name;

						   /** The location property of the jar file descriptor. */
						   private String m_location;

						   /** The jar name property (set if 'location' is a 
                            *  directory) of the jar file descriptor.
                            */
						   private String m_jarName;

						   /** The connection pool link property of the jar file descriptor. */
						   private String m_connectionPoolLink;

						   /** The cache-clearing property of the jar file descriptor. */
						   private int m_cacheClearing;

						   /** The cache synchronization property of the jar file descriptor. */
						   private int m_cacheSync;

						   /** The sparse update property of the jar file descriptor. */
						   private int m_sparseUpdate;

						   /** Entity descriptor list for the jar file descriptor. */
						   private HashMap m_entities;

						   /** Map for storing jar files and the corresponding metadata. */
						   private Hashtable m_mdoMgrMap;

    /**
     * ${method} is an accessor method for getting the jar file descriptor's
     * name property.
     * 
     * @return      the jar file descriptor's name property.
     * 
     * @see #setName
     */
	public String getName() {

		return m_name;

	}

    /**
     * ${method} is a modifier method for setting the jar file descriptor's
     * name property.
     * 
     * @param name      the name value for the jar file descriptor.
     * 
     * @see #getName
     */
	public void setName(String name) {

		m_name = name;

	}

    /**
     * ${method} is an accessor method for getting the jar file descriptor's
     * location property.
     * 
     * @return      the jar file descriptor's location property.
     * 
     * @see #setLocation
     */
	public String getLocation() {

		return m_location;

	}

    /**
     * ${method} is a modifier method for setting the jar file descriptor's
     * location property.
     * 
     * @param location      the location value for the jar file descriptor.
     * 
     * @see #getLocation
     */
	public void setLocation(String location) {

		m_location = location;

	}

    /**
     * ${method} is an accessor method which checks whether or not the value of the 
     * location property for the jar file descriptor maps to a directory or not.
     * 
     * @return      true if the location property points to a directory.
     * 
     */
	public boolean isLocationAPath() {

		return FileUtil.isExistingDirPath(m_location);

	}

    /**
     * ${method} is an accessor method for getting the jar file descriptor's
     * jar-name property.
     * 
     * @return      the jar file descriptor's jar file name property.
     * 
     * @see #setJarName
     */
	public String getJarName() {

		return m_jarName;

	}

    /**
     * ${method} is a modifier method for setting the jar file descriptor's
     * jar file name property.
     * 
     * @param jarName      the jar file name value for the jar file descriptor.
     * 
     * @see #getJarName
     */
	public void setJarName(String jarName) {

		m_jarName = jarName;

	}

    /**
     * ${method} is utility method which constructs the physical jar 
     * file from the <location> and <jar-name> properties.
     *
     * @param  jarPath     the path for extracting the jar file from the ear/jar file.
     * @param  extractAll  passed on to the jar extraction.
     * @return             the physical jar file.
     *  
     */
	public String getPhysicalJarFileName(String jarPath, boolean extractAll)
		throws ValidationException {

		String physicalJarName = null;

		if (this.isLocationAPath()) {

			physicalJarName =
				StringUtil.appendToDirName(m_location, m_jarName);

			if (!(FileUtil.isExistingFilePath(physicalJarName)))
				throw new ValidationException(
					"ps-config.xml: <jar-name> value "
						+ "does not map to actual jar/ear file under "
						+ "'"
						+ m_location
						+ "'.");			
		}
		else {

			if (!(FileUtil.isExistingFilePath(m_location)))
				throw new ValidationException(
					"ps-config.xml: <location>"
						+ " value must map to actual jar/ear or directory.");

			if (jarPath == null)
				throw new ValidationException(
					"ps-config.xml: "
						+ "Unknown ear/jar extraction location.");

			if (!(FileUtil.isExistingDirPath(jarPath)))
				FileUtil.mkdir(jarPath);

			try {
				physicalJarName =
					JarUtil.extractFileFromJar(
						m_location,
						m_jarName,
						jarPath,
						extractAll);
			} catch (Exception e) {
				throw new ValidationException(
					"ps-config.xml: "
						+ "Unable"
						+ " to extract "
						+ "'"
						+ m_jarName
						+ "' from '"
						+ m_location
						+ "'.");
			}
		}
		return physicalJarName;
	}

    /**
     * ${method} is an accessor method for getting the jar file descriptor's
     * connection pool link property.
     * 
     * @return      the jar file descriptor's connection pool link property.
     * 
     * @see #setConnectionPoolLink
     */
	public String getConnectionPoolLink() {

		return m_connectionPoolLink;

	}

    /**
     * ${method} is a modifier method for setting the jar file descriptor's
     * connection pool link property.
     * 
     * @param connectionPoolLink   the connection pool link value 
     *                             for the jar file descriptor.
     * 
     * @see #getConnectionPoolLink
     */
	public void setConnectionPoolLink(String connectionPoolLink) {

		m_connectionPoolLink = connectionPoolLink;

	}

    /**
     * ${method} is an accessor method for getting the cache-clearing
     * property of the jar file descriptor.
     * 
     * @return      the cache-clearing property of the jar file
     *              descriptor.
     * 
     * @see #setCacheClearing
     */
	public int getCacheClearing() {

		return m_cacheClearing;

	}

    /**
     * ${method} is a modifier method for setting the jar file descriptor's
     * cache clearing property.
     * 
     * @param cacheClearing the cache-clearing value for the jar file
     *                      descriptor.
     * 
     * @see #getCacheClearing
     */
	public void setCacheClearing(int cacheClearing) {

		m_cacheClearing = cacheClearing;

	}

    /**
     * ${method} is an accessor method for getting the cache-synchronization
     * property of the jar file descriptor.
     * 
     * @return      the cache-synchronization property of the jar file
     *              descriptor.
     * 
     * @see #setCacheSync
     */
	public int getCacheSync() {

		return m_cacheSync;

	}

    /**
     * ${method} is a modifier method for setting the jar file descriptor's
     * cache synchronization property.
     * 
     * @param cacheSync the cache synchronization value for the jar file
     *                  descriptor.
     * 
     * @see #getCacheSync
     */
	public void setCacheSync(int cacheSync) {

		m_cacheSync = cacheSync;

	}

    /**
     * ${method} is an accessor method for getting the sparse updated
     * property of the jar file descriptor.
     * 
     * @return      the sparse update property of the jar file
     *              descriptor.
     * 
     * @see #setSparseUpdate
     */
	public int getSparseUpdate() {

		return m_sparseUpdate;

	}

    /**
     * ${method} is a modifier method for setting the jar file 
     * descriptor's sparse update property.
     * 
     * @param sparseUpdate the sparse update value for the jar file
     *                     descriptor.
     * 
     * @see #getSparseUpdate
     */
	public void setSparseUpdate(int sparseUpdate) {

		m_sparseUpdate = sparseUpdate;

	}

    /**
     * ${method} is an accessor method for getting the entity properties.
     * EntityDescriptorImpl objects stored in a collection
     * can be accessed by calling this method.
     * 
     * @return      An iterator with the collection of the entity
     *              descriptors.
     *  
     * @see         EntityDescriptorImpl
     */
	public Iterator getEntityDescriptors() {

		if (m_entities == null)
		{
			m_entities = new HashMap();
		}

		return m_entities.values().iterator();

	}

	/**
	 * ${method} is an accessor method for getting the entity
	 * property descriptor for the specified entity name.
	 * EntityDescriptorImpl objects stored in a collection
	 * can be accessed by calling this method.
	 *
	 * @param name	the name of the entity's properties to return
	 *
	 * @return		the entity property descriptors for the specified entity.
	 *				If the name is not in the collection <code>null</code>
	 *				is returned.
	 *
	 * @see			EntityDescriptorImpl
	 */
	public EntityDescriptor getEntityDescriptor(String name)
	{
		if ( m_entities == null ) return null;
		return (EntityDescriptor) m_entities.get(name);
	}

    /**
     * ${method} is an modifier method for setting the objects
     * associated with EntityDescriptorImpl to the jar file object.
     * 
     * @param entityDescImpl an object containing properties of the entity, 
     *                       EntityDescriptorImpl.
     */
	public void addEntityDescriptor(EntityDescriptor entityDescImpl) {

 		if ( m_entities == null ) 	m_entities = new HashMap();
 		m_entities.put(entityDescImpl.getName(), entityDescImpl);

	}

	/**
	 * ${method} is an accessor method for getting the number of
	 * entity descriptors supported by this JarFile.
	 *
	 * @return	number of entity descriptors supported by this JarFile.
	 */
	public int getNumberOfEntityDescriptors()
	{
		if (m_entities == null)
		{
			return 0;
		}
		return m_entities.size();
	}

    /**
     * ${method} is a validating method of the jar file descriptor.  This method does
     * the following tasks:  1. Validate jar file name is not null or empty string. 
     *                       2. Validate location is not null or empty string.
     *                       3. Validate connection pool link is not null or
     *                          empty string.
     *                       4. Validate the entity descriptors and warn when
     *                          cache clearing and cache synchronization are
     *                          enabled together.
     *
     * @param oneError  indicates whether or not to fail on first error encountered.
     *                  if it is false, validates whole configuration file and returns
     *                  the ValidationException with the error list.
	 * <br>            if it is true, provides exception immediately after
	 *                 the first error is identified.
     * 
     * @exception   ValidationException if the XML attributes fail to validate.
     *  
     * @see         EntityDescriptorImpl
     */
	public void validate(boolean oneError) throws ValidationException {

		Vector exceptionList = new Vector();

		int warn = 0;
		if((m_name == null) || (m_name.equals(""))){
			String thisString = "    Error: <name> value not specified.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 2. Validate location is not null or empty string.
		if((m_location == null) || (m_location.equals(""))){
			String thisString = "    Error: <location> value not specified.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 3. Validate connection pool link is not null or empty string.
		if((m_connectionPoolLink == null) || (m_connectionPoolLink.equals(""))){
			String thisString = "    Error: "
								+ "<connection-pool-link>"
								+ " value not specified.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 4. Validate Jar File Entity Descriptor
		Iterator it = getEntityDescriptors();
		boolean foundOneDifferentConflict = false;
		HashSet entityNames = new HashSet();
		while (it.hasNext()) {
			EntityDescriptor entity = (EntityDescriptor) it.next();
			String entityName = entity.getName();
			try {
					entity.validate( oneError );
			} catch (ValidationException ve) {
				String thisString = "In <entity> element with <name> "
				+ "\"" + entityName + "\":";
				buildNestedValidationException(thisString, ve, oneError, exceptionList);
			}
			if (entity.getCacheClearing() != 2) {
				if (entity.getCacheSync() == 0) {
					// An entity enables both clearing and synchronization
					warn = 1;
					foundOneDifferentConflict = true;
				}
			}
			if (!foundOneDifferentConflict) {
				if (entity.getCacheClearing() != m_cacheClearing ||
					entity.getCacheSync() != m_cacheSync) {
					entityNames.add(entityName);
				}
			}
		}
		if (!foundOneDifferentConflict) {
			if (m_cacheClearing != 2 && m_cacheSync == 0) {
			// The jar enables both; warn unless every entity overrides the jar setting
				if (!allEntitiesOverrideJarSetting(entityNames)) {
					warn = 1;
				} else {
					warn = 0;
				}
			}
		}
		if (warn == 1) {
			System.out.println("Warning: Cache synchronization and cache clearing have "
				+  "been enabled concurrently within the jarfile "
				+  "configuration with name \"" + m_name + "\".  Cache "
				+  "synchronization may not occur as expected.");
		}
		if(!exceptionList.isEmpty())
			throw new ValidationException(exceptionList);

	}
	private final boolean allEntitiesOverrideJarSetting (HashSet namesOfEntitiesWithClearingSyncs)
		throws ValidationException {
		Iterator dirIt = null;
		if (m_jarName == null) {
			//Get all mdo managers in open directory
			dirIt = getMDOMgrsInOpenDirectory (m_location);
		} else {
			//Get all mdo managers within the jar
			dirIt = getMDOMgrsInJar(m_location, m_jarName);
		}
		HashSet entityNames = new HashSet();
		while (dirIt.hasNext()) {
			try {
				// Collect the entity names from the metadata classes of each MDOMgr
				MetadataManager mdoMgr = (MetadataManager)dirIt.next();
				Class[] metas = mdoMgr.getMetadataClasses();
				for (int i = 0; i < metas.length; i++) {
					String classname = metas[i].getName();
					int dotpos = classname.lastIndexOf(".");
					classname = classname.substring(dotpos + 1);
					classname = classname.substring(0, classname.indexOf("MDO"));
					entityNames.add(classname);
				}
			} catch (Exception e) {
				throw new ValidationException("Unable to validate <jar-name>." + e.getMessage());
			}
		}
		// true if every entity found is set to override, or none were found
		return namesOfEntitiesWithClearingSyncs.containsAll(entityNames);
	}
	private final void getMDOMgrs(String classToLoad, String parentfile, Vector mdoList)
		throws ValidationException {
		try {
			File classOrPackage = new File(classToLoad);
			if (classOrPackage.isDirectory()) {
				String[] classes = classOrPackage.list();
				for (int y = 0; y < classes.length; y++) {
					//pass the path +"/"+ file || path
					getMDOMgrs(
						classToLoad + File.separator + classes[y],
						parentfile,
						mdoList);
				}
			} else {
				if (classOrPackage.isFile()) {
					String classpath = classOrPackage.getAbsolutePath().trim();
					if (classpath.endsWith("MDOMgr" + ".class")) {
						//we really want the package path
						Class mdochild =
							Class.forName(
								StringUtil.convertSeparatorToDotSeparator(
									classpath.substring(
										new File(parentfile).getAbsolutePath().length() + 1,
										classpath.lastIndexOf(".class"))));
						java.lang.reflect.Method getInstanceMethod =
							mdochild.getMethod("getInstance", null);
						MetadataManager mdoMgr =
							(MetadataManager) getInstanceMethod.invoke(null, null);
						mdoList.add(mdoMgr);
					}
				}
			}
		}catch (Exception e) {
			throw new ValidationException("Unable to validate <jar-name>.");
		}
	}

	private final Iterator getMDOMgrsInOpenDirectory (String dirToOpen)
		throws ValidationException {
			Vector mdomgrs = (Vector) m_mdoMgrMap.get(dirToOpen);
			if (mdomgrs == null) {
				//get the mdomgrs
				mdomgrs = new Vector();
				getMDOMgrs(dirToOpen,dirToOpen, mdomgrs);
				m_mdoMgrMap.put(dirToOpen, mdomgrs);
			}
		return mdomgrs.iterator();
	}
	private final Iterator getMDOMgrsInJar (String location, String fileJar)
		throws ValidationException {
			String jarLocation = location + File.separator + fileJar;
			Vector mdoMgrLst = (Vector)m_mdoMgrMap.get(jarLocation);
			if (mdoMgrLst == null) {
				mdoMgrLst = new Vector();
				try {
					// An ear/jar location holds the jar as an entry: read a copy extracted to a temporary directory
					String tmpDir = isLocationAPath() ? null : Files.createTempDirectory("ps").toString();
					Enumeration pkgs = JarUtil.getPackageNames(
						tmpDir == null ? jarLocation : getPhysicalJarFileName(tmpDir, true));
					while (pkgs.hasMoreElements()) {
						try {
							String pkg = (String) pkgs.nextElement();
							// Only packages ending in ".internal" are searched for an MDOMgr
							if (pkg.endsWith(".internal")) {
								Class mdochild =
									Class.forName(pkg + ".MDOMgr");
								java.lang.reflect.Method getInstanceMethod =
									mdochild.getMethod("getInstance", null);
								MetadataManager mdoMgr =
									(MetadataManager) getInstanceMethod.invoke(null, null);
								mdoMgrLst.add(mdoMgr);
							}
						} catch (Exception e) {
							throw new ValidationException("Unable to validate <jar-name>.");
						}
					}
					CleanUpUtil.clean(tmpDir, true);
					m_mdoMgrMap.put(jarLocation, mdoMgrLst);
				} catch (Exception e) {
					throw new ValidationException("Unable to validate <jar-name>." + e.getMessage());
				}
			}

		return mdoMgrLst.iterator();
	}

    /**
     * ${method} is an internal method for initializing jar file specific
     * properties to default values.
     */
	private final void initialize() {

		m_name                  = null;
		m_location              = null;
		m_jarName               = null;
		m_connectionPoolLink    = null;
		m_cacheClearing			= 2; // NONE
		m_cacheSync				= -1;
		m_sparseUpdate			= -1;
		m_entities				= null;
		m_mdoMgrMap 			= new Hashtable();
	}

    /**
     * ${constructor} is a constructor of the jar file descriptor
     * implementation.
     */
	public JarFileDescriptorImpl() {

		initialize();

	}

}
