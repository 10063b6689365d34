/*
 * Gives the single entry point for creating, removing and querying native persistent objects, and
 * implements FindSource. The static block runs the native initialize when the class loads, and
 * getInstance lazily creates the only instance. Each call takes a NativeClassDesc to choose the
 * class. Creation and single-key lookup return a NativePObject, while every other query returns a
 * NativeEnumeration to iterate. The factory can also rebuild objects from XML and bind a
 * connection spec to a class for the session.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;
import com.melmera.container.FindSource;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Container Facade Responsibilities:
 *     (1) NativePObject Creation
 *     (2) NativePObject Deletion
 *     (3) NativePObject Query
 */
public final class NativePObjectFactory implements FindSource
{
	// statics

	static { initialize(); }

	/**
	 * Null until the first getInstance call, which creates the instance that every later call
	 * returns.
	 */
	private static NativePObjectFactory m_instance = null;
	public static NativePObjectFactory getInstance()
	{
		if( m_instance == null )
			m_instance = new NativePObjectFactory();
		return m_instance;
	}

	// private constructor.
	private NativePObjectFactory() { }


	// methods

	public native NativePObject create(NativeClassDesc classDesc, NativeAttrNode[] keyAttributeList)
	throws ContainerException;
	/**
	 * The overload also passes key arcs, for keys that include relationships as well as
	 * attributes.
	 */
	public native NativePObject create( NativeClassDesc classDesc, NativeAttrNode[] keyAttributeList,
																NativeArcNode[] keyArcList )
	throws ContainerException;

	/**
	 * The createWithOid forms take the same arguments as create and call a separate native entry
	 * point.
	 */
	public native NativePObject createWithOid(NativeClassDesc classDesc, NativeAttrNode[] keyAttributeList)
	throws ContainerException;
	public native NativePObject createWithOid( NativeClassDesc classDesc, NativeAttrNode[] keyAttributeList,
																			NativeArcNode[] keyArcList )
	throws ContainerException;

	/**
	 * Takes the wrapper itself and returns a boolean from native code.
	 */
	public native boolean remove(NativePObject theInstance)
	throws ContainerException;

	/**
	 * Key lookup returns at most one object instead of an enumeration, and overrideFlag is passed
	 * through unchanged.
	 */
	public native NativePObject queryKey(NativeClassDesc classDesc, NativeAttrNode[] keyAttributeList, int overrideFlag)
	throws ContainerException;
	public native NativeEnumeration queryAllInstances(NativeClassDesc classDesc,int overrideFlag)
	throws ContainerException;
	/**
	 * Stored-procedure queries take only a procedure name and no override flag.
	 */
	public native NativeEnumeration querySP(NativeClassDesc classDesc,String storedProcedureName)
	throws ContainerException;
	public native NativeEnumeration querySQLWhere(NativeClassDesc classDesc,String sqlWhereClause,int overrideFlag)
	throws ContainerException;
	/**
	 * Same as querySQLWhere, with an extra hint string.
	 */
	public native NativeEnumeration querySQLWhereWithHints( NativeClassDesc classDesc,
																													String sqlWhereClause, String sqlHint,
																													int overrideFlag )
	throws ContainerException;
	/**
	 * queryJoin takes a table list, a where clause, columns and a table. queryJoinSP drops the
	 * table list.
	 */
	public native NativeEnumeration queryJoin( NativeClassDesc classDesc,
																							String tableList, String sqlWhereClause,
																							String columns, String table )
	throws ContainerException;
	public native NativeEnumeration queryJoinSP( NativeClassDesc classDesc,
																								String sqlWhereClause, String columns, String table )
	throws ContainerException;

