package com.melmera.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * Static helpers for path, jar-entry and package names. Path methods accept '/' and '\\' mixed in
 * one input. Most methods throw NullPointerException for both null and empty arguments.
 */
public class StringUtil {
  public static final String JAVA_FILE_SUFFIX              = ".java";
  public static final String CLASS_FILE_SUFFIX             = ".class";
  public static final String JAR_SUFFIX                    = ".jar";
  public static final String EAR_SUFFIX                    = ".ear";
  public static final String WAR_SUFFIX                    = ".war";
  public static final String DES_FILE_SUFFIX               = ".des";
  public static final String SER_FILE_SUFFIX               = ".ser";
   public static final String PER_FILE_SUFFIX               = ".per";
  public static final String HOME_SUFFIX                   = "Home";
  public static final String BEAN_SUFFIX                   = "Bean";
  public static final String REMOTE_SUFFIX                 = "Remote";
  public static final String EJB_SUFFIX                    = "EJB";
  public static final String STATE_SUFFIX                  = "State";
  public static final String KEY_SUFFIX                    = "Key";
  public static final String IMPL_SUFFIX                   = "_PSImpl";
  public static final String PSBEAN_SUFFIX                 = "_PSBean";
  public static final String XML_SUFFIX                    = ".xml";
  public static final String PTC_SUFFIX                    = ".ptc";
  public static final String TX_SUFFIX                     = "_PSTx";
  public static final String POA_SUFFIX                    = "POA";
  public static final String STUB_SUFFIX                   = "_Stub";
  public static final String TIE_SUFFIX                    = "POATie";
  public static final String META_INF_DIR                  = "META-INF";
  public static final String WEB_INF_DIR                   = "WEB-INF";
  public static final String EJB_XMLDD_FILENAME            = "ejb-jar.xml";
  public static final String PT_XMLDD_FILENAME             = "pt-jar.xml";
  public static final String PT_CLIENT_XMLDD_FILENAME      = "pt-application-client.xml";
  public static final String PT_CONFIG_FILENAME            = "pt-config.xml";
  public static final String PT_PTC_FILENAME               = "pt.ptc";
  public static final String J2EE_CLIENT_XMLDD_FILENAME    = "application-client.xml";  // NOTE: Java J2EE client deployment des file
  public static final String J2EE_APPL_XMLDD_FILENAME      = "application.xml";         // NOTE: Java J2EE application deployment des file
  public static final String UNIX_SEPARATOR_STRING         = "/";                       // UNIX path separator
  public static final String WIN_SEPARATOR_STRING          = "\\";                      // WINDOWS path separator
  /**
   * Jar entries use '/' regardless of File.separator.
   */
  public static final String JAR_SEPARATOR_STRING          = "/";
  public static final String CURRENT_DIR_STRING            = ".";                       // Java/Unix Current directory string
  public static final String PARENT_DIR_STRING             = "..";                      // Java/Unix Parent directory string
  public static final char   UNIX_SEPARATOR_CHAR           = '/';                       // In different OS, directory separators can be different
  public static final char   WIN_SEPARATOR_CHAR            = '\\';                      // In different OS, directory separators can be different
  public static final char   JAR_SEPARATOR_CHAR            = '/';
  public static final char   PKG_SEPARATOR_CHAR            = '.';
  public static final char   CURRENT_DIR_CHAR              = '.';                       // Java/Unix Current directory char
  public static final String SECURITY_INTERFACE_DELIMITER  = ".";                       // Delimiter to separate interface impl class in security file
  public static final String SECURITY_METHOD_DELIMITER     = ":";                       // Delimiter to separate method in security file
  public static final String SECURITY_PARAM_DELIMITER      = ",";                       // Delimiter to separate parameters of method in security file
  /**
   * These are jar-internal paths, so they use '/' on every platform.
   */
  public static final String EJB_XML_FILE                  = "META-INF/ejb-jar.xml";      // Default value
  public static final String PT_XML_FILE                   = "META-INF/pt-jar.xml";       // Default value
  public static final String XML_TEMPLATE_PATH             = "tool/private/template";
  public static final String SERVER_DIR_NAME               = "server";

