/*
 * Pairs an arc with the object it relates to, either one NativePObject or an array of them, held
 * in a single Object field.
 */
package com.melmera.container.internal;

public final class NativeArcNode
{
   
    public NativeArcNode(NativeArcDesc arc, NativePObject related)
    {
        m_arc = arc;
        m_related = related;
    }

    public NativeArcNode(NativeArcDesc arc, NativePObject[] related)
    {
        m_arc = arc;
        m_related = related;
    }
    
    public NativeArcDesc getArc()
    {
        return m_arc;
    }

    /**
     * Callers must check whether this is a NativePObject or a NativePObject[] before casting.
     */
    public Object getRelated()
    {
        return m_related;
    }
    
    private NativeArcDesc m_arc;
    private Object m_related;
}
