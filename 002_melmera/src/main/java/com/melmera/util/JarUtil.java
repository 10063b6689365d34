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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/*
 * Usage:
 * JAR a directory: java com.melmera.util.JarUtil -jar sourceDir jarFilePath
 * 
 * Unjar a jar: java com.melmera.util.JarUtil -unjar destDir jarFilePath
 */

public class JarUtil {

	/**
	 * Shared by every instance in the JVM; setVerbose and the test driver switch logging on for
	 * all of them.
	 */
	private static boolean m_verbose = false;

	/**
	 * Inserted before the extension, so out/app.jar is backed up as out/app_old.jar.
	 */
	protected static final String m_renamePrefix = "_old";

	private String m_jarName;

	private String m_jarFileName; // name of jar we're working with

	private String m_backupJarName; // name of backup file..

	private ZipOutputStream m_zos;

	private Set m_exclusionSet;

	private List m_packageNames;

	// --------------------------------
	// Public API
	// --------------------------------

	/**
	 * Writes a Jar output file from a directory tree. Recursion is done on all
	 * directories under this top-level directory. All files are written to the
	 * Jar file.
	 * 
	 * @param sourcePath
	 *            the directory to JAR
	 * @param jarPath
	 *            the full path name of the jar file
	 */
	public void createJar(String sourcePath, String jarPath) throws IOException {

		createJar(sourcePath, jarPath, null, null, true, true);
	}

	/**
	 * Writes a Jar output file from a directory tree. Recursion is done on all
	 * directories under this top-level directory. All files are written to the
	 * Jar file, except files that are listed (exactly) in the exclusionSet.
	 * 
	 * @param sourcePath
	 *            the directory to JAR
	 * @param jarPath
	 *            the full path name of the jar file
	 * @param exclusionSet
	 *            a Set of file/dir names to (exactly) exclude from the JAR. All
	 *            the exclusion strings in this set are of the form:
	 *            com/melmera/util/myFile.class
	 * @param closeJar
	 *            if true, closes the Jar file (finishes writing directory info,
	 *            ZIP information, and closes file). If false, the Jar file is
	 *            backed-up and is ready for adding additional entries.
	 */
	public void createJar(String sourcePath, String jarPath,
			List packageNames, Set exclusionSet, boolean closeJar)
			throws IOException {
		createJar(sourcePath, jarPath, packageNames, exclusionSet, closeJar,
				true);
	}

	/**
	 * Writes a Jar output file from a directory tree. Recursion is done on all
	 * directories under this top-level directory. All files are written to the
	 * Jar file, except files that are listed (exactly) in the exclusionSet.
	 * 
	 * @param sourcePath
	 *            the directory to JAR
	 * @param jarPath
	 *            the full path name of the jar file
	 * @param exclusionSet
	 *            a Set of file/dir names to (exactly) exclude from the JAR. All
	 *            the exclusion strings in this set are of the form:
	 *            com/melmera/util/myFile.class
	 * @param closeJar
	 *            if true, closes the Jar file (finishes writing directory info,
	 *            ZIP information, and closes file). If false, the Jar file is
	 *            backed-up and is ready for adding additional entries.
	 * @param recurseSubdirs
	 *            recurse through the sub-directories and put them in the JAR. If
	 *            false, only include the files at the top-level of the JAR
	 */
	public void createJar(String sourcePath, String jarPath,
			List packageNames, Set exclusionSet, boolean closeJar,
			boolean recurseSubdirs) throws IOException {

		String sysSourcePath = StringUtil
				.convertSeparatorToSysSeparator(sourcePath);

		File startSourceDir = new File(sysSourcePath);
		// Kept in fields because recurseAndWriteToJar reads them rather than taking them as
		// arguments.
		m_packageNames = packageNames;
		m_exclusionSet = exclusionSet;

		// Checked before openJar, so a missing source leaves any existing jar unrenamed.
		if (!startSourceDir.exists())
			throw new IOException("Source path: " + sysSourcePath
					+ " must exist!");

		openJar(jarPath);

		// An empty entry path gives top-level files names with no leading slash, e.g. "A.class".
		String entryPath = "";

		try {
			recurseAndWriteToJar(sysSourcePath, entryPath, m_zos,
					recurseSubdirs, true);
			// Closed here so that an error while finishing the archive reaches the caller;
			// closeJar in the finally ignores close errors.
			if (closeJar)
				m_zos.close();
		} finally {
			// With closeJar false the stream stays open for addJarEntry, and the caller must call
			// closeJar itself.
			if (closeJar)
				closeJar();
			// m_packageNames is not reset here; recurseAndWriteToJar clears it when it reads a
			// non-empty list.
			m_exclusionSet = null;
		}
	}

