package com.melmera.util;

/**
 * An implementation of the PrettyPrintPattern used to pretty print using indentation.  Use
 * this class to keep track of the object state used to achieve a pretty print.
 * @see PrettyPrintPattern
 */

public class PrettyPrintIndentation implements PrettyPrintPattern
{

   // ************************************************************************
   //
   // Private Constants
   //
   // ************************************************************************
   
   /**
    * A constant used if this class is instantiated with the 
    * default constructor.  The default indent spacing in the 
    * absense of the caller specifying a desired amount is 
    * four spaces.
    */
   private static final int INDENT_SPACING = 4;

   // ************************************************************************
   //
   // Private Members
   //
   // ************************************************************************
   
   /**
    * The current indentation, in spaces.
    */
   private int     m_indentCount     = 0;
   
   /**
    * The number of spaces added to or removed from the indent count on
    * each call to increment or decrement.
    */
   private int     m_increment;
   

   // ************************************************************************
   //
   // Public Constructors
   //
   // ************************************************************************

   /**
	 * Default constructor.  Builds an instance and sets the indent spacing to
	 * the default value of 4.
	 */
   public PrettyPrintIndentation()
   {
      super();
      
      // Default step of 4 spaces per level.
      m_increment = INDENT_SPACING;   
   }
   
   /**
	 * This constructor allows the caller to specify a custom
	 * indent spacing.
	 * @param increment the number of spaces added per indentation step
	 */
   public PrettyPrintIndentation( int increment )
   {
      super();
      
      // Not checked. Zero or negative steps are accepted as given.
      m_increment = increment;   
   }

   // ************************************************************************
   //
   // Public Methods
   //
   // ************************************************************************
   
   /**
	 * Returns a string of spaces matching the current indentation.
	 */
   public String getString()
   {
         String indentString = ""; 
         // Produces m_indentCount spaces. A zero or negative count yields an empty string.
         for( int n=0; n < m_indentCount; n++ )
         {
            indentString += " ";
         }
         return indentString;
   }
   /**
	 * Increments the current indent level by the increment amount.
	 */
   public void increment()
   {
      m_indentCount = m_indentCount + m_increment;   
   }
   /**
	 * Decrements the current indent level by the increment amount.
	 */   
   public void decrement()
   {
      // No floor. More decrements than increments make the count negative, and getString returns
      // "" until the calls balance again.
      m_indentCount = m_indentCount - m_increment;
   }
}
