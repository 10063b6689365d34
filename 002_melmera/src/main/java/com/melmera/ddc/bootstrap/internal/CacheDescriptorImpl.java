/*
 * Parses the shared and transactional cache capacities from the children of a cache configuration
 * element and holds them for later lookup and validation. The constructor loads defaults through
 * initFields first. It then walks the element children and overwrites a capacity only when a
 * <capacity> element carries non-blank, positive integer text; any other element name raises
 * ConfigParsingException. The getters fall back to the defaults for a zero field. validate
 * re-checks both values and passes its findings through one message vector before throwing a
 * single ValidationException.
 */
package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheDescriptor;
import com.melmera.ddc.bootstrap.ConfigParsingException;
import com.melmera.ddc.bootstrap.ValidationException;
import com.melmera.ddc.bootstrap.parse.ConfigDescriptorBuilder;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CacheDescriptorImpl extends DescriptorImpl implements CacheDescriptor
{
	/**
		If transactional capacity is not explicitly set a default capacity will be used.
		*/
	private static final int DEFAULT_TRANSACTIONAL_CAPACITY = 101;
	/**
		If shared capacity is not explicitly set a default capacity will be used.
		*/
	private static final int DEFAULT_SHARED_CAPACITY = 65536;
    /**
     * Defines the size of the shared cache.
     */
	private int m_sharedCapacity;

    /**
     * Defines the size of the transactional cache.
     */
	private int m_transactionalCapacity;

    /**
     * @return Shared cache capacity.
     */
	public int getSharedCacheCapacity() {
		// A zero field yields the default, so this getter never returns 0; a negative stored value
		// is returned as is.
		if (m_sharedCapacity == 0) {
			return DEFAULT_SHARED_CAPACITY;
		}
		return m_sharedCapacity;
	}

    /**
     * @return Transactional cache capacity.
     */
	public int getTransactionalCacheCapacity() {
		if (m_transactionalCapacity == 0) {
			return DEFAULT_TRANSACTIONAL_CAPACITY;
		}
		return m_transactionalCapacity;
	}
	
	/**
		@param embedded A boolean indicating if the descriptor has already been embedded.
		@throws ValidationException If the object cannot be validated.
	*/
	public void validate(boolean embedded) throws ValidationException {
		// Both capacity checks always run and hand this vector to buildValidationException; the
		// exception below is thrown only if the vector ended up non-empty.
		Vector validationMsgs = new Vector();
		if (m_transactionalCapacity <= 0) {
			buildValidationException("   Error: Invalid transactional cache capacity.", embedded, validationMsgs);
		}
		if (m_sharedCapacity <= 0) {
			buildValidationException("   Error: Invalid shared cache capacity.", embedded, validationMsgs);
		}		
		if (!validationMsgs.isEmpty()) {
			throw new ValidationException(validationMsgs);
		}
	}
	
	/**
	 * Sets both capacities to their defaults, so a configuration with no capacity elements ends up
	 * with 65536 shared and 101 transactional.
	 */
	private final void initFields() {
		m_sharedCapacity = DEFAULT_SHARED_CAPACITY;
	  	m_transactionalCapacity = DEFAULT_TRANSACTIONAL_CAPACITY;
	}

	
	/** 
		Constructor.
		@param cacheNodes NodeList of cache nodes
		@throws ConfigParsingException if an inappropriate value is encountered.
		*/
	public CacheDescriptorImpl(NodeList cacheNodes) throws ConfigParsingException {
		// Defaults must be in place before parsing, because the loop only overwrites a capacity
		// when it finds usable text.
		initFields();
	    
		String config;
		Node childNode;
		String childNodeName;
		Node grandchildNode;
		String grandchildNodeName;
		Node childDataNode;
		for (int i = 0; i < cacheNodes.getLength(); i++) {
			childNode = cacheNodes.item(i);
			// Only element children are examined, so whitespace text and comment nodes between
			// tags are skipped. Names are matched case-insensitively, so <Shared> is accepted as
			// well.
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				childNodeName = childNode.getNodeName();
				if (childNodeName.equalsIgnoreCase("shared")) {
					NodeList sharedChildren = childNode.getChildNodes();
					for (int j = 0; j < sharedChildren.getLength(); j++) {						
						grandchildNode = sharedChildren.item(j);
						if (grandchildNode.getNodeType() == Node.ELEMENT_NODE) {
							grandchildNodeName = grandchildNode.getNodeName();
							// getDataNode supplies the node holding the element's text; when that
							// node or its value is null, the capacity keeps its current value.
							childDataNode = ConfigDescriptorBuilder.getDataNode(grandchildNode); 
							if (grandchildNodeName.equalsIgnoreCase("capacity")) {								
								if (childDataNode != null) {
									config = childDataNode.getNodeValue();										
									if (config != null) {
										config = config.trim();
										// Blank text also leaves the capacity unchanged. For
										// example, " 2048 " trims to "2048" and sets 2048, while
										// "abc" fails parsing and "0" or "-5" is rejected below,
										// each with ConfigParsingException. If <capacity> appears
										// twice, the later value wins.
										if (config.length() != 0) {
											int value = 0;											
											try {
												value = Integer.parseInt(config);
											} catch (NumberFormatException nfe) {
												throw new ConfigParsingException("Invalid value for element <" + grandchildNodeName + ">: " + config);
											}
											if (value <= 0) {
												throw new ConfigParsingException("Invalid value for element <" + grandchildNodeName + ">: " + value);
											}
											m_sharedCapacity = value;
										}
									}
								}
							} else {
									// Any element other than <capacity> inside <shared> stops
									// parsing with an exception.
									throw new ConfigParsingException("Unexpected config file element \"" + childNodeName + "\"");
							}						
						}
					}
				} else if (childNodeName.equalsIgnoreCase("transactional")) {
					// Same parsing rules as the shared block, applied to the transactional
					// capacity.
					NodeList transactionalChildren = childNode.getChildNodes();
					for (int j = 0; j < transactionalChildren.getLength(); j++) {						
						grandchildNode = transactionalChildren.item(j);
						if (grandchildNode.getNodeType() == Node.ELEMENT_NODE) {
							childDataNode = ConfigDescriptorBuilder.getDataNode(grandchildNode); 
							grandchildNodeName = grandchildNode.getNodeName();
							if (grandchildNodeName.equalsIgnoreCase("capacity")) {
								if (childDataNode != null) {
									config = childDataNode.getNodeValue();
									if (config != null) {
										config = config.trim();
										if (config.length() != 0) {
											int value = 0;
											try {
												value = Integer.parseInt(config);
											} catch (NumberFormatException nfe) {
												throw new ConfigParsingException("Invalid value for element <" + grandchildNodeName + ">: " + config);
											}
											if (value <= 0) {
												throw new ConfigParsingException("Invalid value for element <" + grandchildNodeName + ">: " + value);
											}
											m_transactionalCapacity = value;
										}
									}
								}
							} else {
								throw new ConfigParsingException("Unexpected config file element \"" + childNodeName + "\"");
							}						
						}
					}
				} else {
					// Only <shared> and <transactional> are allowed as element children of the
					// cache node.
					throw new ConfigParsingException("Unexpected config file element \"" + childNodeName + "\"");
				}
			}
		}
    }
}