	/**
	 * Unzips a Jar file to a given path. All files are extracted
	 * 
	 * @param jarPath
	 *            the full path name of the jar file
	 * @param destPath
	 *            the destination base directory. The assumption is that this
	 *            directory already exists, although sub-directories may need to
	 *            get created.
	 */
	public static void unJar(String jarPath, String destPath)
			throws IOException {
		unJar(jarPath, destPath, true, null);
	}

	/**
	 * Extracts files from a Jar file to a given path. All files are extracted
	 * 
	 * @param jarPath
	 *            the full path name of the jar file
	 * @param destPath
	 *            the destination base directory. The assumption is that this
	 *            directory already exists, although sub-directories may need to
	 *            get created.
	 * @param overWrite
	 *            if true, files that exist will be overwritten
	 * @param exclusionSet
	 *            a set of entries to exclude from unJar'ing. Incoming entries
	 *            names are matched in a case-sensitive manner against the exact
	 *            Strings in exclusionSet. A test for the entry "persistence.jar"
	 *            excluded from the set will exclude this entry and NOT exclude
	 *            the entry "Persistence.jar".
	 */
	public static void unJar(String jarPath, String destPath,
			boolean overWrite, Set exclusionSet) throws IOException {

		String sysJarPath = StringUtil.convertSeparatorToSysSeparator(jarPath);
		String sysDestPath = StringUtil
				.convertSeparatorToSysSeparator(destPath);

		if (!FileUtil.isExistingFilePath(sysJarPath))
			throw new IOException("JAR file: " + sysJarPath + " must exist.");

		if (!FileUtil.isExistingDirPath(sysDestPath))
			throw new IOException("Destination path " + destPath
					+ " must exist.");

		// The trailing separator makes sure entry names are appended below the directory, not onto
		// its name.
		String sysDestPathSlash = sysDestPath;
		if (!sysDestPathSlash.endsWith(File.separator))
			sysDestPathSlash = sysDestPathSlash + File.separator;

		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		int BUFMAX = 1024;
		FileOutputStream fos = null;
		ZipFile zipFile = null;

		try {
			zipFile = new ZipFile(sysJarPath);

			for (Enumeration files = zipFile.entries(); files.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) files.nextElement();

				// Matched against the raw entry name with '/' separators, before trimming or
				// conversion, and case-sensitively.
				if ((exclusionSet != null) && (exclusionSet.contains(entry.getName())))
					continue;

				String entryName = StringUtil
						.convertSeparatorToSysSeparator(entry.getName().trim());

				String destFilePath = sysDestPathSlash + entryName;

				bis = new BufferedInputStream(zipFile.getInputStream(entry),
						BUFMAX);

				File destFile = new File(destFilePath);

				// An entry that resolves outside the destination, e.g. "../x", stops the whole
				// extraction with an IOException. Files already written are kept.
				if (!isWithinDir(destFile, new File(sysDestPath)))
					throw new IOException("JAR entry " + entry.getName()
							+ " is outside of destination path " + destPath);

				// Existing files are left untouched when overWrite is false.
				if (destFile.exists() && !overWrite) {
					continue;
				}

				// Parent directories of the entry are not created
				// automatically.
				String destDirPath = destFile.getPath();
				// The parent is everything before the last separator, e.g. dest/a/b.txt gives
				// dest/a.
				destDirPath = destDirPath.substring(0, destDirPath
						.lastIndexOf(File.separator));

				File destDir = new File(destDirPath);
				if (!destDir.exists()) {
					if (!destDir.mkdirs())
						throw new IOException(
								"Could not make necessary directories!");
				}

				// Directory entries produce no file; only their parent directories are created
				// above.
				if (entry.isDirectory())
					continue;

				// false truncates any existing file.
				fos = new FileOutputStream(destFilePath, false);
				bos = new BufferedOutputStream(fos);

				if (m_verbose)
					System.out.println("extracting: " + entry.getName());

				FileUtil.copyData(bis, bos);

				// Each stream is nulled after closing so the finally block does not close it
				// again.
				bos.close();
				bos = null;

				bis.close();
				bis = null;

				fos.close();
				fos = null;

			}
		} finally {
			// Closes whatever the loop left open after an exception. Close errors are ignored so
			// the original exception propagates.
			try {
				if (bis != null) {
					bis.close();
					bis = null;
				}
			} catch (Exception e) {
			}
			try {
				if (bos != null) {
					bos.close();
					bos = null;
				}
			} catch (Exception e) {
			}
			try {
				if (fos != null) {
					fos.close();
					fos = null;
				}
			} catch (Exception e) {
			}
			try {
				if (zipFile != null) {
					zipFile.close();
					zipFile = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Extract an individual file from the jar specified.
	 * 
	 * @param jarPath
	 *            file path of valid jar file
	 * @param entryName
	 *            name of entry in jar to extract (e.g., deploy.ini)
	 * @param destDir
	 *            destination directory to extract a nested entry into (e.g.,
	 *            /apps/ps/patch-ebs920/ebs/bin).
	 * @return Full path of the extracted file.
	 */
	public static String extractFileFromJar(String jarPath, String entryName,
			String destDir) throws IOException {
		// Overwrites by default.
		return extractFileFromJar(jarPath, entryName, destDir, true);
	}

	/**
	 * Extract an individual file from the jar specified.
	 * 
	 * @param jarPath
	 *            file path of valid jar file
	 * @param entryName
	 *            name of entry in jar to extract (e.g., persistence/bin/deploy.ini)
	 * @param destDir
	 *            destination directory to extract a nested entry into (e.g.,
	 *            /apps/ps/patch-ebs920/ebs/bin).
	 * @param overWrite
	 *            replace any existing file
	 * @return String, the full path of the extracted file.
	 */
	public static String extractFileFromJar(String jarPath, String entryName,
			String destDir, boolean overWrite) throws IOException {

		ZipFile zf = null; // input jar file
		InputStream tis = null;
		FileOutputStream fos = null; // output file
		int BUFMAX = 1024;
		byte[] b = new byte[BUFMAX]; // stream buffer

		String sysEntryName = StringUtil
				.convertSeparatorToSysSeparator(entryName);
		// Zip entries are looked up with '/' separators, whatever the platform.
		String jarEntryName = StringUtil.convertSeparatorToJarSeparator(entryName);

		File sysEntryNameFile = new File(sysEntryName);

		// fix-up possible last char of '/' in name
		String entryOutputFileName = sysEntryNameFile.getName();
		File destDirFile = new File(destDir);
		// Only the last name component is used, so persistence/bin/deploy.ini lands as
		// destDir/deploy.ini.
		String entryOutputPath = destDirFile.toString() + File.separatorChar
				+ entryOutputFileName;

		File entryOutputFile = new File(entryOutputPath);
		// Returns without opening the jar when the target exists and overWrite is false.
		if (!overWrite && entryOutputFile.exists()) {
			return entryOutputPath;
		}

		try {
			zf = new ZipFile(jarPath);
			if (zf == null)
				throw new IOException("Couldn't open Jar file: " + jarPath);

			ZipEntry je = zf.getEntry(jarEntryName);
			// A missing entry throws before any directory is created.
			if (je == null)
				throw new IOException("No entry in Jar file " + jarPath
						+ " for " + jarEntryName);

			tis = zf.getInputStream(je);

			try {
				// create all parent directories
				if (!destDirFile.exists()) {
					if (!destDirFile.mkdirs())
						throw new IOException(
								"Unable to create directory: " + destDir);
				} else {
					if (!destDirFile.isDirectory())
						throw new IOException(destDir
								+ " is not a directory");
				}
				fos = new FileOutputStream(entryOutputPath);
				if (m_verbose)
					System.out.println("extracting: " + jarEntryName);

				FileUtil.copyData(tis, fos);
			} catch (IOException e) {
				try {
					tis.close();
				} catch (Exception f) {
				}
				try {
					fos.close();
				} catch (Exception f) {
				}
				throw e;
			}
		} finally {
			if (tis != null) {
				try {
					tis.close();
					tis = null;
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (Exception e) {
				}
			}
			if (zf != null) {
				try {
					zf.close();
					zf = null;
				} catch (Exception e) {
				}
			}
		}
		return entryOutputPath;
	}

	/**
	 * Adds a file to a jar. Make sure that openJar() has been called first.
	 * 
	 * @param filePath
	 *            the filePath to add
	 * @throws IOException
	 *             if the file cannot be read or it's not a file
	 */
	public void addJarEntry(String filePath, String entryName)
			throws IOException {

		ZipEntry je = null;
		FileInputStream fis = null;
		File sourceEntry = new File(filePath);

		// Directories and missing paths are rejected; only regular files can be added.
		if (sourceEntry.isFile()) {
			fis = new FileInputStream(sourceEntry);
		} else {
			throw new IOException("Jar entry must be a file: " + sourceEntry);
		}

		// Create an empty jar entry and add
		// it to the ZIP entry list.

		if (entryName == null) {
			// Without an entryName, filePath itself, with separators converted, becomes the entry
			// name.
			je = new ZipEntry(
					StringUtil.convertSeparatorToJarSeparator(filePath));
		} else {
			je = new ZipEntry(StringUtil.convertSeparatorToJarSeparator(entryName));
		}

		if (m_zos == null)
			throw new IOException("Jar file is not open");

		// The entry stays open until closeEntry in the finally block; another putNextEntry needs
		// it closed first.
		m_zos.putNextEntry(je);
		if (m_verbose)
			System.out.println("adding entry: " + je.getName());

		try {
			FileUtil.copyData(fis, m_zos);

		} finally {
			if (m_zos != null) {
				try {
					m_zos.closeEntry();
				} catch (Exception f) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
				fis = null;
			}
		}
	}

	/**
	 * Opens a Jar file and prepares it for writing to new Jar entries. In terms
	 * of implementation, renames the jar file by adding "_old" to the file
	 * name/path and then creates a new Jar file with the desired name/path.
	 * 
	 * @param jarFileName
	 *            the full path of the Jar file
	 */
	public void openJar(String jarFileName) throws IOException {

		// create a new jar file. The verify funct will rename
		// any pre-existing Jar file with _old on the end...
		File f = verifyAndBackupJarFile(jarFileName);

		// Creates the file, or truncates it if the backup rename did not move it away.
		FileOutputStream fos = new FileOutputStream(f);
		m_zos = new ZipOutputStream(fos);
		// Stores the name as passed, before separator conversion or extension fix-up.
		m_jarFileName = jarFileName;
	}

	/**
	 * Closes an open Jar File
	 */
	public void closeJar() {

		if (m_zos != null) {
			try {
				m_zos.close();
			} catch (IOException e) {
			}
			// Nulling the stream makes a second closeJar call a no-op.
			m_zos = null;
			m_jarFileName = null;
		}
	}

	/**
	 * Returns the name of the open Jar file
	 */
	public String getJarFileName() {
		return m_jarFileName;
	}

	/**
	 * Returns an Enumeration of package names for all classes in a JAR.
	 * Package name duplicates are filtered out and are not reported. Each
	 * name is the directory of an entry with '/' replaced by '.'. For example,
	 * if the Jar contains the following classes:
	 * 
	 * com.melmera.base.Array
	 * com.melmera.base.Table
	 * 
	 * Only "com.melmera.base" would be reported. Note the classes in
	 * the default package and entries under META-INF are not reported.
	 * 
	 * @param jarPath
	 *            the jar to inspect
	 */
	public static Enumeration getPackageNames(String jarPath)
			throws IOException {

		String sysJarPath = StringUtil.convertSeparatorToSysSeparator(jarPath);
		// Keyed by package name, so duplicates collapse. Enumeration order is unspecified.
		Hashtable uniquePackageNames = new Hashtable();
		ZipFile zipFile = null;

		if (!FileUtil.isExistingFilePath(sysJarPath))
			throw new IOException("JAR file: " + sysJarPath + " must exist.");

		try {
			zipFile = new ZipFile(sysJarPath);

			for (Enumeration files = zipFile.entries(); files
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) files.nextElement();

				// Directory entries are skipped, so only directories that hold files are reported
				// as packages.
				if (entry.isDirectory())
					continue;
				String entryName = entry.getName().trim();

				if (entryName.startsWith("META-INF/"))
					continue;

				int lastSlash = entryName.lastIndexOf('/');
				// Index 0 or -1 means default package or a leading slash; neither is reported. For
				// example, "com/melmera/base/Array.class" gives "com.melmera.base".
				if (lastSlash > 0) {
					entryName = entryName.substring(0, lastSlash)
							.replace('/', '.');
					if (!uniquePackageNames.containsKey(entryName))
						uniquePackageNames.put(entryName, entryName);
				}
			}

		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
					zipFile = null;
				} catch (Exception e) {
				}
			}
		}

		return uniquePackageNames.elements();
	}

	/**
	 * Turns on verbose printing for file Jaring/UnJaring
	 * 
	 * @param b
	 *            true for verbose, false for non-verbose
	 */
	public static void setVerbose(boolean b) {
		m_verbose = b;
	}

	/**
	 * Verifies the jar file name and sets various instance variables. If the
	 * Jar file exists, it is renamed to "*_old.jar" where the * is the jar
	 * base name without the .jar extension. The method always returns the File
	 * object corresponding to the path to the Jar file, even if it doesn't
	 * exist. Note that the rename function does not work if the Jar file is
	 * open.
	 * 
	 * @param jarFullPathName
	 *            the full filepath to the jar file
	 */
	protected File verifyAndBackupJarFile(String jarFullPathName)
			throws IOException {

		jarFullPathName = StringUtil
				.convertSeparatorToSysSeparator(jarFullPathName);
		File f = null;

		// Make sure the Jar path is proper
		if (!jarFullPathName.endsWith(".jar") && !jarFullPathName.endsWith(".war") &&
				!jarFullPathName.endsWith(".ear"))
			jarFullPathName += ".jar";

		// Includes the dot, e.g. ".war".
		String extension = jarFullPathName.substring(jarFullPathName
				.lastIndexOf("."));

		// The jar name is started after the last separator in the file
		// specification. The extra "+1" is in place to skip
		// the separator itself...
		m_jarName = jarFullPathName.substring(jarFullPathName
				.lastIndexOf(File.separator) + 1);

		// Calculates the backup file name
		m_backupJarName = m_jarName.substring(0, m_jarName.lastIndexOf(".")) + m_renamePrefix + extension;

		f = new File(jarFullPathName);
		if (f.exists()) {

			String origJarFileName = f.getPath();

			// Same calculation on the full path: /out/app.war gives /out/app_old.war.
			String backupJarName = origJarFileName.substring(origJarFileName
					.lastIndexOf("."));
			String tempName = origJarFileName.substring(0, origJarFileName
					.lastIndexOf("."));
			backupJarName = tempName + m_renamePrefix + backupJarName;

			f.renameTo(new File(backupJarName));
			// The returned File always names the original path, whether or not it existed.
			f = new File(origJarFileName);
		}

		return f;
	}

	private final ZipOutputStream makeJarEntry(String path, String targetFileName,
			ZipOutputStream zos) throws IOException {

		ZipEntry je = null;
		String filename = "";

		// A null or empty path puts the entry at the root of the jar.
		if (path == null || path.equals(""))
			path = "";
		else
			path = StringUtil.convertSeparatorToJarSeparator(path);

		// Ensures one '/' between directory and name: "com/x" plus "A.class" gives
		// "com/x/A.class".
		if (path.length() != 0 && !path.endsWith("/"))
			path += '/';

		filename = path + targetFileName;
		je = new ZipEntry(filename);
		// Leaves the entry open; the caller writes the data and calls closeEntry.
		zos.putNextEntry(je);

		return zos;
	}

	/**
	 * Returns true if file resolves to dir itself or to a path below it.
	 */
	private static boolean isWithinDir(File file, File dir) throws IOException {
		// Canonical paths resolve ".." and symbolic links before comparing.
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(dirPath))
			return true;
		// The separator stops a sibling such as /dest2/x from matching /dest.
		if (!dirPath.endsWith(File.separator))
			dirPath = dirPath + File.separator;
		return filePath.startsWith(dirPath);
	}

