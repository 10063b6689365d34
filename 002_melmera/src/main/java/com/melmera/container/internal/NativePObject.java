/*
 * Wraps one native persistent object. Typed setters and getters read and write attribute values by
 * attribute descriptor, arc methods link related instances, and read, write, lock and invalidate
 * act on the object as a whole. Keys and bulk state travel as NativeAttrNode arrays, and toXML
 * renders the object as text. Each proxy holds a native reference that finalize releases, and
 * failures surface as ContainerException.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

import java.math.BigDecimal;
import java.util.Date;

public final class NativePObject extends NativeProxy {
	
    /**
     * Releases the native reference when the proxy is collected. Unlike NativeEnumeration, a
     * failure is printed with its stack trace and rethrown, but the JVM ignores exceptions that
     * escape a finalizer, so the printout is the only visible trace. If removeRef throws,
     * super.finalize does not run.
     */
    protected final void finalize()
    throws Throwable {
        try {
            this.removeRef();
            super.finalize();
        } 
        catch (Throwable e) {
            System.out.println("NativePObject finalize() exception!: "+e.getMessage());
            e.printStackTrace();        // emit stack trace
            throw e;
        }
    }

    private final native void removeRef()
    throws ContainerException;
    
    public final native void setClearingPolicy(int clearingPolicy)
    throws ContainerException;
    
    public final native boolean setNull(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native boolean setShort(NativeAttrDesc attribute, short value)
    throws ContainerException;
    
    public final native boolean setInt(NativeAttrDesc attribute, int value)
    throws ContainerException;
    
    public final native boolean setFloat(NativeAttrDesc attribute, float value)
    throws ContainerException;
    
    public final native boolean setDouble(NativeAttrDesc attribute, double value)
    throws ContainerException;
    
    public final native boolean setString(NativeAttrDesc attribute, String value)
    throws ContainerException;

    public final native boolean setBinary(NativeAttrDesc attribute, byte[] value)
    throws ContainerException;

    public final native boolean setOid(NativeAttrDesc attribute, byte[] value)
    throws ContainerException;
    
    /**
     * Several setters share a Java type. Decimal and money both take BigDecimal, blob takes byte[]
     * like binary and oid, and text takes String like string, so the caller must pick the setter
     * that matches the attribute.
     */
    public final native boolean setDecimal(NativeAttrDesc attribute, BigDecimal value)
    throws ContainerException;
    
    public final native boolean setMoney(NativeAttrDesc attribute, BigDecimal value)
    throws ContainerException;
    
    public final native boolean setTime(NativeAttrDesc attribute, Date value)
    throws ContainerException;

    public final native boolean setBlob(NativeAttrDesc attribute, byte[] value)
    throws ContainerException; 
    
    public final native boolean setText(NativeAttrDesc attribute, String value)
    throws ContainerException;
    
    /**
     * Related instances are passed as other NativePObject proxies together with an arc descriptor.
     * They are read back by getRelatedInstance and by getRelatedCollection, which returns a
     * NativeEnumeration.
     */
    public final native boolean addRelatedInstance(NativeArcDesc arc, NativePObject nativePObject)
    throws ContainerException;
    
    public final native boolean setRelatedInstance(NativeArcDesc arc, NativePObject nativePObject)
    throws ContainerException;
    
    public final native boolean removeRelatedInstance(NativeArcDesc arc, NativePObject nativePObject)
    throws ContainerException;
    
    public final native boolean setRelatedCollection(NativeArcDesc arc, NativePObject[] nativePObjects)
    throws ContainerException;
    
    public final native int getClearingPolicy()
    throws ContainerException;
    
    /**
     * Returns the key as attribute nodes, the same node type setState takes.
     */
    public final native NativeAttrNode[] getKey()
    throws ContainerException;
    
    /**
     * A primitive getter such as getInt cannot return null, so getNull is the way to detect a null
     * value.
     */
    public final native boolean getNull(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native short getShort(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native int getInt(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native float getFloat(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native double getDouble(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native String getString(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native byte[] getBinary(NativeAttrDesc attribute)
    throws ContainerException;

    public final native byte[] getOid(NativeAttrDesc attribute)
    throws ContainerException;

    public final native BigDecimal getDecimal(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native BigDecimal getMoney(NativeAttrDesc attribute)
    throws ContainerException;
    
    public final native Date getTime(NativeAttrDesc attribute)
    throws ContainerException;

    public final native byte[] getBlob(NativeAttrDesc attribute)
    throws ContainerException;

    public final native String getText(NativeAttrDesc attribute)
    throws ContainerException;

    public final native NativePObject getRelatedInstance(NativeArcDesc arc)
    throws ContainerException;

    public final native NativeEnumeration getRelatedCollection(NativeArcDesc arc)
    throws ContainerException;

	public final native NativeClassDesc getEntityClass()
	throws ContainerException;

	public final native String getEntityClassName()
	throws ContainerException;

    /**
     * Acts on the whole object natively and returns nothing; failures come back only as
     * ContainerException.
     */
    public final native void read()
    throws ContainerException;

    public final native void write()
    throws ContainerException;

    public final native void lock()
    throws ContainerException;
    
	public final native void invalidate()
	throws ContainerException;

    public final native boolean isLocked()
    throws ContainerException;
    
    public final native String toXML()
    throws ContainerException;

    public final native String toXML(String indentation)
    throws ContainerException;

    /**
     * Package-private, unlike the other methods, so only classes in this package can call it.
     */
    final native void printOn()
    throws ContainerException;

    public final native boolean setState(NativeAttrNode[] stateArray, boolean[] attrFlags)
    throws ContainerException;

    /**
     * Wraps an existing native address. Because it is private, other Java classes cannot create
     * wrappers directly.
     */
    private NativePObject(long address)
    throws ContainerException {
        super(address);
    }
}
