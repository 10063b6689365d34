package com.melmera.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

 /**
  * A utility that loads resources from multiple sources, each of which can be arbitrarily
  * set to be either jar files or file directories at run time.
  */
  
public class ClassLoaderUtil extends ClassLoader
{
    protected Vector m_directories;
    protected Vector m_jarFiles;

    /**
     * Singular method to add a source for resources.  A source can be a file or a 
     * directory. Note that whatever you put in - that path will get translated into a 
     * platform specific form via StringUtil.convertSeparatorToSysSeparator().
     */
    public void addSource(String name)
    {
    	// The path is converted before the existence checks, so those checks and the stored name
    	// use the platform form.
    	name = StringUtil.convertSeparatorToSysSeparator(name);
    	
        // Directories are tested first, any other existing file is opened as a jar, and anything
        // else throws. An IOException from opening the jar is replaced, and its cause is dropped.
        if (FileUtil.isExistingDirPath(name))
        {
            // this is a directory
            addDirectorySource(name);
        }
        else if (FileUtil.isExistingFilePath(name))
        {
            // must be a jar file
            try
            {
                addJarFileSource(new JarFile(name));
            }
            catch (IOException ioe)
            {
                throw new IllegalStateException("Illegal path/jar name");
            }
        }
        else
        {
            throw new IllegalStateException("Illegal path/jar name");
        }
    }
   
    /**
     * Prints the chain of class loaders for a given class.
     */
    public static void showClassLoaders(Class someClass)
    {
         System.out.println("ClassLoaderUtil.java: ------ Classloaders for " + someClass + ':');

        // The walk stops at null, which stands for the bootstrap loader, so a class it loaded
        // prints only the header line.
        ClassLoader cl = someClass.getClassLoader();

        while (cl != null)
        {
            System.out.println("ClassLoaderUtil.java: classloader = " + (cl.getClass()).getName());
            cl = cl.getParent();
        }
    }
    
    /**
     * Adds a directory source for resources.
     */
    protected void addDirectorySource(String dirname)
    {
        if (m_directories == null)
        {
            m_directories = new Vector();
        }

        m_directories.addElement(dirname);
    }
    
    /**
     * Adds a jar file source for resources.
     */
    protected void addJarFileSource(JarFile jarfile)
    {
        if (m_jarFiles == null)
        {
            m_jarFiles = new Vector();
        }
        m_jarFiles.addElement(jarfile);
    }

    /**
     * Overridden method which is called by default loadClass method, looks for classes
     * in the directory and jar file sources.
     */
    protected Class findClass(String classname) throws ClassNotFoundException
    {
        // Sources are searched in the order added, all directories before any jar, and the first
        // match wins.
        Class result = null;
        
        try
        {
            // Dots become the platform separator for file lookup. The jar lookup below converts
            // back, since jar entry names use '/'.
            String rawclassname = classname.replace('.', File.separatorChar);
            String filename = rawclassname + ".class";
            boolean loaded = false;
            byte[] data = null;
            int data_length = 0;
            Enumeration e;
            File f;
            
            if (m_directories != null)
            {
                String name;
                DataInputStream dis;
                
                e = m_directories.elements();
                
                while ((loaded == false) && (e.hasMoreElements()))
                {
                    name = (String)e.nextElement();
                    f = new File(name,filename);
                    
                    if (f == null)
                    {
                        continue;
                    }
                    if (! f.exists())
                    {
                        continue;
                    }
                    // The whole file is read into an array sized from its length; readFully fails
                    // if the file yields fewer bytes.
                    data_length = (int)f.length();
                    data = new byte[data_length];
                    dis = new DataInputStream(new FileInputStream(f));
                    dis.readFully(data);
                    dis.close();
                    loaded = true;
                }
            }
            
            if ((loaded == false) && (m_jarFiles != null))
            {
                JarFile jar_file;
                
                e = m_jarFiles.elements();
                DataInputStream dis;
                
                while ((loaded == false) && (e.hasMoreElements()))
                {
                    jar_file = (JarFile)e.nextElement();
 
                        // walk the jar file's entries; nothing is done with them
                        Enumeration entries = jar_file.entries();
                        while (entries.hasMoreElements()) 
                        {
                            JarEntry jarEntry = (JarEntry) entries.nextElement();
                        }
                    
                    String path = StringUtil.convertSeparatorToJarSeparator(filename);
                    
                    JarEntry entry = jar_file.getJarEntry(path);
                    
                    if (entry == null)
                    {
                        continue;
                    }
                    data_length = (int)entry.getSize();
                    data = new byte[data_length];
                    dis = new DataInputStream(jar_file.getInputStream(entry));
                    dis.readFully(data);
                    dis.close();
                    loaded = true;
                }
            }
            
            if (loaded)
            {
                result = defineClass(classname,data,0,data_length);
            }
            else
            {
                // When no source holds the class, it is resolved through Class.forName, which uses
                // the loader that defined this class, not these sources.
                result = Class.forName(classname);
            }
            
            return result;            
        }
        catch (Exception e)
        {
            // Any Exception becomes ClassNotFoundException with only its message kept. Errors such
            // as ClassFormatError from defineClass are not caught here.
            e.printStackTrace();
            throw new ClassNotFoundException(e.getMessage());
        }
    }

   private final void initFields()
   {
       m_jarFiles    = null;
       m_directories = null;
   }
   
    /**
     * Construct a ClassLoaderUtil with the parent ClassLoader and the first resource path.
     */
    public ClassLoaderUtil(ClassLoader parent, String path)
    {
        super(parent);
        // initFields nulls both vectors, so it must run before addSource or the first source would
        // be discarded.
        initFields();
        
        addSource(path);
    }

   /**
     * Construct a ClassLoaderUtil with a default parent ClassLoader and the first resource path.
     */
    
    public ClassLoaderUtil(String path)
    {
        // No parent is given, so the superclass default constructor uses the system class loader
        // as parent.
        initFields();
        
        addSource(path);
    }

   /**
     * Construct a ClassLoaderUtil with the specified parent ClassLoader. You will still need to
     * call the addSource method.
     */
    public ClassLoaderUtil(ClassLoader parent)
    {
        super(parent);
        initFields();
    }
}
