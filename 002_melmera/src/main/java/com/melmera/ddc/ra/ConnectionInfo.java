/*
 * Packs a connection request's transaction modes into one int of bit flags, a write-timing flag
 * OR'ed with a lock-on-read flag, and carries the container transaction's context key. Static
 * defaults fill in whichever flag a constructor is not given. equals and hashCode use only the
 * mode bits, so requests that differ only in context compare equal.
 */
package com.melmera.ddc.ra;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * Encapsulation of EIS-specific connection-related information.
 */
public class ConnectionInfo implements ConnectionRequestInfo {

    /**
     * Defaults read by every instance made afterwards; together they give 2|16 = 18.
     */
    private static int _defaultWriteTiming = 2;  //WRITE_ON_COMMIT;
    private static int _defaultLockOnRead = 16; //LOCK_ON_READ_FALSE;

    private static final int WRITE_ON_UPDATE = 1;
    private static final int WRITE_ON_COMMIT = 2;
    private static final int WRITE_NEVER     = 4;
    private static final int LOCK_ON_READ_TRUE  = 8;
    private static final int LOCK_ON_READ_FALSE = 16;

    private int     m_modes;
    private ContextKey m_context;

    /**
     * The write timing is checked first, so an invalid value throws before either default changes.
     */
    public static void setDefaultTransactionModes(int writetiming, boolean lockonread) {
        _defaultWriteTiming = getWriteTimingMode(writetiming);
        _defaultLockOnRead = getLockOnReadMode(lockonread);
    }

    public static int getDefaultTransactionModes() {
        return (_defaultWriteTiming | _defaultLockOnRead);
    }

    public void setContext(ContextKey ctx) {
        if (ctx == null) {
            throw new NullPointerException("Context may not be null");
        }

        // A copy is stored, so later changes to the caller's key do not reach this object.
        m_context = new ContextKey(ctx);
    }

    public int getModes() {
        return m_modes;
    }

    public ContextKey getContext() {
        if (m_context == null) {
            throw new NullPointerException("Context has not been initialized");
        }
        return m_context;
    }

    public boolean equals(Object obj) {

        if (obj == null || this.getClass() != obj.getClass()) {
            return(false);
        }

        return((m_modes == ((ConnectionInfo)obj).m_modes) ? true : false);

    }

    public int hashCode() {
        return(m_modes);
    }

    private static final int getLockOnReadMode(boolean bLockOnRead) {
        return bLockOnRead ? LOCK_ON_READ_TRUE : LOCK_ON_READ_FALSE;
    }

    private static final int getWriteTimingMode(int mode) throws
        IllegalStateException {

        // Only the three single write-timing flags pass; a value like 3, update plus commit, is
        // rejected.
        if (mode == WRITE_ON_UPDATE || mode == WRITE_ON_COMMIT || mode == WRITE_NEVER) return mode;
        throw new IllegalStateException("Invalid write-timing mode: " + mode);
    }

    private static final int validate(int modes) throws IllegalStateException {

        // Only this pairing is refused, 4|8 = 12; every other write-timing and lock flag pair
        // passes.
        if (modes == (WRITE_NEVER | LOCK_ON_READ_TRUE) ) {
            throw new IllegalStateException("Invalid transaction mode combination: WRITE_NEVER + LOCK_ON_READ");
        }

        return(modes);
    }

    /**
     * Constructor with transaction-related connection information
     * @param writeTiming (update, commit, never)
     * @throws IllegalStateException
     */
    public ConnectionInfo(int writeTiming) throws IllegalStateException {
        super();
        // Example: new ConnectionInfo(1) with the default lock flag 16 gives 1|16 = 17.
        m_modes = validate(getWriteTimingMode(writeTiming) | _defaultLockOnRead);
    }

    public ConnectionInfo(boolean lockOnRead) throws IllegalStateException  {
        super();
        m_modes = validate(_defaultWriteTiming | getLockOnReadMode(lockOnRead));
        m_context = null;
   }

    public ConnectionInfo(int writeTiming, boolean lockOnRead) throws IllegalStateException  {
        super();
        // Example: new ConnectionInfo(4, true) computes 4|8 = 12, and validate throws.
        m_modes = validate(getWriteTimingMode(writeTiming) | getLockOnReadMode(lockOnRead));
        m_context = null;
    }

    public ConnectionInfo(ContextKey ctx) throws IllegalStateException {
        // Takes the current defaults as they stand, without validate, and copies the key, which
        // must be non-null.
        m_modes = getDefaultTransactionModes();
        m_context = new ContextKey(ctx);
    }
}
