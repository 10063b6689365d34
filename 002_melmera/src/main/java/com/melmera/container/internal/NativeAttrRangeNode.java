/*
 * Pairs an attribute descriptor with a minimum and a maximum bound whose type is fixed by the
 * constructor overload used; toArray turns an untyped list of nodes into a typed array.
 */
package com.melmera.container.internal;

public final class NativeAttrRangeNode {

   private NativeAttrDesc m_attr;
   private Object         m_min;
   private Object         m_max;

   /**
    * A null list gives null, and an empty list gives a zero-length array; any element that is not
    * a NativeAttrRangeNode throws ClassCastException.
    */
   public static final NativeAttrRangeNode[] toArray(java.util.ArrayList list) {
      NativeAttrRangeNode[] array = null;
      if (list != null) {
         int count_i = list.size();
         array = new NativeAttrRangeNode[count_i];
         for (int index_i = 0; index_i < count_i; index_i++) {
            array[index_i] = (NativeAttrRangeNode)list.get(index_i);
         }
      }
      return array;
   }

   public final NativeAttrDesc getAttribute() { return m_attr; }

   public final Object getMin() { return m_min; }
   public final Object getMax() { return m_max; }

   /**
    * Boxed parameters let a caller pass null for either bound, and no check is made that min is
    * not above max.
    */
   public NativeAttrRangeNode(NativeAttrDesc attr, Short min, Short max) {
      m_attr = attr;
      m_min = min;
      m_max = max;
   }

   public NativeAttrRangeNode(NativeAttrDesc attr, Integer min, Integer max) {
      m_attr = attr;
      m_min = min;
      m_max = max;
   }

   public NativeAttrRangeNode(NativeAttrDesc attr, Float min, Float max) {
      m_attr = attr;
      m_min = min;
      m_max = max;
   }

   public NativeAttrRangeNode(NativeAttrDesc attr, Double min, Double max) {
      m_attr = attr;
      m_min = min;
      m_max = max;
   }

   public NativeAttrRangeNode(NativeAttrDesc attr, String min, String max) {
      m_attr = attr;
      m_min = min;
      m_max = max;
   }

   /**
    * Binary ranges take a single value, used as both bounds, so min and max refer to the same
    * array.
    */
   public NativeAttrRangeNode(NativeAttrDesc attr, byte[] value) {
      m_attr = attr;
      m_min = value;
      m_max = value;
   }

   public NativeAttrRangeNode(NativeAttrDesc attr, java.util.Date min, java.util.Date max) {
      m_attr = attr;
      m_min = min;
      m_max = max;
   }

   public NativeAttrRangeNode(NativeAttrDesc attr, java.math.BigDecimal min, java.math.BigDecimal max) {
      m_attr = attr;
      m_min = min;
      m_max = max;
   }

}
