package com.melmera.container.internal;

/**
 * Values 0 to 2 are passed unchanged to the NativeArcDesc constructor and to setDeleteAction.
 */
public interface DeleteAction {

   // defines what to do when the parent is deleted (for an arc)
   public static final int k_remove       = 0x0;  // delete - removes the parent and the child(ren) if now orphaned
   public static final int k_propagate    = 0x1;  // when parent is deleted, remove child(ren) - even if not orphaned
   public static final int k_block        = 0x2;  // prevent deletion if there is a child(ren)

}
