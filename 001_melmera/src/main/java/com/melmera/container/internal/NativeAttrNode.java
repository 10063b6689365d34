/*
 * Pairs an attribute descriptor with a single value held in one Object field. Each constructor
 * overload stores its argument: short, int, float and double are boxed into Short, Integer, Float
 * and Double, while strings, byte arrays, dates and BigDecimal values are kept as given. toArray
 * turns an ArrayList of nodes into a typed array, and the private typed getters cast the value
 * back.
 */
package com.melmera.container.internal;

public final class NativeAttrNode
{
    /**
     * Returns null for a null list and a zero-length array for an empty one. Any element that is
     * not a NativeAttrNode makes the cast throw ClassCastException. For example, a list of three
     * nodes yields a length-3 array in the same order.
     */
    public static NativeAttrNode[] toArray(java.util.ArrayList al)
    {
        int count;
        NativeAttrNode[] natives = null;

        if (al != null) {
            count = al.size();
            natives = new NativeAttrNode[count];
            for (int i = 0; i < count; i++) {
                natives[i] = (NativeAttrNode)al.get(i);
            }
        }

        return natives;
    }

    public NativeAttrNode(NativeAttrDesc attr, short i)
    {
        m_attr = attr;
        m_value = new Short(i);
    }

    public NativeAttrNode(NativeAttrDesc attr, int i)
    {
        m_attr = attr;
        m_value = new Integer(i);
    }
    
    public NativeAttrNode(NativeAttrDesc attr, float f)
    {
        m_attr = attr;
        m_value = new Float(f);
    }

    public NativeAttrNode(NativeAttrDesc attr, double d)
    {
        m_attr = attr;
        m_value = new Double(d);
    }

    public NativeAttrNode(NativeAttrDesc attr, String string)
    {
        m_attr = attr;
        m_value = string;
    }

    public NativeAttrNode(NativeAttrDesc attr, byte[] ba)
    {
        m_attr = attr;
        // The array reference is stored, not copied, so later changes to the caller's array show
        // through getValue.
        m_value = ba;
    }

    public NativeAttrNode(NativeAttrDesc attr, java.util.Date d)
    {
        m_attr = attr;
        m_value = d;
    }
    
    public NativeAttrNode(NativeAttrDesc attr, java.math.BigDecimal bd)
    {
        m_attr = attr;
        m_value = bd;
    }

    public NativeAttrDesc getAttribute()
    {
        return m_attr;
    }
    
    public Object getValue()
    {
        return m_value;
    }

    /**
     * Each private getter casts to one type, so it works only when the node was built with the
     * matching constructor. For example, getInt on a node made from a short throws
     * ClassCastException.
     */
    private short getShort()
    {
        return ((Short)m_value).shortValue();
    }
    
    private int getInt()
    {
        return ((Integer)m_value).intValue();
    }
    
    private float getFloat()
    {
        return ((Float)m_value).floatValue();
    }

    private double getDouble()
    {
        return ((Double)m_value).doubleValue();
    }

    private String getString()
    {
        return (String)m_value;
    }

    private byte[] getBytes()
    {
        return (byte[])m_value;
    }

    private java.util.Date getDate()
    {
        return (java.util.Date)m_value;
    }
    
    private java.math.BigDecimal getBigDecimal()
    {
        return (java.math.BigDecimal)m_value;
    }
    
    private NativeAttrDesc m_attr;
    private Object m_value;
}
