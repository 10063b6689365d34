package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Implementing Cardinality and DeleteAction lets callers write NativeArcDesc.k_oneMany or
 * NativeArcDesc.k_block directly. The name, cardinality and delete action live in the native
 * object.
 */
public final class NativeArcDesc
   extends NativeDesc implements Cardinality, DeleteAction
{

   // setter methods

   /**
    * Sets the name of the arc
    */
   public final native void setName(String name) throws ContainerException;

   /**
    * Sets the delete action
    */
   public final native void setDeleteAction(int action) throws ContainerException;

   // getter methods (thread-safe)

   /**
    * Returns the name of the arc
    */
   public final native String getName() throws ContainerException;

   /**
    * Returns the delete action
    */
   public final native int getDeleteAction() throws ContainerException;

   /**
    * Returns the cardinality
    */
   public final native int getCardinality() throws ContainerException;

   /**
    * Returns true/false if the arc is valid
    */
   public final native boolean isValid() throws ContainerException;

   /**
    * Returns the class on the other end of the arc
    */
   public final native NativeClassDesc getArcClass() throws ContainerException;

   /**
    * Returns the inverse arc of this arc
    */
   public final native NativeArcDesc getInverseArc() throws ContainerException;

   /**
    * Returns the relationship this arc participates in
    */
   public final native NativeRelDesc getRelationship() throws ContainerException;

   // misc methods

   private static final native void initialize();

   /**
    * cardinality is a Cardinality constant and action a DeleteAction constant. Cardinality has no
    * setter in this class, so it is fixed here.
    */
   private final native void createNativeObject(String name, int cardinality, int action) throws ContainerException;

   /**
    * super() runs first, and only then is the native object created. Methods overridden below
    * cannot reach a native object until createNativeObject returns.
    */
   public NativeArcDesc(String name, int cardinality, int action) throws ContainerException {
      super();
      createNativeObject(name, cardinality, action);
   }

   /**
    * This wraps an existing native pointer through NativeDesc instead of creating a new native
    * object.
    */
   private NativeArcDesc(long nativePtr) throws ContainerException {
      super(nativePtr);
   }

   static {
      // This runs once, when the class is loaded, before any constructor or native method of this
      // class is used.
      initialize();
   }
}
