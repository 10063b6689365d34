package com.melmera.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class is a serializable implementation of the <code> Enumeration
 * </code> interface.
 */
public class SerializableEnumeration implements Enumeration, Serializable 
{
	
        
        /** The elements being enumerated. */
        private Vector m_vector;
        
        
        
        /** The index position to the currently accessible array element. */
        private int m_index;
        
        
        
        /** Tests if there are more elements in the enumeration. */
        public boolean hasMoreElements()
        {
          boolean answer = false;
        
          // Size is checked on each call, so items appended to a shared Vector are still returned.
          if ( m_index < m_vector.size() )
            answer = true;
        
          return answer;
        } // hasMoreElements()
        
        
        
        /** Gets the next item in the enumeration. */
        public Object nextElement()
        {
          Object answer;
        
          if ( !hasMoreElements() )
          {
            throw new NoSuchElementException( "Enumeration has no more elements." );
          } // if
        
          else
          {
            // Returns the element at the current index, then advances it.
            answer = m_vector.elementAt( m_index++ );
          } // else
        
          return answer;
        } // nextElement()
        
        
        
        /** Returns the contents of vector safely via a cloned copy. */
        public Collection toCollection()
        {
          // Shallow copy: the collection is new, but its elements are the same objects.
          return (Collection) m_vector.clone();
        } // toCollection
        
        
        
        /** Returns the contents of vector safely via a cloned copy. */
        public Vector toVector()
        {
          return (Vector) m_vector.clone();
        } // toVector
        
        
        
        private final void assignVector( Enumeration values )
        {
          // Starts with room for 50 elements and grows by 50 at a time.
          m_vector = new Vector( 50, 50 );
        
          while( values.hasMoreElements() )
          {
            m_vector.addElement( values.nextElement() );
          } // while()
        } // assignVector()
        
        
        
        public SerializableEnumeration( Vector vector )
        {
          if ( vector == null )
          {
            throw new NullPointerException( "Null Vector parameter." );
          } // if
        
          // The given Vector is kept, not copied, so later changes to it show up in the
          // enumeration.
          m_vector = vector;
          m_index = 0;
        } // SerializableEnumeration()
        
        
        
        public SerializableEnumeration( Enumeration enumeration )
        {
          if ( enumeration == null )
          {
            throw new NullPointerException( "Null Enumeration parameter." );
          } // if
        
          assignVector( enumeration );
          m_index = 0;
        } // SerializableEnumeration()
        
        
        
        public SerializableEnumeration( Hashtable hashtable )
        {
          if ( hashtable == null )
          {
            throw new NullPointerException( "Null Hashtable parameter." );
          } // if
        
          // Only the Hashtable's values are taken, in the table's own enumeration order.
          assignVector( hashtable.elements() );
          m_index = 0;
        } // SerializableEnumeration()
        
        
        
} // SerializableEnumeration
