/*
 * Converts between PDOs, native PObjects and EJB objects by looking up homes and PDO factories by
 * naming convention and caching them in static tables. Per-package EJBConverter subclasses are
 * registered with registerEJBConverter, and PDO class names are mapped to implementation class
 * names with registerPDOImplMap. getEJBConverter combines both maps to find the converter for an
 * object. convertToEJBObject resolves the EJB home through JNDI and calls its
 * findByPrimaryKeyObject by reflection. convertToPDO loads a PDOFactory through a
 * subclass-supplied getClassForName and calls its static getInstance.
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

    private static final String ANE_PREFIX = "java:comp/env/ejb/";
    private static final String BEAN_SUFFIX = "Bean";
    private static final String HOME_SUFFIX = "Home";
    private static final String EJB_PKG = "ejb";
    private static final String PDOFACTORY_SUFFIX = "Home";
    private static final String GETINSTANCE_METHOD = "getInstance";
    private static final int KEY_STRING_LEN = 3;

    /**
     * Maps a PDO entity class name to its implementation class name. It is created once in the
     * static block and, unlike the other tables, is not cleared by init.
     */
    private static HashMap _pdoNameTable;
    /**
     * This table and the two below are keyed by the key's id and hold factories, EJB homes and
     * each home's findByPrimaryKeyObject method.
     */
    private static HashMap _pfactTable;
    private static HashMap _homeTable;
    private static HashMap _findTable;
    private static InitialContext _ctx;
    /**
     * Separator for global JNDI names, computed on first use by getJNDIString and reused
     * afterwards.
     */
    private static String m_jndiSep = null;

    /**
     * Keyed by the package name of each registered converter's class.
     */
    private static HashMap _ejbConverterTable;
    private static final EJBConverter m_converter = new EJBConverter();

    /**
     * Replaces the four caches with empty maps, which also drops registered converters; the PDO
     * name map is kept.
     */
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
            _ctx = new InitialContext();
        return _ctx;
    }

    /**
     * Component-environment name of the key's bean: for a key whose _getId returns Order, the
     * result is java:comp/env/ejb/OrderBean.
     */
    protected static String getANEString(Key key)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(ANE_PREFIX);
        sb.append(key._getId());
        sb.append(BEAN_SUFFIX);
        return sb.toString();
    }

    /**
     * Global name of the key's home, built from the key class's package, an ejb segment and the id
     * plus Home. A key class in package a.b with id Order gives a.b.ejb.OrderHome when the
     * WebLogic startup class loads, and a/b/ejb/OrderHome otherwise.
     */
    protected static String getJNDIString(Key key)
    {
        if( m_jndiSep == null )
        {
            try
            {
                if( Class.forName( "com.melmera.ddc.bootstrap.weblogic."+
                                   "WLSServerStartup") != null )
                    m_jndiSep = ".";
            }
            catch( Exception ex ) { m_jndiSep = "/"; }
            catch( LinkageError le ) { m_jndiSep = "/"; }

            if( m_jndiSep == null )
                m_jndiSep = "/";
        }
        StringBuffer sb = new StringBuffer();
        sb.append( key.getClass().getPackage().getName() );
        sb.append( m_jndiSep );
        sb.append( EJB_PKG );
        sb.append( m_jndiSep );
        sb.append( key._getId() );
        sb.append( HOME_SUFFIX );
        return sb.toString();
    }

    public static EJBConverter getEJBConverter( PDO pdo ) throws PDOException
    {
        return getEJBConverter( ((PDOImpl)pdo).getPObject() );
    }

    /**
     * Works in two steps. The entity class name is mapped through _pdoNameTable to an
     * implementation name, and that name's package plus .ejb selects the converter. For example,
     * a.b.OrderImpl selects the converter registered from package a.b.ejb. The mapped name must
     * contain a dot, or substring throws.
     */
    public static EJBConverter getEJBConverter( NativePObject pobj ) throws PDOException
    {
        EJBConverter ejbConv;
        String pdoName = getPDOClassKey( pobj );
        String primName = (String)_pdoNameTable.get( pdoName );
        if ( primName == null )
            throw new PDOException( "No PDO mapping for: " + pdoName );

        String pkgName = primName.substring( 0, primName.lastIndexOf('.' ) );
        StringBuffer sb = new StringBuffer();
        sb.append( pkgName ).append( '.' );
        sb.append( EJB_PKG );
        ejbConv = (EJBConverter)_ejbConverterTable.get( sb.toString() );

        if (ejbConv == null)
            throw new PDOException( "No EJB converter registered for: " + primName );
        return ejbConv;
    }

    /**
     * A later mapping for the same PDO name replaces the earlier one.
     */
    public synchronized static void registerPDOImplMap( String pdo, String impl )
    {
        _pdoNameTable.put( pdo, impl );
    }

    /**
     * One converter is kept per package; registering another from the same package replaces the
     * first.
     */
    public synchronized static void registerEJBConverter( EJBConverter conv )
    {
        String pkgName = conv.getClass().getPackage().getName();
        _ejbConverterTable.put( pkgName, conv );
    }

    /**
     * Drops the last KEY_STRING_LEN characters of the key's class name and appends Home, so
     * a.b.OrderKey gives a.b.OrderHome.
     */
    protected static String getFactoryName( Key key )
    {
        String pkClassName = key.getClass().getName();
        StringBuffer sb = new StringBuffer();
        sb.append(pkClassName.substring(0, pkClassName.length() - KEY_STRING_LEN));
        sb.append(PDOFACTORY_SUFFIX);
        return sb.toString();
    }

    /**
     * This version always throws, so convertToPDO can load a factory only through a subclass that
     * overrides it. Without an override, the exception surfaces as a no-factory-mapping
     * PDOException.
     */
    protected Class getClassForName(String name) throws ClassNotFoundException
    {
        throw new IllegalStateException("Invalid method call");
    }

    protected static String getPDOClassKey( NativePObject pobj) throws PDOException
    {
        try
        {
            return pobj.getEntityClassName();
        }
        catch ( ContainerException cEx )
        {
            throw new PDOException( cEx );
        }
    }
    /**
     * Returns null for null. Otherwise it takes the EJB's primary key, gets or creates the cached
     * PDOFactory for the key's id and asks that factory for the matching PDO.
     */
    public PDO convertToPDO(EJBObject ejb) throws PDOException
    {
        if (ejb == null)
            return null;

        Key key;

        try
        {
            key = (Key)ejb.getPrimaryKey();
        }
        catch (RemoteException rmex)
        {
            throw new PDOException( rmex );
        }

        PDOFactory pfact;
        synchronized (_pfactTable) { pfact = (PDOFactory)_pfactTable.get(key._getId()); }
        if (pfact == null)
        {
            try
            {
                // With null arguments, getDeclaredMethod looks for a method with no parameters,
                // and invoke calls it as a static method with no arguments.
                Method getInstance = getClassForName( getFactoryName( key ))
                                      .getDeclaredMethod( GETINSTANCE_METHOD, null );
                pfact = (PDOFactory)getInstance.invoke( null, null );
                if ( pfact == null )
                    throw new PDOException( "No factory mapping for: " +
                                             key._getId());

                synchronized (_pfactTable) { _pfactTable.put(key._getId(), pfact); }
            }
            catch ( Exception ex )
            {
                // Every failure in the try block is rewrapped with its text appended, the
                // PDOException for a null factory included.
                throw new PDOException( "No factory mapping for: " +
                                         key._getId() + ", " + ex.toString() );
            }
        }
        return pfact.findByPrimaryKeyObject( key );
    }

    /**
     * Returns null for null. Otherwise it resolves the EJB home for the key's id once, caches it
     * with its finder method and invokes that finder with the key.
     */
    public EJBObject convertToEJBObject(PDO pdo) throws PDOException
    {
        if (pdo == null )
            return null;
        EJBObject ejb;
        Key key = (Key)pdo.getPrimaryKey();
        EJBHome ehome = (EJBHome)_homeTable.get(key._getId());
        if (ehome == null)
        {
            synchronized (_homeTable)
            {
                // Checked again under the lock, so only one thread performs the lookup for a given
                // id.
                ehome = (EJBHome)_homeTable.get(key._getId());
                if (ehome == null)
                {
                    String aneString = getANEString( key );
                    try
                    {
                        // The component-environment name is tried first. The global name is tried
                        // only if that lookup fails, and only the second failure is reported.
                        ehome = (EJBHome)getContext().lookup( aneString );
                    }
                    catch( NamingException nex1 )
                    {
                        String jndiString = getJNDIString( key );
                        try
                        {
                            ehome = (EJBHome)getContext().lookup( jndiString );
                        }
                        catch( NamingException nex2 )
                        {
                            throw new PDOException( "Lookup failed for: "
                                                    + jndiString,
                                                    nex2 );
                        }
                    }
                    try
                    {
                        // getMethod finds only public methods, so the home class must expose a
                        // public findByPrimaryKeyObject(Object).
                        Method findByPrimaryKey = ehome.getClass()
                                .getMethod("findByPrimaryKeyObject", new Class[] { Object.class });
                        // The finder is stored before the home, so once a home is cached its
                        // finder is already present.
                        _findTable.put( key._getId(), findByPrimaryKey );
                        _homeTable.put(key._getId(), ehome);
                    }
                    catch (NoSuchMethodException noEx )
                    {
                        throw new PDOException( noEx );
                    }
                }
            }
        }
        try
        {
            Method find;
            synchronized (_homeTable) { find = (Method)_findTable.get(key._getId()); }
            // Reflection failures, and any exception the finder throws, become PDOExceptions.
            ejb = (EJBObject)find.invoke( ehome,new Object[]{ key } );
        }
        catch (Exception ex)
        {
            throw new PDOException( ex );
        }

        return ejb;
    }

    /**
     * Each PDO is converted with the converter for its own package, so one cursor can mix entity
     * types. Any failure, including a missing converter, is rewrapped as a PDOException.
     */
    public static Collection convertPObjectToEJBCollection( NativeEnumeration cursor) throws PDOException
    {
        Collection ejbColl = new ArrayList();
        Collection pdoColl = PDOConverter.convertPObjectToPDOCollection( cursor );
        Iterator pdoIt = null;
        PDO pdo = null;
        try
        {
            pdoIt = pdoColl.iterator();
            while( pdoIt.hasNext() )
            {
                pdo = (PDO)pdoIt.next();
                ejbColl.add( EJBConverter.getEJBConverter( pdo ).convertToEJBObject( pdo ) );
            }
        }
        catch ( Exception ex )
        {
            throw new PDOException(ex);
        }
        return ejbColl;
    }

    /**
     * Empty input gives an empty list. A null element becomes a null entry, because
     * convertToEJBObject returns null for null.
     */
    public Collection convertToEJBCollection(Collection pdoList) throws PDOException
    {
        if (pdoList == null)
            throw new PDOException("null pdoList parameter not allowed (empty Collection is allowed)");

        Collection ejbColl = new ArrayList();
        Iterator pdoIt = null;
        PDO pdo;

        pdoIt = pdoList.iterator();
        while( pdoIt.hasNext() )
        {
            pdo = (PDO)pdoIt.next();
            ejbColl.add( convertToEJBObject( pdo ) );
        }
        return ejbColl;

    }

    /**
     * Null elements become null entries, because convertToPDO returns null for null.
     */
    public Collection convertToPDOCollection(Collection ejbList) throws PDOException
    {
        if (ejbList == null)
            throw new PDOException("null ejbList parameter not allowed (empty Collection is allowed)");

        Collection pdoColl = new ArrayList();
        Iterator ejbIt = null;
        EJBObject ejb;

        ejbIt = ejbList.iterator();
        while( ejbIt.hasNext() )
        {
            ejb = (EJBObject)ejbIt.next();
            pdoColl.add( this.convertToPDO( ejb ) );
        }
        return pdoColl;
    }

    /**
     * Unlike convertToPDO, a null EJB is an error here rather than a null result.
     */
    public NativePObject convertToPObject(EJBObject ejb) throws PDOException
    {
        PDOImpl pdo = (PDOImpl)this.convertToPDO(ejb);
        if (pdo == null)
            throw new PDOException("Object not found");
        else
            return pdo.getPObject();

    }

    /**
     * Yields one key per PDO, in the collection's iteration order.
     */
    public Collection convertToKeyCollection(Collection pdoList) throws PDOException
    {
        if (pdoList == null)
            throw new PDOException("null pdoList parameter not allowed (empty Collection allowed)");

        Collection keyCollection = new ArrayList();
        Iterator pdoIt = null;
        PDO pdo;

        pdoIt = pdoList.iterator();
        while( pdoIt.hasNext() )
        {
            pdo = (PDO)pdoIt.next();
            keyCollection.add( pdo.getPrimaryKey() );
        }
        return keyCollection;
    }

    /**
     * Sets up every map when the class loads, so registrations work before init is called
     * explicitly.
     */
    static
    {
        EJBConverter.init();
        _pdoNameTable = new HashMap();
    }

}
