/*
 * Builds a stored-procedure entry directly from the DOM children of its config element. It accepts
 * only name and operation-type elements, and throws ConfigParsingException as soon as one has no
 * text, empty text or an unknown element name. The operation type is checked through
 * getOperationTypeInt while parsing but kept as the trimmed text. validate afterwards reports a
 * name or type that never appeared.
 */
package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.ConfigParsingException;
import com.melmera.ddc.bootstrap.StoredProcedureDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.ddc.bootstrap.parse.ConfigDescriptorBuilder;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StoredProcedureDescriptorImpl extends DescriptorImpl implements StoredProcedureDescriptor 
{

    private String m_name;
    private String m_operationType;
    private static final String INSERT = "Insert";
    private static final String REMOVE = "Remove";
    private static final String UPDATE = "Update";
    private static final String READ = "Read";

   
    /**
     * Only element nodes are inspected, so text and comment nodes between elements are skipped.
     * Element names match case-insensitively, and a repeated element overwrites the earlier value.
     */
    public StoredProcedureDescriptorImpl (NodeList procedureNodes) 
    	throws ConfigParsingException
    {
        Node procedureNode;
        Node dataNode;
        String nodeName = null;
        String nodeValue = null;
        m_name = null;
        m_operationType = null;
        
        for (int index = 0; index < procedureNodes.getLength(); index++) 
        {
        	procedureNode = procedureNodes.item(index);
        	
        	if (procedureNode.getNodeType() == Node.ELEMENT_NODE) 
        	{
        		nodeName = procedureNode.getNodeName();
        		// A null data node means the element has no text and is rejected for both accepted
        		// elements below.
        		dataNode = ConfigDescriptorBuilder.getDataNode(procedureNode);
        		
        		if (nodeName.equalsIgnoreCase("name"))
        		{
        			if (dataNode == null) 
        		    {
        		        throw new ConfigParsingException("Stored Procedure Name is Not Specified.");
        		    }
        		    // Trimmed before the empty check, so whitespace-only text counts as empty.
        		    nodeValue = dataNode.getNodeValue().trim();

                    if (nodeValue.length() == 0)
		            {
                        throw new ConfigParsingException("Stored Procedure Name is Empty String");
		            }        
                    m_name = nodeValue;
        		}
        		else if (nodeName.equalsIgnoreCase("operation-type")) // <operation-type>
        		{
                    if (dataNode == null) 
        		    {
        		        throw new ConfigParsingException("Stored Procedure Operation Type is Not Specified.");
        		    }
        		    nodeValue = dataNode.getNodeValue().trim();

                    if (nodeValue.length() == 0)
        		    {
                        throw new ConfigParsingException("<" + nodeName + ">" + " is Empty String");
        		       
        		    }
                    // Throws if the operation type is not recognized.
                    getOperationTypeInt(nodeValue);
                    // The text is stored as written: "update" stays lower case although it maps to
                    // the same code as "Update".
                    m_operationType = nodeValue;
        		}
        		else 
        		{
        		    // Any other element name stops parsing at once.
        		    throw new ConfigParsingException ("Unexpected config file element \"" + nodeName + "\"");
        		}
        	}
        }
    }

    
    public String getName() 
    {
        return m_name;
    }
    
    
    public String getOperationType() 
    {
        return m_operationType;
    }
        
    
    /**
     * Catches only elements that never appeared, since the constructor already rejects empty or
     * unknown values.
     */
    public void validate (boolean qualify) throws ValidationException
    {
        Vector errors = new Vector();
        
        if (m_name == null) 
        {
            buildValidationException("\t Error: Invalid stored procedure name.", qualify, errors);
        }
        if (m_operationType == null) 
        {
            buildValidationException("\t Error: Invalid stored procedure operation type.", qualify, errors);
        }
        // Finally, check to see if there are any validation errors...
        if (!errors.isEmpty()) 
        {
            throw new ValidationException(errors);
        }
    }
    
    
    /**
     * Case-insensitive mapping: Insert gives 0, Remove 1, Read 2 and Update 3; null or any other
     * text throws.
     */
    public int getOperationTypeInt (String type)
       throws ConfigParsingException
    {
        int operationType;
        
        if (type == null)
        {
            throw new ConfigParsingException("<operation-type> is null");
        }
        else if (type.equalsIgnoreCase(INSERT))
        {
            operationType = 0;
                
        }
        else if (type.equalsIgnoreCase(UPDATE))
        {
            operationType = 3;
            
        }
        else if (type.equalsIgnoreCase(READ))
        {
            operationType = 2;
        }
        else if (type.equalsIgnoreCase(REMOVE))
        {
            operationType = 1;
        }
        else
        {
            throw new ConfigParsingException("Invalid <operation-type>: " + type);
        }
        
        return operationType;
    }

}
