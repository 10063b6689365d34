package com.melmera.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A utility for container classes.
 */
 
public class ContainerUtil
{

	/**
	 * A static Enumeration object that contains no data elements.
	 * Can enable usage that would otherwise be guarded by null pointer comparisons
	 * for dictionary objects.
	 */
	public final static Enumeration NULL_ENUMERATION = new Vector(0).elements();

	/**
	 * Ensures a proper enumeration result (i.e., not null) for a dictionary's elements.
	 * 
	 * @param dictionary The dictionary to check.
	 *
	 * If the dictionary is null, this method will return a valid
	 * 'empty' Enumeration (NULL_ENUMERATION).
	 */
    public static Enumeration getEnumeration(Dictionary dictionary)
    {
        // An empty Vector's enumeration never yields an element, so one shared instance serves
        // every caller.
        if (dictionary == null)
        {
        	return NULL_ENUMERATION;
        }
        // Dictionary.elements enumerates the values, not the keys.
        return dictionary.elements();
    }
    
	/**
	 * Ensures a proper enumeration result (i.e., not null) for a vector's elements.
	 * 
	 * @param vector The vector to check.
	 *
	 * If the vector is null, this method will return a valid
	 * 'empty' Enumeration (NULL_ENUMERATION).
	 */
    public static Enumeration getEnumeration(Vector vector)
    {
        if (vector == null)
        {
        	return NULL_ENUMERATION;
        }
        return vector.elements();
    }

    
 }
