/*
 * Calls methods chosen by name at run time through reflection. The instance path loads a class by
 * name, builds it with its no-argument constructor, then looks up a public method whose parameter
 * types equal the runtime classes of the arguments; the static path does the same lookup and
 * invokes with no target. Every checked reflective exception caught here is rewrapped as
 * DynamicInvocationException, which keeps the caught exception.
 */
package com.melmera.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A utility to invoke object methods dynamically at run time.
 */
public class DynamicInvocation
{
    /**
     * A utility class for dynamic invocation exceptions.
     */
    public static class DynamicInvocationException extends Exception
    {
        private Exception m_nestedException;
    
        public Exception getNestedException()
        {
            return m_nestedException;
        }

        private final void init()
        {
            m_nestedException = null;
        }
        
        public DynamicInvocationException(Exception e)
        {
            // Message joins the cause's class name and message, e.g. a ClassNotFoundException with
            // message "x.Y" becomes "java.lang.ClassNotFoundException: x.Y".
            this(e.getClass().getName() +": "+e.getMessage());
            // Assigned after this(...) because the string constructor's init() sets the field to
            // null.
            m_nestedException = e;
        }
        
        public DynamicInvocationException(String s)
        {
            super(s);
            init();            
        }
    }
    
    /**
     * This method creates an instance from the class name and then invokes the method
     * on that object.
     */
	public static Object invoke(String className, String methodName, Object[] params) throws DynamicInvocationException
	{
        Class cls = null;
        Object obj = null;
        
        try
        {
            cls = Class.forName(className);
            // Needs an accessible no-argument constructor; otherwise InstantiationException or
            // IllegalAccessException is wrapped below.
            obj = cls.newInstance();
            return invoke(obj, methodName, params);
        }
        catch (ClassNotFoundException e)
        {
            throw new DynamicInvocationException(e);            
        }
        catch (InstantiationException e)
        {
            throw new DynamicInvocationException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new DynamicInvocationException(e);
        }
	}

	/**
	 * Invokes the method on the given object with the given method name and parameter objects.
	 */	
    public static Object invoke(Object obj, String methodName, Object[] params) throws DynamicInvocationException
    {
        Method method = null; 
        Class[] paramTypes = null;
        Object ret = null;
        
        // params and each element must be non-null, since getClass() is called on every element; a
        // null array or element throws NullPointerException, which is not wrapped.
        paramTypes = new Class[params.length];
        for (int i=0; i < params.length; ++i)
        {
            paramTypes[i] = params[i].getClass();
        }
        
        try
        {
            Class cls = obj.getClass();
            // getMethod matches parameter types exactly and includes inherited public methods, so
            // passing an Integer finds setSize(Integer) but not setSize(int) or setSize(Object).
            method = cls.getMethod(methodName, paramTypes);
            ret = method.invoke(obj, params);
        }
        catch (NoSuchMethodException e)
        {
            throw new DynamicInvocationException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new DynamicInvocationException(e);
        }
        catch (InvocationTargetException e)
        {
            // The wrapper keeps the InvocationTargetException itself; the target method's own
            // exception is one level deeper as its cause.
            throw new DynamicInvocationException(e);
        }

        return ret;
    }

	/**
	 * This method invokes a static method of the class with the given name.
	 */
	public static Object invokeStatic(String className, String methodName, Object[] params) throws DynamicInvocationException
	{
        Class cls = null;
        Object ret = null;
        
        try
        {
            cls = Class.forName(className);
            ret = invokeStatic(cls, methodName, params);
        }
        catch (ClassNotFoundException e)
        {
            throw new DynamicInvocationException(e);            
        }

        return ret;
	}

	/**
	 * This method invokes a static method given the class.
	 */
  public static Object invokeStatic(Class cls, String methodName, Object[] params) throws DynamicInvocationException
  {
      Method method = null; 
      Class[] paramTypes = null;
      Object ret = null;
      
      paramTypes = new Class[params.length];
      for (int i=0; i < params.length; ++i)
      {
          paramTypes[i] = params[i].getClass();
      }
      
      try
      {
          method = cls.getMethod(methodName, paramTypes);
          // A null target means only static methods work; an instance method found here makes
          // Method.invoke throw an unwrapped NullPointerException.
          ret = method.invoke(null, params);
      }
      catch (NoSuchMethodException e)
      {
          throw new DynamicInvocationException(e);
      }
      catch (IllegalAccessException e)
      {
          throw new DynamicInvocationException(e);
      }
      catch (InvocationTargetException e)
      {
          throw new DynamicInvocationException(e);
      }

      return ret;
	}
	
	
	
}
