package com.melmera.util;

// This is a convenience class that holds the verbosity for the entire
// application.

public final class Verbose {
  public Verbose() {
  }

  public static final boolean isVerbose() {
    boolean retValue = false;

    // Only a positive level counts as verbose. A negative value stored through setLevel does not.
    if (m_level > 0) {
      retValue = true;
    }

    return retValue;
  }

  public static final void setIsVerbose(boolean verbose) {
    if (verbose) {
      // A level set earlier is kept, so a level of 2 stays 2. Passing false always resets it to 0.
      if (m_level == NOT_VERBOSE) {
        /* If not otherwise configured, choose the lowest non-zero verbocity level */
        m_level = PRODUCTION_VERBOSE;
      }
    }
    else {
      m_level = NOT_VERBOSE;
    }
  }

  public static final boolean isInteractive() {
    return m_isInteractive;
  }

  public static final void setIsInteractive(boolean interactive) {
    m_isInteractive = interactive;
  }

  public static final int getLevel() {
    return m_level;
  }

  public static final void setLevel(int level) {
    // No range check is made; any int is stored.
    m_level = level;
  }

  private static boolean m_isInteractive            = true;
  public static final int        NOT_VERBOSE        = 0;
  public static final int        PRODUCTION_VERBOSE = 1;
  public static final int        DEVELOPMENT_VERBOSE = 2;
  private static int             m_level = NOT_VERBOSE;
}
