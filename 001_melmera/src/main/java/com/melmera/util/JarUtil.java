package com.melmera.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * This class provides general utilities for unjarring a Jar file as well as for creating
 * a new Jar file.    
 *
 * <p>
 * In order to make a jar file, first create an instance of JarUtil using the parameterless
 * constructor.  Next call the <code>createJar()</code> method supplying the names of the top 
 * level directory you want put in the Jar file and the name of the Jar file you want to create.
 *
 * <p>
 * In order to extract files from an existing Jar file use the static method <code>unJar</code>
 * This method takes two path names as arguments.  The first is the name of the existing Jar file
 * and the second is the name of the directory under which you want the Jar files extracted.
 * The <code>unJar</code> method extracts the files into the target directory preserving their
 * original paths within the Jar file.
 *
 */    
public class JarUtil {

    /**
     * The name of the Jar file with which this instance is working.
     * This member is only set if the Jar was created using this instance.
     */
    private String m_jarName = null;
    private String m_jarFileName = null;
	private String m_backupJarName = null;
    
    /**
     * This member is used to collect all of the package names which will go into the
     * new Jar.
     */
    private List m_packageNames = null;
	private static boolean m_verbose = false;

    /**
     * Suffix inserted before the extension of a previously existing Jar file when it is backed up.
     */
    protected static final String m_renamePrefix = "_old";
    
    /**
     * This method creates a Jar file using the 'path' as the top level in the file
     * hierarchy.  The created Jar file will be complete and closed.
     *
     * @param path the name of the file hierarchy to be turned into a Jar.
     * @param jarFileName the name of the Jar file to be created.
     */
    public void createJar(String path, String jarFileName) throws IOException {
        createJar(path, jarFileName, null, null, true, true);
    }
    
    /**
     * Create a Jar file using the 'path' as the top level in the file
     * hierarchy.  If the <code>toBeJared</code> list is
     * null or empty, all of the contents of the <code>path</code> will be Jar'ed.
     *
     * @param path the name of the file hierarchy to be turned into a Jar.
     * @param jarFileName the name of the Jar file to be created.
     * @param toBeJared a list which contains the first level elements to be Jar'ed.
     *        This may be null to indicate that all elements under the <code>path</code>
     *        are to be Jar'ed.
     * @param exclude a set which contains those entries which are not to be Jar'ed.
     *        This may be null to indicate that no entries are to be exluded.
     * @param shouldCloseJar the value is true to indicate that the Jar file is to be closed by
     *          this method.
     */
    public void createJar(String path, String jarFileName, List toBeJared,
        Set exclude, boolean shouldCloseJar) throws IOException {
        
        createJar(path, jarFileName, toBeJared, exclude, shouldCloseJar, true);
    }

    /**
     * Create a Jar file using the 'path' as the top level in the file
     * hierarchy.  If the <code>toBeJared</code> list is
     * null or empty, all of the contents of the <code>path</code> will be Jar'ed.
     *
     * @param path the name of the file hierarchy to be turned into a Jar.
     * @param jarFileName the name of the Jar file to be created.
     * @param toBeJared a list which contains the first level elements to be Jar'ed.
     *        This may be null to indicate that all elements under the <code>path</code>
     *        are to be Jar'ed.
     * @param exclude a set which contains those entries which are not to be Jar'ed.
     *        This may be null to indicate that no entries are to be exluded.
     * @param shouldCloseJar the value is true to indicate that the Jar file is to be closed by
     *          this method.
     * @param includeSubdirs the value is true to indicate that all sub-directories are to be
     *          included in the Jar.
     */
    public void createJar(String path, String jarFileName, List toBeJared,
        Set exclude, boolean shouldCloseJar, boolean includeSubdirs) throws IOException {
        
        path = StringUtil.convertSeparatorToSysSeparator(path);
        File f = new File(path);
		// The package list is consumed by the first recurseAndWriteToJar call, which nulls it.
		// Only the top level is ever chosen from it.
		m_packageNames = toBeJared;
        // Kept in a field for the recursion and cleared in the finally block, so a later call on
        // this instance does not inherit the exclusions.
        m_exclusionSet = exclude;

        // Checked before openJar so that a missing source never renames an existing jar to its
        // "_old" backup.
        if (!f.exists()) {
            throw new IOException("Source path: "+path+" must exist!");
        }

        // Any jar already at this name is renamed to its "_old" backup before the new stream is
        // opened.
        openJar(jarFileName);
        String relativePath = "";
        try {
            // An empty relative path places first-level files at the root of the jar.
            recurseAndWriteToJar(path, relativePath, m_zos, includeSubdirs, true);
            // When shouldCloseJar is false the stream stays open, so the caller can add entries
            // with addJarEntry and must then call closeJar.
            if (shouldCloseJar)
                m_zos.close();
        } finally {
            if (shouldCloseJar)
                closeJar();
            m_exclusionSet = null;
        }
    }
    
