/*
 * Holds the settings of one server entry: its name, jar-file links, application services, general
 * and core levels, cache synchronization, write timing, lock-on-read and lazy-fetch values, two
 * sync URLs and an optional cache descriptor. Setters store values as given, without checks.
 * validate then checks the required values, the allowed ranges and one forbidden combination, and
 * validates the cache descriptor. It throws a single ValidationException holding every error
 * found.
 */
package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheDescriptor;
import com.melmera.ddc.bootstrap.ServerDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ServerDescriptorImpl extends DescriptorImpl implements ServerDescriptor
{
    private String m_name;
    /**
     * Used as a set: each link name is both key and value, so adding the same name twice keeps one
     * entry.
     */
    private HashMap m_jarFileLinks;
    /**
     * Keeps insertion order and duplicates, unlike the jar-file links.
     */
    private ArrayList m_applicationServices;
    private int m_generalLevel;
	private int m_coreLevel;
	private String m_corePath;
	private int m_cacheSyncParticipation;
	private int m_writeTiming;
	private int m_lockOnRead;
	private String m_webLogicJMSSyncURL;
    private String m_webSphereP2PSyncURL;
    private int m_lazyFetch;
    private CacheDescriptor m_cacheDescriptor;
    
    
    public ServerDescriptorImpl() 
    {
        m_name = null;
        m_jarFileLinks = null;
        m_applicationServices = null;
        m_generalLevel = 0;
        m_coreLevel = 0;
        m_corePath = null;
        // These int settings start at -1, which validate accepts; of these, only a write timing of
        // -2 is rejected outright.
        m_cacheSyncParticipation = -1;
        m_writeTiming = -1;
        m_lockOnRead = -1;
        m_webLogicJMSSyncURL = null;
        m_webSphereP2PSyncURL = null;
        m_lazyFetch = -1;
        m_cacheDescriptor = null;
    }

    
    public String getName () 
    {
        return m_name;
    }
    
    
    public void setName (String name) 
    {
        m_name = name;
    }
    
    
    /**
     * Never returns null: the map is created on the first call, so a server with no links yields
     * an empty iterator; links come back in no particular order.
     */
    public Iterator getJarFileLinks() 
    {
        if (m_jarFileLinks == null) 
        {
            m_jarFileLinks = new HashMap();            
        }

        return m_jarFileLinks.values().iterator();
    }

    
    /**
     * Looks up by link name; returns false when no link was ever added.
     */
    public boolean containsJarFileLink (String jarFileLinkName) 
    {
        if (m_jarFileLinks == null) 
        {
            return false;
        }
        
        return m_jarFileLinks.containsKey(jarFileLinkName);
    }
    
    
    public void addJarFileLink (String jarFileLink) 
    {
        if (m_jarFileLinks == null) 
        {
            m_jarFileLinks = new HashMap();            
        }

        m_jarFileLinks.put(jarFileLink, jarFileLink);
    }
    
    
    public int getNumberOfJarFileLinks () 
    {
        if (m_jarFileLinks == null) 
        {
            return 0;
        }
        else 
        {
            return m_jarFileLinks.size();
        }
    }
    
    
    /**
     * Creates the list on the first call so callers always get an iterator; services come back in
     * the order they were added.
     */
    public Iterator getApplicationServices() 
    {
        if (m_applicationServices == null) 
        {
            m_applicationServices = new ArrayList();            
        }

        return m_applicationServices.iterator();
    }

    
    public void addApplicationService (String applicationService) 
    {
        if (m_applicationServices == null) 
        {
            m_applicationServices = new ArrayList();            
        }

        m_applicationServices.add(applicationService);
    }
    
    
    public int getNumberOfApplicationServices () 
    {
        if (m_applicationServices == null) 
        {
            return 0;
        }
        else 
        {
            return m_applicationServices.size();
        }
    }
    

    public int getGeneralLevel()
    {
        return m_generalLevel;
    }
    
    
    public void setGeneralLevel(int generalLevel)
    {
        m_generalLevel = generalLevel;
    }

    
    public int getCoreLevel()
    {
        return m_coreLevel;
    }
    
    
    public void setCoreLevel(int coreLevel)
    {
        m_coreLevel = coreLevel;
    }

    
    public String getCorePath() 
    {
        return m_corePath;
    }
    
    
    public void setCorePath(String corePath)
    {
        m_corePath = corePath;
    }

    
    public int getCacheSyncParticipation() 
    {
        return m_cacheSyncParticipation;
    }
    
    
    public void setCacheSyncParticipation (int cacheSyncParticipation)
    {
        m_cacheSyncParticipation = cacheSyncParticipation;
    }
    
    
    public String getWebLogicJMSSyncURL() 
    {
        return m_webLogicJMSSyncURL;
    }
    
    
    public void setWebLogicJMSSyncURL (String webLogicJMSSyncURL)
    {
        m_webLogicJMSSyncURL = webLogicJMSSyncURL;
    }
    
    
    public String getWebSphereP2PSyncURL() 
    {
        return m_webSphereP2PSyncURL;
    }
    
    
    public void setWebSphereP2PSyncURL (String webSphereP2PSyncURL)
    {
        m_webSphereP2PSyncURL = webSphereP2PSyncURL;
    }
    
    
    public int getWriteTiming() 
    {
        return m_writeTiming;
    }
    
    
    public void setWriteTiming (int writeTiming)
    {
        m_writeTiming = writeTiming;
    }
    
    
    public int getLockOnRead() 
    {
        return m_lockOnRead;
    }
    
    
    public void setLockOnRead (int lockOnRead)
    {
        m_lockOnRead = lockOnRead;
    }
    
    
    public int getLazyFetch() 
    {
        return m_lazyFetch;
    }
    
    
    public void setLazyFetch (int lazyFetch)
    {
        m_lazyFetch = lazyFetch;
    }
    
    
    public CacheDescriptor getCacheDescriptor() 
    {
        return m_cacheDescriptor;
    }
    

    /**
     * Only one cache descriptor is held; a second call replaces the first.
     */
    public void addCacheDescriptor (CacheDescriptor cacheDescriptor) 
    {
        m_cacheDescriptor = cacheDescriptor;
    }
    
    
    /**
     * Every failed check is reported through buildValidationException into errors, so one call
     * reports all problems at once instead of stopping at the first.
     */
    public void validate (boolean qualify) throws ValidationException 
    {
        Vector errors = new Vector();
        
        // Validate the server name...
        if (m_name == null || m_name.equals("")) 
        {
            buildValidationException("    Error: <name> value not specified.", qualify, errors);
        }

        // Check we have some of the <jar-file-link>s
        if (getNumberOfJarFileLinks() == 0) 
        {
            // Fires when no link was ever added, including when the map was never created.
            buildValidationException("    Error: <jar-file-link> value not specified.", qualify, errors);
        }
        
        // General level values must be in the range 0-3
	    if (m_generalLevel < 0 || m_generalLevel > 3) 
	    {
            buildValidationException("    Error: <general><level> value must be in the range 0 to 3.", qualify, errors);
	    }
	    
	    // Core level values must be in the range 0-2
	    if (m_coreLevel < 0 || m_coreLevel > 2) 
	    {
            buildValidationException("    Error: <core><level> value must be in the range 0 to 2.", qualify, errors);
	    }

	    // A core level above 0 requires a core path.
	    if (m_coreLevel > 0 && (m_corePath == null || m_corePath.equals(""))) 
	    {
	        // Example: core level 1 with an empty path fails here, while core level 0 needs no
	        // path at all.
	        buildValidationException("    Error: <core><path> value not specified.", qualify, errors);
	    }	        
        
	    // Reject an invalid write timing value.
	    if (m_writeTiming == -2) 
	    {
	        // -2 is the only write timing value rejected on its own; other values, including the
	        // default -1, pass this check.
	        buildValidationException("    Error: <write-timing> value invalid.", qualify, errors);	        
	    }

	    // Make certain that if one sets the write timing to "Never" that the lock on read
	    // is not also set to true.
        if (m_writeTiming == 2 && m_lockOnRead == 0) 
        {
            // Per the message, 2 stands for write timing Never and 0 for lock-on-read True; each
            // value alone is allowed.
            buildValidationException("    Error: <write-timing> equal to \"Never\" and <lock-on-read> equal to \"True\" is an invalid combination.", qualify, errors);
        }
        
	    if (m_cacheDescriptor != null) 
	    {
	        try 
	        {
	            m_cacheDescriptor.validate(qualify);
	        }
	        catch (ValidationException ex) 
	        {
                // The label uses the server's m_name, so cache errors are reported under the
                // server's name.
                buildNestedValidationException("In <cache> element with <name> \"" + m_name + "\":", ex, qualify, errors);	            
	        }
	    }
	    
        // Finally, check to see if there are any validation errors...
        if (!errors.isEmpty()) 
        {
            throw new ValidationException(errors);
        }
    }

}
