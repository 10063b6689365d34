/*
 * Converts between path strings that use the platform separator, the '/' separator of jar entries,
 * and dotted Java package names. It also trims separators, splits off the first or last level of a
 * name, joins and splits lists, and tokenizes with an escape character. Most path methods trim
 * whitespace and throw NullPointerException on null or empty input. Package methods go through
 * conformPackageName, which throws IllegalStateException on a malformed name. conformDirName feeds
 * many of the path helpers, so their results use File.separatorChar and have no trailing
 * separators.
 */
package com.melmera.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * Utility class for string manipulation
 *
 */

public class StringUtil {

    // ---------------------------------------------------------------------
    // Public constants
    // ---------------------------------------------------------------------

    public static final String JAVA_FILE_SUFFIX = ".java";

    public static final String CLASS_FILE_SUFFIX = ".class";

    public static final String JAR_SUFFIX = ".jar";

    public static final String EAR_SUFFIX = ".ear";

    public static final String WAR_SUFFIX = ".war";

    public static final String DES_FILE_SUFFIX = ".des";

    public static final String SER_FILE_SUFFIX = ".ser";

    public static final String PER_FILE_SUFFIX = ".per";

    public static final String HOME_SUFFIX = "Home";

    public static final String BEAN_SUFFIX = "Bean";

    public static final String REMOTE_SUFFIX = "Remote";

    public static final String EJB_SUFFIX = "EJB";

    public static final String STATE_SUFFIX = "State";

    public static final String KEY_SUFFIX = "Key";

    public static final String IMPL_SUFFIX = "_PSImpl";

    public static final String PSBEAN_SUFFIX = "_PSBean";

    public static final String XML_SUFFIX = ".xml";

    public static final String PTC_SUFFIX = ".ptc";

    public static final String TX_SUFFIX = "_PSTx";

    public static final String POA_SUFFIX = "POA";

    public static final String STUB_SUFFIX = "_Stub";

    public static final String TIE_SUFFIX = "POATie";

    public static final String META_INF_DIR = "META-INF";

    public static final String WEB_INF_DIR = "WEB-INF";

    public static final String EJB_XMLDD_FILENAME = "ejb-jar.xml";

    public static final String PT_XMLDD_FILENAME = "pt-jar.xml";

    public static final String PT_CLIENT_XMLDD_FILENAME = "pt-application-client.xml";

    public static final String PT_CONFIG_FILENAME = "pt-config.xml";

    public static final String PT_PTC_FILENAME = "pt.ptc";

    public static final String J2EE_CLIENT_XMLDD_FILENAME = "application-client.xml";

    public static final String J2EE_APPL_XMLDD_FILENAME = "application.xml";

    public static final String UNIX_SEPARATOR_STRING = "/";

    public static final String WIN_SEPARATOR_STRING = "\\";

    public static final String JAR_SEPARATOR_STRING = "/";

    public static final String CURRENT_DIR_STRING = ".";

    public static final String PARENT_DIR_STRING = "..";

    public static final char UNIX_SEPARATOR_CHAR = '/';

    public static final char WIN_SEPARATOR_CHAR = '\\';

    public static final char JAR_SEPARATOR_CHAR = '/';

    public static final char PKG_SEPARATOR_CHAR = '.';

    public static final char CURRENT_DIR_CHAR = '.';

    public static final String SECURITY_INTERFACE_DELIMITER = ".";

    public static final String SECURITY_METHOD_DELIMITER = ":";

    public static final String SECURITY_PARAM_DELIMITER = ",";

    /**
     * These are the jar-entry paths of the descriptors, built from META_INF_DIR and the descriptor
     * file names with '/', which jar entries use on every platform.
     */
    public static final String EJB_XML_FILE = "META-INF/ejb-jar.xml";

    public static final String PT_XML_FILE = "META-INF/pt-jar.xml";

    public static final String XML_TEMPLATE_PATH = "tool/private/template";

    public static final String SERVER_DIR_NAME = "server";


    // ---------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------

    /**
     * Returns a directory name, making sure it's followed by a trailing '/'.
     *
     * @param name directory name to append.
     * @return String string concatenated with trailing '/'.
     */
    public static String appendTrailingSeparatorToDirName(String name) {
        if (name == null || name.equals("")) {
            throw new NullPointerException("Null directory name argument specified.");
        }

        String newName = null;

        // The empty check above guarantees at least one character, so length() - 1 is a valid
        // index.
        char lastChar = name.charAt(name.length() - 1);

        // A name ending in '.' or '/' is returned as is. For example, "lib" becomes "lib/" on
        // Unix, while "." and "lib/" are unchanged.
        if (lastChar != CURRENT_DIR_CHAR &&
                lastChar != UNIX_SEPARATOR_CHAR) {   // '/'
            newName = name + File.separator;
        } else {
            newName = name;
        }

        return newName;
    }