  /* Conform dir name by appending trailing separator */
  public static String appendTrailingSeparatorToDirName(String dirName) {
    if (dirName == null || dirName.equals("")) {
      throw new NullPointerException("Null directory name argument specified.");
    }

    char trailingChar        = '\000';
    String conformedDir      = null;

    // A name already ending in '.', '/' or '\\' is returned as is, whatever the platform.
    // Otherwise the system separator is appended, so on Unix "a" becomes "a/".
    trailingChar        = dirName.charAt(dirName.length()-1);
    /* Check if the last character is separator, under Unix, default separator is '/', on windows, it is '\' */
    if (trailingChar == CURRENT_DIR_CHAR || trailingChar == UNIX_SEPARATOR_CHAR || trailingChar == WIN_SEPARATOR_CHAR) {
      /* current directory, do nothing */
      conformedDir      = dirName;
    }
    else {
      /* append trailing separator */
      conformedDir      = dirName + File.separator;
    }
    return conformedDir;
  }

  /* Trim trailing separator '/' or '\', and '.' */
  public static String trimTrailingSeparators(String dirName) {
    if (dirName == null || dirName.equals("")) {
      throw new NullPointerException("Null path name argument specified.");
    }

    char ch;
    boolean found = false;
    // The trim happens after the empty check, so an all-blank argument passes it and returns an
    // empty string.
    String qualifiedDirName = dirName.trim();
    int trimTrailingIndex   = qualifiedDirName.length();

    // Scans back from the end and stops at the first character that is not a separator or dot, so
    // "a/b/.." becomes "a/b". Input made only of such characters becomes an empty string.
    for (int i = trimTrailingIndex - 1; !found && i >= 0; i--) {
      ch = qualifiedDirName.charAt(i);
      if ((ch == UNIX_SEPARATOR_CHAR) || (ch == WIN_SEPARATOR_CHAR) || (ch == CURRENT_DIR_CHAR)) {
        /* Move trailing index */
        trimTrailingIndex--;
      }
      else {
        found = true;
      }
    }
    qualifiedDirName = qualifiedDirName.substring(0, trimTrailingIndex);
    return qualifiedDirName;
  }

  /* Trim leading separator '/' or '\', and '.' */
  public static String trimLeadingSeparators(String dirName) {
    if (dirName == null || dirName.equals("")) {
      throw new NullPointerException("Null path name argument specified.");
    }

    char ch;
    boolean found = false;
    String qualifiedDirName = dirName.trim();
    int trimLeadingIndex    = qualifiedDirName.length();
    int trimTrailingIndex   = 0;

    for (int i = 0; !found && i < trimLeadingIndex; i++) {
      // trimTrailingIndex moves in step with i until the first character that is not a separator
      // or dot, so i only bounds the loop. Input made only of separators and dots, such as "./..",
      // returns an empty string.
      ch = qualifiedDirName.charAt(trimTrailingIndex);
      if ((ch == UNIX_SEPARATOR_CHAR) || (ch == WIN_SEPARATOR_CHAR) || (ch == CURRENT_DIR_CHAR)) {
        /* Move leading index */
        trimTrailingIndex++;
      }
      else {
        found = true;
      }
    }
    qualifiedDirName = qualifiedDirName.substring(trimTrailingIndex);
    return qualifiedDirName;
  }

  /* Conform path name to Java jar file entry name format */
  public static String convertSeparatorToJarSeparator(String pathName) {
    if (pathName == null || pathName.equals("")) {
      throw new NullPointerException("Null path name argument specified.");
    }

    String canonicalName = pathName.trim();
    /* Conform the canonical name to internal structure dir */
    canonicalName = canonicalName.replace(WIN_SEPARATOR_CHAR, JAR_SEPARATOR_CHAR);
    return canonicalName;
  }

