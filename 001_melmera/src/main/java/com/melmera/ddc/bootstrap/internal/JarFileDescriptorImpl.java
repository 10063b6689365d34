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
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Describes one jar configuration: where its jar lives, which connection pool it links to, its
 * cache settings, and the entity descriptors it contains. validate() checks these values and can
 * warn about the cache settings.
 */
public class JarFileDescriptorImpl extends DescriptorImpl implements JarFileDescriptor 
{
    private String m_name;
    private String m_location;
    private String m_jarName;
    private String m_connectionPoolLink;
    /**
     * Jar-level cache clearing setting; validate() counts any value other than 2 as clearing
     * enabled, and entities are compared against it.
     */
    private int m_cacheClearing;
    /**
     * Jar-level cache sync setting; validate() counts a value of 0 as sync enabled when it pairs
     * that with clearing.
     */
    private int m_cacheSync;
    private int m_sparseUpdate;
    /**
     * Entity descriptors keyed by entity name; stays null until an entity is added or
     * getEntityDescriptors() is called.
     */
    private HashMap m_entities;
    /**
     * Caches the manager iterator found for each scanned directory or directory-plus-jar key, so a
     * location is scanned only once per instance.
     */
    private Hashtable m_mdoMgrMap;
    
    
    /**
     * Defaults give jar-wide clearing 2 and sync -1, so the jar-level warning check in validate()
     * starts out false.
     */
    public JarFileDescriptorImpl ()
    {
        m_name = null;
        m_location = null;
        m_jarName = null;
        m_connectionPoolLink = null;
        m_cacheClearing = 2;
        m_cacheSync = -1;
        m_sparseUpdate = -1;
        m_entities = null;
        m_mdoMgrMap = new Hashtable();
    }
    
    
    public String getName () 
    {
        return m_name;
    }
    
    
    public void setName (String name) 
    {
        m_name = name;
    }
    
    
    public String getLocation ()
    {
        return m_location;
    }
    
    
    public void setLocation (String location)
    {
        m_location = location;
    }


    /**
     * Decides which of the two layouts getPhysicalJarFileName() and getMDOMgrsInJar() use: a
     * directory holding the jar, or an archive file holding it as an entry.
     */
    public boolean isLocationAPath () 
    {
        return FileUtil.isExistingDirPath(m_location);
    }
    
    
    public String getJarName () 
    {
        return m_jarName;
    }
    
    
    public void setJarName (String jarName)
    {
        m_jarName = jarName;
    }
    
    
    /**
     * Returns a usable path to the jar file. In directory mode it joins the location and jar name
     * and checks that the file exists. In archive mode it extracts the jar entry into
     * extractionDir. Every failure is reported as a ValidationException naming the config element
     * at fault.
     */
    public String getPhysicalJarFileName (String extractionDir, boolean qualify) throws ValidationException
    {
        String jarFileName = null;
        
        if (isLocationAPath()) 
        {
            jarFileName = StringUtil.appendToDirName(m_location, m_jarName);
            if (!FileUtil.isExistingFilePath(jarFileName)) 
            {
                throw new ValidationException("ps-config.xml: <jar-name> value does not map to actual jar/ear file under '" + m_location + "'.");
            }
        }
        else 
        {
            // Extract the ear/jar interior jar into the extraction directory...
            if (!FileUtil.isExistingFilePath(m_location)) 
            { 
                throw new ValidationException("ps-config.xml: <location> value must map to actual jar/ear or directory.");
            }
            else if (extractionDir == null) 
            {
                throw new ValidationException("ps-config.xml: Unknown ear/jar extraction location.");
            }
            else if (!FileUtil.isExistingDirPath(extractionDir))
            {
                // Creates the extraction directory on demand, so callers may pass a directory that
                // does not exist yet.
                FileUtil.mkdir(extractionDir);
            }
            
            try
            {
		        // The qualify flag is passed straight through to the extraction; getMDOMgrsInJar()
		        // passes true.
		        jarFileName = JarUtil.extractFileFromJar(m_location, m_jarName, extractionDir, qualify);
            }
            catch (Exception ex)
            {
                // Only this message is thrown; the cause's own message and stack trace are
                // dropped.
                throw new ValidationException("ps-config.xml: Unable to extract '" + m_jarName + "' from '" + m_location + "'.");
            }
        }
        
        return jarFileName;
    }
    
    
    public String getConnectionPoolLink ()
    {
        return m_connectionPoolLink;
    }
    
    
    public void setConnectionPoolLink (String connectionPoolLink)
    {
        m_connectionPoolLink = connectionPoolLink;
    }
    
    
    public int getCacheClearing ()
    {
        return m_cacheClearing;
    }
    
    
    public void setCacheClearing (int cacheClearing)
    {
        m_cacheClearing = cacheClearing;
    }
    
    
    public int getCacheSync ()
    {
        return m_cacheSync;
    }
    
    
    public void setCacheSync (int cacheSync)
    {
        m_cacheSync = cacheSync;
    }
    
    
    public int getSparseUpdate ()
    {
        return m_sparseUpdate;
    }
    
    
    public void setSparseUpdate (int sparseUpdate)
    {
        m_sparseUpdate = sparseUpdate;
    }
    
    
    /**
     * Creates the map lazily so callers always get a usable iterator, empty when no entities
     * exist; HashMap gives no ordering.
     */
    public Iterator getEntityDescriptors () 
    {
        if (m_entities == null) 
        {
            m_entities = new HashMap();            
        }

        return m_entities.values().iterator();
    }


