/*
 * Shared error reporting for descriptor validation: each validate method passes its flag and one
 * Vector, and these helpers either append the exception to that Vector or throw it at once, so a
 * collecting caller throws one ValidationException holding the list after all checks run.
 */
package com.melmera.ddc.bootstrap.internal;

import com.melmera.ddc.bootstrap.ValidationException;

import java.util.Vector;

/**
 * This class is the base class for descriptors that read information
 * contained in bootstrap.xml
 */

public class DescriptorImpl {
	
	public void buildValidationException (
			String message, 
			boolean collectExceptions, 
			Vector collectedExceptions) 
		throws ValidationException
	{
	    if (collectExceptions) {
	        collectedExceptions.add(new ValidationException(message));
	    }
	    else throw new ValidationException(message);

		return;
	}
	
	public void buildNestedValidationException (
			String message,
			ValidationException ex,
			boolean collectExceptions,
			Vector collectedExceptions)
		throws ValidationException
	{
	    ValidationException newEx = new ValidationException(message);
	    // The child descriptor's failures stay nested under this message, which names the
	    // enclosing element, e.g. "In <server> element with <name> ...".
	    newEx.addNestedException(ex);

	    if (collectExceptions) {
	        collectedExceptions.add(newEx);
	    }
	    else throw newEx;

		return;
	}
	
}
