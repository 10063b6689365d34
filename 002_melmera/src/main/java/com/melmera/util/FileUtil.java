package com.melmera.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This utility class is designed to be used by other objects in the system 
 * that need to perform file manipulation operations.
 */
public class
FileUtil
{
	/**
	 * The local buffer size when reading in input making
	 * sure that we only allow a reasonable size.
	 */
	protected static final int m_buffSize=1024;
	
	/**
	 * The local byte array for storing a segment of the data to be copied.
	 */
	protected static byte[] m_buff=new byte[m_buffSize];

	/**
	 * Initialize the private data members for this class.
	 */
	public
	FileUtil()
	{
		// This replaces the shared static buffer for every user of the class; copyData allocates
		// its own buffer per call, so concurrent copies never share an array.
		m_buff = new byte[m_buffSize];
	}

	/**
	 * Copies the contents in one file to another.
	 */
	public static void
	copy(String sourcePath1,String targetPath1)
	throws IOException
	{
		if (sourcePath1 == null) {
			throw new NullPointerException("Null path specified.");
		}
		if (targetPath1 == null) {
			throw new NullPointerException("Null path specified.");
		}
		
		// Separators are normalised before any File is built, but error messages report the path
		// as the caller gave it.
		String sourcePath  = StringUtil.convertSeparatorToSysSeparator(sourcePath1);
		String targetPath  = StringUtil.convertSeparatorToSysSeparator(targetPath1);
		
		File sourceFile    = new File(sourcePath);
		
		// Missing sources and directories are rejected before the target is opened, so a bad
		// source never creates or truncates the target.
		if (!sourceFile.exists() || sourceFile.isDirectory()) {
			throw new IOException("Bad source file: "+sourcePath1);
		}
			
		FileInputStream  is = new FileInputStream(sourceFile);
		BufferedInputStream source=new BufferedInputStream(is,m_buffSize);
		FileOutputStream os=new FileOutputStream(targetPath);
		BufferedOutputStream target=new BufferedOutputStream(os,m_buffSize);
		try {
			copyData(source,target);
		}
		finally {
			// Each stream is closed in its own try block, so one failing close does not skip the
			// rest. The buffered wrappers are closed before the streams they wrap, which flushes
			// them first.
			if (source != null) {
				try {
					source.close();
				}
				catch (Exception e) {
				}
				source=null;
			}
			if (is != null) {
				try {
					is.close();
				}
				catch (Exception e) {
				}
				is=null;
			}
			if (target != null) {
				try {
					target.close();
				}
				catch (Exception e) {
				}
				target=null;
			}
			if (os != null) {
				try {
					os.close();
				}
				catch (Exception e) {
				}
				os=null;
			}
		}
	}

	/**
	 * Copy the data from the input to the output stream.
	 */
	public static void
	copyData(InputStream source,OutputStream target)
	throws IOException
	{
		boolean endOfFile=false;
		byte[] buff=new byte[m_buffSize];
		while (!endOfFile) {
			try {
				// read returns -1 at end of stream; any count that is not positive ends the loop.
				int len=source.read(buff,0,m_buffSize);
				if (len > 0) {
					target.write(buff,0,len);
				}
				else {
					target.flush();
					endOfFile=true;
				}
			}
			catch (EOFException e) {
				// An EOFException ends the copy the same way a normal end of stream does.
				target.flush();
				endOfFile=true;
			}
		}
	}

	/**
	 * Test for existence of directory.
	 */
	public static boolean
	isExistingDirPath(String path)
	{
		boolean result = false;
		if (path == null) throw new NullPointerException("NULL path.");
		File dir = new File(path);
		if (dir.isDirectory() && dir.exists()) {
			result = true;
		}
		return result;
	}

	/**
	 * Test for existence of the specified file.
	 */
	public static boolean
	isExistingFilePath(String pathToFile)
	{
		boolean result = false;
		if (pathToFile == null) throw new NullPointerException("Null pathToFile.");
		File file = new File(pathToFile);
		if (file.isFile() && file.exists()) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Create the directory or directories specified by the given path (if they don't already exist).
	 */
	public static void
	mkdir(String path)
	{
		// An existing file at the path is also accepted, and no directory is created over it.
		if (isExistingDirPath(path) || isExistingFilePath(path)) {
			return;
		}
		String newDirecs = StringUtil.getLastLevelPathName(path);
		String topDir    = StringUtil.trimLastLevelPathName(path);
		// Moves one level at a time from the end of topDir onto the front of newDirecs until
		// topDir names an existing directory.
		while (!isExistingDirPath(topDir)) {
			newDirecs = StringUtil.appendToDirName(StringUtil.getLastLevelPathName(topDir), newDirecs);
			topDir    = StringUtil.trimLastLevelPathName(topDir);
		}
		mkdirs(topDir, newDirecs);
	}

	/**
	 * Create a new directory or directories within an existing parent directory.
	 */
	public static void
	mkdirs(String topDirSpec, String newDirSpec)
	{
		if (topDirSpec == null) {
			throw new NullPointerException("Null topDirSpec String parameter.");
		}
		
		if (newDirSpec == null) {
			throw new NullPointerException("Null newDirSpec String parameter.");
		}
		
		if (topDirSpec.length() == 0) {
			throw new IllegalStateException("Invalid topDirSpec String parameter.");
		}
		
		// A leading '.' is rejected, which excludes relative starts such as "../x" or "./x".
		if ((newDirSpec.length() == 0) || (newDirSpec.charAt(0) == '.')) {
			throw new IllegalStateException("Invalid newDirSpec String parameter.");
		}
		
		String topDir = StringUtil.convertSeparatorToSysSeparator(topDirSpec);
		File file     = new File(topDir);
		if (!file.isDirectory()) {
			throw new IllegalStateException("topDir String parameter does not specify a valid directory.");
		}
		
		String newDir = StringUtil.convertSeparatorToSysSeparator(newDirSpec);
		
		// Joins the two parts with exactly one separator: "/a/" + "/b" and "/a" + "b" both give
		// "/a/b".
		if (topDir.charAt(topDir.length()-1) == File.separatorChar) {
			if (newDir.charAt(0) == File.separatorChar) {
				newDir = newDir.substring(1);
			}
		}
		else {
			if (newDir.charAt(0) != File.separatorChar) {
				topDir = topDir + File.separator ;
			}
		}
		
		String fullPath = topDir + newDir ;
		File newDirFile = new File(fullPath);
		// A directory that already exists is not an error; any other mkdirs failure throws.
		if (!newDirFile.isDirectory()) {
			if (!newDirFile.mkdirs()) {
				throw new IllegalStateException("Unable to create '" + fullPath + "' directory/ies.");
			}
		}
	}
	
	/**
	 * Removes the file at the specified path.
	 */
	public static boolean
	remove(String path)
	{
		boolean result = false;
		// Null or empty paths return false without touching the file system.
		if ((path == null) || path.equals("")) {
			return result;
		}
		File file = new File(StringUtil.convertSeparatorToSysSeparator(path));
		// File.delete removes only files and empty directories; it returns false rather than
		// throwing.
		result = file.delete();
		return result;
	}
	
	/**
	 * Moves a file (or directory if the 'from' parameter specifies a directory) 
	 * that exists at the specified 'from' path to a new 'to' specified path. 
	 * An example would look something like:
	 * <code>
     * <blockquote><pre>
     * import com.melmera.util.*;
     * 
     * ...
     * 
     * FileUtil.move("D:/testing/old/test.txt", "D:/testing/test.txt");
     * </pre></blockquote>
	 * </code>
	 */
	public static boolean
	move(String from, String to)
	{
		boolean result = false;
		if ((from == null) || from.equals("") || 
			(to == null) || to.equals("")) {
			return result;
		}
		File source = new File(StringUtil.convertSeparatorToSysSeparator(from));
		File target = new File(StringUtil.convertSeparatorToSysSeparator(to));
		// renameTo returns false on failure instead of throwing, and whether it can move across
		// file systems depends on the platform.
		result = source.renameTo(target);
		return result;
	}
	
	
	/**
	 * Returns true if the file specified by the path actually exists on
	 * the system. The path parameter must be a fully qualified path to a file
	 * that does not end in a separator character.
	 * An example would look something like:
	 * <code>
     * <blockquote><pre>
     * import com.melmera.util.*;
     * 
     * ...
     * 
     * if (FileUtil.fileExists("D:/testing/test.txt")) {
     *    // file exists !!!
     * }
     * </pre></blockquote>
	 * </code>
	 */
	public static boolean
	fileExists(String path)
	{
		boolean result = false;
		try {
			// Rebuilds the path with the system separator between parent and name; any exception,
			// including one from a null path, yields false.
			String filePath = StringUtil.trimLastLevelPathName(path) + File.separator;
			String filename = filePath + StringUtil.getLastLevelPathName(path);
			result = new File(filename).isFile();
		}
		catch (Exception e) {
		}
		return result;
	}
	
	
	/**
	 * Returns true if the specified path is an absolute path to a file
	 * or directory on the system; otherwise, false is returned.
	 */
	public static boolean
	isAbsolute(String fspec)
	{
		boolean result = false;
		if (fspec != null) {
			File dirOrFile = new File(fspec);
			// This is a check on the path's form only; the file does not have to exist.
			result = dirOrFile.isAbsolute();;
		}
		return result;
	}
}
