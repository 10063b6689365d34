/*
 * Pairs an attribute descriptor with a single value, boxing primitive arguments so that every
 * value type is held in the one Object field; toArray turns an untyped list of nodes into the
 * typed array that callers need.
 */
package com.melmera.container.internal;

public final class NativeAttrNode {

   private NativeAttrDesc m_attr;
   private Object         m_value;

   /**
    * A null list gives null, and an empty list gives a zero-length array; any element that is not
    * a NativeAttrNode throws ClassCastException.
    */
   public static final NativeAttrNode[] toArray(java.util.ArrayList list) {
      NativeAttrNode[] array = null;
      if (list != null) {
         int count_i = list.size();
         array = new NativeAttrNode[count_i];
         for (int index_i = 0; index_i < count_i; index_i++) {
            array[index_i] = (NativeAttrNode)list.get(index_i);
         }
      }
      return array;
   }

   public final NativeAttrDesc getAttribute() { return m_attr; }

   public final Object getValue() { return m_value; }
   /**
    * Each private typed getter casts m_value and throws ClassCastException if the stored type
    * differs, e.g. getInt on a node built with a short value finds a Short, not an Integer.
    */
   private final short getShort() { return ((Short)m_value).shortValue(); }
   private final int getInt() { return ((Integer)m_value).intValue(); }
   private final float getFloat() { return ((Float)m_value).floatValue(); }
   private final double getDouble() { return ((Double)m_value).doubleValue(); }
   private final String getString() { return (String)m_value; }
   private final byte[] getBytes() { return (byte[])m_value; }
   private final java.util.Date getDate() { return (java.util.Date)m_value; }
   private final java.math.BigDecimal getBigDecimal() { return (java.math.BigDecimal)m_value; }

   public NativeAttrNode(NativeAttrDesc attr, short value) {
      m_attr = attr;
      m_value = new Short(value);
   }

   public NativeAttrNode(NativeAttrDesc attr, int value) {
      m_attr = attr;
      m_value = new Integer(value);
   }

   public NativeAttrNode(NativeAttrDesc attr, float value) {
      m_attr = attr;
      m_value = new Float(value);
   }

   public NativeAttrNode(NativeAttrDesc attr, double value) {
      m_attr = attr;
      m_value = new Double(value);
   }

   /**
    * Reference values are stored as given, not copied, so later changes to a passed byte array or
    * Date show through getValue.
    */
   public NativeAttrNode(NativeAttrDesc attr, String value) {
      m_attr = attr;
      m_value = value;
   }

   public NativeAttrNode(NativeAttrDesc attr, byte[] value) {
      m_attr = attr;
      m_value = value;
   }

   public NativeAttrNode(NativeAttrDesc attr, java.util.Date value) {
      m_attr = attr;
      m_value = value;
   }

   public NativeAttrNode(NativeAttrDesc attr, java.math.BigDecimal value) {
      m_attr = attr;
      m_value = value;
   }

}