    /**
     * Trims whitespace, then strips every trailing '/', '\\' or '.'. For example, "a/b/./" gives
     * "a/b" and "file.txt." gives "file.txt". Input made only of these characters, such as "./" or
     * "..", gives "".
     */
    public static String trimTrailingSeparators(String name) {
        if (name == null || name.equals("")) {
            throw new NullPointerException("Null path name argument specified.");
        }

        name = name.trim();

        boolean done = false;
        int limit = name.length();

        char ch;

        // Scans from the end and shrinks limit once for each trailing separator character,
        // stopping at the first other character.
        for (int i = limit - 1; !done && i >= 0; i--) {
            ch = name.charAt(i);
            if (ch != UNIX_SEPARATOR_CHAR &&   // '/'
                    ch != WIN_SEPARATOR_CHAR &&    // '\\'
                    ch != CURRENT_DIR_CHAR) {      // '.'
                done = true;
            } else {
                limit--;
            }
        }

        return name.substring(0, limit);
    }


    /**
     * Mirrors trimTrailingSeparators at the front, so "./a/b" and "../a/b" both give "a/b" and an
     * all-separator input gives "".
     */
    public static String trimLeadingSeparators(String name) {
        if (name == null || name.equals("")) {
            throw new NullPointerException("Null path name argument specified.");
        }

        name = name.trim();

        boolean done = false;
        int start = 0;
        int limit = name.length();
        char ch;

        for (int i = 0; !done && i < limit; i++) {
            // This reads at start, not i. Start advances once per skipped character, and done ends
            // the loop at the first kept one, so the two indexes stay equal while the loop runs.
            ch = name.charAt(start);
            if (ch != UNIX_SEPARATOR_CHAR &&   // '/'
                    ch != WIN_SEPARATOR_CHAR &&    // '\\'
                    ch != CURRENT_DIR_CHAR) {      // '.'
                done = true;
            } else {
                start++;
            }
        }
        return name.substring(start);
    }


    /**
     * Only backslashes change, so "a\\b/c" gives "a/b/c". Surrounding whitespace is trimmed first.
     */
    public static String convertSeparatorToJarSeparator(String name) {
        if (name == null || name.equals("")) {
            throw new NullPointerException("Null path name argument specified.");
        }

        name = name.trim();

        return name.replace(WIN_SEPARATOR_CHAR, JAR_SEPARATOR_CHAR);
    }


    public static String convertSeparatorToSysSeparator(String name) {
        String newName;

        if (name == null || name.equals("")) {
            throw new NullPointerException("Null path name argument specified.");
        }

        name = name.trim();

        // The direction follows the running platform. On Windows every '/' becomes '\\', and
        // elsewhere every '\\' becomes '/'.
        if (File.separatorChar == WIN_SEPARATOR_CHAR) {
            newName = name.replace(UNIX_SEPARATOR_CHAR, WIN_SEPARATOR_CHAR);
        } else {
            newName = name.replace(WIN_SEPARATOR_CHAR, UNIX_SEPARATOR_CHAR);
        }

        return newName;
    }


    public static String convertDotSeparatorToSysSeparator(String name) {
        // The name is validated first, so a name such as "a..b" throws before conversion.
        // "com.x.Y" gives "com/x/Y" on Unix.
        name = conformPackageName(name);

        String newName;

        if (File.separatorChar == WIN_SEPARATOR_CHAR) {
            newName = name.replace(PKG_SEPARATOR_CHAR, WIN_SEPARATOR_CHAR);
        } else {
            newName = name.replace(PKG_SEPARATOR_CHAR, UNIX_SEPARATOR_CHAR);
        }

        return newName;
    }

    public static String convertDotSeparatorToJarSeparator(String name) {
        // Same as the platform variant but always uses '/', so "com.x.Y" gives "com/x/Y" on any
        // platform.
        name = conformPackageName(name);
        return name.replace(PKG_SEPARATOR_CHAR, JAR_SEPARATOR_CHAR);
    }


