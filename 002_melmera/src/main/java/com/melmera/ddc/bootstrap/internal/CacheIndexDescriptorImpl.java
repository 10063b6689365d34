package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.CacheIndexDescriptor;
import com.melmera.ddc.bootstrap.ValidationException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the list of index attribute names. The list is created on first use.
 */
public class CacheIndexDescriptorImpl extends DescriptorImpl implements CacheIndexDescriptor
{
	/**
		A vector (list) of attributes to embed in the descriptor.
	*/
	private Vector m_attributes;
	
	/**
		@return The attributes that this class embeds.
	*/
	public Iterator getAttributes() {
		// Creating the list here means a descriptor with no attributes gives an empty iterator
		// rather than null.
		if (m_attributes == null) {
			m_attributes = new Vector();
		}
		return m_attributes.iterator();
	}

	/**
		Adds an attribute to the list of attributes.
		@param attr The attribute to add.
	*/
	public void addAttribute(String attr) {
		if (m_attributes == null) {
			m_attributes = new Vector();
		}	
		// Values are kept in the order they are added. Duplicates and nulls are kept as given.
		m_attributes.add(attr);
	}
	
	/**
		@return The size of the attribute list
	*/
	public int getNumAttributes() {
		if (m_attributes == null) {
			m_attributes = new Vector();
		}	
		return m_attributes.size();	
	}
	
	/**
		@param embedded A boolean indicating if the descriptor has already been embedded.
		@throws ValidationException If the object cannot be validated.
	*/
	public void validate(boolean embedded) throws ValidationException {
		Vector validationMsgs = new Vector();
		// No checks add messages, so validation always passes.
		if (!validationMsgs.isEmpty()) {
			throw new ValidationException(validationMsgs);
		}
	}
	
	private final void initFields() {
		m_attributes = null;
	}
	
	public CacheIndexDescriptorImpl() {
        initFields();
    }	
}
