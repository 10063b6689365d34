/*
 * Wraps a native class descriptor through JNI and adds one piece of Java logic of its own. The
 * static block calls the native initialize before any instance exists. The public constructor
 * builds a new native object from a class name, and the private one wraps a handle that already
 * exists. Nearly every method is native and reads or writes the descriptor's structure: its name,
 * parent, attributes, arcs, subclasses, table mapping, union scope, type code and hook flags.
 * setJavaHookMethods is the only method with a Java body; it inspects a Java class by reflection
 * and records which hook methods that class declares.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

/**
 * Wrapper for the PS NativeClassDesc.
 */
public final class NativeClassDesc extends NativeDesc
{
	static { initialize(); }

	// constructors

	public NativeClassDesc(String className) throws ContainerException
	{ createNativeObject(className); }
	/**
	 * Creates no native object; the existing handle is passed to NativeDesc.
	 */
	private NativeClassDesc(long hHandle)
	throws ContainerException
	{ super(hHandle); }

	// public methods

	public native void setName(String onPropertyytName) throws ContainerException;
	/**
	 * The parent is given as another NativeClassDesc wrapper, not as a name.
	 */
	public native void setParent(NativeClassDesc onPropertyytParent) throws ContainerException;
	public native void setDefaultTableName(String onPropertyytDefaultTableName) throws ContainerException;

	/**
	 * Attributes, arcs and subclasses are attached as descriptor objects; each add method has a
	 * getNum count and a getAt accessor further down.
	 */
	public native void addAttribute(NativeAttrDesc onPropertyytAttr) throws ContainerException;
	public native void addArc(NativeArcDesc onPropertyytArc) throws ContainerException;
	public native void addSubClass(NativeClassDesc onPropertyytSubClass) throws ContainerException;

	public native String getDefaultTableName() throws ContainerException;
	public native String getName() throws ContainerException;
	public native NativeClassDesc getParent() throws ContainerException;
	public native NativeProjectDesc getProject() throws ContainerException;
	/**
	 * Key and null-allowed attributes have their own counts, separate from getNumAttributes.
	 */
	public native int getNumAttributes() throws ContainerException;
	public native int getNumKeyAttributes() throws ContainerException;
	public native int getNumNullAllowedAttributes() throws ContainerException;
	public native int getNumArcs() throws ContainerException;
	public native int getNumSubClasses() throws ContainerException;
	/**
	 * The index is passed to native code unchanged; the Java side does no range check.
	 */
	public native NativeAttrDesc getAttributeAt(int idx) throws ContainerException;
	public native NativeArcDesc getArcAt(int idx) throws ContainerException;
	public native NativeClassDesc getSubClassAt(int idx) throws ContainerException;

	/**
	 * Concrete flag and table mapping are plain native properties, and the mapping is an int code.
	 */
	public native void setConcrete(boolean onPropertyytConcrete) throws ContainerException;
	public native boolean isConcrete() throws ContainerException;
	public native void setTableMapping(int onPropertyytTableMapping) throws ContainerException;
	public native int getTableMapping() throws ContainerException;

	/**
	 * setUnionScope and isUnionScope work on this class's own flag, while isInUnionScope and
	 * getUnionScopeClass report its membership in a union scope.
	 */
	public native void setUnionScope(boolean onPropertyytUnionScope) throws ContainerException;
	public native boolean isUnionScope() throws ContainerException;
	public native boolean isInUnionScope() throws ContainerException;
	public native NativeClassDesc getUnionScopeClass() throws ContainerException;
	public native boolean isPartOfUnionMapping() throws ContainerException;

	public native void setTableName(String tableName) throws ContainerException;
	public native String getTableName() throws ContainerException;
	/**
	 * getLocalTableName is a separate native call from getTableName.
	 */
	public native String getLocalTableName() throws ContainerException;
	public native boolean isLeaf() throws ContainerException;

	/**
	 * The type-code getters line up with the setters below, except hasTypeCode,
	 * getTypeCodeAttribute and the system-managed getter, which have no exact setter counterpart
	 * here.
	 */
	public native boolean hasTypeCode() throws ContainerException;
	public native boolean isTypeCodeSystemManaged() throws ContainerException;
	public native String getTypeCodeValue() throws ContainerException;
	public native int getTypeCodeDataType() throws ContainerException;
	public native String getTypeCodeColumnName() throws ContainerException;
	public native int getTypeCodeLength() throws ContainerException;
	public native String getTypeCodeAttributeName() throws ContainerException;
	public native NativeAttrDesc getTypeCodeAttribute() throws ContainerException;

	public native void setTypeCodeValue(String onPropertyytTypeCodeValue) throws ContainerException;
	public native void setTypeCodeSystemManaged(boolean onPropertyytTypeCodeSystemManaged) throws ContainerException;
	public native void setTypeCodeDataType(int onPropertyytTypeCodeDataType) throws ContainerException;
	public native void setTypeCodeColumnName(String onPropertyytTypeCodeColumnName) throws ContainerException;
	public native void setTypeCodeLength(int onPropertyytTypeCodeLength) throws ContainerException;
	public native void setTypeCodeAttributeName(String onPropertyytTypeCodeAttributeName) throws ContainerException;

	/**
	 * The hook-exists flags from here through getJavaOnRollbackHookExists are the ones
	 * setJavaHookMethods fills in.
	 */
	public native boolean getJavaOnCacheHookExists() throws ContainerException;
	public native void setJavaOnCacheHookExists(boolean onPropertyytJavaOnCacheHookExists) throws ContainerException;

	public native boolean getJavaOnCreateHookExists() throws ContainerException;
	public native void setJavaOnCreateHookExists(boolean onPropertyytJavaOnCreateHookExists) throws ContainerException;

