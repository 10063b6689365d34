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
 * Loads class bytes from directories and jar files added through addSource. Directories are
 * searched first, then jars, each in the order added; the first match wins.
 */
public class ClassLoaderUtil extends ClassLoader {


   	protected Vector m_jarFiles    = null;
   	protected Vector m_directories = null;


	/**
	 * ctor
	 */
  	public ClassLoaderUtil (String pathOrJar) {
		addSource(pathOrJar);
  	}

	/**
	 * Custom ctor  --  for setting default classloader as parent delegate loader
	 */
 	public ClassLoaderUtil (ClassLoader parentLoader, String pathOrJar) {
		super(parentLoader);
		addSource(pathOrJar);
 	}

	/**
	 * Custom ctor  --  for setting default classloader as parent delegate loader
	 */
 	public ClassLoaderUtil (ClassLoader parentLoader) {
		super(parentLoader);
 	}




	/**
	 * addSource - breaks whether or not a file name or directory was added
	 *
	 * @param  pathOrJar	path or jar file
	 */
  	public void addSource (String pathOrJar) {
    	// replace slashes / or \ with System's separator char for proper path
    	String pathOrJarString = StringUtil.convertSeparatorToSysSeparator(pathOrJar);

    	// An existing directory takes precedence over a file of the same path; a path that is
    	// neither throws IllegalStateException. A jar stays open for the life of this loader.
    	if (FileUtil.isExistingDirPath (pathOrJarString)) {
      		addDirectorySource (pathOrJarString);
    	}
	    else if (FileUtil.isExistingFilePath (pathOrJarString)) {
	     	try {
	     		addJarFileSource (new JarFile (pathOrJarString));
			}
			catch(IOException e) {
				throw new IllegalStateException("Illegal path/jar name");
	      	}
    	}
    	else {
      		throw new IllegalStateException("Illegal path/jar name");
    	}
  	}



  	/**
  	 * Prints the loader chain from cls's loader upward; the bootstrap loader is null and ends the
  	 * loop without being printed.
  	 */
  	static public void showClassLoaders (Class cls) {

    	System.out.println ("ClassLoaderUtil.java: ------ Classloaders for "  + cls + ":" );
    	for (ClassLoader classLoader = cls.getClassLoader(); classLoader != null ; classLoader = classLoader.getParent()) {
		    System.out.println ("ClassLoaderUtil.java: classloader = " + classLoader.getClass().getName());
 		}
  	}



  	protected void addDirectorySource (String dirPath) {
		if (m_directories == null) {
      		m_directories = new Vector();
		}
		m_directories.addElement (dirPath);

  	}

  	protected void addJarFileSource (JarFile jarFile) {
		if (m_jarFiles == null) {
      		m_jarFiles = new Vector();
		}
		m_jarFiles.addElement (jarFile);
  	}


  	/**
  	 * ClassLoader.loadClass calls this only after the parent loader fails to find the class.
  	 */
  	protected Class findClass (java.lang.String name) throws ClassNotFoundException {

    	try {
      		byte[] objArray          = null;                                 // will contain byte array of class
      		int    byteArrayLength   = 0;                                    // byte array length
      		// Example: "com.a.B" becomes "com/a/B.class" where the separator is '/'.
      		String directorizedClass = name.replace ('.', File.separatorChar) + ".class";     // for using as directory
      		Class  loadedClass       = null;                                  // the class (returned by define or loaded with default classloader)
      		DataInputStream dataInputStream = null;
      		boolean foundClass       = false;


			// look through the directories for the class (file) we're looking for
			if (m_directories != null) {
		      	for (Enumeration dirEnum = m_directories.elements(); !foundClass && dirEnum.hasMoreElements(); ) {

					String directory = (String)(dirEnum.nextElement());

					// create file object for the file indicated by the directory + file (class)
					File classFile = new File(directory, directorizedClass);

					// if we got it, load the class
					if (classFile != null && classFile.exists()) {

					  	// set the byte array length
					  	byteArrayLength = (int)(classFile.length());

					  	// set the objArray to the contents of the file
					  	objArray  = new byte [byteArrayLength];
					  	dataInputStream = new DataInputStream (new FileInputStream (classFile));
					  	dataInputStream.readFully(objArray);
					  	dataInputStream.close();

					  	foundClass = true;
					}
	      		}
			}  // end if m_directories != null


			// look through the JAR files for the class (file) we're looking for
			if (!foundClass && m_jarFiles != null) {
	      		for (Enumeration enum1 = m_jarFiles.elements(); !foundClass && enum1.hasMoreElements(); ) {
					JarFile jarFile = (JarFile)(enum1.nextElement());


					for (Enumeration enum2 = jarFile.entries() ; enum2.hasMoreElements() ;) {
						JarEntry jarEntry = (JarEntry)(enum2.nextElement());
					}

					// create jarEntry object for the JAR entry with the name we want
					JarEntry jarEntry = jarFile.getJarEntry (StringUtil.convertSeparatorToJarSeparator(directorizedClass));

					// if we got it, load the class
					if (jarEntry != null) {

					  	// set the byte array to the contents of the uncompressed JAR entry
					  	byteArrayLength = (int)(jarEntry.getSize());
					  	objArray  = new byte [byteArrayLength];
					  	dataInputStream = new DataInputStream (jarFile.getInputStream (jarEntry));
					  	dataInputStream.readFully(objArray);
					  	dataInputStream.close();

					  	foundClass = true;
					}
	      		}
			}  // end if !foundClass


			// if we found the class define it and set it as the loaded class
			if (foundClass) {
		  		loadedClass = defineClass (name, objArray, 0, byteArrayLength);
			}

			// didn't find it, try the default class loader
			else {
		  		// Class.forName resolves through the loader that defined ClassLoaderUtil, not
		  		// through this loader.
		  		loadedClass = Class.forName(name);
			}

			return (loadedClass);
    	}
    	catch (Exception e) {
      		// Every failure, including one from the fallback lookup, is printed and rethrown with
      		// only its message.
      		e.printStackTrace();
      		throw new ClassNotFoundException(e.getMessage());
    	}
  	}
}
