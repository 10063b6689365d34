package com.melmera.util;

/**
 * This class controls a string that is used by klo objects to indent contained
 * located at differing depths after conversion to a String via the toString()
 * method.
 */
public class PrettyPrintIndentation implements PrettyPrintPattern
{
        
        /** The default amount by which the indentation grows or shrinks. */
        private static final int INDENT_SPACING = 4;
        
        
        
        /** The number of spaces prepended to the beginning of each line. */
        private int m_indentCount = 0;
        
        
        /** How much to increase/decrease the indent string. */
        private int m_increment;
        
        
        
        /** Returns the indented string that should be practended to the beginning
           of each line. */
        public String getString()
        {
          // One space per unit of the count; zero or a negative count gives "". E.g. two
          // increments at the default 4 give 8 spaces.
          String indentString = "";
        
        // One space for each unit of indentation.
          for ( int i=0; i < m_indentCount; i++ )
          {
            indentString = new StringBuffer().append(indentString).append(' ').toString();
          } // for
        
          return indentString;
        } // getString()
        
        
        
        
        public void increment()
        {
          m_indentCount += m_increment;
        } // increment()
        
        
        
        public void decrement()
        {
          // There is no lower bound; below zero getString returns "" until enough increments bring
          // the count back above zero.
          m_indentCount -= m_increment;
        } // decrement()
        
        
        
        /** Constructs a default indent string. */
        public PrettyPrintIndentation()
        {
          m_increment = INDENT_SPACING;
        } // PrettyPrintIndentation()
        
        
        
        /** Constructs an indent string that changes by the given increment. */
        public PrettyPrintIndentation( int increment )
        {
          // The increment is the number of spaces added or removed per level.
          m_increment = increment;
        } // PrettyPrintIndentation()
        
        
        
} // PrettyPrintIndentation