	/**
	 * Returns null both when no entity has been added yet and when the name is unknown.
	 */
	public EntityDescriptor getEntityDescriptor (String entityName)
	{
        if (m_entities == null)
        {
            return null;
        }
        
        EntityDescriptor entity = (EntityDescriptor)m_entities.get(entityName);
        return entity;
	}
	
	
    public void addEntityDescriptor (EntityDescriptor entity) 
    {
        if (m_entities == null) 
        {
            m_entities = new HashMap();            
        }

        // Keyed by getName(), so an entity with a duplicate name replaces the earlier one.
        m_entities.put(entity.getName(), entity);
    }
    
    
    public int getNumberOfEntityDescriptors () 
    {
        if (m_entities == null) 
        {
            return 0;
        }
        else 
        {
            return m_entities.size();
        }
    }
    
    
    /**
     * Collects every problem into errors instead of stopping at the first, and throws one
     * ValidationException at the end. The cache clearing plus sync conflict only prints a warning
     * and never fails validation.
     */
    public void validate (boolean qualify) throws ValidationException 
    {
        Vector errors = new Vector();
        boolean enabledCacheSyncAndCacheClearingConcurrently = false;
        
        // Validate the jar name value...
        if (m_name == null || m_name.equals("")) 
        {
            // The message goes to buildValidationException() along with qualify and the shared
            // errors vector.
            buildValidationException("    Error: <name> value not specified.", qualify, errors);
        }
        
        // Validate the jar location value...
        if (m_location == null || m_location.equals("")) 
        {
            buildValidationException("    Error: <location> value not specified.", qualify, errors);
        }
        
        // Validate the connection pool reference value...
        if (m_connectionPoolLink == null || m_connectionPoolLink.equals("")) 
        {
            buildValidationException("    Error: <connection-pool-link> value not specified.", qualify, errors);
        }
        
        // Validate the entity values...
        Iterator entities = getEntityDescriptors();
        boolean isCacheClearingSet = false;
        HashSet exceptionEntities = new HashSet();
        while (entities.hasNext()) 
        {
            EntityDescriptor entity = (EntityDescriptor)entities.next();
            String entityName = entity.getName();
            
            try 
            {
                // A failing entity is wrapped under its name and the loop carries on, so errors
                // from all entities are reported together.
                entity.validate(qualify);
            }
            catch (ValidationException ex) 
            {
                buildNestedValidationException("In <entity> element with <name> \"" + entityName + "\":", ex, qualify, errors);
            }
            
            // Do we have cache clearing enabled and cache synchronization enabled?  This may cause
            // problems with cache updates.
            if (entity.getCacheClearing() != 2 && entity.getCacheSync() == 0) 
            {
                enabledCacheSyncAndCacheClearingConcurrently = true;
                // Once set, this flag stays true for the rest of the loop, so later entities are
                // no longer added to exceptionEntities.
                isCacheClearingSet = true;
            }
            
            // Records entities whose clearing or sync differs from the jar's values; these are
            // treated as overriding the jar setting.
            if (!isCacheClearingSet && (entity.getCacheClearing() != m_cacheClearing || entity.getCacheSync() != m_cacheSync))
            {
                exceptionEntities.add(entityName);
            }
        }

        // Do we have cache clearing enabled and cache synchronization enabled?  This may cause
        // problems with cache updates.
        if (!isCacheClearingSet && m_cacheClearing != 2 && m_cacheSync == 0) 
        {	
        	// The jar-level conflict matters only if some entity found in the jar still inherits
        	// the jar settings.
        	if (!allEntitiesOverrideJarSetting(exceptionEntities)) 
        	{
            	enabledCacheSyncAndCacheClearingConcurrently = true;	
        	}
        	else 
        	{
                // All entities override the jar file setting.  No need to issue warning.
                enabledCacheSyncAndCacheClearingConcurrently = false;       	    
        	}
        }
        
        if (enabledCacheSyncAndCacheClearingConcurrently) 
        {
            System.out.println("Warning: Cache synchronization and cache clearing have been enabled concurrently within the jarfile configuration with name \"" + m_name + "\".  " +
                               "Cache synchronization may not occur as expected.");
        }

        
        // Finally, check to see if there are any validation errors...
        if (!errors.isEmpty()) 
        {
            throw new ValidationException(errors);
        }
    }
    

