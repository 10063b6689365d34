/*
 * Describes one persistent class to the native layer: name, parent, subclasses, attributes, arcs,
 * table mapping, union scope, type code and hook flags are all stored and read through native
 * calls on the wrapped object. The one Java-side method, setJavaHookMethods, inspects a Java class
 * by reflection and records in the native descriptor which lifecycle and transaction hooks that
 * class declares. A descriptor is either created fresh from a class name or wraps an existing
 * native address. Native failures arrive as ContainerException.
 */
package com.melmera.container.internal;

import com.melmera.container.ContainerException;

public final class NativeClassDesc extends NativeDesc {

	/**
	 * Loads the native side for this type once, before any constructor or native method runs.
	 */
	static
	{
		initialize();
	}

	/**
	 * Sets eight hook flags, one per method looked up. Each flag is true exactly when the class
	 * itself declares that method. A null class is rejected up front with a NullPointerException
	 * instead of failing inside reflection.
	 */
	public final void setJavaHookMethods(Class clazz)
	{
		if (clazz == null)
		{
			throw new NullPointerException("Specified Class argument is null.");
		}

		try
		{
			// Signature shared by the three commit and rollback hooks: one int parameter. For
			// example, a declared onPreCommit(int) sets the before-commit flag, while
			// onPreCommit() or onPreCommit(long) leaves it false.
			Class paramTypes[] = new Class[1];
			paramTypes[0] = Integer.TYPE;
			try
			{
				// A null parameter list is treated as an empty one, so only a no-argument onCache
				// matches. getDeclaredMethod looks only at methods declared by this exact class,
				// so a hook inherited from a superclass counts as absent.
				clazz.getDeclaredMethod("onCache", null);
				this.setJavaOnCacheHookExists(true);
			}
			catch (NoSuchMethodException e)
			{
				// A missing hook is written as false explicitly, so a flag set earlier on this
				// descriptor is overwritten.
				this.setJavaOnCacheHookExists(false);
			}
			try
			{
				clazz.getDeclaredMethod("onCreate", null);
				this.setJavaOnCreateHookExists(true);
			}
			catch (NoSuchMethodException e)
			{
				this.setJavaOnCreateHookExists(false);
			}
			try
			{
				clazz.getDeclaredMethod("onDelete", null);
				this.setJavaOnDeleteHookExists(true);
			}
			catch (NoSuchMethodException e)
			{
				this.setJavaOnDeleteHookExists(false);
			}
			try
			{
				clazz.getDeclaredMethod("onDBRead", null);
				this.setJavaOnDBReadHookExists(true);
			}
			catch (NoSuchMethodException e)
			{
				this.setJavaOnDBReadHookExists(false);
			}
			try
			{
				clazz.getDeclaredMethod("onClear", null);
				this.setJavaOnClearHookExists(true);
			}
			catch (NoSuchMethodException e)
			{
				this.setJavaOnClearHookExists(false);
			}
			try
			{
				// onPreCommit feeds the before-commit flag and onPostCommit, below, the on-commit
				// flag, so hook names and flag names do not match one for one.
				clazz.getDeclaredMethod("onPreCommit",paramTypes);
				this.setJavaBeforeCommitHookExists(true);
			}
			catch (NoSuchMethodException e)
			{
				this.setJavaBeforeCommitHookExists(false);
			}
			try
			{
				clazz.getDeclaredMethod("onPostCommit",paramTypes);
				this.setJavaOnCommitHookExists(true);
			}
			catch (NoSuchMethodException e)
			{
				this.setJavaOnCommitHookExists(false);
			}
			try
			{
				clazz.getDeclaredMethod("onRollback",paramTypes);
				this.setJavaOnRollbackHookExists(true);
			}
			catch (NoSuchMethodException e)
			{
				this.setJavaOnRollbackHookExists(false);
			}
		}
		catch (ContainerException e)
		{
			// A native failure while recording any flag stops the remaining lookups and is
			// rethrown unchecked, keeping only the original message. Flags written before the
			// failure keep their new values.
			throw new IllegalStateException("ContainerException caught while setting the existance of Java hook methods: " + e.getMessage());
		}
	}

	public final native void setDefaultTableName(String tableName)
	throws ContainerException;

    public final native void setName(String name)
    throws ContainerException;

    public final native void setParent(NativeClassDesc parent)
    throws ContainerException;

    public final native void addAttribute(NativeAttrDesc attribute)
    throws ContainerException;

    public final native void addArc(NativeArcDesc arc)
    throws ContainerException;

    public final native void addSubClass(NativeClassDesc subClass)
    throws ContainerException;

	public final native String getDefaultTableName()
	throws ContainerException;

    public final native String getName()
    throws ContainerException;

    public final native NativeClassDesc getParent()
    throws ContainerException;

    public final native NativeProjectDesc getProject()
    throws ContainerException;

    public final native int getNumAttributes()
    throws ContainerException;

    public final native int getNumKeyAttributes()
    throws ContainerException;

    public final native int getNumNullAllowedAttributes()
    throws ContainerException;

    public final native int getNumArcs()
    throws ContainerException;

    public final native int getNumSubClasses()
    throws ContainerException;

    public final native NativeAttrDesc getAttributeAt(int index)
    throws ContainerException;

