package com.melmera.util;

import java.lang.reflect.Method;

/**
 * Turns JVM class names into source-style names and builds wrapper values from strings.
 */
public class ClassUtil{

	/**
	 * Single-letter element codes as they appear in Class.getName() of arrays, e.g. "[I" for
	 * int[].
	 */
	private static final String BOOLEAN_ARR_ID = "Z";
	private static final String CHAR_ARR_ID = "C";
	private static final String BYTE_ARR_ID = "B";
	private static final String SHORT_ARR_ID = "S";
	private static final String INT_ARR_ID = "I";
	private static final String LONG_ARR_ID = "J";
	private static final String FLOAT_ARR_ID = "F";
	private static final String DOUBLE_ARR_ID = "D";
	private static final String OBJECT_ARR_ID = "L";


	/**
	* 	getClassName() returns the name of the input Class concatenated with the appropriate
	* 	number of square brackets, [], if the Class represents an array.
	*
	* 	@return 	String 			returns the name of the input Class concatenated with the
	* 								appropriate number of square brackets.
	*
	*/
	public static String getClassName(Class inputClass){
		String stringToReturn= inputClass.getName();
		if (stringToReturn.startsWith("[")){
			//This is the case where inputObjClass is an array...
			//We need to track the # of brackets and the "Class Name"
			String numBrackets = "";

			// Example: "[[I" gives numBrackets "[][]" and leaves "I", so the result is "int[][]".
			while (stringToReturn.startsWith("[")){
				numBrackets = numBrackets.concat("[]");
				stringToReturn = stringToReturn.substring(1);
			}

			if (stringToReturn.equals(BOOLEAN_ARR_ID))
				stringToReturn = "boolean".concat(numBrackets);
			else if (stringToReturn.equals(CHAR_ARR_ID))
				stringToReturn = "char".concat(numBrackets);
			else if (stringToReturn.equals(BYTE_ARR_ID))
				stringToReturn = "byte".concat(numBrackets);
			else if (stringToReturn.equals(SHORT_ARR_ID))
				stringToReturn = "short".concat(numBrackets);
			else if (stringToReturn.equals(INT_ARR_ID))
				stringToReturn = "int".concat(numBrackets);
			else if (stringToReturn.equals(LONG_ARR_ID))
				stringToReturn = "long".concat(numBrackets);
			else if (stringToReturn.equals(FLOAT_ARR_ID))
				stringToReturn = "float".concat(numBrackets);
			else if (stringToReturn.equals(DOUBLE_ARR_ID))
				stringToReturn = "double".concat(numBrackets);
			else{
				if (stringToReturn.startsWith(OBJECT_ARR_ID)){
					// Example: "Ljava.lang.String;" becomes "java.lang.String", then
					// "java.lang.String[]".
					stringToReturn = stringToReturn.substring(1, stringToReturn.indexOf(';'));
					stringToReturn = stringToReturn.concat(numBrackets);
				}
			}
			return stringToReturn;
		}

		//Now let's check if we have an inner class...
		if (stringToReturn.lastIndexOf('$') >= 0){
			// Example: "a.Outer$Inner" becomes "a.Outer.Inner"; array names returned earlier and
			// never reach this.
			stringToReturn = stringToReturn.replace('$', '.');
		}

		return stringToReturn;
	}


	/**
	* 	toTypeObject() converts an object of class String type to an object of the type specified,
	* 	by typeName, by using reflections. Outer wrappers, such as "Integer" or "Boolean" are returned.
	*
	*	@return 	Object			returns the converted value as an outer wrapper object
	*
	*	@exception	RuntimeException if it occurs.
	*	@exception 	IllegalStateException if the object cannot be created of the identified type.
	*/
	public static Object toTypeObject(String value, String typeName){

		Class[] vClass = {String.class};
		Object[] argsForValueOf = {value};
		Object to = null;

		try {

			//Load the Class by name specified by typeName
			Class pClass = Class.forName(typeName);

			// String or any supertype of it, such as Object or CharSequence, gets the input string
			// back unchanged.
			if(pClass.isAssignableFrom(String.class))
				return value;

			// Needs a public static valueOf(String), e.g. "java.lang.Integer" with "42" gives
			// Integer 42.
			Method valueOfMethod = pClass.getMethod("valueOf", vClass);
			to = valueOfMethod.invoke(null, argsForValueOf );

		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unable to load class " + typeName + ": " + e.toString());
		} catch (RuntimeException re) {
			// Runtime exceptions from lookup or invoke pass through unwrapped; one thrown inside
			// valueOf, such as NumberFormatException, arrives wrapped in InvocationTargetException
			// and becomes IllegalStateException below.
			throw re;
		} catch(Exception e) {
			throw new IllegalStateException("Unable to create type object for class " + typeName + ": " + e.toString());
		}

		return to;
	}
}