  /* Conform path name to system specific value */
  public static String convertSeparatorToSysSeparator(String pathName) {
    if (pathName == null || pathName.equals("")) {
      throw new NullPointerException("Null path name argument specified.");
    }

    String sysPathName = pathName.trim();
    /* Conform the canonical name to internal structure dir */
    if (File.separatorChar == WIN_SEPARATOR_CHAR) {
      sysPathName = sysPathName.replace(UNIX_SEPARATOR_CHAR, WIN_SEPARATOR_CHAR);
    }
    else {
      sysPathName = sysPathName.replace(WIN_SEPARATOR_CHAR, UNIX_SEPARATOR_CHAR);
    }
    return sysPathName;
  }

  /* Conform package name from dot separator to system specific separator */
  public static String convertDotSeparatorToSysSeparator(String pkgName) {
    // The name is validated first, so an invalid package throws IllegalStateException before any
    // conversion. On Unix "com.melmera" becomes "com/melmera".
    pkgName = conformPackageName(pkgName);
    if (File.separatorChar == WIN_SEPARATOR_CHAR) {
      pkgName = pkgName.replace(PKG_SEPARATOR_CHAR, WIN_SEPARATOR_CHAR);
    }
    else {
      pkgName = pkgName.replace(PKG_SEPARATOR_CHAR, UNIX_SEPARATOR_CHAR);
    }
    return pkgName;
  }

  /* Conform package name from dot separator to jar separator */
  public static String convertDotSeparatorToJarSeparator(String pkgName) {
    pkgName = conformPackageName(pkgName);
    return pkgName.replace(PKG_SEPARATOR_CHAR, JAR_SEPARATOR_CHAR);
  }

  /* Convert system separator string to dot separator */
  public static String convertSeparatorToDotSeparator(String dirName) {
    // Order matters. Trailing and leading separators are removed before separators become dots,
    // because conformPackageName rejects a leading or trailing dot. On Unix "/com/melmera/" gives
    // "com.melmera". "a/./b" turns into "a...b" and is rejected for consecutive dots.
    dirName = conformDirName(dirName);
    dirName = trimLeadingSeparators(dirName);
    dirName = dirName.replace(File.separatorChar, PKG_SEPARATOR_CHAR);
    return conformPackageName(dirName);
  }

  /* Dynamically append next level directory or subdirectory name to existing path name. */
  /* Conform dir name by appending trailing separator */
  public static String appendToDirName(String dirName, String appendedDirName) {
    // Both parts lose their trailing separators before exactly one system separator is inserted,
    // so on Unix "a/" and "b/" give "a/b".
    appendedDirName    = conformDirName(appendedDirName);
    dirName            = conformDirName(dirName);

    /* Absolute path, just conform the name */
    StringBuffer conformedDirName = new StringBuffer(dirName);
    /* Append directory */
    conformedDirName.append(File.separator);
    conformedDirName.append(appendedDirName);

    return new String(conformedDirName);
  }

  /* Conform the path name to system specific separators without trailing separators. */
  public static String conformDirName(String dirName) {
    // '.' is trimmed along with separators, so "." and "./" conform to an empty string.
    dirName    = convertSeparatorToSysSeparator(dirName);
    dirName    = trimTrailingSeparators(dirName);
    return dirName;
  }

  /* Check the package name for leading, trailing or consecutive dots and illegal characters */
  /* Return the trimmed package name                                                          */
  public static String conformPackageName(String pkgName) {
    if (pkgName == null || pkgName.equals("")) {
      throw new NullPointerException("Null package name argument specified.");
    }

    pkgName = pkgName.trim();
    int pkgLen           = pkgName.length();
    /* Flag to determine if there are two consecutive '.' */
    boolean foundDot = false;

    // Each segment must open with a Java identifier start character and continue with identifier
    // part characters. "com.melmera" passes, while "com.1x", "com..x", ".com" and "com x" throw
    // IllegalStateException.
    for (int i = 0; i < pkgLen; i++) {
      char ch = pkgName.charAt(i);

      if (ch == PKG_SEPARATOR_CHAR) {
        if (i == 0 || i == pkgLen - 1) {
          throw new IllegalStateException("Dot character found at start or end of package name: " + pkgName);
        }
        else if (foundDot) {
          throw new IllegalStateException("Consecutive dots found in package name: " + pkgName);
        }
        else {
          // Stays set for exactly the next character, which then has to be an identifier start.
          foundDot = true;
        }
      }
      else if (i > 0 && foundDot == false && Character.isJavaIdentifierPart(ch)) {
        /* The rest of characters in package name must be java identifier characters. */
        foundDot = false;
      }
      else if ((i == 0 || foundDot) && Character.isJavaIdentifierStart(ch)) {
        /* Start of the word must be java identifier start character */
        foundDot = false;
      }
      else {
        throw new IllegalStateException("Illegal character " + String.valueOf(ch) + " found in package name: " + pkgName);
      }
    }

    return pkgName;
  }

