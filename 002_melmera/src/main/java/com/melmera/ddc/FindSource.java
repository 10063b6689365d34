package com.melmera.ddc;

/**
 * This interface defines constants that are used internally in <I>find</I> methods.
 * These values are used directly.
 */
public interface FindSource
{
	/**
	 * Constant used in a PDOQuery or EJBQuery execution to indicate that the cache should
	 * be searched first for qualifying instances and then the database
	 * should be searched.
	 * This value is intended for internal use only.
	 */
    public static final int CACHE_THEN_DATABASE = 0;

	/**
	 * Constant used in a PDOQuery or EJBQuery execution to indicate that the cache should
	 * not be searched with the query.
	 * This value is intended for internal use only.
	 */
    public static final int DATABASE_ONLY = 4;

	/**
	 * Constant used in a PDOQuery or EJBQuery execution to indicate that only the cache
	 * should be searched.
	 * This value is intended for internal use only.
	 */
    public static final int CACHE_ONLY = 1;

    /**
	 * Constant indicating that a query should include subclasses
	 * This value is intended for internal use only.
	 */
    public static final int INCLUDE_SUBCLASSES = 0;

	/**
	 * Constant indicating that a query should exclude subclasses
	 * This value is intended for internal use only.
	 */
    public static final int EXCLUDE_SUBCLASSES = 2;

}
