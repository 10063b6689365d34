/*
 * Pairs an arc descriptor with what sits at its other end.
 */
package com.melmera.container.internal;

public final class NativeArcNode {

   private NativeArcDesc m_arc;
   /**
    * Holds either one NativePObject or a NativePObject array, depending on which constructor built
    * the node, so callers test the type before casting.
    */
   private Object        m_related;

   public final NativeArcDesc getArc() { return m_arc; }
   public final Object getRelated() { return m_related; }

   public NativeArcNode(NativeArcDesc arc, NativePObject related) {
      m_arc = arc;
      m_related = related;
   }

   public NativeArcNode(NativeArcDesc arc, NativePObject[] related) {
      m_arc = arc;
      m_related = related;
   }

}
