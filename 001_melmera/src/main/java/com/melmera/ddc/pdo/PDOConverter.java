/*
 * Maps native persistent objects to PDO implementation objects and back, using three static tables
 * shared by all converters. The name table maps an entity class name to a PDO implementation class
 * name. The converter table maps a package name to the converter registered for it. The class
 * table caches loaded implementation classes by entity class name. A PDO is made by finding the
 * converter for the object's entity class, loading and caching its implementation class,
 * instantiating it and attaching the native object; enumerations are converted the same way,
 * either eagerly into a list or lazily through a LazyCollectionImpl.
 */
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
 * The purpose of this class is to provide PObject/PDO
 * conversions.
 */
public class PDOConverter {
    /**
     * Cache of loaded implementation classes keyed by entity class name; convertToPDO reads and
     * writes it only while holding the PDOConverter class lock.
     */
    private static HashMap _pdoTable;
    /**
     * Keyed by the package name of each registered converter's class.
     */
    private static HashMap _pdoConverterTable;
    /**
     * Entity class name to implementation class name; init does not clear it, so these mappings
     * survive a reset of the other two tables.
     */
    protected static HashMap _pdoNameTable;
    private static final PDOConverter m_converter = new PDOConverter();
    
    static 
    {
        init();
        _pdoNameTable = new HashMap();
    }
    
    // Resets the PDO class cache and the converter registry
    public static void init()
    {
        // Replacing both maps drops every cached class and every registered converter, so
        // converters must be registered again before the next lookup.
        _pdoTable = new HashMap();
        _pdoConverterTable = new HashMap();
    }

    private static final String PDOFACTORY_SUFFIX = "Home";
    private static final String GETINSTANCE_METHOD = "getInstance";
    
    private static final int KEY_STRING_LEN = 3;

    public static PDOConverter getPDOConverter(final PDO pdo) 
    throws PDOException {
        // Every PDO passed here must be a PDOImpl, or the cast throws ClassCastException.
        return getPDOConverter(((PDOImpl)pdo).getPObject());
    }
    
    public static PDOConverter getPDOConverter(final NativePObject pobj) 
    throws PDOException {
        String classKey = getPDOClassKey(pobj);
        String pdoName = (String)_pdoNameTable.get(classKey);
        if (pdoName == null)
            throw new PDOException("No PDO mapping for: " +
                                   classKey);

        // The converter key is the implementation's package plus ".internal": for "a.b.FooImpl"
        // the package is "a.b" and the key is "a.b.internal", which matches a converter whose
        // class is declared in package a.b.internal. The mapped name must contain a dot for
        // substring to succeed.
        int idx = pdoName.lastIndexOf('.');
        String packageName = pdoName.substring(0,idx);
        String key = packageName +".internal";
        PDOConverter converter = (PDOConverter)_pdoConverterTable.get(key);
        
        if (converter == null)
            throw new PDOException("No PDO converter registered for: " + pdoName);
        return converter;
    }
    
    public synchronized static void registerPDOImplMap(final String pdoName, final String pdoImplName)
    {
        _pdoNameTable.put(pdoName, pdoImplName);
    }
    
    public synchronized static void registerPDOConverter(final PDOConverter converter)
    {
        // Registering two converters from the same package keeps only the last one.
        final String name = converter.getClass().getPackage().getName();
        _pdoConverterTable.put (name, converter);
    }
    
    // Subclasses override this to load the PDO implementation classes.
    protected Class getClassForName(String className) throws ClassNotFoundException
    {
        // Reached whenever convertToPDO runs with forName false on a converter that does not
        // override this, and every call through convertPObjectToPDO passes false.
        throw new IllegalStateException("Invalid method call");
    }
    
    protected static String getPDOClassKey(NativePObject pobj)
        throws PDOException
    {
        String key = null;
        try {
            // The entity class name is the key into both the name table and the class cache.
            key = pobj.getEntityClassName();
        }
        catch (ContainerException e) {
            throw new PDOException(e);
        }
        return key;
    }
    
    public PDO convertToPDO(final NativePObject pobj) throws PDOException 
    {
        return convertToPDO(pobj, false);
    }

