package com.melmera.util;

/** <p>Class managing the verbose flag.</p>
 *
 * <p>To use this class, invoke the setIsVerbose(boolean) method to turn
 * on/off verbose output.  Objects using this utility can then exercise
 * the isVerbose() method to provide/suppress verbose output.</p>
 *
 * 
 */

public final class Verbose {

    // ---------------------------------------------------------------------
    // Public constants
    // ---------------------------------------------------------------------

    /** Not verbose */
    public static final int NOT_VERBOSE        = 0;

    /** Usual verbose level in Production. */
    public static final int PRODUCTION_VERBOSE = 1;

    /** Usual verbose level in Development. */
    public static final int DEVELOPMENT_VERBOSE = 2;

    // ---------------------------------------------------------------------
    // public methods
    // ---------------------------------------------------------------------

    /**
     * <p>Returns a boolean value indicating whether the verbose feature has 
     * been turned on.</p>
     *
     * @return boolean <code>true</code> if nontrivial verbose level has been set.
     */
    public static boolean 
    isVerbose() {
        // Any positive level counts as verbose.
        return m_level > NOT_VERBOSE;
    }


    /**
     * <p>sets the verbose flag to the <code>isVerbose</code> parameter.
     * This method simply provides a boolean interface to the static field.</p>
     *
     * @param isVerbose a boolean value to set the verbose flag to
     */
    public static void 
    setIsVerbose(boolean isVerbose) {
	// Turning verbose on keeps an explicitly set level, e.g. DEVELOPMENT_VERBOSE stays 2. Only an
	// unset level of 0 becomes PRODUCTION_VERBOSE.
	if (isVerbose) {
            // Set verbose level if it is not specifically set
            if (m_level == NOT_VERBOSE) {
                m_level = PRODUCTION_VERBOSE;
            }
        }
        else {
            // Turning it off discards any level that was set; a later setIsVerbose(true) only
            // restores PRODUCTION_VERBOSE.
            m_level = NOT_VERBOSE;
        }
    }


    /**
     * <p>Returns a boolean value indicating whether the tool is running in 
     * interactive mode.</p>
     *
     * @return boolean <code>true</code> if the tool is running in interactive mode.
     */
    public static boolean 
    isInteractive() {
        return m_isInteractive;
    }

    
    /**
     * <p>Sets the interactive state of the tool by updating the m_isInteractive 
     * field.  This method simply provides a boolean interface to the field.</p>
     *
     * @param isInteractive a boolean value to set the interactive flag to
     */
    public static void 
    setIsInteractive(boolean isInteractive) {
        m_isInteractive = isInteractive;
    }

    public static int getLevel() {
        return m_level;
    }

    public static void setLevel(int level) {
        // No range check: a negative level makes isVerbose false and also suppresses level-0
        // messages in SystemIO.
        m_level = level;
    }

    // ---------------------------------------------------------------------
    // Private data
    // ---------------------------------------------------------------------

    private static boolean m_isInteractive = true;
    /**
     * Starts at NOT_VERBOSE, so only level-0 messages print until a level is set.
     */
    private static int     m_level  = NOT_VERBOSE;

} // Verbose
