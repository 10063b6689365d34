package com.melmera.ddc.pdo;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeEnumeration;
import com.melmera.container.internal.NativePObject;
import com.melmera.ddc.util.LazyCollectionImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The PDOConverter class provides the conversion methods
 * between NativePObject objects and corresponding PDO 
 *
 * Each package has a registered PDOConverter subclass
 *
 * @see NativeEnumeration
 */
public class PDOConverter
{
	/** 
	 * construct a package specific concrete type of PDOConverter
	 */
  	private static final PDOConverter m_converter;
	/**
	 * The tables are declared below this block without initializers, so the values set here stand.
	 * An initializer added to those declarations would run after this block and replace them.
	 */
	static
	{
		init();
		_pdoNameTable = new HashMap();

		m_converter = new PDOConverter();
	}

	private static final String PDOFACTORY_SUFFIX = "Home";

	private static final String GETINSTANCE_METHOD = "getInstance";

	private static final int KEY_STRING_LEN = 3;

	/** 
	 * PDOConverterTable maps package name to corresponding PDOConverter
	 */
	private static HashMap _pdoConverterTable;

	/**
	 * PDOTable maps entity/class name to PDO class
	 */
	private static HashMap _pdoTable;

	/**
	 * PDONameTable maps entity/class name to PDO implementation class name
	 */
	protected static HashMap _pdoNameTable;

	/**
	 * Calling this again empties the converter table and the class cache. Registered name mappings
	 * in _pdoNameTable are kept.
	 */
	public static void init()
	{
		_pdoTable = new HashMap();
		_pdoConverterTable = new HashMap();
	}

	/** 
	 * Obtain PDOConverter object using provided PDO 
	 *
	 * @param pdo	the object from which the PDOConverter will be obtained
	 * @return	the instance of the PDOConverter subclass type
	 */
	public static PDOConverter getPDOConverter(PDO pdo) throws PDOException
	{
		// The PDO must be a PDOImpl, else a ClassCastException is thrown.
		PDOImpl	pdoImpl = (PDOImpl)pdo;
		return getPDOConverter(pdoImpl.getPObject());
	}

	/** 
	 * Obtain PDOConverter object using provided NativePObject
	 *
	 * @param pObject	the object from which the PDOConverter will be obtained
	 * @return	the instance of the PDOConverter subclass type
	 * @exception PDOException  when DDC is unable to find PDOConverter for object
	 */
	public static PDOConverter getPDOConverter(NativePObject pObject)
		throws PDOException
	{
		PDOConverter	pdoConverter = null;
		String			pdoClassName = null;
		String			classKey = getPDOClassKey(pObject);
		pdoClassName = (String)_pdoNameTable.get(classKey);
		if (pdoClassName == null)
		{
			throw new PDOException("No PDO mapping for: " + classKey);
		}
		// For the mapping "com.example.app.FooImpl" the package is "com.example.app", looked up as
		// "com.example.app.internal". The converter must therefore live in that ".internal"
		// package, since registration keys by the converter's own package. A name with no dot
		// makes substring throw.
		String	packageName = pdoClassName.substring(0, 
								pdoClassName.lastIndexOf('.'));
		pdoConverter = (PDOConverter)_pdoConverterTable.get(packageName
										+ ".internal");
		if (pdoConverter == null)
		{
			throw new PDOException("No PDO converter registered for: " + 
									pdoClassName);
		}
		return pdoConverter;
	}

	/**
	 * register PDO and PojoImpl class name mapping,
	 * so that mapping will be available to application at runtime.
	**/
	public static synchronized void registerPDOImplMap(String key, String pdoImplName)
	{
		// A second registration for the same key replaces the name, but a class already cached in
		// _pdoTable for that key stays in use.
		_pdoNameTable.put(key, pdoImplName);
	}

	/**
	 * register the PDOConverter sub-class.
	 *
	 * @param pdoConverter 
	 */
	public static synchronized void registerPDOConverter(PDOConverter pdoConverter)
	{
		// Keyed by the converter's own package; one converter per package, and the last
		// registration wins.
		String	packageName = pdoConverter.getClass().getPackage().getName();
		_pdoConverterTable.put(packageName, pdoConverter);
	}

	/**
	 * Return Class object for a given name. 
	 * The base implementation always throws IllegalStateException.
	 *
	 * @param className	the name of a class for which a Class object will be returned.
	 * @return a Class object corresponding the classname param
	 * @exception ClassNotFoundException	when can not find the class
	 */
	protected Class getClassForName(String className) throws ClassNotFoundException
	{
		// Subclasses must override this whenever useClassForName is false, which is the case for
		// convertToPDO(pObject) and convertPObjectToPDO.
		throw new IllegalStateException("Invalid method call");
	}

	/**
	 * Return PDO class key used for PDO table lookup  
	 *
	 * @param pObject	the object for which a key will be obtained.
	 * @return the key used to map the PObject to a PDO
	 */
	protected static String getPDOClassKey(NativePObject pObject) 
			throws PDOException
	{
		try
		{
			return pObject.getEntityClassName();
		}
		catch(ContainerException ce)
		{
			throw new PDOException(ce);
		}
	}