    public static String convertSeparatorToDotSeparator(String name) {
        // Normalizes separators, drops trailing and leading ones, turns each platform separator
        // into a dot, then validates. For example, "./com/x/" gives "com.x". A segment that is not
        // a Java identifier, such as "my-dir", throws IllegalStateException.
        name = trimLeadingSeparators(conformDirName(name));
        return conformPackageName(name.replace(File.separatorChar,
                PKG_SEPARATOR_CHAR));
    }

    public static String appendToDirName(String dir, String appended) {
        // Both parts are conformed, so ("a/", "b/") gives "a/b" on Unix. Leading separators of
        // appended are kept, so ("a", "/b") gives "a//b".
        dir = conformDirName(dir);
        appended = conformDirName(appended);

        return (new String(dir + File.separator + appended));
    }

    public static String conformDirName(String name) {
        // Separators are converted before trimming, so trailing separators of either style are
        // removed and the result uses only the platform separator.
        return trimTrailingSeparators(convertSeparatorToSysSeparator(name));
    }


    public static String conformPackageName(String name) {
        if (name == null || name.equals("")) {
            throw new NullPointerException("Null package name argument specified.");
        }

        name = name.trim();

        // This flag records whether the previous character was a dot. That decides whether the
        // identifier-start or the identifier-part test applies to the next character.
        boolean lastWasDot = false;

        char ch;
        int limit = name.length();

        for (int i = 0; i < limit; i++) {
            ch = name.charAt(i);
            if (ch == PKG_SEPARATOR_CHAR) {
                // A leading or trailing dot, as in ".com" or "com.", is rejected.
                if (i == 0 || i == (limit - 1)) {
                    throw new IllegalStateException("Dot character found at " +
                            "start or end of package name: " + name);
                }
                if (lastWasDot) {
                    throw new IllegalStateException("Consecutive dots found " +
                            "in package name: " + name);
                }
                lastWasDot = true;
            } else if (i > 0 && !lastWasDot && Character.isJavaIdentifierPart(ch)) {
                lastWasDot = false;
            } else if ((i == 0 || lastWasDot) && Character.isJavaIdentifierStart(ch)) {
                lastWasDot = false;
            } else {
                throw new IllegalStateException("Illegal character " + String.valueOf(ch)
                        + " found in package name: " + name);
            }
        }
        return name;
    }


    /**
     * A null source returns null. An empty oldStr returns source unchanged, because String.replace
     * with an empty target would insert newStr between every character.
     */
    public static String replace(String source, String oldStr, String newStr) {
        String target = null;

        if (source != null) {
            target = (oldStr.length() == 0) ? source : source.replace(oldStr, newStr);
        }

        return target;
    }


    public static String getTopLevelPackageName(String name) {
        name = conformPackageName(name);

        int dotIndex = 0;

        // A single-segment name has no dot and is returned whole, so "com.x.Y" gives "com" and
        // "com" gives "com".
        dotIndex = name.indexOf(PKG_SEPARATOR_CHAR);
        if (dotIndex != -1) {
            name = name.substring(0, dotIndex);
        }

        return name;
    }

    public static String getLastLevelPackageName(String name) {
        name = conformPackageName(name);

        int dotIndex = 0;

        // Keeps the text after the last dot, so "com.x.Y" gives "Y".
        dotIndex = name.lastIndexOf(PKG_SEPARATOR_CHAR);
        if (dotIndex != -1) {
            name = name.substring(dotIndex + 1);
        }

        return name;
    }

    public static String trimLastLevelPackageName(String name) {
        name = conformPackageName(name);

        // Drops the last segment, so "com.x.Y" gives "com.x". A single-segment name gives "".
        int dotIndex = name.lastIndexOf(PKG_SEPARATOR_CHAR);
        if (dotIndex == -1) {
            name = "";
        } else {
            name = name.substring(0, dotIndex);
        }

        return name;
    }

    public static String getLastLevelPathName(String name) {
        name = conformDirName(name);

        // Takes the text after the last platform separator, so "a/b/c/" gives "c" on Unix. With no
        // separator, the text after a ':' is taken instead, so "C:foo" gives "foo".
        int sepIndex = name.lastIndexOf(File.separatorChar);
        if (sepIndex != -1) {
            name = name.substring(sepIndex + 1);
        } else {
            int colonIndex = name.lastIndexOf(':');
            if (colonIndex != -1) {
                name = name.substring(colonIndex + 1);
            }
        }

        return name;
    }

