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

/**
 * Provides methods for accessing information about a DDC instance. 
 */

public class ConfigDescriptorImpl 
  extends DescriptorImpl
  implements ConfigDescriptor
{
  // The list of connection pool descriptors for the databases used by this DDC
  // instance, hashed on names (empty if none)
  private HashMap m_connectionPools;

  // The list of jar file descriptors for the entity beans stored in the
  // database(s) used by this DDC, hashed on names (empty if none)
  private HashMap m_jarFiles;

  // The list of server descriptors for the servers running this DDC, hashed on
  // names (empty if none)
  private HashMap m_servers;

  // The cache synchronization configuration descriptor
  private CacheSyncConfigDescriptor m_cacheSyncConfig;

  // The direct alert descriptor
  private DirectAlertDescriptor m_directAlert;



  /**
   * Returns an Iterator over the ConnectionPoolDescriptor items for the
   * database connection pools used by this DDC instance.  The returned list may
   * be empty.
   *
   * @return An Iterator over the list of ConnectionPoolDescriptor items for the
   * database connection pools used by this DDC instance.
   */

  public Iterator getConnectionPoolDescriptors() {

    // Creating the empty map here means callers always get a usable Iterator and never null, even
    // before any pool has been added.
    if (m_connectionPools == null) {
      m_connectionPools = new HashMap();
    }

    return m_connectionPools.values().iterator();

  } // End Iterator getConnectionPoolDescriptors()



  /**
   * Retrieves the ConnectionPoolDescriptor corresponding to a specified name. 
   * If no ConnectionPoolDescriptor matches the specified name, null is
   * returned.
   *
   * @param name
   * The name of the ConnectionPoolDescriptor sought.  Cannot be null.
   * @return The ConnectionPoolDescriptor matching the specified name, or null
   * if none was found.
   */

  public ConnectionPoolDescriptor getConnectionPoolDescriptor(String name)
  {

    // Unlike the Iterator getter, this lookup does not create the map, so asking about a missing
    // name leaves the object unchanged.
    if (m_connectionPools == null) {
      return null;
    }

    return (ConnectionPoolDescriptor)m_connectionPools.get(name);

  } // End ConnectionPoolDescriptor getConnectionPoolDescriptor(String name)



  /**
   * Adds a ConnectionPoolDescriptor item to the set of descriptor items for the
   * databases used by this DDC instance.
   *
   * @param descriptor
   * The ConnectionPoolDescriptor item to add.  Cannot be null.
   */

  public void addConnectionPoolDescriptor(ConnectionPoolDescriptor descriptor) 
  {

    if (m_connectionPools == null) {
      m_connectionPools = new HashMap();
    }
    // Keyed on the descriptor's name, so adding a second pool with the same name replaces the
    // first and the count stays the same. A null descriptor fails here on getName().
    m_connectionPools.put(descriptor.getName(), descriptor);

  } // End addConnectionPoolDescriptor(ConnectionPoolDescriptor descriptor)



  /**
   * Returns the number of ConnectionPoolDescriptor items in the list of
   * ConnectionPoolDescriptor items for the database connection pools used by
   * this DDC instance.  The returned value can be 0.

   @return The number of ConnectionPoolDescriptor items in the list of
   ConnectionPoolDescriptor items for the database connection pools used by this
   DDC instance.
   */

  public int getNumberOfConnectionPoolDescriptors() {

    // Counts distinct names, not calls to the add method, because a duplicate name overwrote an
    // earlier entry.
    if (m_connectionPools == null) {
      return 0;
    }

    return m_connectionPools.size();

  } // End int getNumberOfConnectionPoolDescriptors()



  /**
   * Returns an Iterator over the JarFileDescriptor items that describe the
   * entity beans stored in the database(s) used by this DDC instance.  The
   * returned list may be empty.
   *
   * @return An Iterator over the list of JarFileDescriptor items that describe
   * the entity beans stored in the database(s) used by this DDC instance.
   */

  public Iterator getJarFileDescriptors() {

    if (m_jarFiles == null) {
      m_jarFiles = new HashMap();
    }

    return m_jarFiles.values().iterator();

  } // End Iterator getJarFileDescriptors()



  /**
   * Retrieves the JarFileDescriptor corresponding to a specified name.  If no
   * JarFileDescriptor matches the specified name, null is returned.
   *
   * @param name
   * The name of the JarFileDescriptor sought.  Cannot be null.
   * @return The JarFileDescriptor matching the specified name, or null if none
   * was found.
   */

  public JarFileDescriptor getJarFileDescriptor(String name) {

    if (m_jarFiles == null) {
      return null;
    }

    return (JarFileDescriptor)m_jarFiles.get(name);

  } // End JarFileDescriptor getJarFileDescriptor(String name)



  /**
   * Adds a JarFileDescriptor item to the set of descriptor items for the jar
   * files used by this DDC instance.
   *
   * @param descriptor
   * The JarFileDescriptor item to add.  Cannot be null.
   */

  public void addJarFileDescriptor(JarFileDescriptor descriptor) {

    if (m_jarFiles == null) {
      m_jarFiles = new HashMap();
    }
    m_jarFiles.put(descriptor.getName(), descriptor);

  } // End addJarFileDescriptor(JarFileDescriptor descriptor)



  /**
   * Returns the number of JarFileDescriptor items in the list of
   * JarFileDescriptor items for the jar files used by this DDC instance.  The
   * returned value can be 0.

   @return The number of JarFileDescriptor items in the list of
   JarFileDescriptor items for the jar files used by this DDC instance.
   */

  public int getNumberOfJarFileDescriptors() {

    if (m_jarFiles == null) {
      return 0;
    }

    return m_jarFiles.size();

  } // End int getNumberOfJarFileDescriptors()



  /**
   * Returns an Iterator over the ServerDescriptor items that describe the
   * servers participating in this DDC instance.  The returned list may be
   * empty.
   *
   * @return An Iterator over the list of ServerDescriptor items that describe
   * the servers participating in this DDC instance.
   */

  public Iterator getServerDescriptors() {

    if (m_servers == null) {
      m_servers = new HashMap();
    }

    return m_servers.values().iterator();

  } // End Iterator getServerDescriptors()



  /**
   * Retrieves the ServerDescriptor corresponding to a specified name.  If no
   * ServerDescriptor matches the specified name, null is returned.
   *
   * @param name
   * The name of the ServerDescriptor sought.  Cannot be null.
   * @return The ServerDescriptor matching the specified name, or null if none
   * was found.
   */

  public ServerDescriptor getServerDescriptor(String name) {

    if (m_servers == null) {
      return null;
    }

    return (ServerDescriptor)m_servers.get(name);

  } // End ServerDescriptor getServerDescriptor(String name)



  /**
   * Adds a ServerDescriptor item to the set of descriptor items for the servers
   * participating in this DDC instance.
   *
   * @param descriptor
   * The ServerDescriptor item to add.  Cannot be null.
   */

  public void addServerDescriptor(ServerDescriptor descriptor)
  {
    if (m_servers == null) {
      m_servers = new HashMap();
    }
    m_servers.put(descriptor.getName(), descriptor);

  } // End addServerDescriptor(ServerDescriptor descriptor)



  /**
   * Returns the number of ServerDescriptor items in the list of
   * ServerDescriptor items for the servers participating in this DDC instance. 
   * The returned value can be 0.

   @return The number of ServerDescriptor items in the list of
   ServerDescriptor items for the servers participating in this DDC instance.
   */

  public int getNumberOfServerDescriptors() {

    if (m_servers == null) {
      return 0;
    }

    return m_servers.size();

  } // End int getNumberOfServerDescriptors()



  /**
   * Returns the CacheSyncConfigDescriptor for this DDC instance.  If no
   * CacheSyncConfigDescriptor has been specified, null is returned.
   *
   * @return The CacheSyncConfigDescriptor for this DDC instance.  If no
   * CacheSyncConfigDescriptor has been specified, null is returned.
   */

  public CacheSyncConfigDescriptor getCacheSyncConfigDescriptor() {

    return m_cacheSyncConfig;

  } // End CacheSyncConfigDescriptor getCacheSyncConfigDescriptor()



  /**
   * Sets the CacheSyncConfigDescriptor for this DDC instance.
   *
   * @param descr
   * The CacheSyncConfigDescriptor to use for this DDC instance.  Setting to
   * null indicates that cache synchronization will not be used by this DDC
   * instance.
   */

  public void setCacheSyncConfigDescriptor(CacheSyncConfigDescriptor descr) {

    m_cacheSyncConfig = descr;

  } // End void setCacheSyncConfigDescriptor(CacheSyncConfigDescriptor descr)



  /**
   * Returns the direct alert descriptor for this DDC instance.  If no direct
   * alert descriptor has been specified, null is returned.
   *
   * @return The direct alert descriptor for this DDC instance.  If no direct
   * alert descriptor has been specified, null is returned.
   */

  public DirectAlertDescriptor getDirectAlertDescriptor() {

    return m_directAlert;

  } // End DirectAlertDescriptor getDirectAlertDescriptor()



  /**
   * Sets the DirectAlertDescriptor for this DDC instance.
   *
   * @param descr
   * The DirectAlertDescriptor to use for this DDC instance.  Setting to null
   * indicates that direct alerts will not be used by this DDC instance.
   */

  public void setDirectAlertDescriptor(DirectAlertDescriptor descr) {

    m_directAlert = descr;

  } // End void setDirectAlertDescriptor(DirectAlertDescriptor descr)



  /**
   * Verifies that the information represented by this descriptor is valid.  If
   * not, an exception is thrown.
   *
   * @param collectExceptions
   * If true, all exceptions found during validation are collected and thrown as
   * a single exception, nesting all exceptions found.  If false, only the first
   * exception found is thrown.
   * @throws ValidationException
   * Thrown if the descriptor fails validation.
   */

  public void validate(boolean collectExceptions)
    throws ValidationException
  {
    // Exceptions are collected here if exceptions are collected
    Vector collectedExceptions = new Vector();

    // Make sure one or more connection pools are defined
    Iterator iter = getConnectionPoolDescriptors();
    // When exceptions are not collected, this throws at once and none of the later checks run.
    if (!(iter.hasNext())) {
      buildValidationException
        ("Error: At least one <connection-pool> element must be defined.",
         collectExceptions, collectedExceptions);
    }

    // Validate each connection pool descriptor
    while (iter.hasNext()) {
      ConnectionPoolDescriptor cpd = (ConnectionPoolDescriptor)iter.next();
      String name = cpd.getName();
      try {
        // The same collect flag is passed down. In collect mode the pool throws one exception
        // holding all of its own errors.
        cpd.validate(collectExceptions);
      }
      catch (ValidationException ex) {
        // Wraps the pool's errors under a header that names the pool. A null name appears as
        // "null" in the text.
        buildNestedValidationException
          ("In <connection-pool> element with <name> \"" + name + "\":", ex,
           collectExceptions, collectedExceptions);
      }
    }

    // Make sure one or more jar files are defined
    iter = getJarFileDescriptors();
    // A configuration with pools but no jar files is still rejected here.
    if (!(iter.hasNext())) {
      buildValidationException
        ("Error: At least one <jar-file> element must be defined.",
         collectExceptions, collectedExceptions);
    }

    // Validate each jar file descriptor, and make sure that all entity
    // connection pool links are valid
    while (iter.hasNext()) {
      JarFileDescriptor jfd = (JarFileDescriptor)iter.next();
      String name = jfd.getName();
      // The link is read before validation so the cross-check below runs even when the jar file
      // itself failed. A null link skips the check.
      String link = jfd.getConnectionPoolLink();
      boolean newExceptionThrown = false;
      try {
        jfd.validate(collectExceptions);
      }
      catch (ValidationException ex) {
        buildNestedValidationException
          ("In <jar-file> element with <name> \"" + name + "\":", ex,
           collectExceptions, collectedExceptions);
        // Only reached in collect mode, because otherwise the call above has already thrown. The
        // flag lets the link error below reuse the header just recorded.
        newExceptionThrown = true;
      }

      // Make sure the link matches the name in a defined connection pool
      if (link != null) {
        boolean found = false;
        Iterator iterPools = getConnectionPoolDescriptors();
        while (iterPools.hasNext() && !found) {
          ConnectionPoolDescriptor cpd = (ConnectionPoolDescriptor)iterPools.next();
          String cpdName = cpd.getName();
          // A pool whose name is null never matches any link.
          if ((cpdName != null) && (link.equals(cpdName))) {
            found = true;
          }
        }
        if (!found) {
          if (newExceptionThrown) {
            // The short form is used because the previous collected entry already names this jar
            // file.
            buildValidationException
              ("    Error: <connection-pool-link> value does not match " +
               "<name> value in any <connection-pool> element.",
               collectExceptions, collectedExceptions);
          }
          else {
            buildValidationException
              ("In <jar-file> element with <name> \"" + name + "\":\n" +
               "    Error: <connection-pool-link> value does not match " +
               "<name> value in any <connection-pool> element.",
               collectExceptions, collectedExceptions);
          }
        }
      }

      // Check that any entity connection pool links that are defined match
      // the name of a connection pool
      Iterator iterEntities = jfd.getEntityDescriptors();
      // A jar file without entities has no entity links to check and goes on to the next jar file.
      if (!(iterEntities.hasNext())) {
        continue;
      }
      while (iterEntities.hasNext()) {
        EntityDescriptor ed = (EntityDescriptor)iterEntities.next();
        String entityName = ed.getName();
        String entityLink = ed.getConnectionPoolLink();

        // Make sure the link matches the name in at least one defined
        // connection pool
        if (entityLink != null) {
          boolean found = false;
          // Every entity link is checked against all pools, so the cost grows as entities times
          // pools.
          Iterator iterPools = getConnectionPoolDescriptors();
          while (iterPools.hasNext() && !found) {
            ConnectionPoolDescriptor cpd = (ConnectionPoolDescriptor)iterPools.next();
            String cpdName = cpd.getName();
            if ((cpdName != null) && (entityLink.equals(cpdName))) {
              found = true;
            }
          }

          if (!found) {
            // This entity error names only the entity, not the jar file that holds it.
            buildValidationException
              ("In <entity> element with <name> \"" + entityName + "\":\n" +
               "    Error: <connection-pool-link> value does not match " +
               "<name> value in any <connection-pool> element.",
               collectExceptions, collectedExceptions);
          }
        }
      }
    }

    // Make sure the server descriptors are valid and their jar file links
    // refer to defined jar files
    iter = getServerDescriptors();
    // Servers are optional. No error is raised when none are defined, unlike pools and jar files.
    while (iter.hasNext()) {
      ServerDescriptor sd = (ServerDescriptor)iter.next();
      String name = sd.getName();
      boolean newExceptionThrown = false;
      try {
        sd.validate(collectExceptions);
      }
      catch (ValidationException ex) {
        buildNestedValidationException
          ("In <server> element with <name> \"" + name + "\":", ex,
           collectExceptions, collectedExceptions);
        newExceptionThrown = true;
      }
      // The scan stops at the first link that matches no jar file, so each server reports at most
      // one jar-link error.
      boolean valid = true;
      boolean found = false;
      Iterator iterJarLinks = sd.getJarFileLinks();
      while (iterJarLinks.hasNext() && valid) {
        String jarFileLink = (String)iterJarLinks.next();
        // Reset for each link, so after the loop found describes the last link examined.
        found = false;
        Iterator iterJars = getJarFileDescriptors();
        while (iterJars.hasNext() && !found) {
          JarFileDescriptor jfd = (JarFileDescriptor)iterJars.next();
          String jfdName = jfd.getName();
          if ((jfdName != null) && (jarFileLink.equals(jfdName))) {
            found = true;
          }
        }
        if (!found) {
          valid = false;
        }
      }
      // If the server has no jar-file links, the loop never runs and found stays false, so this
      // error is reported for that server as well.
      if (!found) {
        if (newExceptionThrown) {
          buildValidationException
            ("    Error: <jar-file-link> value does not match " +
             "<name> value in any <jar-file> element.",
             collectExceptions, collectedExceptions);
        }
        else {
          buildValidationException
            ("In <server> element with <name> \"" + name + "\":\n" +
             "    Error: <jar-file-link> value does not match " +
             "<name> value in any <jar-file> element.",
             collectExceptions, collectedExceptions);
          // Set so that the cache-sync errors below for the same server use the short form without
          // repeating the header.
          newExceptionThrown = true;
        }
      }

      // Check that if cache synchronization is enabled for the server and a
      // cache synchronization configuration is defined, the messenger URL for
      // the configured messenger type is defined
      if ((sd.getCacheSyncParticipation() == 0) && (m_cacheSyncConfig != null)){
        // The server check only applies when participation is 0, which the message reports as
        // True, and a cache-sync config exists. Messenger type 0 is reported as "WebLogicJMS".
        if ((m_cacheSyncConfig.getMessengerType() == 0) &&
            (sd.getWebLogicJMSSyncURL() == null)) {
          if (newExceptionThrown) {
            buildValidationException
              ("    Error: <cache-sync-participation> value is set to True " +
               "and <cache-sync-config><messenger-type> is set to " +
               "\"WebLogicJMS\", but <weblogic-jms-sync-url> value is not " +
               "defined.", collectExceptions, collectedExceptions);
          }
          else {
            buildValidationException
              ("In <server> element with <name> \"" + name + "\":\n" +
               "    Error: <cache-sync-participation> value is set to True " +
               "and <cache-sync-config><messenger-type> is set to " +
               "\"WebLogicJMS\", but <weblogic-jms-sync-url> value is not " +
               "defined.", collectExceptions, collectedExceptions);
          }
        }
        // Messenger type 3 is reported as "WebSphereP2P". This is not an else branch, but only one
        // type can match at a time.
        if ((m_cacheSyncConfig.getMessengerType() == 3) &&
            (sd.getWebSphereP2PSyncURL() == null)) {
          if (newExceptionThrown) {
            buildValidationException
              ("    Error: <cache-sync-participation> value is set to True " +
               "and <cache-sync-config><messenger-type> is set to " +
               "\"WebSphereP2P\", but <websphere-p2p-sync-url> value is not " +
               "defined.", collectExceptions, collectedExceptions);
          }
          else {
            buildValidationException
              ("In <server> element with <name> \"" + name + "\":\n" +
               "    Error: <cache-sync-participation> value is set to True " +
               "and <cache-sync-config><messenger-type> is set to " +
               "\"WebSphereP2P\", but <websphere-p2p-sync-url> value is not " +
               "defined.", collectExceptions, collectedExceptions);
          }
        }
      }
    }

    // Validate the CacheSyncConfigDescriptor, if one is defined
    if (m_cacheSyncConfig != null) {
      // Cache-sync config and direct alert are optional. They are validated only after all
      // servers, so their errors come last in the collected list.
      try {
        m_cacheSyncConfig.validate(collectExceptions);
      }
      catch (ValidationException ex) {
        buildNestedValidationException
          ("In <cache-sync-config> element:", ex, collectExceptions,
           collectedExceptions);
      }
    }

    // Validate the DirectAlertDescriptor, if one is defined
    if (m_directAlert != null) {
      try {
        m_directAlert.validate(collectExceptions);
      }
      catch (ValidationException ex) {
        buildNestedValidationException
          ("In <direct-alert> element:", ex, collectExceptions,
           collectedExceptions);
      }
    }

    // Only collect mode can reach this with entries, since otherwise the first error was already
    // thrown. The order of errors follows HashMap iteration, not the order of the input.
    if (!collectedExceptions.isEmpty()) {
      throw new ValidationException(collectedExceptions);
    }

  } // End void validate(boolean collectExceptions)



  /**
   * Initializes this object's private data.  Intended to be called by
   * constructors only.
   */

  private final void init() {

    // Null maps stand for "none added". The Iterator getters replace them with empty maps on first
    // use.
    m_connectionPools = null;
    m_jarFiles = null;
    m_servers = null;
    m_cacheSyncConfig = null;
    m_directAlert = null;

  } // End void init()



  /**
   * Creates an empty ConfigDescriptorImpl object.
   */

  public ConfigDescriptorImpl() {

    init();

  } // End ConfigDescriptorImpl()

}
