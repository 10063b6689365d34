package com.melmera.ddc.ra;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * Connection request information for the
 * <code>ConnectionFactoryImpl.getConnectionWithInfo(ConnectionInfo)</code> method.
 * The <code>ConnectionInfo</code> class contains settings for the "write timing" mode
 * and the "lock on cache read" mode.
 * <ul>
 * <li>Write Timing - one of the mode values 1, 2 or 4, where 4 is the write-never mode.</li>
 * <li>Lock On Read - 8 requests that read locks be obtained on data read from the cache,
 *     16 selects normal cache access.</li>
 * </ul>
 * The write-never mode may not be combined with lock on read.
 */
public class ConnectionInfo implements ConnectionRequestInfo {
    /**
     * These defaults are class-wide and read at construction, so existing instances keep the modes
     * they were built with.
     */
    private static int _defaultWriteTiming = 2;
    private static int _defaultLockOnRead = 16;

    /**
     * Set default transaction write behavior for all subsequent transactions utilizing this connection
     * factory.
     *
     * @param writeTiming The fixed transaction mode defines when writes will be issued or enlisted in the
     *      the transaction context.
     * @param lockOnRead Lock on read will require that read locks be obtained on database data read from
     *      connection cache.
     * @throws IllegalStateException Invalid write-timing mode specified
     */
    public static void setDefaultTransactionModes(int writeTiming, boolean lockOnRead) {
        // writeTiming is checked first; an invalid value throws before either default changes.
        _defaultWriteTiming = getWriteTimingMode(writeTiming);
        _defaultLockOnRead = getLockOnReadMode(lockOnRead);
    }

    /**
     * Return the current default transaction mode settings that will be utilized when transactions are
     * started.
     *
     * @return int Bit mask of modes currently configured as default
     */
    public static int getDefaultTransactionModes() {
        // The mode values occupy separate bits, so OR combines them. The defaults give 2|16 = 18,
        // and timing 1 with lock on read gives 1|8 = 9.
        return (_defaultWriteTiming | _defaultLockOnRead);
    }

    /**
     * Create a transaction default connection request info giving the transaction write timing mode.
     * The default value for lock on read will be initialized.
     *
     * @param writeTiming The fixed transaction mode which defines when writes will be issued or enlisted
     *      in the transaction context.
     * @throws IllegalStateException Invalid transaction mode specified
     */
    public ConnectionInfo(int writeTiming) throws IllegalStateException {
        // m_context stays null here; getContext throws until setContext is called.
        m_modes = validate(getWriteTimingMode(writeTiming) | _defaultLockOnRead);
    }

    /**
     * Create a transaction default connection request info giving the transaction read locking mode.
     * The default value for write timing will be initialized.
     *
     * @param lockOnRead Lock on read will require that read locks be obtained on database data read from
     *      connection cache.
     * @throws IllegalStateException Invalid transaction mode specified
     */
    public ConnectionInfo(boolean lockOnRead) throws IllegalStateException {
        m_modes = validate(_defaultWriteTiming | getLockOnReadMode(lockOnRead));
        m_context = null;
    }

    /**
     * Create a transaction default connection request info giving the transaction write timing mode
     * and read locking mode.
     *
     * @param writeTiming Fixed transaction mode which defines when writes to the database will be issued
     *      within the context of this transaction.
     * @param lockOnRead Lock on read will require that read locks be obtained on database data read from
     *      connection cache.
     * @throws IllegalStateException Invalid transaction mode specified
     */
    public ConnectionInfo(int writeTiming, boolean lockOnRead) throws IllegalStateException {
        // For example, timing 4 with lock on read gives 4|8 = 12, which validate rejects.
        m_modes = validate(getWriteTimingMode(writeTiming) | getLockOnReadMode(lockOnRead));
        m_context = null;
    }

    /**
     * Create a transaction default connection request info giving a pre-allocated transaction context
     * and relying on the default global settings for the transaction modes including write timing and
     * cache read lock.
     *
     * @param ctx Transaction context as specified by a <code>ContextKey</code> object representing
     *      the container transaction.
     */
    public ConnectionInfo(ContextKey ctx) throws IllegalStateException {
        m_modes = getDefaultTransactionModes();
        // The key is copied so later setContext or clearContext calls on the caller's key cannot
        // change this request.
        m_context = new ContextKey(ctx);
    }

    /**
     * Set the transaction context information on this <code>ConnectionInfo</code> instance.
     *
     * @param ctx Transaction context information that is specific to the transaction context
     *      into which this connection handle will be used.
     */
    public void setContext(ContextKey ctx) {
        if (ctx == null) {
            throw new NullPointerException("Context may not be null");
        }
        // The key is copied for the same reason as in the ContextKey constructor.
        m_context = new ContextKey(ctx);
    }

    /**
     * Return the transaction modes
     *
     * @return int Transaction mode bits
     */
    public int getModes() {
        return m_modes;
    }

    /**
     * Return the <code>ContextKey</code> value on this <code>ConnectionInfo</code>
     * instance.
     *
     * @return ContextKey Container transaction context information as unique key.
     * @throws NullPointerException ContextKey is null
     */
    public ContextKey getContext() {
        if (m_context == null) {
            throw new NullPointerException("Context has not been initialized");
        }
        return m_context;
    }

    /**
     * Return an indicator as to whether or not this <code>ConnectionInfo</code>
     * instance is equal to the supplied parameter.
     *
     * @param obj <code>Object</code> instance to compare to this instance.
     * @return boolean <code>true</code> if the objects are considered equal,
     *      <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        // The context is not compared: two requests with the same modes are equal whatever
        // transaction they carry.
        return ( (obj != null) && (getClass() == obj.getClass()) &&
                 (m_modes == ((ConnectionInfo) obj).m_modes) );
    }

    /**
     * Provide the generic hashcode value for this instance.  This is derived from
     * the transaction modes.
     *
     * @return int Hashcode value
     */
    public int hashCode() {
        // This uses the same field as equals, so equal instances hash alike.
        return m_modes;
    }

    /**
     * Returns the constant mapping for the given lock on cache read preference.
     */
    private static int getLockOnReadMode(boolean lockOnRead) {
        // 8 and 16 lie above the write-timing bits 1, 2 and 4, so they never collide in the mask.
        return (lockOnRead ? 8 : 16);	// 8: lock on read, 16: normal cache access
    }

    /**
     * Returns the constant mapping for transaction write timing mode.
     */
    private static int getWriteTimingMode(int writeTiming) throws IllegalStateException {
        // Only single values are allowed; a combined mask such as 3 is rejected.
        if (writeTiming == 1 || writeTiming == 2 || writeTiming == 4) {
            return writeTiming;
        }
        throw new IllegalStateException("Invalid write-timing mode: " + writeTiming);
    }

    /**
     * Validate the mode bit mask
     */
    private static int validate(int mode) throws IllegalStateException {
        // 12 is the only forbidden sum; for example, write-never with normal access, 4|16 = 20,
        // passes.
        if (mode == 12) {	// write-never (4) combined with lock on read (8)
            throw new IllegalStateException("Invalid transaction mode combination: WRITE_NEVER + LOCK_ON_READ");
        }
        return mode;
    }

    private ContextKey m_context;
    private int m_modes;
}
