package com.melmera.ddc.state;

import com.melmera.container.internal.NativeAttrNode;

import java.util.ArrayList;

/**
 * This class is a collection of static utility methods and fields
 for use by state package classes.
 */
public class StateUtil {
  /** Reusable Boolean object containing value false. */
  public static final Boolean FALSE = new Boolean(false);

  /** Reusable Boolean object containing value true. */
  public static final Boolean TRUE  = new Boolean(true);

  /**
   * Converts the elements in an ArrayList into a NativeAttrNode array.
   *
   * @return Native attribute node array populated with elements from array list.
   * @param src ArrayList of NativeAttrNode elements.
   */
  public static NativeAttrNode[] toNativeAttrNodeArray(ArrayList src) {
    // An empty list yields a zero-length array, never null.
    final int len = src.size();
    NativeAttrNode[] nativeAttrNodes = new NativeAttrNode[len];

    // Any element that is not a NativeAttrNode throws ClassCastException, and no array is
    // returned.
    for (int k=0; k < len; ++k)
      nativeAttrNodes[k] = (NativeAttrNode)src.get(k);

    return(nativeAttrNodes);
  }

  /**
   * Converts Boolean elements of an ArrayList into values of a boolean array.
   *
   * @return Boolean array populated with values from elements in array list.
   * @param src ArrayList of Boolean elements.
   */
  public static boolean[] toBooleanArray(ArrayList src) {
    final int len = src.size();
    boolean[] attrKeys = new boolean[len];

    // A null element throws NullPointerException on unboxing, and a non-Boolean element throws
    // ClassCastException.
    for (int k=0; k < len; ++k)
      attrKeys[k] = ((Boolean)src.get(k)).booleanValue();

    return(attrKeys);
  }
}