    public final native NativeArcDesc getArcAt(int index)
    throws ContainerException;

    public final native NativeClassDesc getSubClassAt(int index)
    throws ContainerException;

    public final native void setConcrete(boolean isConcrete)
    throws ContainerException;

    public final native boolean isConcrete()
    throws ContainerException;

    public final native void setTableMapping(int mappingModel)
    throws ContainerException;

    public final native int getTableMapping()
    throws ContainerException;

    public final native void setUnionScope(boolean turnOn)
    throws ContainerException;

    public final native boolean isUnionScope()
    throws ContainerException;

    public final native boolean isInUnionScope()
    throws ContainerException;

    public final native NativeClassDesc getUnionScopeClass()
    throws ContainerException;

    public final native boolean isPartOfUnionMapping()
    throws ContainerException;

    public final native void setTableName(String tableName)
    throws ContainerException;

    public final native String getTableName()
    throws ContainerException;

    public final native String getLocalTableName()
    throws ContainerException;
    
    public final native boolean isLeaf()
    throws ContainerException;

    public final native boolean hasTypeCode()
    throws ContainerException;

    public final native boolean isTypeCodeSystemManaged()
    throws ContainerException;

    public final native String getTypeCodeValue()
    throws ContainerException;

    public final native int getTypeCodeDataType()
    throws ContainerException;

    public final native String getTypeCodeColumnName()
    throws ContainerException;
    
    public final native int getTypeCodeLength()
    throws ContainerException;

    public final native String getTypeCodeAttributeName()
    throws ContainerException;

    public final native NativeAttrDesc getTypeCodeAttribute()
    throws ContainerException;

    public final native void setTypeCodeValue(String typeCodeValue)
    throws ContainerException;

    public final native void setTypeCodeSystemManaged(boolean isSystemManaged)
    throws ContainerException;

    public final native void setTypeCodeDataType(int typeCodeDataType)
    throws ContainerException;

    public final native void setTypeCodeColumnName(String typeCodeColumnName)
    throws ContainerException;

    public final native void setTypeCodeLength(int typeCodeLength)
    throws ContainerException;

    public final native void setTypeCodeAttributeName(String typeCodeAttributeName)
    throws ContainerException;

	/**
	 * These getters read back what setJavaHookMethods or the matching setters wrote.
	 */
	public final native boolean getJavaOnCacheHookExists()
	throws ContainerException;

	public final native void setJavaOnCacheHookExists(boolean exists)
	throws ContainerException;

	public final native boolean getJavaOnCreateHookExists()
	throws ContainerException;

	public final native void setJavaOnCreateHookExists(boolean exists)
	throws ContainerException;

	public final native boolean getJavaOnDeleteHookExists()
	throws ContainerException;

	public final native void setJavaOnDeleteHookExists(boolean exists)
	throws ContainerException;

	public final native boolean getJavaOnDBReadHookExists()
	throws ContainerException;

	public final native void setJavaOnDBReadHookExists(boolean exists)
	throws ContainerException;

	public final native boolean getJavaOnClearHookExists()
	throws ContainerException;

	public final native void setJavaOnClearHookExists(boolean exists)
	throws ContainerException;

	public final native boolean getJavaBeforeCommitHookExists()
	throws ContainerException;

	public final native void setJavaBeforeCommitHookExists(boolean exists)
	throws ContainerException;

	public final native boolean getJavaOnCommitHookExists()
	throws ContainerException;

	public final native void setJavaOnCommitHookExists(boolean exists)
	throws ContainerException;

	public final native boolean getJavaOnRollbackHookExists()
	throws ContainerException;

	public final native void setJavaOnRollbackHookExists(boolean exists)
	throws ContainerException;

	/**
	 * The connection-acquire and multiple-partition flags change only through their own setters;
	 * setJavaHookMethods does not examine them.
	 */
	public final native boolean getJavaOnConnectionAcquireHookExists()
	throws ContainerException;

	public final native void setJavaOnConnectionAcquireHookExists(boolean exists)
	throws ContainerException;

	public final native boolean getJavaQueryOnMultiplePartitionsHookExists()
	throws ContainerException;

	public final native void setJavaQueryOnMultiplePartitionsHookExists(boolean exists)
	throws ContainerException;

	public final native boolean connSpecSetForClass()
	throws ContainerException;

	public final native boolean isValid()
	throws ContainerException;

	public final native NativeAttrDesc findAttribute(String attrName)
	throws ContainerException;

	public final native NativeArcDesc findArc(String arcName)
	throws ContainerException;

	public final native NativeRelDesc findRelationship(String relName)
	throws ContainerException;

	public final native boolean isKindOf(NativeClassDesc desc)
	throws ContainerException;

	private static final native void initialize();

	private final native void createNativeObject(String className)
	throws ContainerException;

	/**
	 * NativeDesc's no-argument constructor passes no address, so this proxy's native state comes
	 * from createNativeObject.
	 */
	public NativeClassDesc(String className)
	throws ContainerException
	{
		this.createNativeObject(className);
	}

	/**
	 * Wraps an existing native descriptor at the given address instead of creating one. Because it
	 * is private, other Java classes cannot call it directly.
	 */
	private NativeClassDesc(long address)
	throws ContainerException
	{
		super(address);
	}
}
