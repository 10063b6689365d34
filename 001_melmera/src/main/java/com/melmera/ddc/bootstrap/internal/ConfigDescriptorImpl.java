/*
 * Holds the bootstrap configuration's connection pools, jar files and servers, each kept in a
 * HashMap keyed by name, along with optional cache-sync and direct-alert descriptors. validate
 * checks them in a fixed order: connection pools, then jar files with their own and their
 * entities' connection-pool links, then servers with their jar-file links and cache-sync URLs, and
 * finally the cache-sync and direct-alert descriptors. Every message goes, together with
 * bThrowException and one shared Vector, to the inherited build helpers. If that Vector is not
 * empty at the end, a single ValidationException wrapping it is thrown. The link checks only find
 * targets that were added before validate runs.
 */
package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheSyncConfigDescriptor;
import com.melmera.ddc.bootstrap.ConfigDescriptor;
import com.melmera.ddc.bootstrap.ConnectionPoolDescriptor;
import com.melmera.ddc.bootstrap.DirectAlertDescriptor;
import com.melmera.ddc.bootstrap.EntityDescriptor;
import com.melmera.ddc.bootstrap.JarFileDescriptor;
import com.melmera.ddc.bootstrap.ServerDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ConfigDescriptorImpl extends DescriptorImpl implements ConfigDescriptor
{
	/** hashmap contains all ConnectionPoolDescriptor instances **/
	private HashMap 					m_connectionPools = null;
	
	/** hashmap contains all JarFileDescriptor instances **/
	private HashMap						m_jarFiles = null;
	
	/** hashmap contains all ServerDescriptor instances **/
	private HashMap 					m_servers = null;
	
	private CacheSyncConfigDescriptor	m_cacheSyncConfig = null;
	
	private DirectAlertDescriptor		m_directAlert = null;

	/**
	 * Creates the map on first use, so callers get an empty iterator rather than null. The order
	 * follows the HashMap, so pools are validated and reported in no fixed order.
	 */
	public Iterator getConnectionPoolDescriptors()
	{ 		
		if (m_connectionPools == null)
			m_connectionPools = new HashMap();
	
		return m_connectionPools.values().iterator();
	}
	
	/**
	 * Returns null both when no pool has been added yet and when no pool was added under this
	 * exact name.
	 */
	public ConnectionPoolDescriptor getConnectionPoolDescriptor (String arg)
	{
		if (m_connectionPools == null)
		{
			return (null);
		}
				
		return ((ConnectionPoolDescriptor)m_connectionPools.get(arg));		
	}
	
	public void addConnectionPoolDescriptor(ConnectionPoolDescriptor arg)
	{
		if (m_connectionPools == null)
			m_connectionPools = new HashMap();
		
		// The key is the name the pool has when it is added. A second pool with the same name
		// replaces the first, so it is neither counted nor validated. Renaming a pool afterwards
		// does not change its key.
		m_connectionPools.put(arg.getName(),arg);
	}
	
	/**
	 * Reports 0 without creating the map, unlike getConnectionPoolDescriptors.
	 */
	public int getNumberOfConnectionPoolDescriptors()
	{
		if (m_connectionPools == null)
			return (0);

		return (m_connectionPools.size());
	}
	
	public Iterator getJarFileDescriptors() { 
		if (m_jarFiles == null)
			m_jarFiles = new HashMap();
	
		return m_jarFiles.values().iterator();
	}
	
	public JarFileDescriptor getJarFileDescriptor(String arg)
	{
		if (m_jarFiles == null)
		{
			return (null);
		}
				
		return ((JarFileDescriptor)m_jarFiles.get(arg));		
	}
	
	public void addJarFileDescriptor(JarFileDescriptor arg)
	{
		if (m_jarFiles == null)
			m_jarFiles = new HashMap();
		
		// A jar file with a duplicate name replaces the earlier one, just as connection pools do.
		m_jarFiles.put(arg.getName(),arg);
	}
	
	public int getNumberOfJarFileDescriptors()
	{
		if (m_jarFiles == null)
			return (0);

		return (m_jarFiles.size());
	}
	
	public Iterator getServerDescriptors()
	{
		if (m_servers == null)
			m_servers = new HashMap();
	
		return (m_servers.values().iterator());		
	}
	
	public ServerDescriptor	getServerDescriptor(String name)
	{	
		if (m_servers == null)
		{
			return (null);
		}
				
		return ((ServerDescriptor)m_servers.get(name));			
	}
	
	public void addServerDescriptor(ServerDescriptor arg)
	{
		if (m_servers == null)
			m_servers = new HashMap();
		
		// A server with a duplicate name replaces the earlier one, so only the last one added is
		// validated.
		m_servers.put(arg.getName(), arg);
	}
	
	public int getNumberOfServerDescriptors()
	{
		if (m_servers == null)
			return (0);

		return (m_servers.size());
	}

	/**
	 * Returns the cacheSyncConfig.
	 * @return CacheSyncConfigDescriptor
	 */
	public CacheSyncConfigDescriptor getCacheSyncConfigDescriptor()
	{
		return m_cacheSyncConfig;
	}

	/**
	 * Sets the cacheSyncConfig.
	 * @param cacheSyncConfig The cacheSyncConfig to set
	 */
	public void setCacheSyncConfigDescriptor(CacheSyncConfigDescriptor cacheSyncConfig)
	{
		m_cacheSyncConfig = cacheSyncConfig;
	}

	/**
	 * Returns the directAlert.
	 * @return DirectAlertDescriptor
	 */
	public DirectAlertDescriptor getDirectAlertDescriptor()
	{
		return m_directAlert;
	}

	/**
	 * Sets the directAlert.
	 * @param directAlert The directAlert to set
	 */
	public void setDirectAlertDescriptor(DirectAlertDescriptor directAlert)
	{
		m_directAlert = directAlert;
	}

    /**
     * Cross-checks links against the names currently in the maps. Each child element validates its
     * own fields and returns them as a ValidationException, which is wrapped here under a header
     * naming that element.
     */
    public void validate(boolean bThrowException) throws ValidationException
    {
		// Collects every message from all the sections below, so one call can report problems from
		// several elements at once.
		Vector invalidValues = new Vector();
		
		// validate all connection pools
		Iterator connectionPoolIterator = getConnectionPoolDescriptors();
		// An empty pool list is reported, and the loop below then simply does nothing. The same
		// pattern applies to jar files, but servers may be absent without any error.
		if (! connectionPoolIterator.hasNext())
		{
			String msg = "Error: At least one <connection-pool> element must be defined.";
			buildValidationException(msg, bThrowException, invalidValues);
		}
		while (connectionPoolIterator.hasNext())
		{
			ConnectionPoolDescriptor currentConnectionPool =
				(ConnectionPoolDescriptor)connectionPoolIterator.next();
				
			String connectionPoolName = currentConnectionPool.getName();
			
			try
			{
				currentConnectionPool.validate(bThrowException);
			}
			catch (ValidationException ve)
			{
				// Uses the pool's name as it reads now, which can be null or empty if that pool's
				// own validation just failed for that reason.
				String nestedMsg = "In <connection-pool> element with <name> \"" + 
					connectionPoolName + "\":";
				
				buildNestedValidationException(nestedMsg, ve, bThrowException, invalidValues);
			}
		}
	
		// validate all jar files
		Iterator jarFileIterator = getJarFileDescriptors();
		if (! jarFileIterator.hasNext())
		{
			String msg = "Error: At least one <jar-file> element must be defined.";
			buildValidationException(msg, bThrowException, invalidValues);
		}
		while (jarFileIterator.hasNext())
		{
			// Records whether an "In <jar-file> ..." header has already been emitted for this
			// element. If so, the link error is added as an indented line only, so the header does
			// not appear twice.
			boolean bSingleError = false;
			JarFileDescriptor currentJarFile =
				(JarFileDescriptor)jarFileIterator.next();
				
			String jarFileName = currentJarFile.getName();
			// Read before the element is validated, so the link check below runs even when the jar
			// file's own fields are invalid.
			String connectionPoolLink = currentJarFile.getConnectionPoolLink();

			try
			{
				currentJarFile.validate(bThrowException);
			}
			catch (ValidationException ve)
			{
				String nestedMsg = "In <jar-file> element with <name> \"" + 
					jarFileName + "\":";
				
				buildNestedValidationException(nestedMsg, ve, bThrowException, invalidValues);
				
				bSingleError = true;
			}

			// if value of connection pool link defined
			if (connectionPoolLink != null)
			{
				// check to see if matching connection pool descriptor 
				// is defined
				boolean bConnectionPoolTargetFound = false;
				
				Iterator connectionPoolIterator1 = getConnectionPoolDescriptors();
				// A linear scan that stops at the first pool whose name equals the link. The
				// comparison is case-sensitive, and pools with a null name never match.
				while (connectionPoolIterator1.hasNext() && !bConnectionPoolTargetFound)
				{
					ConnectionPoolDescriptor currentConnectionPool1 =
						(ConnectionPoolDescriptor)connectionPoolIterator1.next();
						
					String connectionPoolName = currentConnectionPool1.getName();
					
					// check if match
					if (connectionPoolName != null &&
						connectionPoolLink.equals(connectionPoolName))
					{
						bConnectionPoolTargetFound = true;	
					}
				}
				
				if (bConnectionPoolTargetFound == false)
				{
					// if element is single error
					if (bSingleError)
					{
						String msg = "    Error: <connection-pool-link> value does not match <name> value in any <connection-pool> element.";
						buildValidationException(msg, bThrowException, invalidValues);								
					}
					else
					{
						String msg = "In <jar-file> element with <name> \"" +
								jarFileName + "\":\n" +
									"    Error: <connection-pool-link> value does not match <name> value in any <connection-pool> element.";
						buildValidationException(msg, bThrowException, invalidValues);								
					}		
				}
			}
				
			// further link validation
			Iterator entityIterator1 = currentJarFile.getEntityDescriptors();
			
			// if case that no entity descriptors defined
			if (! entityIterator1.hasNext())
			{
				// no entity descriptor defined
			}
			else
			{
				while (entityIterator1.hasNext() )
				{
					EntityDescriptor currentEntity =
						(EntityDescriptor)entityIterator1.next();
						
					String entityName = currentEntity.getName();
		
					String entityConnectionPoolLink = currentEntity.getConnectionPoolLink();
		
					// if value of connection pool link defined
					if (entityConnectionPoolLink != null)
					{
						// check to see if matching connection pool descriptor 
						// is defined
						boolean bConnectionPoolTargetFound1 = false;
						
						Iterator connectionPoolIterator2 = getConnectionPoolDescriptors();
						while (connectionPoolIterator2.hasNext() && !bConnectionPoolTargetFound1)
						{
							ConnectionPoolDescriptor currentConnectionPool2 =
								(ConnectionPoolDescriptor)connectionPoolIterator2.next();
		
							String connectionPoolName = currentConnectionPool2.getName();
							
							// check if match
							if (connectionPoolName != null &&
								entityConnectionPoolLink.equals(connectionPoolName))
							{
								bConnectionPoolTargetFound1 = true;	
							}
						}
						
						// For example, an entity linking to "poolB" when only "poolA" exists
						// produces one message here for that entity.
						if (bConnectionPoolTargetFound1 == false)
						{
							String msg = "In <entity> element with <name> \"" +
											 entityName + "\":\n" +
											 "    Error: <connection-pool-link> value does not match <name> value in any <connection-pool> element.";
							buildValidationException(msg, bThrowException, invalidValues);							
						}	//if match not found
					}	//if entity connection pool link exists
				}	//while all entity descriptors
			}	//if at least one entity descriptor
		}
	
		// validate all servers
		Iterator serverIterator = getServerDescriptors();
		while (serverIterator.hasNext())
		{
			// Serves the same purpose as in the jar-file loop, and it is also set further down so
			// that the cache-sync messages for this server reuse the header emitted earlier.
			boolean bSingleError = false;
			ServerDescriptor currentServer =
				(ServerDescriptor)serverIterator.next();
				
			String serverName = currentServer.getName();

			try
			{
				currentServer.validate(bThrowException);
			}
			catch (ValidationException ve)
			{
				String nestedMsg = "In <server> element with <name> \"" + 
					serverName + "\":";
				
				buildNestedValidationException(nestedMsg, ve, bThrowException, invalidValues);
				
				bSingleError = true;
			}

			// validate all links, stopping at the first unmatched one
			boolean bJarFileLinkError = false;
			// Must start out false, because a server with no jar-file links skips the loop and is
			// then reported as unmatched below.
			boolean bJarFileTargetFound = false;
			Iterator jarFileLinks = currentServer.getJarFileLinks();
			// Stops at the first unmatched link. For links A, B and C where only B is unknown, C
			// is never checked and exactly one message is produced for this server.
			while (jarFileLinks.hasNext() && !bJarFileLinkError)
			{
				// Reset for each link, so after the loop this flag describes only the last link
				// examined.
				bJarFileTargetFound = false;
				
				String jarFileLink = (String)jarFileLinks.next();

				// check to see if matching jar file descriptor 
				// is defined
				Iterator jarFileIterator1 = getJarFileDescriptors();
				while (jarFileIterator1.hasNext() && !bJarFileTargetFound)
				{
					JarFileDescriptor currentJarFile1 =
						(JarFileDescriptor)jarFileIterator1.next();
						
					String jarFileName = currentJarFile1.getName();
					
					// check if match
					if (jarFileName != null &&
						jarFileLink.equals(jarFileName))
					{
						bJarFileTargetFound = true;	
					}	
				}
				
				if (bJarFileTargetFound == false)
				{
					bJarFileLinkError = true;
				}
			}

			// also reported when the server defines no jar file link at all
			if (bJarFileTargetFound == false)
			{
				// if element is single error
				if (bSingleError)
				{
					String msg = "    Error: <jar-file-link> value does not match <name> value in any <jar-file> element.";
					buildValidationException(msg, bThrowException, invalidValues);								
				}
				else
				{
					String msg = "In <server> element with <name> \"" +
							serverName + "\":\n" +
								"    Error: <jar-file-link> value does not match <name> value in any <jar-file> element.";
					buildValidationException(msg, bThrowException, invalidValues);								
					
					// Later messages for this server, namely the missing sync URL errors, now
					// appear without repeating the server header.
					bSingleError = true;
				}
			}

			// further link-related validation 
			// if cache sync participation is true (0 means true)
			int serverSyncParticipation = currentServer.getCacheSyncParticipation();
			// Skipped when no cache-sync config is set, or when participation is any value other
			// than 0. Only messenger types 0 and 3 have a required URL here, and any other type
			// adds no check.
			if (serverSyncParticipation == 0 && m_cacheSyncConfig != null)
			{
				int messengerType = m_cacheSyncConfig.getMessengerType();

				// if weblogic jms messenger selected, verify <weblogic-jms-sync-url> defined
				if (messengerType == 0)
				{
					String weblogicJMSSyncURL = currentServer.getWebLogicJMSSyncURL();
					if (weblogicJMSSyncURL == null)
					{
						// if element is single error
						if (bSingleError)
						{
							String msg = "    Error: <cache-sync-participation> value is set to True and <cache-sync-config><messenger-type> is set to \"WebLogicJMS\", but <weblogic-jms-sync-url> value is not defined.";
							buildValidationException(msg, bThrowException, invalidValues);
						}
						else
						{
							String msg = "In <server> element with <name> \"" +
									serverName + "\":\n" +
										"    Error: <cache-sync-participation> value is set to True and <cache-sync-config><messenger-type> is set to \"WebLogicJMS\", but <weblogic-jms-sync-url> value is not defined.";
							buildValidationException(msg, bThrowException, invalidValues);								
						}
					}
				}	//if weblogic jms messenger selected

				// if WebSphere P2P messenger selected, verify that <websphere-p2p-sync-url> is defined
				else if (messengerType == 3)
				{
					String websphereP2PSyncURL = currentServer.getWebSphereP2PSyncURL();
					if (websphereP2PSyncURL == null)
					{
						// if element is single error
						if (bSingleError)
						{
							String msg = "    Error: <cache-sync-participation> value is set to True and <cache-sync-config><messenger-type> is set to \"WebSphereP2P\", but <websphere-p2p-sync-url> value is not defined.";
							buildValidationException(msg, bThrowException, invalidValues);								
						}
						else
						{
							String msg = "In <server> element with <name> \"" +
									serverName + "\":\n" +
										"    Error: <cache-sync-participation> value is set to True and <cache-sync-config><messenger-type> is set to \"WebSphereP2P\", but <websphere-p2p-sync-url> value is not defined.";
							buildValidationException(msg, bThrowException, invalidValues);								
						}
					}
				}	//else if websphere p2p messenger selected
				
			}	//if cache sync server			
		}
		
		// validate cache sync config
		if (m_cacheSyncConfig != null)
		{
			try
			{
				// Runs after the server loop, so its errors appear after all server messages. The
				// server checks above only read the messenger type and do not depend on this
				// validation.
				m_cacheSyncConfig.validate(bThrowException);
			}
			catch (ValidationException ve)
			{
				String nestedMsg = "In <cache-sync-config> element:";

				buildNestedValidationException(nestedMsg, ve, bThrowException, invalidValues);
			}
		}

		// validate direct alert
		if (m_directAlert != null)
		{
			try
			{
				m_directAlert.validate(bThrowException);
			}
			catch (ValidationException ve)
			{
				String nestedMsg = "In <direct-alert> element:";

				buildNestedValidationException(nestedMsg, ve, bThrowException, invalidValues);
			}
		}

		// at end, throw validation exception if there are invalid values
		if (! invalidValues.isEmpty())
		{
			// Thrown only after every section has been checked. How messages end up in
			// invalidValues depends on the inherited build helpers and on bThrowException.
			throw new ValidationException(invalidValues);
		}
	}
}