  public static String replace(String str1, String str2, String str3) {
    String str = null;
    if (str1 != null) {
      // An empty search string returns str1 unchanged, because String.replace would otherwise
      // insert str3 between every character. A null str1 returns null. With a non-null str1, a
      // null str2 throws NullPointerException, and a null str3 throws only when str2 is non-empty.
      str = (str2.length() == 0) ? str1 : str1.replace(str2, str3);
    }

    return (str);
  }

  public static String getTopLevelPackageName(String fullPkgName) {
    int index = 0;
    String pkgName = conformPackageName(fullPkgName);

    // "com.melmera.util" gives "com". A name without dots is returned whole.
    index = pkgName.indexOf(PKG_SEPARATOR_CHAR);
    if (index != -1) {
      pkgName = pkgName.substring(0, index);
    }
    return pkgName;
  }

  public static String getLastLevelPackageName(String fullPkgName) {
    int index = 0;
    String pkgName = conformPackageName(fullPkgName);

    // "com.melmera.util" gives "util".
    index = pkgName.lastIndexOf(PKG_SEPARATOR_CHAR);
    if (index != -1) {
      pkgName = pkgName.substring(index + 1);
    }
    return pkgName;
  }

  public static String trimLastLevelPackageName(String fullPkgName) {
    int index = 0;
    String pkgName = conformPackageName(fullPkgName);

    // "com.melmera.util" gives "com.melmera".
    index = pkgName.lastIndexOf(PKG_SEPARATOR_CHAR);
    if (index == -1) {
      /* No package separator found in name, return blank string */
      pkgName = "";
    }
    else {
      /* Inbetween package separator found, return substring until the last package separator */
      pkgName = pkgName.substring(0, index);
    }
    return pkgName;
  }

  public static String getLastLevelPathName(String fullPathName) {
    int index = 0;
    // Trailing separators are trimmed first, so "a/b/" yields "b" rather than an empty string.
    String pathName = conformDirName(fullPathName);

    /* Since we've converted the path separator to system specific character,
     * we just need to search for one type of character for the whole path.
     */
    index = pathName.lastIndexOf(File.separatorChar);
    if (index != -1) {
      /* Find the last level path separator, return the substring after */
      pathName = pathName.substring(index + 1);
    }
    else if ((index = pathName.lastIndexOf(':')) != -1) {
      /* If name begins with drive name, return the substring after it */
      pathName = pathName.substring(index + 1);
  }
    /* else, there's no slash or colon in the pathName */
    return pathName;
}

public static String trimLastLevelPathName(String fullPathName) {
    int index = 0;
    // Trailing separators are trimmed first, so "a/b/c/" gives "a/b". A bare "c" gives "./" on
    // Unix.
    String pathName = conformDirName(fullPathName);

    /* Since we've converted the path separator to system specific character,
     * we just need to search for one type of character for the whole path.
     */
    index = pathName.lastIndexOf(File.separatorChar);
    if (index == -1) {
      /* No path separator found in name, return current directory */
      pathName = CURRENT_DIR_STRING + File.separator;
    }
    else {
      /* Inbetween path separator found, return substring until the last path separator */
      pathName = pathName.substring(0, index);
    }
    return pathName;
  }

  public static String trimSuffix(String fullPathName, String suffix) {
    int index = 0;
    String pathName = fullPathName;
    // The suffix is matched against the raw name, so a name without it comes back untouched, with
    // no separator conversion. On a match the name is conformed first, so on Unix "a\\B.java" with
    // ".java" gives "a/B".
    if (pathName.endsWith(suffix)) {
      pathName = conformDirName(fullPathName);

      index = pathName.lastIndexOf(suffix);
      if (index != -1) {
        pathName = pathName.substring(0, index);
      }
    }
    return pathName;
  }

