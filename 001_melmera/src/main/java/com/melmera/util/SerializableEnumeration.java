package com.melmera.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class allows enumerated types to be serializable.  The elements are copied
 * into a Vector so the enumeration can be passed between clients and servers.
 * <p>
 * The enumeration packaged in this class will be ordered based on the underlying ordering
 * of the collection.  For example, if the enumeration is built from a Hashtable, there
 * will be no rhyme or reason to the order of the elements.
 */
public class SerializableEnumeration implements Enumeration, Serializable 
{
    //
    //-----<Private> Members---------------------------------------------
    //
 
    // The Vector containing the elements.
    private Vector m_vector;
    
    // A zero-based index pointing to the
    // next element to return in nextElement().
    private int m_index;

    //
    //--------------------------------------------- End of <Private> Members---------------------------------------------
    //



    //
    //-----<Public> Methods---------------------------------------------
    //

    /**
	 * Constructor.
	 * @param  that The Vector containing the elements
	 */
    public SerializableEnumeration( Vector that )
    {
        if( that == null )
           throw new NullPointerException( "Null Vector parameter." );

        // The given Vector is used directly, not copied. Later changes to it are seen by this
        // enumeration.
        m_vector = that;
        m_index  = 0;

        return;
    }

    /**
	 * Constructor.
	 * @param  that The Enumeration
	 */
    public SerializableEnumeration( Enumeration that )
    {
        if( that == null )
           throw new NullPointerException( "Null Enumeration parameter." );

        // Snapshots the elements now. The source enumeration is fully consumed.
        assignVector( that );
        m_index = 0;

        return;
    }

    /**
	 * Constructor.
	 * @param  that The Hashtable
	 */
    public SerializableEnumeration( java.util.Hashtable that )
    {
        if( that == null )
           throw new NullPointerException( "Null Hashtable parameter." );

        // Only the Hashtable's values are kept. Keys are dropped.
        assignVector( that.elements() );
        m_index  = 0;

        return;
    }

    /**
     * Returns a boolean indicating more elements exist.
	 */
    public boolean hasMoreElements()
    {
        // Size is read on each call, so it reflects the Vector's current length.
        return ( m_index < m_vector.size() );
    }

    /**
     * Returns the next available element.
	 */
    public Object nextElement( )
    {
        // The index advances only when an element is returned.
        if( hasMoreElements() )
            return m_vector.elementAt( m_index++ );
        else
            throw new java.util.NoSuchElementException( "Enumeration has no more elements." );
    }

    /**
     * This method converts the current enumerated type to a collection.  A copy of the internal
     * Vector member is made and returned.
	 */
    public Collection toCollection()
    {
        // Shallow clone: the elements are shared, and all of them are returned regardless of how
        // far enumeration has progressed.
        return (Collection)( m_vector.clone() );
    }

    /**
     * This method returns a clone of the underlying Vector.
	 */
    public Vector toVector()
    {
        return (Vector)( m_vector.clone() );
    }

    //
    //--------------------------------------------- End of <Public> Methods---------------------------------------------
    //

    //
    //-----<Private> Methods---------------------------------------------
    //
 
    /**
	 * The real work is done by this method.  The result is assigned to
     * the internal member, m_vector.
	 */
    private void assignVector( Enumeration that )
    {
        // Starts at 50 and grows by 50 at a time.
        m_vector = new Vector( 50, 50 );

        while( that.hasMoreElements() )
           m_vector.addElement( that.nextElement() );

        return;
    }

    //
    //--------------------------------------------- End of <Private> Methods---------------------------------------------
    //


}