	public native boolean getJavaOnDeleteHookExists() throws ContainerException;
	public native void setJavaOnDeleteHookExists(boolean onPropertyytJavaOnDeleteHookExists) throws ContainerException;

	public native boolean getJavaOnDBReadHookExists() throws ContainerException;
	public native void setJavaOnDBReadHookExists(boolean onPropertyytJavaOnDBReadHookExists) throws ContainerException;

	public native boolean getJavaOnClearHookExists() throws ContainerException;
	public native void setJavaOnClearHookExists(boolean onPropertyytJavaOnClearHookExists) throws ContainerException;

	public native boolean getJavaBeforeCommitHookExists() throws ContainerException;
	public native void setJavaBeforeCommitHookExists(boolean onPropertyytJavaBeforeCommitHookExists) throws ContainerException;

	public native boolean getJavaOnCommitHookExists() throws ContainerException;
	public native void setJavaOnCommitHookExists(boolean onPropertyytJavaOnCommitHookExists) throws ContainerException;

	public native boolean getJavaOnRollbackHookExists() throws ContainerException;
	public native void setJavaOnRollbackHookExists(boolean onPropertyytJavaOnRollbackHookExists) throws ContainerException;

	/**
	 * setJavaHookMethods never touches this flag or the query-on-multiple-partitions flag, so they
	 * change only through their setters.
	 */
	public native boolean getJavaOnConnectionAcquireHookExists() throws ContainerException;
	public native void setJavaOnConnectionAcquireHookExists(boolean onPropertyytJavaOnConnectionAcquireHookExists) throws ContainerException;

	public native boolean getJavaQueryOnMultiplePartitionsHookExists() throws ContainerException;
	public native void setJavaQueryOnMultiplePartitionsHookExists(boolean onPropertyytJavaQueryOnMultiplePartitionsHookExists) throws ContainerException;
	 
	
	// other
	public native boolean connSpecSetForClass() throws ContainerException;
	/**
	 * Unlike NativeProjectDesc, this class has no validate method; it offers only isValid.
	 */
	public native boolean isValid() throws ContainerException;

	//---- Additional Methods

	public native NativeAttrDesc findAttribute(String name) throws ContainerException;
	/**
	 * The find methods look up members by name and return descriptor wrappers.
	 */
	public native NativeArcDesc findArc(String name) throws ContainerException;
	public native NativeRelDesc findRelationship(String name) throws ContainerException;
	/**
	 * The comparison is done in native code, on a descriptor wrapper rather than a class name.
	 */
	public native boolean isKindOf(NativeClassDesc classDesc) throws ContainerException;

	// utility method.
	public void setJavaHookMethods(Class javaClass)
	{
		// Rejects null before any flag is set, so a null argument leaves every flag as it was.
		if( javaClass == null )
			throw new NullPointerException("Specified Class argument is null.");
		else
		{
			// An empty signature matches only methods with no parameters, and oneIntParamSig
			// matches only a single int parameter. An onPreCommit() with no arguments is therefore
			// not found, and its flag is set to false.
			Class noParamSig[] = { };
			Class oneIntParamSig[] = { int.class };

			// A ContainerException from any setter leaves the steps before it in effect. For
			// example, if the third setter fails, the cache and create flags are already updated.
			try
			{
				// getDeclaredMethod finds methods of any access level, but only those declared on
				// javaClass itself. A hook inherited from a superclass is therefore recorded as
				// absent.
				try { javaClass.getDeclaredMethod("onCache", noParamSig); setJavaOnCacheHookExists(true); }
				catch(NoSuchMethodException nsme) { setJavaOnCacheHookExists(false); }

				try { javaClass.getDeclaredMethod("onCreate", noParamSig); setJavaOnCreateHookExists(true); }
				catch(NoSuchMethodException nsme) { setJavaOnCreateHookExists(false); }

				try { javaClass.getDeclaredMethod("onDelete", noParamSig); setJavaOnDeleteHookExists(true); }
				catch(NoSuchMethodException nsme) { setJavaOnDeleteHookExists(false); }

				try { javaClass.getDeclaredMethod("onDBRead", noParamSig); setJavaOnDBReadHookExists(true); }
				catch(NoSuchMethodException nsme) { setJavaOnDBReadHookExists(false); }

				try { javaClass.getDeclaredMethod("onClear", noParamSig); setJavaOnClearHookExists(true); }
				catch(NoSuchMethodException nsme) { setJavaOnClearHookExists(false); }

				// onPreCommit(int) sets the BeforeCommit flag and onPostCommit(int) sets the
				// OnCommit flag, so the Java method names and the flag names do not match.
				try { javaClass.getDeclaredMethod("onPreCommit", oneIntParamSig); setJavaBeforeCommitHookExists(true); }
				catch(NoSuchMethodException nsme) { setJavaBeforeCommitHookExists(false); }

				try { javaClass.getDeclaredMethod("onPostCommit", oneIntParamSig); setJavaOnCommitHookExists(true); }
				catch(NoSuchMethodException nsme) { setJavaOnCommitHookExists(false); }

				try { javaClass.getDeclaredMethod("onRollback", oneIntParamSig); setJavaOnRollbackHookExists(true); }
				catch(NoSuchMethodException nsme) { setJavaOnRollbackHookExists(false); }
			}
			catch(ContainerException ce)
			{
				// Turns the checked exception into an unchecked one so that the method declares no
				// throws clause. Only the message text is passed on.
				throw new IllegalStateException("ContainerException caught while setting the existance of Java hook methods: " + ce.getMessage());
			}
		}
	}

	// private methods

	private static native void initialize();
	// Creates native class.
	private native void createNativeObject(String className) throws ContainerException;

}
