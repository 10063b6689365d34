package com.melmera.util;

import java.lang.reflect.Method;

/**
 * A utility for class operations. Particularly for converting class names to desired data types.
 * 
 */
public class ClassUtil
{
	private static final String BOOLEAN_ARR_ID  = "Z";
	private static final String CHAR_ARR_ID     = "C";
	private static final String BYTE_ARR_ID     = "B";
	private static final String SHORT_ARR_ID    = "S";
	private static final String INT_ARR_ID      = "I";
	private static final String LONG_ARR_ID     = "J";
	private static final String FLOAT_ARR_ID    = "F";
	private static final String DOUBLE_ARR_ID   = "D";	
	private static final String OBJECT_ARR_ID   = "L";

	/**
	 * Gets the readable class name, including arrays of the various primitives and inner classes.
	 */
	public static String getClassName(Class aClass)
	{
		// For arrays getName returns the descriptor form. For example, "[[I" gives prefix "[][]"
		// and "int[][]", and "[Ljava.lang.String;" gives "java.lang.String[]".
		String className = aClass.getName();
		
		if (className.startsWith("["))
		{
			String prefix = "";
			
			// The JVM gives us arrays in their internal descriptor form.
			
			while (className.startsWith("["))
			{
				prefix += "[]";
				className = className.substring(1);
			}

			if (className.equals(BOOLEAN_ARR_ID))
			{
				className = "boolean" + prefix;
			}
			else if (className.equals(CHAR_ARR_ID))
			{
				className = "char" + prefix;
			}
			else if (className.equals(BYTE_ARR_ID))
			{
				className = "byte" + prefix;
			}
			else if (className.equals(SHORT_ARR_ID))
			{
				className = "short" + prefix;
			}
			else if (className.equals(INT_ARR_ID))
			{
				className = "int" + prefix;
			}
			else if (className.equals(LONG_ARR_ID))
			{
				className = "long" + prefix;
			}
			else if (className.equals(FLOAT_ARR_ID))
			{
				className = "float" + prefix;
			}
			else if (className.equals(DOUBLE_ARR_ID))
			{
				className = "double" + prefix;
			}
			else if (className.startsWith(OBJECT_ARR_ID))
			{
				// The leading "L" and the trailing ';' are stripped. A nested element class keeps
				// its '$' because the replacement below runs only for non-arrays.
				className = className.substring(1, className.indexOf(';')) + prefix;
			}
		}
		else
		{
			// handle any inner class names
			
	    	if (className.lastIndexOf('$') >= 0)
	    	{
	    		// For example, "a.Outer$Inner" becomes "a.Outer.Inner" and "a.Outer$1" becomes
	    		// "a.Outer.1".
	    		className = className.replace('$', '.');	
	    	}
		}

		return(className);
	}
	
	static Class stringClass;

	/**
	 * Creates an object of the specified class with string if necessary.
	 * 
	 * The element value will default to a string representation unless a
	 * user specifies otherwise.
	 */
	public static Object toTypeObject(String value, String className)
	{           
        // stringClass is resolved lazily from the String array class's component type and cached
        // without locking. Concurrent first calls just resolve the same class again.
        Class [] paramTypes = new Class[] {stringClass != null ? stringClass : (stringClass = classLiteral("[Ljava.lang.String;", false)), };
        Object[] params = new Object[] {value, };
        Class    ourClass = null;
        Object ourObject = null;

        /*
         * We only support one parameter.
         */

		try
		{
			// Load up the class...
			
			ourClass = Class.forName(className);

			if (ourClass != null)
			{                
               /**
                * If we are "String" or a subclass 
                * just return the string. No need to
                * do any help.
                */

                if (ourClass.isAssignableFrom(stringClass != null ? stringClass : (stringClass = classLiteral("[Ljava.lang.String;", false))))
                {
                	ourObject = value;
                }
                else
                {
                	/* all other classes - execute the static valueOf(String)
                	 * method. Anything else, throw an exception.
                	 */
    
                    Method m = ourClass.getMethod("valueOf",paramTypes);
                    ourObject = m.invoke(null, params);
                }
			}
		}
		catch (ClassNotFoundException e1)
		{
			throw new IllegalStateException("Unable to load class " + className + 
					                        ": " + e1.toString());
		}
        catch (RuntimeException re)
        {
            // Runtime exceptions pass through unchanged. An exception thrown inside valueOf
            // arrives wrapped in InvocationTargetException and becomes IllegalStateException
            // below.
            throw re;
        }
		catch (Exception x)
		{
			throw new IllegalStateException(
					"Unable to create type object for class "
							+ className + ": " + x.toString());
		}

		return ourObject;
	}
	static Class classLiteral(String cname, boolean stripFirst)
	  {
	    try
	    {
	    	Class c =  Class.forName(cname);	    
	    	// When stripFirst is false the array class's component type is returned, so
	    	// "[Ljava.lang.String;" yields String; when true the named class itself is returned.
	    	if (stripFirst == false)
	    	{   // walk from the array class to its component type
	    		c = c.getComponentType();
	    	}
	    	return c;
	    }
	    catch (ClassNotFoundException e)
	    {
	      String msg = e.getMessage();
	      // A missing class surfaces as NoClassDefFoundError, an Error that the Exception handlers
	      // in toTypeObject do not catch.
	      throw new NoClassDefFoundError(msg);
	    }
	  }
	
}
