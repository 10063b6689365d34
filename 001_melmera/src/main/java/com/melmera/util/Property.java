package com.melmera.util;

/**
 * A Property is an ordered pair of a property identifier and a property value
 */
class Property 
{
   // ************************************************************************
   //
   // Private Members
   //
   // ************************************************************************

   /*
    * The Property name/key.  Property identifiers are case sensitive.
    */
   protected String m_key;

   /*
    * The value associated with this property.
    */
   protected String m_value;

   // ************************************************************************
   //
   // Public Constructors
   //
   // ************************************************************************

   /**
    * This is the only constructor.  The two attributes are initialized accordingly.
    *
    * @param  key   the name identifying this property
    * @param  value the value of this property
    */
   public Property(String key, String value)
   {
      // Stored as given with no null check, so either accessor can return null.
      m_key = key;
      m_value = value;
   }

   // ************************************************************************
   //
   // Public Methods
   //
   // ************************************************************************

   /**
    * Returns the key of this Property
    *
    * @return the key
    */
   public String getKey()
   {
      // Key and value never change after construction, because nothing in this class assigns them
      // again.
      return m_key;
   }

   /**
    * Returns the value of this Property
    *
    * @return the value
    */
   public String getValue()
   {
      return m_value;
   }
}
