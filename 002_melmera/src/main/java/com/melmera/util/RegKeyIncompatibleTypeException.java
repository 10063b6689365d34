package com.melmera.util;

/**
 * Class used by RegKey to indicate incompatible operations.
 */
public class RegKeyIncompatibleTypeException extends RegKeyException 
{
        
        /**
        * Creates a RegKeyIncompatibleTypeException.
        */
        public RegKeyIncompatibleTypeException()
        {
          // A subclass of RegKeyException, so handlers for RegKeyException, such as the
          // default-value getters, also catch type mismatches.
          super();
        } // RegKeyIncompatibleTypeException()
        
        
        
        /**
        * @param message The context of the exception.
        */
        public RegKeyIncompatibleTypeException( String message )
        {
          super( message );
        } // RegKeyIncompatibleTypeException()
        
        
} // RegKeyIncompatibleTypeException
