/*
 * Forwards Java calls to native code that creates, removes and looks up NativePObject instances
 * for a given NativeClassDesc. Apart from getInstance and the constructor, every method is native
 * and declared to throw ContainerException, so Java only passes the arguments through. queryKey,
 * create, createWithOid and fromXML return a single NativePObject, while the other query methods
 * return a NativeEnumeration. Callers share one instance through getInstance, and loading the
 * class first runs the native initialize() from the static block.
 */
package com.melmera.container.internal;

public final class NativePObjectFactory implements com.melmera.container.FindSource {

    /**
     * The two create overloads differ only in the optional NativeArcNode[] argument. No Java code
     * checks either array for null or length before it reaches native code.
     */
    public final native NativePObject create(NativeClassDesc classDesc, NativeAttrNode[] attrNodes)
        throws com.melmera.container.ContainerException;

    public final native NativePObject create(NativeClassDesc classDesc,
                                             NativeAttrNode[] attrNodes, NativeArcNode[] arcNodes)
        throws com.melmera.container.ContainerException;

    /**
     * Mirrors the create overloads argument for argument, with and without NativeArcNode[].
     * Because the method name differs, it binds to a separate native function.
     */
    public final native NativePObject createWithOid(NativeClassDesc classDesc,
                                                    NativeAttrNode[] attrNodes)
        throws com.melmera.container.ContainerException;

    public final native NativePObject createWithOid(NativeClassDesc classDesc,
                                                    NativeAttrNode[] attrNodes,
                                                    NativeArcNode[] arcNodes)
        throws com.melmera.container.ContainerException;

    public final native boolean remove(NativePObject pObject)
        throws com.melmera.container.ContainerException;

    /**
     * This is the only query that returns one NativePObject instead of a NativeEnumeration. The
     * attribute array and the int key are passed on unchecked.
     */
    public final native NativePObject queryKey(NativeClassDesc classDesc,
                                               NativeAttrNode[] attrNodes,
                                               int key)
        throws com.melmera.container.ContainerException;

    /**
     * The int type is forwarded unchanged, as on querySQLWhere and querySQLWhereWithHints, and its
     * accepted values are decided natively.
     */
    public final native NativeEnumeration queryAllInstances(NativeClassDesc classDesc, int type)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration querySP(NativeClassDesc classDesc, String stored)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration querySQLWhere(NativeClassDesc classDesc, String sql,
                                                        int type)
        throws com.melmera.container.ContainerException;

    /**
     * This takes the same arguments as querySQLWhere plus a hints String before the type. sql and
     * hints are both String, so swapping them still compiles.
     */
    public final native NativeEnumeration querySQLWhereWithHints(NativeClassDesc classDesc, String sql,
															String hints, int type)
        throws com.melmera.container.ContainerException;

    /**
     * All four clauses are Strings, so the compiler cannot catch them passed in the wrong order.
     */
    public final native NativeEnumeration queryJoin(NativeClassDesc classDesc, String joinClause,
                                                    String pkeyClause, String tableClause,
                                                    String whereClause)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryJoinSP(NativeClassDesc classDesc,
                                                      String joinClause,
                                                      String pkeyClause,
                                                      String storedProcedure)
        throws com.melmera.container.ContainerException;

