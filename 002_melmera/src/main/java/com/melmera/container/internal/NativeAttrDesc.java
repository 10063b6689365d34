package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Implementing DataType lets callers write NativeAttrDesc.k_string and the other type codes
 * without qualification.
 */
public final class NativeAttrDesc extends NativeDesc implements DataType
{

   // setter methods

   /**
    * Sets the name of the attribute
    */
   public final native void setName(String name) throws ContainerException;

   /**
    * Sets the column name of the attribute
    */
   public final native void setColumnName(String name) throws ContainerException;

   /**
    * Indicates whether null is allowed for the attribute
    */
   public final native void setNullAllowed(boolean allowNull) throws ContainerException;

   /**
    * Indicates whether optimistic control is enabled for the attribute
    */
   public final native void setOptimisticControl(boolean optimisticControl) throws ContainerException;

   /**
    * Sets the data type of attribute.
    * @param type the data type; one of the {@link DataType} constants
    */
   public final void setDataType(int type) throws ContainerException { setDataType(type, 0); }

   /**
    * Sets the data type of attribute.
    * @param type the data type; one of the {@link DataType} constants
    * @param length the size (in bytes) of the type if applicable; null-terminating character
    *        included for string (i.e. include +1 to any maximum string length).
    */
   public final native void setDataType(int type, int length) throws ContainerException;

   /** Sets the precision of the data type.  The precision applies to decimal data types.
     *
     * @param precision the precision
     */
   public final native void setPrecision(int precision) throws ContainerException;

   /** Sets the scale of the data type.  The scale applies to decimal data types, indicating
     * the fractional digits.
     *
     * @param scale the scale
     */
   public final native void setScale(int scale) throws ContainerException;

   /**
    * Indicates whether this attribute has a default value
    */
   public final native void setDefault(boolean hasDefault) throws ContainerException;

   /**
    * Indicates whether this attribute participates in a primary key
    */
   public final native void setPartOfPrimaryKey(boolean partOfPrimaryKey) throws ContainerException;

   // getter methods (thread-safe)

   /**
    * Returns the name of the attribute
    */
   public final native String getName() throws ContainerException;

   /**
    * Returns the column name of the attribute
    */
   public final native String getColumnName() throws ContainerException;

   /**
    * Returns the null-allowed specification value
    */
   public final native boolean getNullAllowed() throws ContainerException;

   /**
    * Returns true if the attribute is optimistic controlled
    */
   public final native boolean getOptimisticControl() throws ContainerException;

   /**
    * Returns the data type of the attribute.
    * @return the data type; one of the {@link DataType} constants
    */
   public final native int getDataType() throws ContainerException;

   /**
    * Returns the size of a data type (in bytes) if applicable; null-terminating character included for
    * string (i.e. this number is +1 the maximum length of the string).
    */
   public final native int getLength() throws ContainerException;

   /** Returns the precision of the data type.  The precision applies to decimal data types.
     */
   public final native int getPrecision() throws ContainerException;

   /** Returns the scale of the data type.  The scale applies to decimal data types, indicating
     * the fractional digits.
     */
   public final native int getScale() throws ContainerException;

   /**
    * Indicates whether this attribute participates in a primary key
    */
   public final native boolean getPartOfPrimaryKey() throws ContainerException;

   /**
    * Returns the sync buffer offset
    */
   public final native int getSyncBufferOffset() throws ContainerException;

   /**
    * Returns true/false if the attribute is valid
    */
   public final native boolean isValid() throws ContainerException;

   /**
    * Indicates whether this attribute has a default value
    */
   public final native boolean hasDefaultValue() throws ContainerException;

   /**
    * Returns the class description that contains the attribute
    */
   public final native NativeClassDesc getContainingClass() throws ContainerException;

   // misc methods

   private static final native void initialize();

   /**
    * Only the name is given here; column name, type, length and flags are set afterwards through
    * the setters.
    */
   private final native void createNativeObject(String name) throws ContainerException;

   public NativeAttrDesc(String name) throws ContainerException {
      super();
      createNativeObject(name);
   }

   /**
    * This wraps an existing native pointer through NativeDesc instead of creating a new native
    * object.
    */
   private NativeAttrDesc(long nativePtr) throws ContainerException {
      super(nativePtr);
   }

   static {
      // This runs once, when the class is loaded, before any constructor or native method of this
      // class is used.
      initialize();
   }

}
