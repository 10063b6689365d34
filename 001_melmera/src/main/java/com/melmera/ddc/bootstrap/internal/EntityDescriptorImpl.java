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

//----------------------------------------------------------------------------
/**	EntityDescriptorImpl contains configuration information for
*	an individual entity. These objects are read in as they are encountered.
*/

public class EntityDescriptorImpl extends DescriptorImpl implements EntityDescriptor
{
	/** entity name **/
	private String		m_name = null;
	
	/** connection pool name link **/
	private String		m_connectionPoolLink = null;
	
	/** decimal value determining what type of cache clearing is to be performed **/
	private int			m_cacheClearing = 2;

	/** indicates whether cache synchronization is enabled **/
	private int			m_cacheSync = -1;
	
	/**
	 * -1 until set, like m_cacheSync. validate() does not check it.
	 */
	private int			m_sparseUpdate = -1;

	/** stored procedure descriptors **/
	private Vector		m_storedProcedures = null;
	
	/** cache indexes **/
	private Vector		m_cacheIndexes = null;


	/****************** constructor *******************/
	
	//------------------------------------------------------------------------
	/** Create EntityDescriptorImpl
	*/
	public EntityDescriptorImpl()
	{
		super();

		// Created eagerly, unlike m_cacheIndexes, so getStoredProcedures() and validate() never
		// see null.
		m_storedProcedures = new Vector();
	}
	
	/****************** additional public methods **********************/
	
	public String getName() {
		return m_name;
	}

	/**
	 * The parameter shadows the field, so the assignment needs this.
	 */
	public void setName(String m_name) {
		this.m_name = m_name;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#getConnectionPoolLink()
	 */
	public String getConnectionPoolLink()
	{
		return m_connectionPoolLink;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#setConnectionPoolLink(String)
	 */
	public void setConnectionPoolLink(String connectionPoolLink)
	{
		m_connectionPoolLink = connectionPoolLink;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#getCacheClearing()
	 */
	public int getCacheClearing()
	{
		return m_cacheClearing;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#setCacheClearing(int)
	 */
	public void setCacheClearing(int cacheClearing)
	{
		m_cacheClearing = cacheClearing;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#getCacheSync()
	 */
	public int getCacheSync()
	{
		return m_cacheSync;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#setCacheSync(int)
	 */
	public void setCacheSync(int cacheSync)
	{
		m_cacheSync = cacheSync;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#getSparseUpdate()
	 */
	public int getSparseUpdate()
	{
		return m_sparseUpdate;
	}

	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#setSparseUpdate(int)
	 */
	public void setSparseUpdate(int sparseUpdate)
	{
		m_sparseUpdate = sparseUpdate;
	}

	//----------------------------------------------------------------------------
	/** 
	* adds a StoredProcedureDescriptor instance for each stored-procedure element.
    * 
    * @param		NodeList storedProceduresNodes
	*/
	
	public void addStoredProcedureDescriptor(NodeList storedProceduresNodes)
		throws ConfigParsingException
	{
		// Appends to the existing list, so repeated calls add more procedures. Non-element nodes
		// such as whitespace text are skipped.
		int numItems = storedProceduresNodes.getLength();
		
		for (int loop = 0; loop < numItems; loop++)
		{
			Node item = storedProceduresNodes.item(loop);
			
			int itemType = item.getNodeType();
			if (itemType == Node.ELEMENT_NODE)
			{	
				String itemName = item.getNodeName();

				// Matched ignoring case. Any other element throws, and the procedures added before
				// it stay in the list.
				if (! itemName.equalsIgnoreCase("stored-procedure"))
				{
					throw new ConfigParsingException ("Unexpected config file element \"" + 
													  itemName  + "\"");
				}				
				
				// Each procedure is built from the element's own children. Exceptions from that
				// constructor propagate to the caller.
				StoredProcedureDescriptorImpl storedProcedure = 
					new StoredProcedureDescriptorImpl(item.getChildNodes());

				m_storedProcedures.add(storedProcedure);				
			}			
		}		
	}
	
	public Iterator getStoredProcedures()
	{
		return m_storedProcedures.iterator();
	}


	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#getCacheIndexes()
	 */
	public Iterator getCacheIndexes()
	{
		// Created on first use so the iterator is never null.
		if (m_cacheIndexes == null)
			m_cacheIndexes = new Vector();
		
		return m_cacheIndexes.iterator();
	}
	
	/**
	 * @see com.melmera.ddc.bootstrap.EntityDescriptor#addCacheIndexDescriptor(CacheIndexDescriptor)
	 */
	public void addCacheIndexDescriptor(CacheIndexDescriptor cacheIndex)
	{
		if (m_cacheIndexes == null)
			m_cacheIndexes = new Vector();
		
		// Duplicates are allowed and insertion order is kept. validate() does not look at cache
		// indexes.
		m_cacheIndexes.add(cacheIndex);
	}	

    /**
     * validate the configuration information for the entityDescriptor
     * object in the bootstrap file. 
     * 
     * @param                      bThrowException - indicates whether to continue with next error
     *                               (if any) or throw exception on current error
     *  
     * @exception ValidationException is thrown if error/s occured during
     * validation
     */
    public void validate(boolean bThrowException) throws ValidationException
    {
		// Checks only the name and stored procedures. The connection pool link is checked against
		// the pools by ConfigDescriptorImpl.validate().
		Vector invalidValues = new Vector();
		
		// if entity name not defined
		if (m_name == null || m_name.equals(""))
		{
			String msg = "    Error: <name> value not specified.";
			buildValidationException(msg, bThrowException, invalidValues);				
		}
		
		// check that stored proc names are unique
		// also check that there is at most one stored proc for each op type
		Iterator storedProcedureIterator = m_storedProcedures.iterator();
		// Null names and null operation types are stored like any other value. Two procedures with
		// a null name count as duplicates.
		HashSet spNames = new HashSet();
		HashSet opTypes = new HashSet();
		while (storedProcedureIterator.hasNext())
		{
			StoredProcedureDescriptor sp = 
				(StoredProcedureDescriptor)storedProcedureIterator.next();

			String spName = sp.getName();
			String opType = sp.getOperationType();
			// One message per repeat, so three procedures with one name give two messages. The
			// name and the operation type are checked separately, so one procedure can add both
			// messages.
			if (spNames.contains(spName))
			{
				String msg = "    Error: stored procedure name must be unique";
				buildValidationException(msg, bThrowException, invalidValues);
			}
			else
			{
				spNames.add(spName);
			}
			if (opTypes.contains(opType))
			{
				String msg = "    Error: more than one stored procedure is defined for the same database operation type.";
				buildValidationException(msg, bThrowException, invalidValues);
			}
			else
			{
				opTypes.add(opType);
			}
		}
		
		// at end, throw validation exception if there are invalid values
		if (! invalidValues.isEmpty())
		{
			throw new ValidationException(invalidValues);
		}
	}

}