    /**
     * This method unjars the Jar file specified by <code>jarFileName</code> and
     * extracts the contents of the Jar preserving the original files structure of
     * the Jar file under the target directory <code>target</code>.
     *
     * @param jarFileName the name of the Jar file whose contents will be extracted.
     * @param target the name of the target directory where the underlying contents of
     *            the Jar will be extracted.
     */
    public static void unJar(String jarFileName, String target) throws IOException {
        unJar(jarFileName, target, true, null);
    }
    
    /**
     * This method unjars the Jar file specified by <code>jarFileName</code> and
     * extracts the contents of the Jar preserving the original files structure of
     * the Jar file under the target directory <code>target</code>.
     *
     * @param jarFileName the name of the Jar file whose contents will be extracted.
     * @param target the name of the target directory where the underlying contents of
     *            the Jar will be extracted.
     * @param overwriteExtracts true if the extracted file is to be written on top of
	 *				a previously extracted file of the same name.  false, if a 
	 *				previously extracted file should not be overwritten.
     * @param exclusionSet a set which contains those entry names which are not to be extracted.
     */
    public static void unJar(String jarFileName, String target, 
		boolean overwriteExtracts, Set exclusionSet) 
        throws IOException {

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Buffer size in bytes for the entry input stream.
        int BUFSIZE = 1024;
        FileOutputStream fos = null;
        ZipFile jarFile = null;

        jarFileName = StringUtil.convertSeparatorToSysSeparator(jarFileName); 
        String sysTarget = StringUtil.convertSeparatorToSysSeparator(target); 
        if (!FileUtil.isExistingFilePath(jarFileName)) {
            throw new IOException("JAR file: "+jarFileName+" must exist.");
        }
        if (!FileUtil.isExistingDirPath(sysTarget)) {
            throw new IOException("Destination path "+target+" must exist.");
        }

		// The target gets a trailing separator so that entry names can be appended to it directly.
		target = sysTarget;
		if (!target.endsWith(File.separator)) {
			target = target+File.separator;
		}
		// Canonical form resolves ".." and links, so the containment test below compares real
		// locations.
		String canonicalTarget = new File(target).getCanonicalPath();
		if (!canonicalTarget.endsWith(File.separator)) {
			canonicalTarget = canonicalTarget+File.separator;
		}
        try {
            jarFile = new ZipFile(jarFileName);
            Enumeration entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = (ZipEntry) entries.nextElement();
                // Exclusions are matched against the raw entry name, with '/' separators and
                // before trimming.
                if (exclusionSet == null || !exclusionSet.contains(e.getName())) {
                    String name = StringUtil.convertSeparatorToSysSeparator(e.getName().trim());
                    String fileName = target + name;
                    String canonicalName = new File(fileName).getCanonicalPath();
                    // Appending the separator to both sides lets an entry that resolves to the
                    // target itself pass. It also stops a sibling such as /data/outx from passing
                    // as inside /data/out. For example, an entry "../x" under /data/out resolves
                    // to /data/x and is rejected.
                    if (!(canonicalName + File.separator).startsWith(canonicalTarget)) {
                        throw new IOException("Entry "+e.getName()+" is outside of the destination path "+target);
                    }
                    bis = new BufferedInputStream(jarFile.getInputStream(e), BUFSIZE);
            
                    // write file
                    File extractFile = new File(fileName);
                    // An existing file is left untouched unless overwriteExtracts is true.
                    if (!extractFile.exists() || overwriteExtracts) {
                        // create directory tree if necessary
                        String extractFilePath = extractFile.getPath();
                        // Cuts at the last separator to get the entry's parent directory. For
                        // "dest/com/a/B.class" this is "dest/com/a".
                        extractFilePath = 
							extractFilePath.substring(0, extractFilePath.lastIndexOf(File.separator));
                        File extractFileParent = new File(extractFilePath);
                        if (!extractFileParent.exists()) {
                            if (!extractFileParent.mkdirs())
                                throw new IOException("Could not make necessary directories!");
                        }
            
						if (!e.isDirectory()) {
							// false truncates any existing file instead of appending to it.
							fos = new FileOutputStream(fileName, false);
							bos = new BufferedOutputStream(fos);
		 
							if (m_verbose) 
								System.out.println("extracting: "+e.getName());

							FileUtil.copyData(bis, bos);
							// The buffered stream is closed first so its pending bytes reach fos.
							// Each stream is nulled so the finally block does not close it again.
							bos.close();
							bos = null;
							bis.close();
							bis = null;
							fos.close();
							fos = null;
						}
                    }
                }
                
            } 
        } finally {
            // The finally block closes whatever an exception left open. Close failures are
            // swallowed so the original exception propagates.
            if (bis != null) {
                try {bis.close(); bis = null;} catch (Exception e) {}
            }
            if (bos != null) {
                try {bos.close(); bos = null;} catch (Exception e) {}
            }
            if (fos != null) {
                try {fos.close(); fos = null;} catch (Exception e) {}
            }
            if (jarFile != null) {
                try {jarFile.close(); jarFile = null;} catch (Exception e) {}
            }
        } 
    }
    
    /**
     * This method extracts the specified filename from the Jar file and puts it in the
     * given destination directory.
     *
     * @param jarFileName the name of the Jar file from which the entry will be extracted
     * @param jarEntryName the name of the entry to be extracted from the Jar file
     * @param destinationDir the name of the directory to which the given entry will be
     *      copied.
     */
    public static String extractFileFromJar(String jarFileName, 
		String jarEntryName, String destinationDir) 
        throws IOException {
        
        return extractFileFromJar(jarFileName, jarEntryName, destinationDir, true);
    }
    
    /**
     * This method extracts the specified filename from the Jar file and puts it in the
     * given destination directory.
     *
     * @param jarFileName the name of the Jar file from which the entry will be extracted
     * @param jarEntryName the name of the entry to be extracted from the Jar file
     * @param destinationDir the name of the directory to which the given entry will be
     *      copied.
     * @param overwriteExtracts true if the extracted file is to be written on top of
	 *				a previously extracted file of the same name.  false, if a 
	 *				previously extracted file should not be overwritten.
     * @return the full path name of the extracted file
     */
    public static String extractFileFromJar(String jarFileName, 
		String jarEntryName, String destinationDir, boolean overwriteExtracts)
        throws IOException {
        
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buffer = new byte[1024];
        String sysEntryName = StringUtil.convertSeparatorToSysSeparator(jarEntryName);
        // The jar lookup needs '/' separators, while the file name above needs the system
        // separator.
        String jarEntryNameString = StringUtil.convertSeparatorToJarSeparator(jarEntryName);
        File entryNameFile = new File(sysEntryName);
        // Only the last name component is kept, so "com/a/B.class" is written as
        // destinationDir/B.class.
        String fileName = entryNameFile.getName();
        File destDir = new File(destinationDir);
        
        String fullFileName = destDir.toString() + File.separatorChar + fileName;
        File targetFile = new File(fullFileName);
		// When the file exists and overwriting is off, this returns without opening the jar, so
		// the entry's presence is not checked.
		if (!overwriteExtracts && targetFile.exists())
			return fullFileName;
            
        ZipFile zf = null;
        try {
            zf = new ZipFile(jarFileName);
            if (zf == null)
                throw new IOException("Couldn't open Jar file: "+jarFileName);
            ZipEntry ze = zf.getEntry(jarEntryNameString);
            if (ze == null)
                throw new IOException("No entry in Jar file "+jarFileName+" for "+jarEntryNameString);

            is = zf.getInputStream(ze);
            try {
                 // The destination is created only after the entry is found, so a missing entry
                 // leaves no new directory behind.
                 if (!destDir.exists()) {
                    if (!destDir.mkdirs())
                        throw new IOException("Unable to create directory: "+destinationDir);
                } else if (!destDir.isDirectory()) {
                    throw new IOException(destinationDir+" is not a directory");
                }
                // Truncates any existing file of the same name.
                fos = new FileOutputStream(fullFileName);
 
				if (m_verbose) 
					System.out.println("extracting: "+jarEntryNameString);

                FileUtil.copyData(is, fos);
            } catch (IOException e2) {
                try {
                    if (is != null)
                        is.close();
                } catch (Exception e) {}
                try {
                    if (fos != null)
                        fos.close();
                } catch (Exception e) {}
                throw e2;
            }

       } finally {
            if (is != null) {
                try{is.close(); is = null;} catch (Exception e) {}
            }
            if (fos != null) {
                try{fos.close(); fos = null;} catch (Exception e) {}
            }
            if (zf != null) {
                try{zf.close(); zf = null;} catch (Exception e) {}
            }
        }
        return fullFileName;
    }
    
    /**
     * Add an entry to a Jar file
     *
     * @param source the path of the new entry
     * @param name the name of the new entry
     */
    public void addJarEntry(String source, String name) 
        throws IOException {
        
        ZipEntry jarEntry = null;
        FileInputStream fis = null;

        File src = new File(source);
        // Only regular files can be added. Directories and missing paths raise an IOException.
        if (src.isFile()) {
            fis = new FileInputStream(src);

            // With no name given, the source path itself, converted to '/' separators, becomes the
            // entry name.
            if (name == null) {
                jarEntry = new ZipEntry(StringUtil.convertSeparatorToJarSeparator(source));
            } else {
                jarEntry = new ZipEntry(StringUtil.convertSeparatorToJarSeparator(name));
            }

            if (m_zos == null)
                throw new IOException("Jar file is not open");
            m_zos.putNextEntry(jarEntry);
			if (m_verbose) 
				System.out.println("adding entry: "+jarEntry.getName());
            try {
                FileUtil.copyData(fis, m_zos);
            } finally {
                // The entry is closed even when copying fails, so the stream is positioned for the
                // next entry.
                if (m_zos != null) {
                    try {
                        m_zos.closeEntry();
                    } catch (Exception e2) {}
                }
                                    
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e2) {}
                    fis = null;
                }
            }
        } else {
            throw new IOException("Jar entry must be a file: "+src);
        }
    }

    /**
     * This method opens a Jar file for future processing.  Once the Jar file has been
     * opened, additional entries may be added to the Jar file.  When the Jar file is
     * closed, no additional entries may be added.
	 *
	 * The open method renames any previously created Jar file by inserting "_old" before 
	 * the extension of its name when it is opened.
     *
     * @param jarFileName the full path name of the Jar file to be opened
     *
     * @see JarUtil#closeJar
     */
    public void openJar(String jarFileName) throws IOException {
        // The name may gain a ".jar" extension here, and an existing file is moved aside.
        File jarFile = verifyAndBackupJarFile(jarFileName);

        // Open the Jar
        m_zos = new ZipOutputStream(new FileOutputStream(jarFile));
        // Stores the name as passed, without any extension verifyAndBackupJarFile added.
        m_jarFileName = jarFileName;
    }
    
    /**
     * This method closes the previously opened Jar.  Once the Jar has been closed,
     * additional entries may NOT be added.
     *
     * @see JarUtil#openJar
     */
    public void closeJar() {
        // Does nothing when no jar is open. Close errors are ignored, and the state is cleared
        // either way so getJarFileName returns null.
        if (m_zos != null) {
            try {
                m_zos.close();
            } catch (IOException e) {
            }
            m_zos = null;
            m_jarFileName = null;
        }
    }
    
    /**
     * This method returns a string which represents the full pathname of the currently
     * opened Jar file.
     *
     * @return the full path name of the currently open Jar file.  If no Jar file is
     * open, <code>null</code> is returned.
     *
     * @see JarUtil#openJar
     * @see JarUtil#closeJar
     */
    public String getJarFileName() {
	    return m_jarFileName;
    }

    /**
     * This static method returns an <code>Enumeration</code> containing the Java
     * package names found in the Jar file specfied by the full path name contained in
     * <code>jarFileName</code>.  The package names will be fully qualified and with '.'
     * as the separator.
     *
     * @param jarFileName the full path name of the Jar file whose package names are to
     *   to be found.
     *
     * @return an Enumerator for all of the package names found in the Jar file; it is
     *   empty if no package names were found in the Jar file
     */
    public static Enumeration getPackageNames(String jarFileName) throws IOException {
        // The Hashtable is used as a set so that each package is reported once.
        java.util.Hashtable packageNames = null;
        String entryName = null;
        String packageName = null;
        int lastIndex = 0;
        ZipFile jarFile = null;

        jarFileName = StringUtil.convertSeparatorToSysSeparator(jarFileName);
        if (!FileUtil.isExistingFilePath(jarFileName))
            throw new IOException("JAR file: "+jarFileName+" must exist.");
	    packageNames = new java.util.Hashtable();

        try {
            jarFile = new ZipFile(jarFileName);
            Enumeration entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (!entry.isDirectory()) {
                    entryName = entry.getName().trim();
                    // Manifest and signature entries are not packages.
                    if (entryName.startsWith("META-INF/"))
                        continue;
                    lastIndex = entryName.lastIndexOf('/');
                    // Root-level entries have no slash and so no package. For example,
                    // "com/melmera/util/OID.class" yields "com.melmera.util".
                    if (lastIndex > 0) {
                        packageName = entryName.substring(0, lastIndex).replace('/', '.');
                        if (!packageNames.containsKey(packageName)) {
                           packageNames.put(packageName, packageName);
                        }
                    }
                }
            } 
        } finally {
            if (jarFile != null) {
                try {jarFile.close(); jarFile = null;} catch (Exception e) {}
            }
        }
        // The enumeration order is not defined.
        return packageNames.elements();
    }

	/**
	 * Set verbose mode.  If verbose mode is set, then when files are added or extracted 
	 * debug messages are printed.  By default, verbose mode is off.
	 * @param verbose true turns verbose mode on and false turns verbose mode off.
	 */
	public static void setVerbose(boolean verbose) {
		m_verbose = verbose;
	}

    /**
	 * This method normalizes the jar file name, adding a ".jar" extension unless it
	 * already ends with ".jar", ".war" or ".ear".  If the named jar file previously existed, 
	 * it will be renamed to have a "_old" suffix before its extension.  This routine is useful for 
	 * keeping a previous copy of the jar file without forcing the user to 
	 * provide different names for different versions of a jar file.
	 *
     * @param jarFileName the full path name of the Jar file to be opened
	 *
	 * @return a File object which represents the Jar file to be created.
     *
     */
    protected File verifyAndBackupJarFile(String jarFileName) throws IOException {
        jarFileName = StringUtil.convertSeparatorToSysSeparator(jarFileName);
        // The extension check is case-sensitive. For example, "lib/app" becomes "lib/app.jar",
        // while "lib/app.JAR" becomes "lib/app.JAR.jar".
        if (!jarFileName.endsWith(".jar") && !jarFileName.endsWith(".war") &&
            !jarFileName.endsWith(".ear")) {
            jarFileName = jarFileName+".jar";
        }

        String extension = jarFileName.substring(jarFileName.lastIndexOf("."));
        // The recursion uses these two names to skip the jar and its backup when they sit inside
        // the source tree. For example, "app.jar" gives "app_old.jar".
        m_jarName = jarFileName.substring(jarFileName.lastIndexOf(File.separator)+1);
        m_backupJarName = m_jarName.substring(0, m_jarName.lastIndexOf("."))+
            m_renamePrefix+extension;

        File jarFile = new File(jarFileName);

        if (jarFile.exists()) {
            String jarFilePath = jarFile.getPath();
			String name = jarFilePath;
			String extName = name.substring(name.lastIndexOf("."));
			String newName = name.substring(0, name.lastIndexOf("."))+m_renamePrefix;
			String newFullName = newName + extName;
			// "/tmp/app.jar" is renamed to "/tmp/app_old.jar". The result of renameTo is not
			// checked.
			jarFile.renameTo(new File(newFullName));
			// Points again at the original path, which is where the new jar is written.
			jarFile = new File(jarFilePath);
        } 
		return jarFile;
	}

    /**
     * This method converts the path separators to those needed in the Jar entry
     * name and starts the new entry in the given stream.
     *
     * @param path the relative path of the entry within the Jar
     * @param name the name of the new entry
     * @param zos the ZipOutputStream for the new entry to be added.
     */
    private ZipOutputStream makeJarEntry(String path, String name, ZipOutputStream zos) 
        throws IOException {
        
        if (path == null || path.equals("")) {
            path = "";
        } else {
            path = StringUtil.convertSeparatorToJarSeparator(path);
        }
        // Produces "dir/" + name. For example, path "com\a" with name "B.class" gives
        // "com/a/B.class". An empty path leaves the name at the root.
        if (path.length() != 0 && !path.endsWith("/")) {
            path = path+"/";
        }
        String jarName = path+name;
        ZipEntry ze = new ZipEntry(jarName);
        zos.putNextEntry(ze);
        
        return zos;
    }

    /**
     * This method converts the path separators to those needed for the file
     * system and builds the file for the given name in that directory.
     *
     * @param path the directory containing the file
     * @param name the name of the file
     */
    private File makeSysFile(String path, String name) {
        
        File result = new File(StringUtil.convertSeparatorToSysSeparator(path), name);
        return result;
    }

    /**
     * Writes the files under <code>path</code> into the Jar, recursing into directories
     * at the first level and, if <code>subDirs</code> is set, below it.
     */
    private void recurseAndWriteToJar(String path, String relativePath, 
		ZipOutputStream zos, boolean subDirs, boolean isFirstLevel) 
		throws IOException {
        
        File dir = null;
        String[] children = null;
        
        // A package list replaces the directory listing at the first level only, because it is
        // nulled below. For example, "com.melmera" becomes the child "com/melmera" (system
        // separator), so a first-level child can span several directories.
        if (m_packageNames != null && m_packageNames.size() > 0) {
            Iterator iter = m_packageNames.iterator();
            String pkg = null;
            int i = 0;
            children = new String[m_packageNames.size()];
            while (iter.hasNext()) {
                pkg = (String) iter.next();
                pkg = StringUtil.convertDotSeparatorToSysSeparator(pkg);
                children[i++] = pkg;
            }
            m_packageNames = null;
        } else {
            dir = new File(path);
            children = dir.list();
        }

        // dir.list returns null when the path is not a directory or cannot be read. Nothing is
        // written in that case.
        if (children == null) {
            return;
        }
        
        dir = new File(path);
        String pathDelimiter = null;
        for (int i = 0; i < children.length; i++) {
            String filename = children[i];
            // The delimiter builds '/'-separated relative names such as "com/melmera/OID.class".
            // Exclusion entries must be written in this form.
            pathDelimiter = "/";
            if ((relativePath.length() == 0) || relativePath.endsWith("/"))
                pathDelimiter = "";
            // The jar and backup names are compared case-insensitively, and they are skipped at
            // every level of the tree.
            if (filename.equalsIgnoreCase(m_jarName) || 
				filename.equalsIgnoreCase(m_backupJarName) ||
				(m_exclusionSet != null && m_exclusionSet.contains(relativePath+pathDelimiter+filename))) {
				if (m_verbose)
					System.out.println("excluding: "+relativePath+pathDelimiter+filename);
                continue;
            }
            File entry = makeSysFile(path, filename);
            if (entry.isFile()) {
                FileInputStream fis = new FileInputStream(entry);
                zos = makeJarEntry(relativePath, filename, zos);
				if (m_verbose)
					System.out.println("creating entry: "+relativePath+pathDelimiter+filename);
                try {
                    FileUtil.copyData(fis, zos);
                } finally {
                    if (zos != null) {
                        try {
                            zos.closeEntry();
                        } catch (Exception e2) {}
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e2) {}
                        fis = null;
                    }
                }
            } else if (isFirstLevel || subDirs) {
                String subPath = path;
                subPath = subPath+File.separator+filename;
                String relPath = relativePath;
                if (!relPath.equals("") && !relPath.endsWith("/"))
                    relPath = relPath+"/";
                recurseAndWriteToJar(subPath, relPath+filename, zos, subDirs, false);
            }
        }
    }

    /**
     * This method is the driver method which is used for invoking the
     * JarUtil methods when it is used in a standalone manner.
     *
     * @param args an array of <code>String</code> which is used for controlling the
     *   execution of the program.
     *
     * <pre><code>
     * java com.melmera.util.JarUtil 
     *    [-jar path jarFileName | -unjar target jarFileName]
     * </code></pre>
     * Specifying <code>-jar</code> indicates that you want to create a new Jar file.
     * It requires a <code>path</code> and the path and name of the jar file to be created
     * as parameters.
     * <p>
     * Specifying <code>-unjar</code> indicates that you want to unjar the Jar file
     * contained in <code>jarFileName</code> to be placed in the directory specified by
     * <code>target</code>.
     */
    public static void main(String args[]) {
        JarUtil jUtil = new JarUtil();
        String usage = 
            "usage: java com.melmera.util.JarUtil "+
            "[-jar | -unjar] path pathToJarFile";
        if (args.length != 3) {
            System.out.println(usage);
            System.exit(1);
        } else {
            try {
                if (args[0].equalsIgnoreCase("-jar")) {
                    jUtil.createJar(args[1], args[2]);
                } else if (args[0].equalsIgnoreCase("-unjar")) {
                    // For -unjar the second argument is the target directory and the third is the
                    // jar. unJar takes them in the opposite order.
                    unJar(args[2], args[1]);
                } else {
                    System.out.println(usage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }  

    private java.util.zip.ZipOutputStream m_zos = null;
    private java.util.Set m_exclusionSet = null;

	public static class TestDriver {
		JarUtil m_jUtil = null;

		public static void main(String args[]) {
			TestDriver td = new TestDriver();
			td.m_jUtil = new JarUtil();

		    // The driver runs only when the ps.testmode system property is set. Otherwise main
		    // does nothing.
		    if (System.getProperties().getProperty("ps.testmode") != null) {
				td.testDriver(args);
				System.exit(0);
			}
		}

		private void addAdditionalEntries(String addEntries)
			throws IOException {
			// Entries are separated by ';' and each one is "nameInJar,fileName".
			StringTokenizer st = new StringTokenizer(addEntries,";");
			String entry = null;
			StringTokenizer stEntry = null;
			String entryName = null;
			String fileName = null;

			while (st.hasMoreTokens()) {
				entry = st.nextToken();
				stEntry = new StringTokenizer(entry, ",");
				entryName = stEntry.nextToken();
				fileName = stEntry.nextToken();
				// addJarEntry takes the source file first and the entry name second, the reverse
				// of the input format.
				m_jUtil.addJarEntry(fileName, entryName);
			}
		}

        private Set createExclusionSet(String exclusions) {
            StringTokenizer st = new StringTokenizer(exclusions, ":");
            Set exclusionSet = new HashSet();
            String token = null;
            
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                exclusionSet.add(token);
            }
            return exclusionSet;
        }            

        private List createPackageList(String packages) {
            StringTokenizer st = new StringTokenizer(packages, ":");
            Vector packageList = new Vector();
            String token = null;
            
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                packageList.add(token);
            }
            return packageList;
        }            

		public void testDriver(String args[]) {
			String excludes = null;
			Set exclusionSet = null;
			String addEntries = null;
            boolean addSubdirs = true;
            List packageList = null;
			String usage =
			    "\n"+
				"usage: java -Dps.testmode=on com.melmera.util.JarUtil \\\n"+
				"       -jar sourceDir jarFilePath [-a <additionalEntries>] [-x <excludedEntries>] [-p[-] <packagesToJar>] |\n"+
				"       -unjar destDir jarFilePath [-x <excludedEntries>] |\n"+
				"       -extractFile destDir jarFilePath entryName\n"+
				"\n"+
				"       <additionalEntries> format is nameInJar1,fileName1\\;nameInJar2,fileName2:...\n"+
				"       <excludedEntries> format is nameInJar1:nameInJar2:...\n"+
				"       <packagesToJar> format is package.name1:package.name2:...\n"+
                "       If -p is not specified, all files in and below the sourceDir are Jar'ed\n"+
                "       If -p- is specified, sub-directories are not includeded in the Jar\n";

			JarUtil.setVerbose(true);

			if (args.length == 0) {
				System.out.println(usage);
				System.exit(1);
			}

			try {
				if (args[0].equalsIgnoreCase("-jar")) {
					excludes = null;
                    // Options start at index 3, after -jar, the source directory and the jar path.
                    // Each option consumes the following argument as its value.
                    for (int i = 3; i < args.length; i++) {
                        if (args[i].equals("-a")) {
							addEntries = args[++i];
                        } else if (args[i].equals("-x")) {
							excludes = args[++i];
							exclusionSet = createExclusionSet(excludes);
                        } else if (args[i].equals("-p")) {
                            addSubdirs = true;
                            packageList = createPackageList(args[++i]);
                        } else if (args[i].equals("-p-")) {
                            addSubdirs = false;
                            packageList = createPackageList(args[++i]);
                        } else {
                            System.out.println("Bad parameter: "+args[i]);
                        }
                    }
                    // The jar is left open so that the -a entries can be added before closeJar.
                    m_jUtil.createJar(args[1], args[2], packageList, exclusionSet, false, addSubdirs);
					if (addEntries != null) {
						addAdditionalEntries(addEntries);
					}
                    m_jUtil.closeJar();
				} else if (args[0].equalsIgnoreCase("-unjar")) {
					// Index 3 is taken to be "-x" and is not checked. The exclusion list is read
					// from index 4.
					if (args.length > 4)
						exclusionSet = createExclusionSet(args[4]);
					unJar(args[2], args[1], true, exclusionSet);
				} else if (args[0].equalsIgnoreCase("-extractFile")) {
					// Arguments are ordered destDir, jarFilePath, entryName, but
					// extractFileFromJar takes the jar first.
					extractFileFromJar(args[2], args[3], args[1]);
				} else {
					System.out.println(usage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
