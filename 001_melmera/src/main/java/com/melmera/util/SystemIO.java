package com.melmera.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * <p>A wrapper class around command-line I/O logic.</p>
 *
 * <p>Provides a single package for handling I/O so redirection
 * can be handled in a single spot.</p>
 *
 * 
 */


public final class SystemIO {
 
    // -----------------------------------------------------------------------
    // Setters for redirection of IO
    // -----------------------------------------------------------------------

    /** Sets the inputstream for reading */
    public static void setIn(InputStream in) {
        // The setters reject null so every later read and print can dereference the streams
        // without checks. These are shared statics with no synchronization.
        if (in == null) {
            throw new NullPointerException("Null InputStream parameter.");
        }

        m_in = in;
    }


    /** Sets the PrintStream for normal output */
    public static void setOut(PrintStream out) {
        if (out == null) {
            throw new NullPointerException("Null PrintStream parameter.");
        }

        m_out = out;
    }


    /** Sets the PrintStream for error output */
    public static void setErr(PrintStream err) {
        if (err == null) {
            throw new NullPointerException("Null PrintStream parameter.");
        }

        m_err = err;
    }

    // -----------------------------------------------------------------------
    // Accessors 
    // -----------------------------------------------------------------------

    public static InputStream getIn() {
        return m_in;
    }

    public static PrintStream getOut() {
        return m_out;
    }

    public static PrintStream getErr() {
        return m_err;
    }

    // -----------------------------------------------------------------------
    // Input operations 
    // -----------------------------------------------------------------------

    /**
     * <p>Reads a single char from the I/O.</p>
     *
     * @return the first char read from the IO.
     */
    public static char 
    readChar() throws IOException {
        return (char)m_in.read();
    }


    /**
     * <p>Reads characters from the I/O until EOF or next line.</p>
     * 
     * @return String the String read from I/O with no leading or trailing whitespace
     * @throws IOException
     */
    public static String readString() throws IOException {
        boolean stop = false;
        int c;

        ByteArrayOutputStream rc = new ByteArrayOutputStream();

        // read in characters until EOF or eoln.

        while (!stop) {
            // Bytes are gathered and decoded with the platform default charset. A '\r' before the
            // '\n' is removed by trim(). EOF with no input returns "", just like a blank line.
            c = m_in.read();
            if (c < 0 || (char)c == '\n') {
                stop = true;
            } else {
                rc.write(c);
            }
        }

        return rc.toString().trim();
    }

    // -----------------------------------------------------------------------
    //  printOut methods
    // -----------------------------------------------------------------------
    /**
     * <p>Writes a String object to stdout.</p>
     *
     * @param string the String to write
     */
    public static void 
    printOut(String string) {
        if (string != null) {
            // Every call adds the pattern prefix, so two printOut calls on one line repeat it
            // mid-line. A null string prints nothing.
            m_out.print(m_pattern.getString()+string);
        }
    }


    public static void 
    printlnOut(String string) {
        if (string != null) {
            m_out.println(m_pattern.getString()+string);
        }
    }


    public static void 
    printOut(Exception exc) {
        if (exc != null) {
            m_out.print(m_pattern.getString()+exc);
        }
    }


    public static void 
    printlnOut(Exception exc) {
        if (exc != null) {
            m_out.println(m_pattern.getString()+exc);
        }
    }

    public static void 
    printlnOutAtLevel(String message, int level) {
        if (message != null) {
            // Prints when the current verbose level is at least level, so level 0 always prints
            // unless the verbose level is negative.
            if (Verbose.getLevel() >= level) {
                m_out.println(m_pattern.getString()+message);
            }
        }
    }


    public static void 
    printlnOutAtLevel(Exception exc, int level) {
        if (exc != null) {
            if (Verbose.getLevel() >= level) {
                m_out.println(m_pattern.getString()+exc);
            }
        }
    }


    // -----------------------------------------------------------------------
    // PrintErr methods
    // -----------------------------------------------------------------------

    public static void 
    printErr(String string) {
        if (string != null) {
            m_err.print(m_pattern.getString()+string);
        }
    }


    public static void 
    printlnErr(String string) {
        if (string != null) {
            m_err.println(m_pattern.getString()+string);
        }
    }


    public static void 
    printErr(Exception exc) {
        if (exc != null) {
            m_err.print(m_pattern.getString()+exc);
        }
    }


    public static void 
    printlnErr(Exception exc) {
        if (exc != null) {
            m_err.println(m_pattern.getString()+exc);
        }
    }

    public static void 
    printlnErrAtLevel(String message, int level) {
        if (message != null) {
            if (Verbose.getLevel() >= level) {
                m_err.println(m_pattern.getString()+message);
            }
        }
    }


    public static void 
    printlnErrAtLevel(Exception exc, int level) {
        if (exc != null) {
            if (Verbose.getLevel() >= level) {
                m_err.println(m_pattern.getString()+exc);
            }
        }
    }

    // ---------------------------------------------------------------------
    // Aggregation methods
    // ---------------------------------------------------------------------

    /**
     * <p>Flushes the output streams</p>
     */
    public static void 
    flush() {
        m_out.flush();
        m_err.flush();
    }

    // ---------------------------------------------------------------------
    // Pretty print patterns
    // ---------------------------------------------------------------------

    public static void openScope() {
        // openScope and closeScope are meant to be called in pairs around nested output.
        m_pattern.increment();
    }


    public static void closeScope() {
        m_pattern.decrement();
    }


    public static void setPrettyPrintPattern(PrettyPrintPattern pattern) {
        // Unlike the stream setters, null is not rejected here; a null pattern makes every later
        // print call throw NullPointerException.
        m_pattern = pattern;
    }

    // ---------------------------------------------------------------------
    // Private data
    // ---------------------------------------------------------------------

    private static InputStream m_in = System.in;
    /**
     * These hold the standard streams captured when the class loads; a later System.setOut is not
     * seen here, so use setOut instead.
     */
    private static PrintStream m_out = System.out;
    private static PrintStream m_err = System.err;

    private static PrettyPrintPattern 
    m_pattern = new PrettyPrintIndentation();

} // SystemIO
