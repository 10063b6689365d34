/*
 * Wraps a native persistent object by handle. Attribute values are read and written through typed
 * get and set pairs, each keyed by a NativeAttrDesc, and relationships are managed by
 * NativeArcDesc. read, write, lock and invalidate act on the native instance. When the wrapper is
 * garbage collected, finalize releases its native reference.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Wrapper for the PS NativePObject.
 */
public final class NativePObject extends NativeProxy
{
	/**
	 * Only a private handle constructor exists, so instances come from native code, such as the
	 * factory's create and query methods.
	 */
	private NativePObject(long hHandle) throws ContainerException
	{ super(hHandle); }

	private native void removeRef() throws ContainerException;

	/**
	 * Unlike NativeEnumeration, failures here are printed and then rethrown. If removeRef throws,
	 * super.finalize is skipped. The JVM ignores exceptions thrown from finalize, so the rethrow
	 * does not reach any caller.
	 */
	protected void finalize() throws Throwable
	{
		try
		{
			removeRef();
			super.finalize();
		}
		catch(Throwable t)
		{
			System.out.println("NativePObject finalize() exception!: " + t.getMessage());
			t.printStackTrace();
			throw t;
		}
	}

	// methods
	public native void setClearingPolicy(int clearingPolicy) throws ContainerException;
	/**
	 * Every setter returns a boolean from native code. There is one setter for each Java value
	 * type, and Binary, Oid and Blob all take byte arrays.
	 */
	public native boolean setNull(NativeAttrDesc attrDesc) throws ContainerException;
	public native boolean setShort(NativeAttrDesc attrDesc, short value) throws ContainerException;
	public native boolean setInt(NativeAttrDesc attrDesc, int value) throws ContainerException;
	public native boolean setFloat(NativeAttrDesc attrDesc, float value) throws ContainerException;
	public native boolean setDouble(NativeAttrDesc attrDesc, double value) throws ContainerException;
	public native boolean setString(NativeAttrDesc attrDesc, String value) throws ContainerException;
	public native boolean setBinary(NativeAttrDesc attrDesc, byte[] value) throws ContainerException;
	public native boolean setOid(NativeAttrDesc attrDesc, byte[] value) throws ContainerException;
	/**
	 * Decimal and money values both travel as BigDecimal and differ only by which native setter is
	 * called.
	 */
	public native boolean setDecimal(NativeAttrDesc attrDesc, BigDecimal value) throws ContainerException;
	public native boolean setMoney(NativeAttrDesc attrDesc, BigDecimal value) throws ContainerException;
	public native boolean setTime(NativeAttrDesc attrDesc, Date value) throws ContainerException;
	public native boolean setBlob(NativeAttrDesc attrDesc, byte[] value) throws ContainerException;
	public native boolean setText(NativeAttrDesc attrDesc, String value) throws ContainerException;
	/**
	 * addRelatedInstance and removeRelatedInstance change one member of a to-many arc,
	 * setRelatedInstance sets a single reference, and setRelatedCollection passes a whole array.
	 */
	public native boolean addRelatedInstance(NativeArcDesc arcDesc, NativePObject related) throws ContainerException;
	public native boolean setRelatedInstance(NativeArcDesc arcDesc, NativePObject related) throws ContainerException;
	public native boolean removeRelatedInstance(NativeArcDesc arcDesc, NativePObject related) throws ContainerException;
	public native boolean setRelatedCollection(NativeArcDesc arcDesc, NativePObject[] related) throws ContainerException;


	public native int getClearingPolicy() throws ContainerException;
	/**
	 * Returns the key as attribute nodes, the same node type the factory's create and queryKey
	 * take.
	 */
	public native NativeAttrNode[] getKey() throws ContainerException;
	/**
	 * getNull returns a boolean, so it must be called before a typed getter when absence matters.
	 */
	public native boolean getNull(NativeAttrDesc attrDesc) throws ContainerException;
	public native short getShort(NativeAttrDesc attrDesc) throws ContainerException;
	public native int getInt(NativeAttrDesc attrDesc) throws ContainerException;
	public native float getFloat(NativeAttrDesc attrDesc) throws ContainerException;
	public native double getDouble(NativeAttrDesc attrDesc) throws ContainerException;
	public native String getString(NativeAttrDesc attrDesc) throws ContainerException;
	public native byte[] getBinary(NativeAttrDesc attrDesc) throws ContainerException;
	public native byte[] getOid(NativeAttrDesc attrDesc) throws ContainerException;
	public native BigDecimal getDecimal(NativeAttrDesc attrDesc) throws ContainerException;
	public native BigDecimal getMoney(NativeAttrDesc attrDesc) throws ContainerException;
	public native Date getTime(NativeAttrDesc attrDesc) throws ContainerException;
	public native byte[] getBlob(NativeAttrDesc attrDesc) throws ContainerException;
	public native String getText(NativeAttrDesc attrDesc) throws ContainerException;
	public native NativePObject getRelatedInstance(NativeArcDesc arcDesc) throws ContainerException;
	/**
	 * The to-many read returns a NativeEnumeration, which releases its own native reference when
	 * it is finalized.
	 */
	public native NativeEnumeration getRelatedCollection(NativeArcDesc arcDesc) throws ContainerException;

	public native NativeClassDesc getEntityClass() throws ContainerException;
	public native String getEntityClassName() throws ContainerException;

	/**
	 * read, write, lock and invalidate take no arguments and work on this instance's native state.
	 */
	public native void read() throws ContainerException;
	public native void write() throws ContainerException;
	public native void lock() throws ContainerException;
	public native void invalidate() throws ContainerException;
	public native boolean isLocked() throws ContainerException;
	
	public native String toXML() throws ContainerException;
	/**
	 * The overload passes a context string to native code.
	 */
	public native String toXML(String context) throws ContainerException;

	/**
	 * Package-private, so it can only be called from inside this package.
	 */
	native void printOn() throws ContainerException;
	
	/**
	 * attrNodes and states are parallel arrays, and the element at each index of one pairs with
	 * the element at the same index of the other.
	 */
	public native boolean setState(NativeAttrNode[] attrNodes, boolean[] states) throws ContainerException;
}
