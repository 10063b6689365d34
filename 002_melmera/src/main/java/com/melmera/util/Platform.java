package com.melmera.util;

/**
 * This class controls the determination of computer operating system.
 */
public class Platform 
{
        
        public static final int PLATFORM_UNDEFINED = 0;
        
        public static final int PLATFORM_NT = 1;
        
        public static final int PLATFORM_SOLARIS = 2;
        
        private static final String PLATFORM_PROPERTY = "os.name";
        
        private static final String NT_PLATFORM_PROPERTY = "Windows";
        
        
        
        private static final String NT_SCRIPT_EXTENSION = ".bat";
        
        
        
        /**
         * Computed lazily once; concurrent first calls may each compute it, but they store the
         * same value.
         */
        private static int _platform = PLATFORM_UNDEFINED;
        
        
        
        /**
        * Determines which platform the vm is running on
        * and returns the corresponding platform.
        */
        public static int getPlatform()
        {
          if( _platform == PLATFORM_UNDEFINED )
          {
            String name = System.getProperties().getProperty( PLATFORM_PROPERTY );
        
            // Any os.name starting with "Windows" counts as NT; every other name is treated as
            // Solaris.
            if( name.startsWith( NT_PLATFORM_PROPERTY  ) )
            {   
              _platform = PLATFORM_NT;
            } // if
        
            // For now we'll assume all other platform was
            // SOLARIS.
            else
            {   
              _platform = PLATFORM_SOLARIS;
            } // else
          } // if
        
          return _platform;
        } // getPlatform()
        
        
        
        /**
        * Returns the string representing the extension for executable scripts.
        */
        public static String getScriptExtension()
        {
          // Non-NT platforms get an empty extension, so the script name is used as is.
          String extension = "";
        
          if( getPlatform() == PLATFORM_NT )
            extension = NT_SCRIPT_EXTENSION;
        
          return extension;
        } // getScriptExtension()
        
        
} // Platform