	/**
	 * There is one equality query for each Java value type, matching one attribute against one
	 * value.
	 */
	public native NativeEnumeration queryAttributeShort( NativeClassDesc classDesc,
																										NativeAttrDesc theAttribute, short value )
	throws ContainerException;
	public native NativeEnumeration queryAttributeInt( NativeClassDesc classDesc,
																										NativeAttrDesc theAttribute, int value )
	throws ContainerException;
	public native NativeEnumeration queryAttributeFloat( NativeClassDesc classDesc,
																											NativeAttrDesc theAttribute, float value )
	throws ContainerException;
	public native NativeEnumeration queryAttributeDouble( NativeClassDesc classDesc,
																											NativeAttrDesc theAttribute, double value )
	throws ContainerException;
	public native NativeEnumeration queryAttributeString( NativeClassDesc classDesc,
																										NativeAttrDesc theAttribute, String value )
	throws ContainerException;
	public native NativeEnumeration queryAttributeBinary( NativeClassDesc classDesc,
																										NativeAttrDesc theAttribute, byte[] value )
	throws ContainerException;
	/**
	 * Oid values are byte arrays, as with binary values.
	 */
	public native NativeEnumeration queryAttributeOid( NativeClassDesc classDesc,
																										NativeAttrDesc theAttribute, byte[] value )
	throws ContainerException;
	public native NativeEnumeration queryAttributeTime( NativeClassDesc classDesc,
																										NativeAttrDesc theAttribute, Date value )
	throws ContainerException;
	/**
	 * Decimal and money both take BigDecimal and are told apart only by the method called.
	 */
	public native NativeEnumeration queryAttributeDecimal( NativeClassDesc classDesc,
																												NativeAttrDesc theAttribute, BigDecimal value )
	throws ContainerException;
	public native NativeEnumeration queryAttributeMoney( NativeClassDesc classDesc,
																											NativeAttrDesc theAttribute, BigDecimal value )
	throws ContainerException;

	/**
	 * Matches several attribute nodes in one query.
	 */
	public native NativeEnumeration queryAttributeList( NativeClassDesc classDesc,
																											NativeAttrNode[] attrList )
	throws ContainerException;
	/**
	 * searchMode is passed to native code with the range nodes.
	 */
	public native NativeEnumeration queryAttributeRangeList( NativeClassDesc classDesc,
																													NativeAttrRangeNode[] attrRangeList,
																													int searchMode )
	throws ContainerException;

	/**
	 * Each range query takes a low value and a high value of the attribute's Java type. There is
	 * no range form for binary or oid values.
	 */
	public native NativeEnumeration queryAttributeRangeShort( NativeClassDesc classDesc,
																													NativeAttrDesc theAttribute,
																													short lowValue, short highValue )
	throws ContainerException;
	public native NativeEnumeration queryAttributeRangeInt( NativeClassDesc classDesc,
																													NativeAttrDesc theAttribute,
																													int lowValue, int highValue )
	throws ContainerException;
	public native NativeEnumeration queryAttributeRangeFloat( NativeClassDesc classDesc,
																														NativeAttrDesc theAttribute,
																														float lowValue, float highValue )
	throws ContainerException;
	public native NativeEnumeration queryAttributeRangeDouble( NativeClassDesc classDesc,
																															NativeAttrDesc theAttribute,
																															double lowValue, double highValue )
	throws ContainerException;
	public native NativeEnumeration queryAttributeRangeString( NativeClassDesc classDesc,
																															NativeAttrDesc theAttribute,
																															String lowValue, String highValue )
	throws ContainerException;
	public native NativeEnumeration queryAttributeRangeTime( NativeClassDesc classDesc,
																														NativeAttrDesc theAttribute,
																														Date lowValue, Date highValue )
	throws ContainerException;
	public native NativeEnumeration queryAttributeRangeDecimal( NativeClassDesc classDesc,
																															NativeAttrDesc theAttribute,
																															BigDecimal lowValue, BigDecimal highValue )
	throws ContainerException;
	public native NativeEnumeration queryAttributeRangeMoney( NativeClassDesc classDesc,
																														NativeAttrDesc theAttribute,
																														BigDecimal lowValue, BigDecimal highValue )
	throws ContainerException;
	
	/**
	 * The arc nodes in the first overload are what separates it from the second. In both,
	 * ignoreNonKeyAttr is passed through.
	 */
	public native NativePObject fromXML(NativeClassDesc classDesc, String xmlString, NativeArcNode[] arcNodes, boolean ignoreNonKeyAttr) 
	throws ContainerException;
	public native NativePObject fromXML(NativeClassDesc classDesc, String xmlString, boolean ignoreNonKeyAttr)
	throws ContainerException;

	// Session Specific Connection Specification methods
	public native void dbConnSpec(NativeDBConnSpec spec, NativeClassDesc classDesc) throws ContainerException;
	/**
	 * The one-argument overload reads back the spec that the two-argument form sets for a class.
	 */
	public native NativeDBConnSpec dbConnSpec(NativeClassDesc classDesc) throws ContainerException;


	/**
	 * Public, unlike the private initialize in the descriptor classes, and it also runs from this
	 * class's static block.
	 */
	public static native void initialize();
}
