package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheIndexDescriptor;
import com.melmera.ddc.bootstrap.ConfigParsingException;
import com.melmera.ddc.bootstrap.EntityDescriptor;
import com.melmera.ddc.bootstrap.StoredProcedureDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ${className} implements the objects that represent entity elements
 * from the ps-config.xml file and collect the attribute values from that
 * XML file element for the object's properties. Also, implements methods
 * that can be used to access the collected properties and validate
 * the collected properties for the object.
 *
 * @see     JarFileDescriptorImpl
 * @see     StoredProcedureDescriptorImpl
 */
public class EntityDescriptorImpl extends DescriptorImpl
							      implements EntityDescriptor {

							       
						   /** The name property of the entity descriptor.      */
                           private String m_name;

						   /** The connection pool link property of the entity descriptor. */
                           private String m_connectionPoolLink;

						   /** The cache clearing property of the entity descriptor.       */
                           private int m_cacheClearing;

						   /** The cache synchronization property of the entity descriptor.*/
                           private int m_cacheSync;

						   /** The sparse update property of the entity descriptor.        */
                           private int m_sparseUpdate;

						   /** Stored procedure list for the entity descriptor. */
						   private Vector m_storedProcedures;
						   /**
						    * A collection of the cache index descriptors of this entity
						    * descriptor.
						    */
						   private Vector m_cacheIndexes;

    /**
     * ${method} is an accessor method for getting the entity descriptor's
     * name property.
     * 
     * @return      the entity descriptor's name property.
     * 
     * @see #setName
     */
    public String getName() {

	    return m_name;

	}

    /**
     * ${method} is a modifier method for setting the entity descriptor's
     * name property.
     * 
     * @param name      the name value for the entity descriptor.
     * 
     * @see #getName
     */
	public void setName(String name) {

	    m_name = name;

	}


    /**
     * ${method} is an accessor method for getting the entity descriptor's
     * connection pool link property.
     * 
     * @return      the entity descriptor's connection pool link property.
     * 
     * @see #setConnectionPoolLink
     */
    public String getConnectionPoolLink() {

		return m_connectionPoolLink;

	}

    /**
     * ${method} is a modifier method for setting the entity descriptor's
     * connection pool link property.
     * 
     * @param connectionPoolLink    the connection pool link value for the
     *                            entity descriptor.
     * 
     * @see #getConnectionPoolLink
     */
	public void setConnectionPoolLink(String connectionPoolLink) {

		m_connectionPoolLink = connectionPoolLink;

	}


    /**
     * ${method} is an accessor method for getting the cache-clearing
     * property of the entity descriptor.
     * 
     * @return      the cache-clearing property of the entity
     *              descriptor.
     * 
     * @see #setCacheClearing
     */
    public int getCacheClearing() {

		return m_cacheClearing;

	}

    /**
     * ${method} is a modifier method for setting the entity descriptor's
     * cache-clearing property.
     * 
     * @param cacheClearing the cache-clearing value for the entity
     *                      descriptor.
     * 
     * @see #getCacheClearing
     */
    public void setCacheClearing(int cacheClearing) {

		m_cacheClearing = cacheClearing;

	}

    /**
     * ${method} is an accessor method for getting the cache synchronization 
     * property of the entity descriptor.
     * 
     * @return      the cache synchronization property of the entity
     *              descriptor.
     * 
     * @see #setCacheSync
     */
    public int getCacheSync() {

		return m_cacheSync;

	}

    /**
     * ${method} is a modifier method for setting the entity descriptor's
     * cache synchronization property.
     * 
     * @param cacheSync the cache synchronization value for the entity
     *                  descriptor.
     * 
     * @see #getCacheSync
     */
	public void setCacheSync(int cacheSync) {

		m_cacheSync = cacheSync;

	}

    /**
     * ${method} is an accessor method for getting the sparse updated
     * property of the entity descriptor.
     * 
     * @return      the sparse update property of the entity
     *              descriptor.
     * 
     * @see #setSparseUpdate
     */
    public int getSparseUpdate() {

		return m_sparseUpdate;

	}

    /**
     * ${method} is a modifier method for setting the entity 
     * descriptor's sparse update property.
     * 
     * @param sparseUpdate the sparse update value for the entity
     *                     descriptor.
     * 
     * @see #getSparseUpdate
     */
	public void setSparseUpdate(int sparseUpdate) {

		m_sparseUpdate = sparseUpdate;

	}

	/**
     * addStoredProcedureDescriptor is a modifier method for setting the
	 * stored procedure descriptor (stored procedure name and operation type). 
	 * After creating the StoredProcedureDescriptorImpl objects from the
	 * <stored-procedure> element, the object is added to m_storedProcedures vector.
     * 
     * @param procedureNodeList list of <stored-procedure> nodes specified under
     *						    the <entity> node.
     * @see                     StoredProcedureDescriptorImpl
     */
	public void addStoredProcedureDescriptor(NodeList procedureNodeList)
		throws ConfigParsingException {

		int nSize = procedureNodeList.getLength();

		for (int idx=0; idx < nSize; idx++) {
			Node procedureNode = procedureNodeList.item(idx);
			// DOM child lists also hold whitespace text and comment nodes between elements, so
			// non-element nodes are skipped rather than rejected.
			if (procedureNode.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String nodeName = procedureNode.getNodeName();
			// Element names match case-insensitively. Any element other than stored-procedure
			// aborts the list with ConfigParsingException, and descriptors already added for
			// earlier nodes stay in m_storedProcedures.
			if (!(nodeName.equalsIgnoreCase("stored-procedure"))) {
				ConfigParsingException exp =
				   new ConfigParsingException("Unexpected config file element "
						+ '"' + nodeName + '"');
				throw exp;
			}

			NodeList storedprocedureNodeList = procedureNode.getChildNodes();
			// The constructor parses and checks the children and may throw, in which case nothing
			// is added for this node.
			StoredProcedureDescriptorImpl procedureDescImpl =
				new StoredProcedureDescriptorImpl(storedprocedureNodeList);
			// Duplicate names or operation types are accepted here and only reported later by
			// validate.
			m_storedProcedures.add(procedureDescImpl);			
		}
	}

	/**
     * ${method} is an accessor method for getting the stored procedure properties.
     * StoredProcedureDescriptorImpl objects stored in a collection
     * can be accessed by calling this method.
     * 
     * @return      An iterator with the collection of the stored procedure
     *              descriptors.
     *  
     * @see         StoredProcedureDescriptorImpl
     */
    public Iterator getStoredProcedures() {

		// m_storedProcedures is created in initialize and never set to null, so unlike
		// m_cacheIndexes it needs no guard.
		return m_storedProcedures.iterator();

    }

    /**
     * ${method} is an accessor method for getting the objects
     * containing properties of the cache index given from configuration 
     * file. These CacheIndexDescriptor objects are stored in a 
     * collection.
     * 
     * @return      An iterator with the collection of the objects
     *              containing cache index properties.
     *  
     * @see         CacheIndexDescriptor
     */
    public Iterator getCacheIndexes() {
 		// m_cacheIndexes starts as null, and asking for an iterator creates an empty list, so
 		// callers always get a usable iterator.
 		if ( m_cacheIndexes == null ) m_cacheIndexes = new Vector();
 		return m_cacheIndexes.iterator();
    }
    /**
     * ${method} is an modifier method for collecting the objects
     * containing properties of the cache index given from configuration 
     * file. These CacheIndexDescriptor objects are stored in a 
     * collection.
     * 
     * @param cacheIndex    an object containing cache index properties.
     *  
     * @see         CacheIndexDescriptor
     */
    public void addCacheIndexDescriptor(CacheIndexDescriptor cacheIndex) {
 		if ( m_cacheIndexes == null ) m_cacheIndexes = new Vector();
 		m_cacheIndexes.add(cacheIndex);
    }
    /**
     * ${method} is a validating method of the entity descriptor.  This method does
     * the following tasks:  1. Validate entity name is not null or empty string. 
	 *                       2. Validate that each stored procedure name is unique,
	 *                          and each stored procedure operation type is
	 *                          defined once.
     *
     * @param oneError  indicates whether or not to fail on first error encountered.
     *                  if it is false, validates whole configuration file and returns
     *                  the ValidationException with the error list.
	 * <br>            if it is true, provides exception immediately after
	 *                 the first error is identified.
     * 
     * @exception   ValidationException if the XML attributes fail to validate.
     *  
     * @see         StoredProcedureDescriptorImpl
     */
    public void validate(boolean oneError) throws ValidationException {

		Vector exceptionList = new Vector();

		// An empty string counts as missing, but a name of only spaces passes.
		if((m_name == null) || (m_name.equals(""))){
			String thisString = "    Error: <name> value not specified.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// Validate that the stored procedure names and operation types are unique
		Iterator it = this.m_storedProcedures.iterator();
		// Names and operation types are tracked separately, so no two procedures may share either
		// one. Comparison is exact String equality, so "Read" and "read" count as different types
		// even though both parse. For example, (getA, Read) and (getB, Read) give one
		// operation-type error.
		HashSet nameHS = new HashSet();
		HashSet operHS = new HashSet();
		while (it.hasNext()) {
			StoredProcedureDescriptor proc = (StoredProcedureDescriptor) it.next();
			String procName = proc.getName();
			String operType = proc.getOperationType();
			// Each repeat after the first adds one error, so three procedures with the same name
			// give two errors.
			if (nameHS.contains(procName)) {
				String thisString = "    Error: stored procedure name must be unique";
				buildValidationException(thisString, oneError, exceptionList);
			} else nameHS.add(procName);

			if (operHS.contains(operType)) {
				String thisString = "    Error: more than one stored procedure "
				+ "is defined for the same database operation type.";
				buildValidationException(thisString, oneError, exceptionList);
			} else operHS.add(operType);
		}

		// Whatever buildValidationException collected in exceptionList is thrown together here.
		if(!exceptionList.isEmpty())
			throw new ValidationException(exceptionList);

	}

    /**
     * ${method} is an internal method for initializing entity specific
     * properties to default values.
     */
	private final void initialize() {

	    m_name                 	= null;
	    m_connectionPoolLink   	= null;
		// Clearing defaults to 2 and sync and sparse update default to -1, the same defaults the
		// jar descriptor uses. An entity left unset therefore compares equal to a jar left unset
		// in the jar's cache checks.
		m_cacheClearing			= 2; // NONE
	    m_cacheSync         	= -1;
	    m_sparseUpdate        	= -1;
		// This list is created eagerly because addStoredProcedureDescriptor and validate use it
		// without a null check, while m_cacheIndexes is created lazily.
		m_storedProcedures 		= new Vector();
		m_cacheIndexes 			= null;
    }

    /**
     * ${constructor} is a constructor of the entity descriptor
     * implementation.
     */
    public EntityDescriptorImpl() {
	
        initialize();

    }

}
