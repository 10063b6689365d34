/*
 * Deletes files and empties directories recursively. The array form removes each given path,
 * directory included; the single-path form empties a directory but keeps it; both route to the
 * two-argument form, which does the recursion. Null or missing paths are silently ignored.
 */
package com.melmera.util;

import java.io.File;
import java.io.IOException;

/**
 * A utility that deletes files and the contents of directories.
 */

public class CleanUpUtil
{
    public static void clean(String[] paths) throws IOException
    {
        if (paths == null || paths.length <= 0) return;
        
        for (int i = 0; i < paths.length; i++)
        {
            clean( paths[i], true );
        }
    }
    
    public static void clean(String path) throws IOException
    {
        clean(path, false);
    }
    
    public static void clean(String path, boolean delete) throws IOException
    {
        if (path == null) return;
        
        File f = new File(path);
        
        if (!f.exists()) return;
        
        if (f.isDirectory())
        {
            String[] fs = f.list();
            
            if (fs != null && fs.length > 0)
            {
                for (int j = 0; j < fs.length; j++)
                {
                    // Children are always passed delete=true so nested directories go after their
                    // contents; only the top-level directory obeys the caller's flag.
                    clean(f.getPath() + File.separator + fs[j], true);
                }
            }
            if (delete)
            {
                f.delete();
            }
        }
        else
        {
            f.delete();
        }
    }
    
    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            System.out.println("Usage: java com.melmera.util.CleanUpUtil <path1> <path2>");
            return;
        }
        
        try
        {
            // Only args[0] is processed, emptied without removing the directory itself.
            clean(args[0], false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }        
    }
}
