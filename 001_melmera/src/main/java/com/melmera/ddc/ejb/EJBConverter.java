/*
 * Converts between PDOs, native persistent objects and EJB remote objects. Static tables map
 * entity class names to implementation class names, and EJB packages to registered converter
 * instances, so getEJBConverter can pick the converter for a given object. Instance methods
 * convert in both directions and cache the PDO factory, the EJB home and its
 * findByPrimaryKeyObject method per key id after the first lookup. Converting to a PDO needs a
 * subclass that overrides getClassForName.
 */
package com.melmera.ddc.ejb;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeEnumeration;
import com.melmera.container.internal.NativePObject;
import com.melmera.ddc.Key;
import com.melmera.ddc.pdo.PDO;
import com.melmera.ddc.pdo.PDOConverter;
import com.melmera.ddc.pdo.PDOException;
import com.melmera.ddc.pdo.PDOFactory;
import com.melmera.ddc.pdo.PDOImpl;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class EJBConverter
{
	private static final String WL_STARTUP_CLASS = "com.melmera.ddc.bootstrap.weblogic.WLSServerStartup";
	private static final String ANE_PREFIX = "java:comp/env/ejb/";
	private static final String BEAN_SUFFIX = "Bean";
	private static final String HOME_SUFFIX = "Home";
	private static final String EJB_PKG ="ejb";
	private static final String PDOFACTORY_SUFFIX = "Home";
	private static final String GETINSTANCE_METHOD = "getInstance";
	
	/**
	 * Number of trailing characters cut from a key class name in getFactoryName.
	 */
	private static final int KEY_STRING_LEN = 3;

	private static HashMap _pdoNameTable = null;
	private static HashMap _pfactTable;
	private static HashMap _homeTable;
	private static HashMap _findTable;
	private static InitialContext _ctx;
	private static String m_jndiSep = null;
	private static HashMap _ejbConverterTable = null;

	private static final EJBConverter m_converter = new EJBConverter();

	static 
	{
		// init rebuilds the factory, home, finder and converter caches, but _pdoNameTable is
		// created only here, so PDO mappings survive later init calls.
		init();
		_pdoNameTable = new HashMap();
	}
	public static void init() 
	{
		_pfactTable = new HashMap();
		_homeTable = new HashMap();
		_findTable = new HashMap();
		_ejbConverterTable = new HashMap();
	}
	protected static InitialContext getContext() throws NamingException
	{
		if (_ctx == null) 
		{
			_ctx = new InitialContext();
		}
		return _ctx;
	}
	protected static String getANEString(Key pkey)
	{
		// Example: a key with id Order gives java:comp/env/ejb/OrderBean.
		return ANE_PREFIX + pkey._getId() + BEAN_SUFFIX;
	}
	protected static String getJNDIString(Key pkey)
	{
		// The separator is chosen once, on first use, and reused for every key afterwards.
		if ( m_jndiSep == null )
		{
			// Initialize the jndiSep string
			try
			{
				// If the WebLogic startup class can be loaded, we are running in WebLogic
				Class c = Class.forName(WL_STARTUP_CLASS);
				if ( c != null )
				{
					m_jndiSep = ".";
				}
			}
			catch ( Exception exc )
			{
				// Could not load the class; obviously we are not running under WebLogic
				m_jndiSep = "/";
			}
			catch ( LinkageError err )
			{
				// The class or its dependencies could not be linked; not running under WebLogic
				m_jndiSep = "/";
			}
			
			// If we still don't have a value, default it
			if ( m_jndiSep == null )
			{
				m_jndiSep = "/";
			}
		}

		Class oc = pkey.getClass();
		String pn = oc.getPackage().getName();
		
		// Example: a key whose class is in package com.x with id Order gives com.x.ejb.OrderHome
		// under WebLogic and com.x/ejb/OrderHome otherwise.
		return pn + m_jndiSep + EJB_PKG + m_jndiSep + pkey._getId() + HOME_SUFFIX;
	}
	public static EJBConverter getEJBConverter( PDO pdoImpl ) throws PDOException
	{
		return getEJBConverter( ((PDOImpl)pdoImpl).getPObject() );
	}
	public static EJBConverter getEJBConverter( NativePObject pobj ) throws PDOException
	{
		EJBConverter converter = null;
		String pobjString = getPDOClassKey( pobj );
		String implClassName = (String)_pdoNameTable.get( pobjString );
		if ( implClassName == null )
		{
			throw new PDOException("No PDO mapping for: " + pobjString);
		}
		// Example: implClassName com.x.OrderImpl gives package com.x and converter key com.x.ejb,
		// which matches a converter whose class is in package com.x.ejb. A name with no dot makes
		// substring throw StringIndexOutOfBoundsException.
		int li = implClassName.lastIndexOf('.');
		String pkgName = implClassName.substring(0, li);
		String ejbPkgName = pkgName + "." + EJB_PKG;

		converter = (EJBConverter)_ejbConverterTable.get( ejbPkgName );
		if ( converter == null )
		{
			throw new PDOException("No EJB converter registered for: " + implClassName);
		}
		return converter;
	}

	public static synchronized void registerPDOImplMap( String pobjString, String implClassName )
	{	
		_pdoNameTable.put( pobjString, implClassName ); 
	}

	// Registers the converter under its own package name
	public static synchronized void registerEJBConverter( EJBConverter converter )
	{
		Class oc = converter.getClass();
		String pn = oc.getPackage().getName();
		
		// A later converter from the same package replaces the earlier one.
		_ejbConverterTable.put( pn, converter );
	}
	
	protected static String getFactoryName(Key pkey)
	{
		String pkeyName = pkey.getClass().getName();
		// Example: key class com.x.OrderKey loses its last three characters and becomes
		// com.x.OrderHome.
		int idx = pkeyName.length() - KEY_STRING_LEN;
		String retVal = pkeyName.substring(0, idx) + PDOFACTORY_SUFFIX;
		return retVal;
	}
	/**
	 * The base class always throws, so convertToPDO can only resolve an uncached factory through a
	 * subclass that overrides this to load the class.
	 */
	protected Class getClassForName(String fname) throws ClassNotFoundException
	{
		// Don't call this method in the base class
		throw new IllegalStateException("Invalid method call");
	}
	protected static String getPDOClassKey(NativePObject pobj) throws PDOException
	{
		String retVal = null;
		try
		{
			retVal = pobj.getEntityClassName();
		}
		catch(ContainerException ce)
		{
			throw new PDOException(ce);
		}
		return retVal;
	}
	public PDO convertToPDO( EJBObject ejbObject ) throws PDOException
	{
		if (ejbObject == null)
			return null;
			
		Key pkey = null;
		try
		{
			pkey = (Key)ejbObject.getPrimaryKey();
		}
		catch(RemoteException re)
		{
			throw new PDOException(re);
		}

		PDOFactory pfact = null;
		synchronized (_pfactTable)
		{
			// Factories are cached by key id; on a miss, one is built by calling the static
			// getInstance method of the class named by getFactoryName.
			pfact = (PDOFactory)_pfactTable.get(pkey._getId());
		}
		if (pfact == null)
		{
			// try to find it
			try
			{
				Method m = getClassForName(getFactoryName(pkey)).getDeclaredMethod(GETINSTANCE_METHOD, null);
				// Null receiver and arguments suit a static no-argument method. A null result is
				// reported as a missing mapping, and every failure here is rethrown with the key
				// id and the cause text.
				pfact = (PDOFactory)m.invoke(null,null);
				if (pfact == null)
				{
					throw new PDOException("No factory mapping for: " + pkey._getId());
				}
				synchronized (_pfactTable)
				{
					_pfactTable.put(pkey._getId(), pfact);
				}
			}
			catch(Exception e)
			{
				throw new PDOException("No factory mapping for: " + pkey._getId()+", "+e.toString());
			}
		}
		PDO pdo = null;
		pdo = pfact.findByPrimaryKeyObject(pkey);
		return pdo;
	}
	public EJBObject convertToEJBObject( PDO pdo ) throws PDOException
	{
		if (pdo == null)
			return null;

		Key pkey = (Key)pdo.getPrimaryKey();
		// The first read takes no lock; on a miss it repeats the read under the _homeTable lock
		// before the lookup, so only one thread performs the lookup for a key id.
		EJBHome home = (EJBHome)_homeTable.get(pkey._getId());
		EJBObject eject = null;
		if (home == null)
		{
			// have to look up the home interface
			synchronized (_homeTable)
			{
				home = (EJBHome)_homeTable.get(pkey._getId());
				if (home == null)
				{
					// use the ANE string
					String st = getANEString(pkey);
					// The component environment name is tried first. The JNDI name from
					// getJNDIString is used only if that lookup fails, and its failure is the one
					// reported.
					try
					{
						InitialContext ctx = getContext();
						home = (EJBHome)ctx.lookup(st);
					}
					catch(NamingException ne)
					{
						// try the JNDI string
						st = getJNDIString(pkey);
						try
						{
							InitialContext ctx = getContext();
							home = (EJBHome)ctx.lookup(st);
						}
						catch(NamingException ne2)
						{
							throw new PDOException("Lookup failed for: " + st, ne2);
						}
					}
					Method m = null;
					try
					{
						Class[] params = new Class[] { Object.class };
						// The finder is found by reflection on the runtime class of the home and
						// takes one Object argument. The home is cached only after the finder has
						// been found.
						m = home.getClass().getMethod("findByPrimaryKeyObject", params);
						_findTable.put(pkey._getId(), m);
						_homeTable.put(pkey._getId(), home);
					}
					catch(NoSuchMethodException ne)
					{
						throw new PDOException(ne);
					}
				}
			}
		}
		Method fm = null;
		synchronized (_homeTable)
		{
			// Read under the _homeTable lock, the same lock that guards writes to _findTable.
			fm = (Method)_findTable.get(pkey._getId());
		}
		try
		{
			eject = (EJBObject)fm.invoke(home, new Object[] { pkey });
		}
		catch(Exception e)
		{
			throw new PDOException(e);
		}
		return eject;
	}
	public static Collection convertPObjectToEJBCollection( NativeEnumeration pobjEnum )
		throws PDOException
	{
		Collection retColl = new ArrayList();
		
		Collection pdoColl = PDOConverter.convertPObjectToPDOCollection( pobjEnum );

		PDO onePDO = null;
		EJBObject ejbObject = null;

		Iterator it = pdoColl.iterator();
		try
		{
			while (it.hasNext()) 
			{
				onePDO = (PDO) it.next();
				// The converter is looked up for each element, so one enumeration can hold objects
				// from different EJB packages.
				EJBConverter conv = getEJBConverter(onePDO);
				ejbObject = conv.convertToEJBObject( onePDO );
				retColl.add( ejbObject );
			}
		}
		catch(Exception e)
		{
			// Any failure, including a PDOException from the lookup, is wrapped again, and the
			// partly built list is dropped.
			throw new PDOException(e);
		}
		
		return retColl;
	}
	public Collection convertToEJBCollection( Collection pdoList ) throws PDOException
	{
		if ( pdoList == null ) {
			throw new PDOException("null pdoList parameter not allowed (empty Collection " +
					"is allowed)");
		}
		 
		Collection retColl = new ArrayList();
		
		EJBObject ejbObject = null;

		Iterator it = pdoList.iterator();
		while (it.hasNext()) {
			PDO pdo = (PDO) it.next();
			// A null element stays null in the result, because convertToEJBObject returns null for
			// null; order is kept.
			ejbObject = convertToEJBObject( pdo );
			retColl.add( ejbObject );
		}
		
		return retColl;
	}
	public Collection convertToPDOCollection( Collection ejbList ) throws PDOException
	{
		if ( ejbList == null ) {
			throw new PDOException("null ejbList parameter not allowed (empty Collection " +
					"is allowed)");
		}
		 
		Collection retColl = new ArrayList();
		
		PDO pdo = null;

		Iterator it = ejbList.iterator();
		while (it.hasNext()) {
			EJBObject ejbObject = (EJBObject) it.next();
			// A null element gives a null entry here, whereas convertToPObject treats it as an
			// error.
			pdo = convertToPDO( ejbObject );
			retColl.add( pdo );
		}
		
		return retColl;
	}
	public NativePObject convertToPObject( EJBObject ejbObject ) throws PDOException
	{
		// A null EJB object, or a null result from the factory, is reported as "Object not found".
		PDOImpl pdo = (PDOImpl)convertToPDO( ejbObject );
		if (pdo == null)
			throw new PDOException("Object not found");
		return pdo.getPObject();
	}
	public Collection convertToKeyCollection( Collection pdoList ) throws PDOException
	{			
		if ( pdoList == null ) {
			throw new PDOException("null pdoList parameter not allowed (empty Collection allowed)");
		}
		
		Collection retColl = new ArrayList();
		PDO pdo = null;
		Iterator it = pdoList.iterator();
		while ( it.hasNext() ) {
			pdo = (PDO) it.next();
			// Each key is taken straight from its PDO; a null element raises NullPointerException.
			retColl.add( pdo.getPrimaryKey() );
		}
		return retColl;
	}
}
