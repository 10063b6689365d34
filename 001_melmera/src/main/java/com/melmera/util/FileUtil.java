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
 * Utility class for file operations.
 */
public class FileUtil
{
    /** Default Constructor. */
    public FileUtil()
    {
        m_buff = new byte[m_buffSize];
    }

    /**
     * Copy <i>srcFile</i> Path to <i>destFile</i>.
     *
     * @param srcFile  String that is the source file full path.
     * @param destFile  String that is the target file full path.
     * @exception NullPointerException if null path.
     * @exception IOException if I/O error or if the source is not an existing file.
     */
    public static void copy(String srcFile, String destFile)
        throws IOException
    {
        if (srcFile == null) throw new NullPointerException("Null path specified.");
        if (destFile == null) throw new NullPointerException("Null path specified.");

        // Both paths are converted to the system separator before use, so either separator style
        // is accepted.
        String srcPath = StringUtil.convertSeparatorToSysSeparator(srcFile);
        String destPath = StringUtil.convertSeparatorToSysSeparator(destFile);

        File f = new File(srcPath);
        // Only an existing regular file is copied. A directory or a missing path raises
        // IOException before the destination is opened or truncated.
        if ((f.exists() == true) && (f.isDirectory() == false))
        {
            FileInputStream fis = new FileInputStream(f);
            BufferedInputStream bis = new BufferedInputStream(fis, m_buffSize);
            FileOutputStream fos = new FileOutputStream(destPath);
            BufferedOutputStream bos = new BufferedOutputStream(fos, m_buffSize);

            try
            {
                copyData(bis, bos);
            }
            finally
            {
                // Each close is guarded on its own, so a failure closing one stream does not
                // prevent closing the others.
                if (bis != null)
                {
                    try
                    {
                        bis.close();
                    }
                    catch (Exception e) {}
                    bis = null;
                }
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (Exception e) {}
                    fis = null;
                }
                if (bos != null)
                {
                    try
                    {
                        bos.close();
                    }
                    catch (Exception e) {}
                    bos = null;
                }
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (Exception e) {}
                    fos = null;
                }
            }
        }
        else
        {
            throw new IOException("Bad source file: " + srcFile);
        }
    }


    /**
     * Copy bytes from an InputStream to an OutputStream.
     *
     * @param input the InputStream to read from
     * @param output the OutputStream to write to
     * @exception IOException if an I/O error occurs
     */
    public static void copyData(InputStream input, OutputStream output)
        throws IOException
    {
        byte[] buff = new byte[m_buffSize];
        boolean done = false;
        while (done == false)
        {
            try
            {
                // read returns -1 at end of stream. Since the buffer length is positive, it
                // otherwise returns at least one byte, so any value of 0 or less ends the loop.
                int bytesReadInput = input.read(buff, 0, m_buffSize);
                if (bytesReadInput > 0)
                {
                    output.write(buff, 0, bytesReadInput);
                }
                else
                {
                    output.flush();
                    done = true;
                }
            }
            catch(EOFException eofe)
            {
                output.flush();
                done = true;
            }
        }
    }


    /**
     * Returns true if <i>path</i> is an existing <u>directory</u> path.
     *
     * @param path  String that is the target path.
     * @exception NullPointerException if null path.
     */
    public static boolean isExistingDirPath(String path)
    {
        boolean exists = false;
        if (path == null) throw new NullPointerException("NULL path.");
        File file = new File(path);
        if (file.isDirectory() && file.exists()) exists = true;

        return exists;
    }

    /**
     * Returns true if <i>path</i> is an existing <u>file</u> path.
     *
     * @param path  String that is the target path.
     * @exception NullPointerException if null path.
     */
    public static boolean isExistingFilePath(String path)
    {
        boolean exists = false;
        if (path == null) throw new NullPointerException("Null pathToFile.");
        File file = new File(path);
        if (file.isFile() && file.exists()) exists = true;

        return exists;
    }

    /**
     * Creates all the directories specified by this path if and only if they do not already exist.
     * mkdir will start creating directories corresponding to the longest specified existing
     * partial path and will create all directories necessary for all trailing directories
     * of the path.
     *
     * @param path  String that is the target path.
     * @exception NullPointerException if null path.
     */
    public static void mkdir(String path)
    {
        // Does nothing when the path already exists, either as a directory or as a file.
        if ((isExistingDirPath(path) == false) && (isExistingFilePath(path) == false))
        {
            String newDir = StringUtil.getLastLevelPathName(path);
            String existingDir = StringUtil.trimLastLevelPathName(path);

           // Walks up until an existing ancestor directory is found, collecting the missing
           // trailing components into newDir. Those are then created in one call.
           while (isExistingDirPath(existingDir) == false)
           {
               newDir = StringUtil.appendToDirName(StringUtil.getLastLevelPathName(existingDir),newDir);
              existingDir = StringUtil.trimLastLevelPathName(existingDir);
           }
          mkdirs(existingDir,newDir);
        }
    }

    /**
     * Creates a directory named by the <i>newDirSpec</i> String parameter
     * in a preexisting directory specified by the <i>topDirSpec</i>.
     *
     * mkdirs will attempt to create all necessary parent directories.  If
     * topDirSpec is not a valid directory specification, mkdirs will raise
     * an IllegalStateException.
     *
     * If topDirSpec ends with a separator and newDirSpec begins with one,
     * the leading separator of newDirSpec is stripped.
     *
     * @param  topDirSpec  A full or partial path that should point to an existing directory.
     * @param  newDirSpec  A path that may contain one or more components.
     * @exception NullPointerException if topDirSpec or newDirSpec is null.
     * @exception IllegalStateException if a parameter is invalid or the directories cannot be created.
     */
    public static void mkdirs(String topDirSpec, String newDirSpec)
    {
        if (topDirSpec == null) throw new NullPointerException("Null topDirSpec String parameter.");
        if (newDirSpec == null) throw new NullPointerException("Null newDirSpec String parameter.");
        if (topDirSpec.length() == 0) throw new IllegalStateException("Invalid topDirSpec String parameter.");
        // A newDirSpec starting with '.' is rejected, including "." and "..".
        if ((newDirSpec.length() == 0) || (newDirSpec.charAt(0) == '.'))
            throw new IllegalStateException("Invalid newDirSpec String parameter.");

        String topDir = StringUtil.convertSeparatorToSysSeparator(topDirSpec);
        if (new File(topDir).isDirectory() == false)
            throw new IllegalStateException("topDir String parameter does not specify a valid directory.");

        boolean error = false;
        String newDir = StringUtil.convertSeparatorToSysSeparator(newDirSpec);

        // Joins with exactly one separator. For example, "/opt/" + "/x" and "/opt" + "x" both give
        // "/opt/x".
        if (topDir.charAt(topDir.length()-1) == File.separatorChar)
        {
            if (newDir.charAt(0) == File.separatorChar) newDir = newDir.substring(1);
        }
        else if (newDir.charAt(0) != File.separatorChar) topDir = topDir + File.separator;


        String fullPathToNewDir = topDir + newDir;
        File newFile = new File(fullPathToNewDir);
        // An existing directory is not an error. File.mkdirs returns false both on failure and
        // when nothing was created, so it is called only when the directory is missing.
        if (newFile.isDirectory() == false)
        {
            if (newFile.mkdirs() == false) error = true;
        }

        if (error) throw new IllegalStateException("Unable to create '" + fullPathToNewDir + "' directory/ies.");
    }


    /**
     * Deletes a single file at a time.
     *
     * @param pathToFile String access path for the file to delete.
     * @return true if path deleted; otherwise false.
     */
    static public boolean remove(String pathToFile)
    {
        boolean deleted = false;
        // A null or empty path returns false without touching the file system.
        if ((pathToFile != null) && (pathToFile.equals("") == false))
        {
            File toDel = new File(StringUtil.convertSeparatorToSysSeparator(pathToFile));
            deleted = toDel.delete();
        }

        return deleted;
    }

    /**
     * Moves a single file at a time.
     *
     * @param from String from access path.
     * @param to String to access path.
     * @return true if <i>from</i> moved; otherwise false.
     */
    static public boolean move(String from, String to)
    {
        boolean moved = false;
        if ((from != null) && (from.equals("") == false) && (to != null) && (to.equals("") == false))
        {
            File fromObj = new File(StringUtil.convertSeparatorToSysSeparator(from));
            File toObj = new File(StringUtil.convertSeparatorToSysSeparator(to));

            // renameTo returns false instead of throwing when the move fails.
            moved = fromObj.renameTo(toObj);
        }
        return moved;
    }

    /**
     * Returns true if the specified file exists; otherwise returns false.
     */
     static public boolean fileExists(String fileName)
    {
        boolean doesExist = false;
        // The path is rebuilt with the system separator. Any exception, including one from a null
        // name, yields false.
        try
        {
            String currDirSp = StringUtil.trimLastLevelPathName(fileName) + File.separator;
            String currFileName = currDirSp + StringUtil.getLastLevelPathName(fileName);
            doesExist = new File(currFileName).isFile();
        }
        catch (Exception e) {}

        return doesExist;
    }

    /**
     * Returns true if the path is absolute; otherwise returns false.
     */
    public static boolean isAbsolute(String fileName)
    {
        boolean is = false;
        if (fileName != null) is = (new File(fileName)).isAbsolute();
        return is;
    }


    // Protected/private data.

    protected static final int m_buffSize = 1024;
    protected static byte[] m_buff = new byte[m_buffSize];
}