  /* Wrap the name in double quotes if it contains a space. */
  public static String quoteIfSpaces(String fullPathName) {
    String retval = fullPathName;
    // Only the space character triggers quoting; tabs do not. A null name throws
    // NullPointerException.
    if (-1 != fullPathName.indexOf(' ')) {
      StringBuffer sb = new StringBuffer();
      sb.append('\"');
      sb.append(fullPathName);
      sb.append('\"');
      retval = sb.toString();
    }
    return retval;
  }

   /**
   * Tokenize a string given delimiters
   * NOTE: The parameter is a single character here.  The listToString()
   *       and stringToList() methods can be used with a set of
   *       delimiter characters.
   * @param str: String to be tokenized
   * @param delimiter: Single character delimiter
   * @param escape character: escape character to remove the special meaning of the character
   * @return: here is a sample of how this method is to be used:

       String myString = "    ACCEPT\\ eg   DOES  NOT    ACCEPT    ";
       String[] delimiters = null;
       delimiters = StringUtil.tokenize(myString, ' ', '\\');
       for (int i=0;i<delimiters.length;i++) {
         System.out.println("delm["+i+"]="+delimiters[i] );
       }
       output:
       delm[0]=ACCEPT eg
       delm[1]=DOES
       delm[2]=NOT
       delm[3]=ACCEPT
   */
  public static String[] tokenize(String str, int delimiter, int escapeChar) {
    List<String> results = new ArrayList<String>();
    StringBuffer inputStr = new StringBuffer(str);
    StringBuffer modifiedStr = new StringBuffer();
    int i = 0, inputStrLen, cursorPoisition = 0, escapePosition = 0;
    boolean escapeFound = false;
    inputStrLen = inputStr.length();
    while(i < inputStrLen) {
        char c = inputStr.charAt(i);
        // The escape is tested before the delimiter, so an escaped delimiter or escape character
        // is kept literally. If both parameters have the same value, that character acts only as
        // an escape.
        if (c == escapeChar) {
            // A lone escape at the very end is dropped, and the token gathered so far is still
            // added after the loop, so "ab\\" gives ["ab"].
            if (i >= inputStrLen - 1) {
        // There is noting left to escape, just break out
        break;
      }
      i++;
      c = inputStr.charAt(i);
      modifiedStr.append(c);
        }
        else if(c == delimiter) {
            // Runs of delimiters, and leading or trailing delimiters, produce no empty tokens.
            if(modifiedStr.length() > 0) {
                results.add(modifiedStr.toString());
            }
            modifiedStr = new StringBuffer();
        }
        else {
            modifiedStr.append((char)c);
        }
        i++;
    }
    if(modifiedStr.length() > 0) {
        results.add(modifiedStr.toString());
    }
    return results.toArray(new String[results.size()]);
  }


  /**
   * Split a string into tokens using '/' as delimiter
   * @param str: String to be tokenized
   * @return: list of tokens
   */
  public static List stringToList(String str) {
    return stringToList(str, "/");
  }
  /* Split a string into tokens; every character of delimiters separates tokens */
  public static List stringToList(String str, String delimiters) {
    // Every character of delimiters is a separate delimiter and empty tokens are skipped, so
    // "/a//b/" gives [a, b].
    StringTokenizer st = new StringTokenizer(str, delimiters);
    List ret = new ArrayList();
    while (st.hasMoreElements()) {
      ret.add(st.nextElement());
    }
    return ret;
  }
  public static String listToString(List list) {
    return listToString(list, "/");
  }
  public static String listToString(List list, String delimiters) {
    ListIterator listIter = list.listIterator();
    // An empty list returns null, not an empty string. Unlike stringToList, the delimiter string
    // is inserted whole, so [a, b] with ", " gives "a, b".
    String ret = null;
    while (listIter.hasNext()) {
      if (ret == null) {
        ret = listIter.next().toString();
      }
      else {
        ret += delimiters + listIter.next().toString();
      }
    }
    return ret;
  }
}
