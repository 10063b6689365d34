/*
 * Pairs a key string with a value string, set by the constructor and read through getters; package
 * classes and subclasses can still assign the protected fields.
 */
package com.melmera.util;

/**
 * Represents a key-value pair of two String objects.
 */
class Property 
{
        
        
        protected String m_key;
        
        
        
        protected String m_value;
        
        
        
        public String getKey()                   {  return m_key;      }
        public String getValue()                 {  return m_value;    }
        
        
        
	public Property( String key, String value )
    {
	  m_key = key;
	  m_value = value;
	}
	
        
} // Property