    public PDO convertToPDO(final NativePObject pobj, boolean forName) throws PDOException 
    {
        if (pobj == null)
            return null;
        final PDO pdo;
        
        try {
            final String classKey = getPDOClassKey(pobj);
            Class pdoClass;
            // The lookup and the later put take the lock separately, so two threads that miss at
            // the same time may both load the class; the second put stores the same mapping again.
            synchronized (PDOConverter.class) {
                pdoClass = (Class)_pdoTable.get(classKey);
            }
            if (pdoClass == null) {
                final String className = (String)_pdoNameTable.get(classKey);
                if (className == null)
                    throw new PDOException("No PDO mapping for: " + 
                                           classKey);
                
                try {
                    // the caller chooses between Class.forName and the subclass hook
                    if (forName)
                    	pdoClass = Class.forName(className);
                    else
                    	pdoClass = getClassForName(className);
                    // A hook that returns null is handled the same way as a missing mapping.
                    if (pdoClass == null)
                        throw new PDOException("No PDO mapping for: " + 
                                               classKey);
                    
                    synchronized (PDOConverter.class) {
                        _pdoTable.put(classKey, pdoClass);
                    }
                } catch (ClassNotFoundException e) {
                    throw new PDOException("No PDO mapping for: " + 
                                           classKey + 
                                           ", " + e.toString());
                }
            }
            // Needs an accessible no-argument constructor; a failure here surfaces as a
            // PDOException wrapping the reflection exception.
            pdo = (PDO)pdoClass.newInstance();
        }
        catch (InstantiationException e) {
            throw new PDOException(e);   // Catastrophic
        }
        catch (IllegalAccessException e) {
            throw new PDOException(e);   // Catastrophic
        }
        
        ((PDOImpl)pdo).setPObject(pobj);
        return (PDO)pdo;
    }

    public static PDO convertPObjectToPDO(NativePObject pobj) throws PDOException {
        // The converter is chosen from each object's own entity class, so elements of a mixed
        // enumeration can go through different converters.
        return getPDOConverter(pobj).convertToPDO(pobj, false);
    }
    
    public static Collection convertPObjectToPDOCollection(NativeEnumeration pobjEnum) 
    throws PDOException
    {
        ArrayList pdoList = new ArrayList();
        try
        {
            // Converts every element immediately; a ContainerException from the enumeration is
            // wrapped, while PDOExceptions from conversion propagate unchanged.
            while (pobjEnum.hasMoreElements())
                pdoList.add(convertPObjectToPDO(pobjEnum.nextElement()));
        }
        catch (ContainerException e)
        {
            throw new PDOException (e);
        }
        return pdoList;
    }

    public Collection convertToPDOCollection(NativeEnumeration pobjEnum) 
    throws PDOException
    {
        if (pobjEnum != null)
        {   
            LazyCollectionImpl coll;
            try
            {
                // Elements are converted later by the lazy collection using this converter; a
                // runtime failure while building it is wrapped in PDOException.
                coll = new LazyCollectionImpl(pobjEnum, this);
            }
            catch (RuntimeException e)
            {
                throw new PDOException (e);
            }
            return coll;
        }
        else
        { 
            // No, we disallow the null case here.
            throw new PDOException("null pobjEnum parameter not allowed");
        }
    }
    
    
    public NativePObject[] convertToPObjectArray(Collection pdoList) 
    throws PDOException
    {
        if (pdoList != null)  // We allow empty collections here.
        {
            Iterator pdoIter = pdoList.iterator();
            // The array is sized from size(), so an empty collection yields a zero-length array;
            // each element must be a PDOImpl.
            NativePObject pobjs[] = new NativePObject[pdoList.size()];

            int i = 0;
            while (pdoIter.hasNext())
            {
                PDOImpl pdo = (PDOImpl)pdoIter.next();
                pobjs[i++] = pdo.getPObject();
            }
            return pobjs;
        }
        else
        { 
            throw new PDOException("null pdoList parameter not allowed (empty Collection allowed)");
        }
    }
}
