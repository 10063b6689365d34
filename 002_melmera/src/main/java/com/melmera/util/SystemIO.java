/*
 * Routes a command client's console reads and writes through replaceable static streams, so every
 * caller shares one input stream, one output stream, one error stream and one pretty print
 * pattern. Each print method puts the pattern's current string in front of the message and
 * silently skips a null message. The AtLevel variants also check the application-wide Verbose
 * level. Because all state is static, a stream swapped by a setter or a scope opened by one caller
 * changes what every later caller reads or prints.
 */
package com.melmera.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/* SystemIO class, used for Command Client Utilities
 * (1) Input and output streams default to System.in, System.out and System.err
 *     and can be replaced by the set methods.
 * (2) Output is prefixed by the current pretty print pattern, which
 *     openScope() and closeScope() increment and decrement.
 * (3) The AtLevel methods print only if Verbose.getLevel() is at least the given level.
 *
 * NOTE: For method calls that can throw IOExceptions (input methods),
 *       the underlying IOException is passed up to the caller.
 */

public final class SystemIO {
  public static final void setIn(InputStream in) {
    if (in == null) {
      throw new NullPointerException("Null InputStream parameter.");
    }
    m_in                = in;
  }

  public static final void setOut(PrintStream out) {
    if (out == null) {
      throw new NullPointerException("Null PrintStream parameter.");
    }
    m_out                = out;
  }

  public static final void setErr(PrintStream err) {
    if (err == null) {
      throw new NullPointerException("Null PrintStream parameter.");
    }
    m_err                = err;
  }

  public static final InputStream getIn() {
    return m_in;
  }

  public static final PrintStream getOut() {
    return m_out;
  }

  public static final PrintStream getErr() {
    return m_err;
  }

  public static final char readChar() throws IOException {
    return (char)m_in.read();
  }

  /**
   * Collects bytes up to, but not including, the next '\n' or the end of stream, then decodes them
   * with the platform default charset and trims the result; for example, input "  yes\r\n" yields
   * "yes", and an empty stream yields an empty string.
   */
  public static final String readString() throws IOException {
    boolean done        = false;
    int intRead         = 0;
    char charRead       = '\000';
    ByteArrayOutputStream bytesRead = new ByteArrayOutputStream();

    while (!done) {
      intRead = m_in.read();
      if (intRead >= 0) {
        charRead = (char)intRead;
        if (charRead != '\n') {
          bytesRead.write(intRead);
        }
        else {
          done = true;
        }
      }
      else {
        /* End of String */
        done = true;
      }
    }

    return bytesRead.toString().trim();
  }

  public static final void printOut(String s) {
    if (s != null) {
      m_out.print(m_pattern.getString() + s);
    }
  }

  public static final void printlnOut(String s) {
    if (s != null) {
      m_out.println(m_pattern.getString() + s);
    }
  }

  public static final void printOut(Exception e) {
    if (e != null) {
      m_out.print(m_pattern.getString() + e);
    }
  }

  public static final void printlnOut(Exception e) {
    if (e != null) {
      m_out.println(m_pattern.getString() + e);
    }
  }

  /**
   * A message at level 2 prints only when Verbose is at DEVELOPMENT_VERBOSE or higher; at
   * PRODUCTION_VERBOSE (1) it is dropped.
   */
  public static final void printlnOutAtLevel(String s, int level) {
    if (s != null && Verbose.getLevel() >= level) {
      m_out.println(m_pattern.getString() + s);
    }
  }

  public static final void printlnOutAtLevel(Exception e, int level) {
    if (e != null && Verbose.getLevel() >= level) {
      m_out.println(m_pattern.getString() + e);
    }
  }

  public static final void printErr(String s) {
    if (s != null) {
      m_err.print(m_pattern.getString() + s);
    }
  }

  public static final void printlnErr(String s) {
    if (s != null) {
      m_err.println(m_pattern.getString() + s);
    }
  }

  public static final void printErr(Exception e) {
    if (e != null) {
      m_err.print(m_pattern.getString() + e);
    }
  }

  public static final void printlnErr(Exception e) {
    if (e != null) {
      m_err.println(m_pattern.getString() + e);
    }
  }

  public static final void printlnErrAtLevel(String s, int level) {
    if (s != null && Verbose.getLevel() >= level) {
      m_err.println(m_pattern.getString() + s);
    }
  }

  public static final void printlnErrAtLevel(Exception e, int level) {
    if (e != null && Verbose.getLevel() >= level) {
      m_err.println(m_pattern.getString() + e);
    }
  }

  /**
   * Flushes both streams so any buffered output and error text is written out.
   */
  public static final void flush() {
    m_out.flush();
    m_err.flush();
  }

  /**
   * Changes the shared pattern, so the prefix of every later print on both output and error
   * changes until another scope call changes it.
   */
  public static final void openScope() {
    m_pattern.increment();
  }

  public static final void closeScope() {
    m_pattern.decrement();
  }

  public static final void setPrettyPrintPattern(PrettyPrintPattern pattern) {
    m_pattern        = pattern;
  }

  /**
   * The defaults are the process standard streams; the setters above replace them but reject null.
   */
  private static InputStream  m_in     = System.in;
  private static PrintStream  m_out    = System.out;
  private static PrintStream  m_err    = System.err;
  private static PrettyPrintPattern m_pattern = new PrettyPrintIndentation();
}
