package com.melmera.util;

import java.io.IOException;

/**
 * Class used by RegKey to indicate invalid/failed key access/operations.
 */
public class RegKeyException extends IOException 
{
        
        /**
        * Creates a RegKeyException.
        */
        public RegKeyException()
        {
          // Extends IOException, so callers catching IOException also catch registry failures.
          super();
        } // RegKeyException()
        
        
        
        /**
        * @param message The context of the exception.
        */
        public RegKeyException( String message )
        {
          super( message );
        } // RegKeyException()
        
        
} // RegKeyException
