package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.ConfigParsingException;
import com.melmera.ddc.bootstrap.StoredProcedureDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.ddc.bootstrap.parse.ConfigDescriptorBuilder;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ${className} implements the objects that represent <stored-procedure> elements
 * from the ps-config.xml file and collect the attribute values from that
 * XML file element for the object's properties. Also, implements methods
 * that can be used to access the collected properties and validate
 * the collected properties for the object.
 *
 * @see     EntityDescriptorImpl
 * @see     ServerDescriptorImpl
 * @see     JarFileDescriptorImpl
 */
public class StoredProcedureDescriptorImpl extends DescriptorImpl
									 implements  StoredProcedureDescriptor {
	/**
	 * Operation types are matched against these names case-insensitively.
	 */
	private static final String INSERT = "Insert";
	private static final String REMOVE = "Remove";
	private static final String UPDATE = "Update";
	private static final String READ   = "Read";		

								  	  
						   /** The stored procedure name of the descriptor. */
		private String m_name;
						   /**
						    * The operation type (Insert, Remove, Update, Read) 
							* for a stored procedure.
						    */
		private String m_operationType;
			
	/**
	 * ${method} is an accessor method for getting information about the name of
	 * the stored procedure.
	 *
	 * @return	the name of the stored procedure.
	 *
	 * @see		StoredProcedureDescriptor#getName()
	 */
	public String getName() {

		return m_name;

	}

	/**
	 * ${method} is an accessor method for getting information about the 
	 * operation type for which a stored procedure is defined.
	 *
	 * @return	the operation type of the stored procedure.
	 *
	 * @see		StoredProcedureDescriptor#getOperationType()
	 */
	public String getOperationType() {

		return m_operationType;

	}

    /**
     * ${method} is a validating method.  This method does
     * the following tasks:  1.  Validate stored procedure name is not null.
	 *                       2.  Validate stored procedure operation type is
	 *                           not null.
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

		// 1. Validate stored procedure name is not null.
		if (m_name == null) {
			String thisString = "\t Error: Invalid stored procedure name.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		// 2. Validate stored procedure operation type is not null.
		if (m_operationType == null) {
			String thisString = "\t Error: Invalid stored procedure operation type.";
			buildValidationException(thisString, oneError, exceptionList);
		}

		if(!exceptionList.isEmpty())
			throw new ValidationException(exceptionList);

	}

	/**
     * ${method} is a validating method for each operation types.
     *
     * @param operType	operation type.
     * @return          0 for Insert, 1 for Remove, 2 for Read, 3 for Update.
     * 
     * @exception   ConfigParsingException if the operation type is null
	 * 											or invalid.
     *  
     * @see         EntityDescriptorImpl
     */
	public int getOperationTypeInt (String operType) throws ConfigParsingException {
		int type;
		
		// This null check comes first so the comparisons below never run on null.
		if (operType == null) {
			throw new ConfigParsingException("<" + "operation-type"
						 + ">" + " is null");
		}
		
		// For example, "read" gives 2 and "UPDATE" gives 3. Any other text, including text with
		// surrounding spaces, is rejected, so callers trim first.
		if (operType.equalsIgnoreCase(INSERT))
			type = 0;
		else if (operType.equalsIgnoreCase(UPDATE))
			type = 3;
		else if (operType.equalsIgnoreCase(READ))
			type = 2;
		else if (operType.equalsIgnoreCase(REMOVE))
			type = 1;
		else
			throw new ConfigParsingException ("Invalid <"
				+ "operation-type" + ">: " + operType);

		return type;
	}

    /**
     * ${method} is an internal method for initializing stored procedure specific
     * properties to default values.
     */
	private final void initialize() {

		m_name = null;
		m_operationType = null;
	}

    /**
     * ${constructor} is a constructor of the stored procedures.
     */
	public StoredProcedureDescriptorImpl(NodeList nodeList)	throws ConfigParsingException {
		
		initialize();

		// Only element children are examined. A later repeated name or operation-type element
		// overwrites the earlier value.
		for (int idx = 0; idx < nodeList.getLength(); idx++) {

			Node node = nodeList.item(idx);

			if (node.getNodeType() == Node.ELEMENT_NODE) {

				String elemNameStr = node.getNodeName();
				// A null data node is treated as a missing value for both known elements.
				Node dataNode = ConfigDescriptorBuilder.getDataNode(node);

				if (elemNameStr.equalsIgnoreCase("name")) {
					if (dataNode == null)
						throw new ConfigParsingException
						("Stored Procedure Name is Not Specified.");

					String name = dataNode.getNodeValue().trim();
					if (name.length() == 0)
						throw new ConfigParsingException
						("Stored Procedure Name is Empty String");
					m_name = name;
				} else if (elemNameStr.equalsIgnoreCase("operation-type")) {
					if (dataNode == null)
						throw new ConfigParsingException
						("Stored Procedure Operation Type is Not Specified.");
					String operationType = dataNode.getNodeValue().trim();
					if (operationType.length() == 0)
						throw new ConfigParsingException
						("<" + elemNameStr + "> is Empty String");
					// Throws exception if its not accepted operation type
					getOperationTypeInt (operationType);
					
					m_operationType = operationType;
				} else {
					// Any other child element aborts construction of this descriptor.
					ConfigParsingException e = new ConfigParsingException
						("Unexpected config file element " + '"' + elemNameStr + '"');

					throw e;
				}
			}
		}

	}

}
