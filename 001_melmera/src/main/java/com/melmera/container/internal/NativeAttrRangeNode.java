/*
 * Pairs an attribute descriptor with a lower and an upper bound, both held as Object. One class
 * therefore serves shorts, ints, floats, doubles, strings, dates, BigDecimals and byte arrays.
 * Each constructor takes two bounds of the same boxed or reference type, and toArray converts an
 * ArrayList of nodes into a typed array.
 */
package com.melmera.container.internal;

public final class NativeAttrRangeNode
{
    /**
     * A null list gives null, and an empty list gives a zero-length array. Any element of another
     * type makes the cast throw ClassCastException.
     */
    public static NativeAttrRangeNode[] toArray(java.util.ArrayList al)
    {
        int count;
        NativeAttrRangeNode[] natives = null;

        if (al != null) {
            count = al.size();
            natives = new NativeAttrRangeNode[count];
            for (int i = 0; i < count; i++) {
                natives[i] = (NativeAttrRangeNode)al.get(i);
            }
        }

        return natives;
    }

    /**
     * Bounds are stored as given, with no null check and no check that min is not above max, so a
     * null or inverted range passes through unchanged.
     */
    public NativeAttrRangeNode(NativeAttrDesc attr, Short min, Short max)
    {
        m_attr = attr;
        m_min = min;
        m_max = max;
    }

    public NativeAttrRangeNode(NativeAttrDesc attr, Integer min, Integer max)
    {
        m_attr = attr;
        m_min = min;
        m_max = max;
    }
    
    public NativeAttrRangeNode(NativeAttrDesc attr, Float min, Float max)
    {
        m_attr = attr;
        m_min = min;
        m_max = max;
    }

    public NativeAttrRangeNode(NativeAttrDesc attr, Double min, Double max)
    {
        m_attr = attr;
        m_min = min;
        m_max = max;
    }

    public NativeAttrRangeNode(NativeAttrDesc attr, String min, String max)
    {
        m_attr = attr;
        m_min = min;
        m_max = max;
    }

    /**
     * The single array becomes both bounds, so getMin and getMax return the same reference.
     */
    public NativeAttrRangeNode(NativeAttrDesc attr, byte[] ba)
    {
        m_attr = attr;
        m_min = ba;
        m_max = ba;
    }

    public NativeAttrRangeNode(NativeAttrDesc attr, java.util.Date min, java.util.Date max)
    {
        m_attr = attr;
        m_min = min;
        m_max = max;
    }
    
    public NativeAttrRangeNode(NativeAttrDesc attr, java.math.BigDecimal min, java.math.BigDecimal max)
    {
        m_attr = attr;
        m_min = min;
        m_max = max;
    }

    public NativeAttrDesc getAttribute()
    {
        return m_attr;
    }
    
    public Object getMin()
    {
        return m_min;
    }
    
    public Object getMax()
    {
        return m_max;
    }
    
    private NativeAttrDesc m_attr;
    private Object m_min;
    private Object m_max;
}