   /**
     * Convert a PObject to a PDO
     * @param pObject native persistent object to be converted
     * @return  a PDO object corresponding to pObject.
     */
	public PDO convertToPDO(NativePObject pObject) throws PDOException
	{
		return convertToPDO(pObject, false);
	}

   /**
     * Convert a PObject to a PDO
     * <p>notes: If generated code is used to convert 
     * a PObject to a PDO, the method Class.forName should be 
     * used to invoke the corresponding PDOImpl Class object and 
     * the useClassForName flag should be set "true".
     * That is because the JVM invokes Class.forName in PDOConverter, 
     * and the generated PDOImpl classes are in application package
     * whose ClassLoader is same as the PDOConverter class ClassLoader.
     * @param pObject native persistent object to be converted
     * @param useClassForName is set "true" if generated code is used
     * @return  a PDO object corresponding to pObject.
     */
	public PDO convertToPDO(NativePObject pObject, boolean useClassForName)
		throws PDOException
	{
		Class		pdoClass = null;
		String		classKey = null;
		String		pdoClassName = null;
		// A null object converts to null rather than throwing.
		if (pObject == null)
			return (PDO)null;
		try
		{
			classKey = getPDOClassKey(pObject);
			// Only the map access is locked, so two threads may both miss and resolve the class;
			// the later put wins.
			synchronized (PDOConverter.class)
			{
				pdoClass = (Class)_pdoTable.get(classKey);
			}
			if (pdoClass == null)
			{
				pdoClassName = (String)_pdoNameTable.get(classKey);
				if (pdoClassName == null)
				{
					throw new PDOException("No PDO mapping for: " + classKey);
				}
				try
				{
					if (useClassForName)
						pdoClass = Class.forName(pdoClassName);
					else
						pdoClass = getClassForName(pdoClassName);
					if (pdoClass == null)
					{
						throw new PDOException("No PDO mapping for: " + classKey);
					}
					synchronized (PDOConverter.class)
					{
						_pdoTable.put(classKey, pdoClass);
					}
				}
				catch (ClassNotFoundException cnfe)
				{
					throw new PDOException("No PDO mapping for: " + classKey + 
											", " + cnfe.toString());
				}
			}
	
			// The implementation class needs an accessible no-argument constructor; failures
			// become PDOException.
			PDOImpl	pdo = (PDOImpl)pdoClass.newInstance();
			pdo.setPObject(pObject);
			return pdo;
		}
		catch (InstantiationException ie)
		{
			throw new PDOException(ie);
		}
		catch (IllegalAccessException iae)
		{
			throw new PDOException(iae);
		}
	}

	public static PDO convertPObjectToPDO(NativePObject poj) throws PDOException
	{
		return getPDOConverter(poj).convertToPDO(poj,false);
	}

	public static Collection convertPObjectToPDOCollection(NativeEnumeration pEnum)
		throws PDOException
	{
		// Unlike convertToPDOCollection, this converts every element before returning. An empty
		// enumeration gives an empty list, and each element may use a different converter.
		Collection 	pdoCollection = new ArrayList();
		NativePObject		pObject = null;
		PDO				pdo = null;
		
		try
		{
			while (pEnum.hasMoreElements())
			{
				pObject = pEnum.nextElement();
				pdo = convertPObjectToPDO(pObject);
				pdoCollection.add(pdo);
			}
			return pdoCollection;
		}
		catch(ContainerException ce)
		{
                        throw new PDOException(ce);
                }

	}	

	/**
	 * Return a Collection of PDOs from a given NativeEnumeration
     * <p>notes: This method is used by the generated code to convert 
     * a PojoEnumeration to a PDO Collection
	 * @param pojoEnum
	 * @return  a Collection object containing the corresponding PDOs
	 * 		from the given pojoEnum
	 */
	public  Collection convertToPDOCollection(NativeEnumeration pojoEnum)
		throws PDOException
	{
		Collection	pdoCollection = null;
		if (pojoEnum == null)
			throw new PDOException("null pobjEnum parameter not allowed");
		try
		{
			// elements are converted lazily by the collection
			pdoCollection = new LazyCollectionImpl(pojoEnum, this);
			return pdoCollection;
		}
		catch (RuntimeException ex)
		{
			throw new PDOException(ex);
		}
	}

	/**
	 * Return an array of PObjects from a given java.util.Collection
     * <p>notes: This method is used by the generated code to convert
     * a PDO Collection to an array of PObjects.
	 * @param pdoList
	 * @return  an array of NativePObject objects whose content will
	 *		match to the pdoList
	 */
	public NativePObject[] convertToPObjectArray(Collection pdoList)
		throws PDOException
	{
		if (pdoList == null)
			throw new PDOException("null pdoList parameter not allowed (empty Collection allowed)");
		
		Iterator i = pdoList.iterator();
		int idx = 0;
		// Sized from size(); every element must be a PDOImpl. An empty collection yields an empty
		// array.
		NativePObject[] pojos = new NativePObject[pdoList.size()];
		while (i.hasNext())
		{
			PDOImpl pdo = (PDOImpl)i.next();
			pojos[idx++] = pdo.getPObject();
		}
		return pojos;
	}
}