    /**
     * Loads every manager for the jar, maps each metadata class to its entity name, and returns
     * true when all of those names are in exceptionEntities. With no metadata classes the set is
     * empty and containsAll gives true. Example: class a.b.CustomerMDO becomes "CustomerMDO", then
     * "Customer".
     */
    private boolean allEntitiesOverrideJarSetting (HashSet exceptionEntities) throws ValidationException 
    {   
        Iterator mdoMgrs;
        String jarName;
        String entityName;
        Class[] mdoClasses;
        Class mdoClass;
        
        
        // Collect the MDO managers from the location directory or jar...
        mdoMgrs = null;
		// Without a jar name, the location is scanned as a class directory; otherwise packages are
		// read from the jar.
		if (m_jarName == null) 
		{
		    mdoMgrs = getMDOMgrsInOpenDirectory(m_location);
		}
		else 
		{
			mdoMgrs = getMDOMgrsInJar(m_location, m_jarName);
		}

		// Add each MDO identified by the configuration to the list of known MDO's
		HashSet mdoSet = new HashSet();
		while (mdoMgrs.hasNext())
		{
			try 
			{
				MetadataManager mgr = (MetadataManager)mdoMgrs.next();
				mdoClasses = mgr.getMetadataClasses();
				for (int i = 0 ; i < mdoClasses.length ; i++) 
				{
					mdoClass = mdoClasses[i];
					jarName = mdoClass.getName();
					entityName = jarName.substring(jarName.lastIndexOf(".") + 1);
					// A class name with no "MDO" makes indexOf return -1, substring throws, and
					// the catch below turns that into a ValidationException.
					mdoSet.add(entityName.substring(0, entityName.indexOf("MDO")));
				}
			}
			catch(Exception ex)
			{
			   throw new ValidationException("Unable to validate <jar-name>." + ex.getMessage());
			}
		}
		
		return exceptionEntities.containsAll(mdoSet); 
    }
    
    
    /**
     * Walks dirName recursively and fills v with one manager for each file ending in
     * "MDOMgr.class". locationDir stays fixed across the recursion so that class names can be made
     * relative to it. Example: /base/x/internal/MDOMgr.class under /base gives x/internal/MDOMgr,
     * then x.internal.MDOMgr.
     */
    private void getMDOMgrs(String dirName, String locationDir, Vector v) throws ValidationException
    {
        
        try
        {
		    File file = new File(dirName);
		    if (file.isDirectory())
		    {
			    String list[] = file.list();
			    for (int i = 0; i < list.length; i++)
			    {
				    String nextChild = dirName + File.separator + list[i];
				    getMDOMgrs(nextChild, locationDir, v);
			    }
			    return;
		    }
			
		    if (file.isFile())
		    {				
			    String className = file.getAbsolutePath().trim();

			    if (className.endsWith("MDOMgr.class"))
			    {
				    // Create a class that reflects the mdo class file...
				    className = className.substring(new File(locationDir).getAbsolutePath().length() + 1, className.lastIndexOf(".class"));
				    className = StringUtil.convertSeparatorToDotSeparator(className);

				    // Class.forName resolves through this class's own loader, so the classes must
				    // already be loadable there; scanning the directory does not add them.
				    Class mdoMgrClass = Class.forName(className);

				    // Access the instance method...
				    Method m = mdoMgrClass.getMethod("getInstance", null);
				    
				    // Use the instance method to get the mdo manager for this meta-data object		
				    MetadataManager mdoMgr = (MetadataManager)m.invoke(null, null);
				    
				    v.add(mdoMgr);
				}
			}
        }
		catch (Exception ex)
		{
		   // Any failure in the walk, whether loading, reflection, or cast, becomes the same
		   // message without its cause.
		   throw new ValidationException("Unable to validate <jar-name>.");
		}
		return;
	}
    
    
	private Iterator getMDOMgrsInOpenDirectory (String dir) throws ValidationException
	{
		// Keyed by the directory path; a non-null hit skips the recursive scan.
		Iterator mdoMgrs = (Iterator)m_mdoMgrMap.get(dir);

		if (mdoMgrs == null)
		{
			Vector v = new Vector();
		    getMDOMgrs(dir, dir, v);
	        mdoMgrs = v.iterator();
	        
	        m_mdoMgrMap.put(dir, mdoMgrs);
		}
		
		return mdoMgrs;
	}
	
	
	/**
	 * Lists the jar's packages and, for each package ending in ".internal", loads the class
	 * pkg.MDOMgr and keeps the result of its static getInstance(). Results are cached under the
	 * location joined with the jar name.
	 */
	private Iterator getMDOMgrsInJar (String dir, String jarName)
				   throws ValidationException
	{
		Iterator mdoMgrs = null;

		String key = dir + File.separator + jarName;
		
		mdoMgrs = (Iterator)m_mdoMgrMap.get(key);		
		if (mdoMgrs == null)
		{
		    // Get all the package names
		    Vector v = new Vector();
		    try
		    {
		        // An ear/jar location holds the jar as an entry: read a copy extracted to a temporary directory
		        String tmpDir = isLocationAPath() ? null : Files.createTempDirectory("ps").toString();
		        Enumeration pkgNames = JarUtil.getPackageNames(
		                (tmpDir == null) ? key : getPhysicalJarFileName(tmpDir, true));
		        while (pkgNames.hasMoreElements())
		        {
		            try
		            {
		                String pkgName = (String)pkgNames.nextElement();
		                if (pkgName.endsWith(".internal"))
		                {
				    		// Load the Manager Class
		                    Class mdoMgrClass = 
					    			Class.forName(pkgName + ".MDOMgr");

				    		// Access the instance method...
				    		Method m = mdoMgrClass.getMethod("getInstance", null);

				    		// Use the instance method to get the mdo manager for this meta-data object		
				    		MetadataManager mdoMgr = (MetadataManager)m.invoke(null, null);

				    		v.add(mdoMgr);
		                }
		            }
		            catch (Exception ex)
		            {
		               // The ValidationException thrown here is caught by the outer catch and
		               // thrown again with its message added.
		               throw new ValidationException("Unable to validate <jar-name>.");
		            }
		        }
		        // Removes the extracted copy once package names have been read, before the result
		        // is cached.
		        CleanUpUtil.clean(tmpDir, true);
		        mdoMgrs = v.iterator();
				m_mdoMgrMap.put(key, mdoMgrs);
		    }
		    catch (Exception ex)
		    {
		       throw new ValidationException
						("Unable to validate <jar-name>." + ex.getMessage());
		    }
		}
		
		return mdoMgrs;
	}
        

}