    public static String trimLastLevelPathName(String name) {
        name = conformDirName(name);

        int sepIndex = name.lastIndexOf(File.separatorChar);
        // With no separator the parent is the current directory, so "c" gives "./" on Unix.
        // "a/b/c" gives "a/b", and "/c" gives "" because the separator is at index 0.
        if (sepIndex == -1) {
            name = CURRENT_DIR_STRING + File.separator;
        } else {
            name = name.substring(0, sepIndex);
        }

        return name;
    }


    public static String trimSuffix(String name, String suffix) {
        String newName = name;

        // A name that does not end with suffix is returned untouched and is not conformed.
        // Otherwise the conformed name is cut at the last occurrence of suffix, so "dir\\FooBean"
        // with "Bean" gives "dir/Foo" on Unix.
        if (name.endsWith(suffix)) {
            name = conformDirName(name);
            int sepIndex = -1;
            sepIndex = name.lastIndexOf(suffix);
            if (sepIndex != -1) {
                newName = name.substring(0, sepIndex);
            }
        }

        return newName;
    }


    public static String quoteIfSpaces(String value) {
        // Only the space character triggers quoting, so "a b" gives "\"a b\"" while a value with
        // just a tab is returned unchanged.
        if (-1 != value.indexOf(' ')) {
            return "\"" + value + "\"";
        }
        return value;
    }

    // ---------------------------------------------------------------------
    // Utilities
    // ---------------------------------------------------------------------

    public static List stringToList(String str) {
        // The default delimiter is '/', which matches listToString(List), so the two round-trip
        // for names without empty segments.
        return stringToList(str, "/");
    }

    public static List stringToList(String str, String delim) {
        // StringTokenizer treats each character of delim as a separator and yields no empty
        // tokens, so "/a//b/" gives [a, b].
        StringTokenizer st = new StringTokenizer(str, delim);
        List list = new ArrayList();
        while (st.hasMoreElements()) {
            list.add(st.nextElement());
        }

        return list;
    }

    public static String listToString(List list) {
        // Joins with '/', the counterpart of stringToList(String).
        return listToString(list, "/");
    }

    public static String listToString(List list, String delim) {
        ListIterator li = list.listIterator();
        // This stays null for an empty list, so the method returns null and not "". [a, b] with
        // "/" gives "a/b".
        String rcStr = null;
        while (li.hasNext()) {
            if (rcStr == null) {
                rcStr = li.next().toString();
            } else {
                rcStr += delim + li.next().toString();
            }
        }

        return rcStr;
    }


    // Break a string into an array of elements.  Each element is separated
    // by delim. If the delim is escaped, put in the next string on the array
    // without checking the delim.  If the escape is ahead of the end of
    // the string, break off processing.
    //
    public static String[] tokenize(String oldstr, int delim, int escape) {
        // keep track of each element included in a list
        ArrayList toks = new ArrayList();

        // access the string as a buffer
        StringBuffer str = new StringBuffer(oldstr);
        // the current character
        int c;
        // access the current token as a buffer
        StringBuffer tok = new StringBuffer();

        // length of the string being processed
        int max = str.length();

        // loop over the entire string
        for (int i = 0; i < max; i++) {

            // get the current char
            c = str.charAt(i);

            // check to see if we escaped
            if (c == escape) {
                // if we would go off the end, break the loop
                if (i >= max - 1) {
                    // A trailing escape is dropped, but the token built so far is still added
                    // after the loop.
                    break;
                }
                // move forward a char and add the new char to the token
                c = str.charAt(++i);
                // append the escaped character
                tok.append((char) c);

                // check to see if we are the token separator
            } else if (c == delim) {
                // if the token is valid, store it as an array element
                if (tok.length() > 0) {
                    // Empty tokens are not stored, so consecutive delimiters collapse. With delim
                    // ',' and escape '\\', "a,,b" gives [a, b] and "a\\,b,c" gives ["a,b", "c"].
                    toks.add(tok.toString());
                }
                // reset the token to the empty string buffer
                tok = new StringBuffer();

                // save the current character to the token
            } else {
                // Any other character is copied as is. Because the escape test runs first, an
                // escape equal to delim makes every delimiter act as an escape.
                tok.append((char) c);
            }
        }
        // If there is anything left in the current tok, add that as well.
        if (tok.length() > 0) {
            // This flushes the final token, since a string that does not end with delim leaves it
            // unstored.
            toks.add(tok.toString());
        }
        // return the arraylist back as an array
        return (String[])toks.toArray(new String[toks.size()]);
    }

} // StringUtil
