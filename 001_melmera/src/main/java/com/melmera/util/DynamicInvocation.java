package com.melmera.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class is used when a class and method need to be dynamically invoked.
 * This is a utility class with static methods only.
 *
 * <p>The method to invoke is looked up by its name and the runtime classes of the
 * arguments. A method without parameters can be invoked with a zero length Object [].</p>
 */

public class DynamicInvocation
{
   /**
    * Exception for main class.
    */
    static public class DynamicInvocationException extends Exception
    {
        /**
         * Used when only a message is available. getNestedException then returns null.
         */
        public DynamicInvocationException(String msg)
        {
            super(msg);
        }

        /**
         * Return the nested exception.
         *
         * @return Exception
         */
        public Exception getNestedException()
        {
            return m_nestedException;
        }

        /**
         * The message becomes the wrapped exception's class name and message. The exception itself
         * stays available from getNestedException.
         */
        public DynamicInvocationException(Exception e)
        {
            this(e.getClass().getName()+": "+e.getMessage());
            m_nestedException = e;
            return;
        }

        private Exception m_nestedException = null;
    }

    /**
     * Invokes the method <i>method</i> on a new instance of the class named by the fully qualified class
     * name, <i>className</i>, with the arguments <i>args</i>.
     *
     * @param className the fully qualified class name.
     * @param method the name of the method.
     * @param args the arguments to pass to the method <i>method</i>.
     * @return Object that is the result of invoking <i>method</i>.
     * @throws DynamicInvocationException.
     */
  static public Object invoke
    (String className, String method, Object[] args)
      throws DynamicInvocationException
  {
    Object instance=null;
    try
      {
          // The class must have an accessible no-argument constructor. A new instance is created
          // on every call.
          instance = Class.forName(className).newInstance();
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

      return invoke(instance,method,args);
  }

    /**
     * Invokes the method <i>method</i> on the object  <i>instance</i> with the arguments <i>args</i>.
     *
     * @param instance the object on which to invoke the method.
     * @param method the name of the method.
     * @param args the arguments to pass to the method <i>method</i>.
     * @return Object that is the result of invoking <i>method</i>.
     * @throws DynamicInvocationException.
     */
  static public Object invoke
    (Object instance, String method, Object [] args)
    throws DynamicInvocationException
  {
      Method meth = null;
      Class[] argTypes = null;
      Object ret = null;

      // The lookup uses the exact runtime class of each argument. A method declared with a
      // primitive, interface or supertype parameter is therefore not found. Every element of args
      // must be non-null, and args itself must not be null.
      argTypes = new Class[args.length];

      for (int x = 0; x < args.length; x++)
        argTypes[x] = args[x].getClass();

      try
      {
        // getMethod finds only public methods, including inherited ones.
        meth = instance.getClass().getMethod(method,argTypes);
        ret = meth.invoke(instance, args);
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
          // An exception thrown by the invoked method arrives wrapped in
          // InvocationTargetException, and that wrapper is what gets nested here, not the original
          // exception.
          throw new DynamicInvocationException(e);
      }
      

      return ret;
  }

    /**
     * Invokes the <i>static</i> method <i>method</i> of the class named by the fully qualified class
     * name, <i>className</i> [see invokeStatic(Class clazz, String method, Object[] args)].
     *
     *
     * @param className the fully qualified class name.
     * @param method the name of the method.
     * @param args the arguments to pass to the method <i>method</i>.
     * @return Object that is the result of invoking <i>method</i>.
     * @throws DynamicInvocationException.
     */
  static public Object invokeStatic
    (String className, String method, Object[] args)
      throws DynamicInvocationException
  {
    Class clazz=null;
    try
      {
          clazz = Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
          throw new DynamicInvocationException(e);
      }

      return invokeStatic(clazz,method,args);
  }

    /**
     * Invokes the method <i>method</i> on the <i>clazz</i> class with the arguments <i>args</i>.
     * <i>method</i> must be a static method of the <i>clazz</i> class.
     *
     *
     * @param clazz the class that declares the method.
     * @param method the name of the method.
     * @param args the arguments to pass to the method <i>method</i>.
     * @return Object that is the result of invoking <i>method</i>.
     * @throws DynamicInvocationException.
     */
  static public Object invokeStatic
    (Class clazz, String method, Object [] args)
    throws DynamicInvocationException
  {
      Method meth = null;
      Class[] argTypes = null;
      Object instance = null;
      Object ret = null;

      // Parameter types are matched exactly as in invoke(Object, String, Object[]). Arguments must
      // be non-null.
      argTypes = new Class[args.length];

      for (int x = 0; x < args.length; x++)
        argTypes[x] = args[x].getClass();

      try
      {
        meth = clazz.getMethod(method,argTypes);
        // The receiver is null, so this works only for static methods. An instance method makes
        // Method.invoke throw NullPointerException.
        ret = meth.invoke(instance, args);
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