	/**
	 * Forces the correct path separators in the directory
	 */
	private final File makeSysFile(String dir, String file) {
		return new File(StringUtil.convertSeparatorToSysSeparator(dir), file);
	}

	/*
	 * Writes the files below startSourceFilePath to the jar, descending into
	 * sub-directories at the top level or when recurseSubdirs is set.
	 */
	private final void recurseAndWriteToJar(String startSourceFilePath,
			String startEntryDirPath, ZipOutputStream zos,
			boolean recurseSubdirs, boolean isTop) throws IOException {
		String startSourceFilePathSlash = startSourceFilePath;
		String[] files = null;

		// A package list replaces the directory listing at the top level only. com.melmera.util is
		// read as the relative directory com/melmera/util.
		if (m_packageNames != null && m_packageNames.size() > 0) {
			int i = 0;

			for (Iterator iter = m_packageNames.iterator(); iter.hasNext();) {
				String pkgName = (String) iter.next();
				pkgName = StringUtil.convertDotSeparatorToSysSeparator(pkgName);
				if (files == null)
					files = new String[m_packageNames.size()];
				files[i++] = pkgName;
			}

			// Cleared so deeper levels list their directories; the list applies to one createJar
			// call only.
			m_packageNames = null; // In case we recurse.
		} else {
			// list() returns null for a non-directory or an I/O error, and that level then adds
			// nothing.
			files = new File(startSourceFilePath).list();
		}

		if (files == null)
			return;

		for (int i = 0; i < files.length; i++) {
			String fileName = files[i];
			String entryDirPathSlash = "/";

			// The separator is only needed between a non-empty path and the name, e.g.
			// "com/melmera" + "/" + "A.class".
			if (startEntryDirPath.length() == 0
					|| startEntryDirPath.endsWith("/"))
				entryDirPathSlash = "";

			// Make sure we exclude both the open jar and any backup copies
			if (fileName.equalsIgnoreCase(m_jarName)
					|| fileName.equalsIgnoreCase(m_backupJarName)
					|| (m_exclusionSet != null && m_exclusionSet
							.contains(startEntryDirPath + entryDirPathSlash
									+ fileName))) {
				if (m_verbose)
					System.out.println("excluding: " + startEntryDirPath
							+ entryDirPathSlash + fileName);
				continue;
			}

			File entry = makeSysFile(startSourceFilePath, fileName);

			if (entry.isFile()) {

				// Opened before the entry is started, so an unreadable file throws without leaving
				// a half-written entry.
				FileInputStream fis = new FileInputStream(entry);
				zos = makeJarEntry(startEntryDirPath, fileName, zos);
				if (m_verbose)
					System.out.println("creating entry: " + startEntryDirPath
							+ entryDirPathSlash + fileName);
				try {
					FileUtil.copyData(fis, zos);

				} finally {
					if (zos != null) {
						try {
							zos.closeEntry();
						} catch (Exception e) {
						}
					}
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception e) {
						}
						fis = null;
					}
				}

			} else {
				// Subdirectories of the top level are always descended. With recurseSubdirs false,
				// files at the top and one level below are included, and deeper ones are not.
				if (isTop || recurseSubdirs) {
					String nextPath = startSourceFilePathSlash + File.separator
							+ fileName;

					String entryPath = startEntryDirPath;
					if (!entryPath.equals("") && !entryPath.endsWith("/"))
						entryPath += '/';
					entryPath = entryPath + fileName;
					recurseAndWriteToJar(nextPath, entryPath, zos,
							recurseSubdirs, false);
				}
			}

		}
	}

	public static void main(String[] args) {
		JarUtil jarUtil = new JarUtil();

		String usage = "usage: java com.melmera.util.JarUtil [-jar | -unjar] path pathToJarFile";

		if (args.length != 3) {
			System.out.println(usage);
			System.exit(1);
		}

		try {
			// args[1] is the directory and args[2] the jar for both commands, so the arguments are
			// swapped for unJar. Failures are only printed.
			if (args[0].equalsIgnoreCase("-jar"))
				jarUtil.createJar(args[1], args[2]);

			else if (args[0].equalsIgnoreCase("-unjar"))
				JarUtil.unJar(args[2], args[1]);

			else
				System.out.println(usage);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final void clearFields() {

		m_jarName = null;
		m_jarFileName = null; // name of jar we're working with
		m_backupJarName = null; // name of backup file..
		m_zos = null;
		m_exclusionSet = null;
		m_packageNames = null;
	}

	/**
	 * Default Constructor
	 */
	public JarUtil() {
		clearFields();
	}

	public static class TestDriver {

		JarUtil m_jUtil;

		public static void main(String[] args) {

			JarUtil.TestDriver testDriver = new TestDriver();
			testDriver.m_jUtil = new JarUtil();

			// Only runs when the ps.testmode property is set.

			if (System.getProperties().getProperty("ps.testmode") == null)
				return;

			testDriver.testDriver(args);
			System.exit(0);
		}

		private final void addAdditionalEntries(String entries)
				throws IOException {
			// Entries are separated by ';', each as nameInJar,fileName. An entry without a comma
			// throws NoSuchElementException.
			StringTokenizer t1 = new StringTokenizer(entries, ";");
			StringTokenizer t2 = null;
			String fileName = null;
			String nameInJar = null;

			while (t1.hasMoreTokens()) {
				String nextEntry = t1.nextToken();
				t2 = new StringTokenizer(nextEntry, ",");
				nameInJar = t2.nextToken();
				fileName = t2.nextToken();
				m_jUtil.addJarEntry(fileName, nameInJar);
			}
		}

		private final Set createExclusionSet(String excludedFiles) {
			// StringTokenizer drops empty tokens, so "a::b" yields two names.
			StringTokenizer t = new StringTokenizer(excludedFiles, ":");
			HashSet exSet = new HashSet();
			String fileName = null;
			while (t.hasMoreTokens()) {
				fileName = t.nextToken();
				exSet.add(fileName);
			}

			return exSet;
		}

		/**
		 * Create a package list -- given packages separated by colons
		 */
		private final List createPackageList(String packages) {
			StringTokenizer t = new StringTokenizer(packages, ":");
			List l = new Vector();
			String pkgName = null;
			while (t.hasMoreTokens()) {
				pkgName = t.nextToken();
				l.add(pkgName);
			}

			return l;
		}

		public void testDriver(String[] args) {
			String additionalEntries = null;
			Set exclusionSet = null;

			String usage = "\n"
					+ "usage: java -Dps.testmode=on com.melmera.util.JarUtil \\\n"
					+ "       -jar sourceDir jarFilePath [-a <additionalEntries>] [-x <excludedEntries>] [-p[-] <packagesToJar>] |\n"
					+ "       -unjar destDir jarFilePath [-x <excludedEntries>] |\n"
					+ "       -extractFile destDir jarFilePath entryName\n" + "\n"
					+ "       <additionalEntries> format is nameInJar1,fileName1\\;nameInJar2,fileName2:...\n"
					+ "       <excludedEntries> format is nameInJar1:nameInJar2:...\n"
					+ "       <packagesToJar> format is package.name1:package.name2:...\n"
					+ "       If -p is not specified, all files in and below the sourceDir are Jar'ed\n"
					+ "       If -p- is specified, sub-directories are not includeded in the Jar\n";

			// Switches on verbose output for every JarUtil in the JVM, since the flag is static.
			m_verbose = true;
			if (args.length == 0) {
				System.out.println(usage);
				System.exit(1);
			}

			try {
				if (args[0].equalsIgnoreCase("-jar")) {

					boolean recurse = true;
					Set exSet = null;
					List pkgList = null;
					// Options start after the command, sourceDir and jarPath. An option missing
					// its value throws ArrayIndexOutOfBoundsException. Unknown options are
					// reported and skipped.
					for (int i = 3; i < args.length; i++) {
						if (args[i].equals("-a"))
							additionalEntries = args[++i];
						else if (args[i].equals("-x"))
							exSet = createExclusionSet(args[++i]);
						else if (args[i].equals("-p")) {
							recurse = true;
							pkgList = createPackageList(args[++i]);
						} else if (args[i].equals("-p-")) {
							recurse = false;
							pkgList = createPackageList(args[++i]);
						}

						else
							System.out.println("Bad parameter: " + args[i]);
					}
					// Left open so the -a entries go into the same archive before closeJar.
					m_jUtil.createJar(args[1], args[2], pkgList, exSet, false,
							recurse);
					if (additionalEntries != null)
						addAdditionalEntries(additionalEntries);
					m_jUtil.closeJar();
				}

				else if (args[0].equalsIgnoreCase("-unjar")) {
					// Only args[4] is read; args[3] is not checked to be -x.
					if (args.length > 4) {
						exclusionSet = createExclusionSet(args[4]);
					}
					JarUtil.unJar(args[2], args[1], true, exclusionSet);
				} else if (args[0].equalsIgnoreCase("-extractFile"))
					JarUtil.extractFileFromJar(args[2], args[3], args[1]);

				else
					System.out.println(usage);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		private final void clearFields() {
			m_jUtil = null;
		}

		public TestDriver() {
			clearFields();
		}
	}

};