    /**
     * There is one queryAttribute method per Java value type: short, int, float, double, String,
     * byte[], Date and BigDecimal. Each pairs a NativeAttrDesc with one value, and Java does no
     * type conversion, so the caller must pick the variant that matches the attribute.
     */
    public final native NativeEnumeration queryAttributeShort(NativeClassDesc classDesc,
                                                              NativeAttrDesc attrDesc, short value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeInt(NativeClassDesc classDesc,
                                                            NativeAttrDesc attrDesc, int value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeFloat(NativeClassDesc classDesc,
                                                              NativeAttrDesc attrDesc, float value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeDouble(NativeClassDesc classDesc,
                                                               NativeAttrDesc attrDesc, double value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeString(NativeClassDesc classDesc,
                                                               NativeAttrDesc attrDesc, String value)
        throws com.melmera.container.ContainerException;

    /**
     * Binary and Oid both take byte[], and Decimal and Money both take BigDecimal. They therefore
     * cannot be overloads of one name, because Java rejects two methods with identical parameter
     * lists.
     */
    public final native NativeEnumeration queryAttributeBinary(NativeClassDesc classDesc,
                                                               NativeAttrDesc attrDesc, byte[] value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeOid(NativeClassDesc classDesc,
                                                            NativeAttrDesc attrDesc, byte[] value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeTime(NativeClassDesc classDesc,
                                                             NativeAttrDesc attrDesc, java.util.Date value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeDecimal(NativeClassDesc classDesc,
                                                                NativeAttrDesc attrDesc,
                                                                java.math.BigDecimal value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeMoney(NativeClassDesc classDesc,
                                                              NativeAttrDesc attrDesc,
                                                              java.math.BigDecimal value)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeList(NativeClassDesc classDesc,
                                                             NativeAttrNode[] attrNodes)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeRangeList(NativeClassDesc classDesc,
                                                                  NativeAttrRangeNode[] attrNodes,
                                                                  int andOrFlag)
        throws com.melmera.container.ContainerException;

    /**
     * Each range query takes two bounds of one type. Nothing in Java checks that value1 is not
     * above value2 or that object bounds are non-null. There is no byte[] range variant.
     */
    public final native NativeEnumeration queryAttributeRangeShort(NativeClassDesc classDesc,
                                                                   NativeAttrDesc attrDesc,
                                                                   short value1, short value2)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeRangeInt(NativeClassDesc classDesc,
                                                                 NativeAttrDesc attrDesc,
                                                                 int value1, int value2)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeRangeFloat(NativeClassDesc classDesc,
                                                                   NativeAttrDesc attrDesc,
                                                                   float value1, float value2)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeRangeDouble(NativeClassDesc classDesc,
                                                                    NativeAttrDesc attrDesc,
                                                                    double value1, double value2)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeRangeString(NativeClassDesc classDesc,
                                                                    NativeAttrDesc attrDesc,
                                                                    String value1, String value2)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeRangeTime(NativeClassDesc classDesc,
                                                                  NativeAttrDesc attrDesc,
                                                                  java.util.Date value1, java.util.Date value2)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeRangeDecimal(NativeClassDesc classDesc,
                                                                     NativeAttrDesc attrDesc,
                                                                     java.math.BigDecimal value1,
                                                                     java.math.BigDecimal value2)
        throws com.melmera.container.ContainerException;

    public final native NativeEnumeration queryAttributeRangeMoney(NativeClassDesc classDesc,
                                                                   NativeAttrDesc attrDesc,
                                                                   java.math.BigDecimal value1,
                                                                   java.math.BigDecimal value2)
        throws com.melmera.container.ContainerException;
    /**
     * Both fromXML overloads return a NativePObject for an XML String, and this one also takes arc
     * nodes. isUpdate is forwarded unchanged.
     */
    public final native NativePObject fromXML(NativeClassDesc classDesc, String xml, NativeArcNode[] arcNodes, boolean isUpdate)
        throws com.melmera.container.ContainerException;

    public final native NativePObject fromXML(NativeClassDesc classDesc, String xml, boolean isUpdate)
        throws com.melmera.container.ContainerException;

    /**
     * dbConnSpec is overloaded as a pair: this void form passes a spec in for the class, and the
     * one-argument form hands one back.
     */
    public final native void dbConnSpec(NativeDBConnSpec connSpec, NativeClassDesc classDesc)
        throws com.melmera.container.ContainerException;

    public final native NativeDBConnSpec dbConnSpec(NativeClassDesc classDesc)
        throws com.melmera.container.ContainerException;

    // singleton instance
    public final static NativePObjectFactory getInstance() {
        // The instance is created on the first call and cached, so every later call returns that
        // same object.
        if (m_instance == null) {
            m_instance = new NativePObjectFactory();
        }
        return m_instance;
    }

    public final static native void initialize();

    /**
     * This field must stay above the static block. Static initializers run in textual order, so a
     * null initializer placed after the block would overwrite any instance created while
     * initialize() runs.
     */
    private static NativePObjectFactory m_instance = null;

    static {
        // This runs once, at class initialization, before any method of the class can be called.
        // initialize() is native, so its implementation must already be available to the JVM, or
        // initialization fails with an Error and the class stays unusable.
        initialize();
    }

    private NativePObjectFactory() {
    }
}
