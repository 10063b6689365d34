package com.melmera.util;

/**
 * Class used by RegKey to indicate failed key access/operations (i.e.
 * key could not be created or opened).
 */
public class RegKeyNotFoundException extends RegKeyException 
{
        
        /**
         * Thrown when a key cannot be opened; exists treats it as absence rather than failure.
         */
        public RegKeyNotFoundException()
        {
          super();
        }
        
        public RegKeyNotFoundException( String message )
        {
          super( message );
        }
        
        
} // RegKeyNotFoundException
