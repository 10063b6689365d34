package com.melmera.ddc.transaction;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativeServerMgr;
import com.melmera.ddc.bootstrap.DDCServiceMgr;
import com.melmera.ddc.log.LogMgr;

/**
 * <code>TransactionMgr</code> provides methods for demarcating transaction
 * boundaries.  A transaction will begin with a call to one of the begin()
 * methods.
 * <p>
 * <UL>
 * <LI>{@link #begin()} - Begin a transaction using the current write-timing and lock-on-read settings.</LI>
 * <LI>{@link #begin(boolean)} - Begin a transaction with an explicit lock-on-read value.</LI>
 * <LI>{@link #begin(int)} - Begin a transaction with an explicit write-timing value.</LI>
 * <LI>{@link #begin(int, boolean)} - Begin a transaction with explicit write-timing and lock-on-read values.</LI>
 * </UL>
 * To end the transaction, call either {@link #commit()} or {@link #rollback()}.
 * Roll back can be used to undo the changes in the current transaction.
 * To undo a portion of the changes in the current transaction, {@link #rollback(String)}
 * can be used.  Before the undo can be performed, {@link #setSavePoint(String)} must be
 * called at the point that future changes should be undone.
 * <p>
 * Calling {@link #begin()} when a transaction has already been started results
 * in a nested transaction, unless nesting has been disabled through the
 * system property <code>ps.transaction.nested</code>.  Committing a
 * nested transaction only decrements the nesting count; the commit
 * operation is performed when the top level transaction is committed.
 * Rolling back a nested transaction marks the transaction for rollback.
 * TransactionMgr keeps a transaction context per thread.
 * <p>
 */
public class TransactionMgr
{
	/**
	 * Also serves as the lock object for creating the singleton and as the class name in trace
	 * logs.
	 */
	private final static String m_cname = TransactionMgr.class.getName();
	private static TransactionMgr m_txMgr = null;
	private static NativeServerMgr m_serverMgr = null;
	
	/**
	 * The system property used to reference the default write
	 * timing.
	 * @see #begin()
	 * @see #begin(int)
	 */
	public final static String WRITE_TIMING_DEFAULT = "write.timing.default";
	/**
	 * The system property used to reference the default lock-on-read.
	 * Valid values are <code>true</code> or <code>false</code>.
	 * @see #begin()
	 * @see #begin(boolean)
	 */
	public final static String LOCK_ON_READ_DEFAULT = "lock.on.read.default";

	private TransactionMgr()
	{
		if ( m_serverMgr == null )
		{
			m_serverMgr = NativeServerMgr.getInstance();
		}
	}

	/**
	 * Returns the TransactionMgr singleton.  TransactionMgr state is held
	 * in a transaction context associated with the calling thread.
	 * 
	 * @return TransactionMgr object
	 * @throws IllegalStateException If the service has not been started.
	 */
	public static TransactionMgr getInstance()
			throws IllegalStateException
	{
	    // Checked on every call, even after the singleton exists, so getInstance fails whenever
	    // the service state is not 1.
	    verifyRunning();

		if ( m_txMgr == null )
		{
			// The second check inside the lock keeps two racing threads from both constructing an
			// instance.
			synchronized (m_cname)
			{
				if ( m_txMgr == null )
				{
					m_txMgr = new TransactionMgr();
				}
			}
		}

		return m_txMgr;
	}

	/**
	 * Begins a new top level transaction.  The lock upon
	 * read transactional attribute is set to the value passed in and the write
	 * timing is set to the value passed in.  This operation is not allowed
	 * while a transaction is active.  Lock upon read cannot be combined with
	 * write timing 4.
	 * 
	 * @param writeTiming The write timing to use.
	 * @param lockOnRead The lock upon read mode to use.
	 * @throws IllegalStateException	Thrown if called inside an active transaction context
	 * 			or if the mode combination is invalid.
	 * @throws TransactionException		If an error occurs in the bridge and the
	 * 			transaction cannot continue.
	 * @throws RollbackException		If the transaction has been marked rollback-only
	 * 			when this method is called
	 * @see TransactionMgr#begin(boolean)
	 * @see TransactionMgr#begin(int)
	 */
	public void begin( int writeTiming, boolean lockOnRead ) throws TransactionException, IllegalStateException
	{
	    // Modes can only be chosen for a top-level transaction, meaning nesting count 0.
	    TransactionContext tx = getContext();
		//if nesting count is 0, then write timing and lock upon read are open for reset.
		if ( tx.m_nestingCount != 0 )
			throw new IllegalStateException("Write-timing and lock-on-read cannot be changed in a nested transaction");
		
		// Write timing 4 with lock-on-read is the only rejected pair, so no check is needed when
		// lockOnRead is false.
		if (lockOnRead)
		{
			validate(writeTiming, lockOnRead);
		}
		// These are only stored in the context. If begin() then throws RollbackException, they
		// stay pending for the next top-level begin.
		setWriteTiming(writeTiming);
		setLockOnRead(lockOnRead);
		begin();
	}

	/**
	 * Begins a new top level transaction.  The write
	 * timing is set to the value passed in.  This operation is not allowed
	 * while a transaction is active.  Write timing 4 is rejected if the
	 * server's default lock on read is enabled.
	 * 
	 * @param writeTiming The write timing to use.
	 * @throws IllegalStateException	Thrown if called inside an active transaction context
	 * 			or if the mode combination is invalid.
	 * @throws TransactionException		If an error occurs in the bridge and the
	 * 			transaction cannot continue.
	 * @throws RollbackException		If the transaction has been marked rollback-only
	 * 			when this method is called
	 * @see TransactionMgr#begin(int, boolean)
	 * @see TransactionMgr#begin(boolean)
	 */
	public void begin( int writeTiming )
		throws TransactionException, IllegalStateException
	{
		
	    TransactionContext tx = getContext();
		if ( tx.m_nestingCount != 0 )
			throw new IllegalStateException("Write-timing cannot be changed in a nested transaction");
		// The check uses the server's default lock-on-read, not lock.on.read.default, which is
		// where the context takes its own default.
		if (writeTiming == 4)
		{
			validate(writeTiming, getDefaultLockOnRead() );
		}
		setWriteTiming( writeTiming );
		begin();
	}
	
	/**
	 * Begins a new top level transaction.  The lock
	 * upon read is set to the value passed in.  This operation is not allowed
	 * while a transaction is active.
	 * 
	 * Enabling lock on read is rejected if the server's default write timing is 4.
	 * 
	 * @param lockOnRead The lock upon read mode to use.
	 * @throws IllegalStateException	Thrown if called inside an active transaction context
	 * 			or if the mode combination is invalid.
	 * @throws TransactionException		If an error occurs in the bridge and the
	 * 			transaction cannot continue.
	 * @throws RollbackException		If the transaction has been marked rollback-only
	 * 			when this method is called
	 * @see TransactionMgr#begin(boolean)
	 * @see TransactionMgr#begin(int)
	 */
	public void begin( boolean lockOnRead )
		throws TransactionException, IllegalStateException
	{
		
	    TransactionContext tx = getContext();
	    if ( tx.m_nestingCount != 0 )
			throw new IllegalStateException("Lock-on-read cannot be changed in a nested transaction");
		if (lockOnRead)
		{
		    // The check uses the server's default write timing, not write.timing.default.
		    validate(getDefaultWriteTiming(), lockOnRead);
		}
		setLockOnRead(lockOnRead);
		begin();
	}
	
	/**
	 * Begins a new nested or top level transaction.  If a transaction is
	 * already active, then begin starts a nested transaction.  The write
	 * timing and lock upon read are based on current attribute settings.
	 * If they have not been set using the begin(writeTiming, lockUponRead)
	 * then the defaults set in the system properties are used.
	 * 
	 * @throws IllegalStateException	If nested transactions are disabled.
	 * @throws TransactionException		If an error occurs in the bridge and the
	 * 			transaction cannot continue.
	 * @throws RollbackException		If the transaction has been marked rollback-only
	 * 			when this method is called
	 * @see TransactionMgr#begin(int, boolean)
	 * @see TransactionMgr#begin(int)
	 */
	public void begin()
		throws TransactionException, IllegalStateException
	{
	    TransactionContext tx = getContext();
		// This is checked first, so a marked transaction rejects even a nested begin.
		if (tx.m_rollbackOnly)
		{
			throw new RollbackException("Transaction has been marked for rollback");
		}
		else if (tx.m_nestingCount > 0)
		{
			if (!tx.m_supportNesting)
			{
				throw new IllegalStateException("Nested transactions are currently disabled");
			}
			else
			{
				LogMgr.trace().log(m_cname, "begin", "incrementing nesting count");
				// A nested begin only counts. It does not touch the native transaction and does
				// not use the pending modes.
				tx.m_nestingCount += 1;
			}
		}
		else
		{
			try
			{
				LogMgr.trace().log(m_cname, "begin", "calling txMgr.begin()");
				// getTxModes resets the pending modes before the native call, so they are used up
				// even if beginWithMode fails.
				TransactionContext.m_txMgr.beginWithMode(tx.getTxModes());
				// Counters change only after the native begin succeeds.
				tx.m_nestingCount = 1;
				tx.m_status = 1;
			} catch (ContainerException dee)
			{
				throw new TransactionException("begin operation failed", dee);
			}
		}
	}

	/**
	 * Commits the current transaction.
	 *<p>
	 * Subsequent calls to <code>getStatus()</code> will return 0 (no transaction)
	 * when the top level transaction has been committed successfully.
	 * <p>
	 * @see #rollback()
	 */
	public void commit()
		throws TransactionException, RollbackException
	{
	    TransactionContext tx = getContext();
		// Checked before the status, so a marked transaction (status 2) gets a RollbackException
		// rather than an IllegalStateException.
		if (tx.m_rollbackOnly)
		{
			throw new RollbackException("Transaction has been marked for rollback");
		}
		else if (tx.m_status != 1)
		{
			throw new IllegalStateException("Not currently in an active transaction");
		}
		else if (tx.m_nestingCount > 1)
		{
			if (!tx.m_supportNesting)
			{
				throw new IllegalStateException("Nested transactions are currently disabled");
			}
			else
			{
				LogMgr.trace().log(m_cname, "commit", "decrementing nesting count");
				tx.m_nestingCount -= 1;
			}
		}else if(tx.m_nestingCount <= 0){    
		    // Status 1 with no nesting count is reset to the idle state before the error is
		    // reported.
		    tx.m_nestingCount = 0;
		    tx.m_status = 0;
		    throw new IllegalStateException("Not currently in an active transaction");
		}
		else
		{
			try
			{
				LogMgr.trace().log(m_cname, "commit", "calling txMgr.commit()");
				TransactionContext.m_txMgr.commit();
				// Save points and counters are cleared only after the native commit succeeds. On
				// failure the context stays active at nesting count 1.
				tx.unregisterAllSavePoints();
				tx.m_nestingCount = 0;
				tx.m_status = 0;
			}
			catch (ContainerException dee)			
		    {
		        // These code and category pairs are reported with the text "Duplicate key". Any
		        // other failure gets the generic message.
		        if ( (dee.getCode() == 16005 && dee.getCategory() == 10000) ||
		             (dee.getCode() == 4030 && dee.getCategory() == 10300) ||
		             (dee.getCode() == 12001 && dee.getCategory() == 10320) ||
		             (dee.getCode() == 14021 && dee.getCategory() == 10700) ||
		             (dee.getCode() == 13003 && dee.getCategory() == 10000) ||
		             (dee.getCode() == 13003 && dee.getCategory() == 10330) )
				{
					throw new TransactionException( "commit operation failed: " +
							"Duplicate key", dee);
				}
				throw new TransactionException( "commit operation failed", dee);
			}
		}
	}

	/**
	 * Rolls back the current transaction.  Rolling back a nested transaction
	 * decrements the nesting count and marks the transaction for rollback.
	 * Rolling back the top level transaction clears the rollback mark and
	 * sets the status to 0 (no transaction).
	 * <p>
	 * This method will throw an <code>IllegalStateException</code> if called outside the context of a valid transaction.
	 * <p>
	 * @see #commit()
	 */
	public void rollback()
		throws TransactionException, IllegalStateException
	{
	    TransactionContext tx = getContext();
		// Status 2 (marked) is accepted here, because rollback is the way to clear the mark.
		if ( tx.m_status == 0 )
		{
			throw new IllegalStateException("Not currently in an active transaction");
		}
		else if ( tx.m_nestingCount > 1 )
		{
			if (!tx.m_supportNesting)
			{
				throw new IllegalStateException("Nested transactions are currently disabled");
			}
			else
			{
				LogMgr.trace().log(m_cname, "rollback", "decrementing nesting count");
				tx.m_nestingCount -= 1;
				// Marks status 2, so the outer commit or a new begin throws RollbackException
				// until the top-level rollback.
				setRollbackOnly();
			}
		}
		else if(tx.m_nestingCount <= 0)
		{
			// An active status with no nesting count is reset to idle before the error is
			// reported.
			tx.m_rollbackOnly = false;
        	tx.m_nestingCount = 0;
        	tx.m_status = 0;
        	throw new IllegalStateException("Not currently in an active transaction");

		}
		else
		{
			try
			{
			    LogMgr.trace().log(m_cname, "rollback", "calling txMgr.rollback()");
				TransactionContext.m_txMgr.rollback();
			} catch (ContainerException dee)
			{   
			    if ( dee.getCode() == 14047 )
			    {
			        // Error 14047 is ignored.
			    } else
			    {
			        throw new TransactionException("rollback operation failed", dee);
			    }
			} finally
			{
			    // The finally block runs even when the native rollback throws, so the context is
			    // always left idle with no save points.
			    tx.unregisterAllSavePoints();
			    tx.m_rollbackOnly = false;
			    tx.m_nestingCount = 0;
			    tx.m_status = 0;
			}
		}
	}
		
	/**
	 * Allows recovery of the TransactionContext associated with the
	 * calling thread to a reasonable state when a failure occurs such
	 * as a shutdown with current transactions.
	 */
	public void reset(){
	    // Only the local state is reset. No call is made to the native transaction manager.
	    TransactionContext tx = getContext();
        tx.unregisterAllSavePoints();
        tx.m_rollbackOnly = false;
        tx.m_nestingCount = 0;
        tx.m_status = 0;		
	}

	/**
	 * Rolls back the current transaction to a save point and unregisters
	 * the save point.  The status of the transaction is unchanged by this
	 * operation.
	 * <p>
	 * This operation should not be used within nested transactions to avoid
	 * confusion.
	 * 
	 * @param savePointId The save point identifier
	 * 
	 * @throws TransactionException If the rollback operation failed.
	 * @throws IllegalStateException If no transaction has been started or the
	 * 			named save point has not been registered.
	 * @see #setSavePoint(String)
	 */
	public void rollback( String savePointId )
		throws TransactionException, IllegalStateException
	{
	    TransactionContext tx = getContext();
		if ( savePointId == null )
		{
			// The null check comes before the status check, so a null id is reported even outside
			// a transaction.
			throw new NullPointerException("Null savePointId parameter");
		}
		else if ( tx.m_status == 0 )
		{
			throw new IllegalStateException("Not currently in an active transaction");
		}
		else if ( ! tx.isSavePointRegistered( savePointId ) )
		{
			throw new IllegalStateException("Save point is not registered");
		}
		else
		{
			try
			{
			    LogMgr.trace().log(m_cname, "rollback", "calling txMgr.rollbackToSavePoint(\"" + savePointId + "\")");
				TransactionContext.m_txMgr.rollbackToSavePoint( savePointId );
				// The id is unregistered only after the native rollback succeeds. On failure it
				// stays registered.
				tx.unregisterSavePoint( savePointId );
			} catch (ContainerException dee)
			{
				throw new TransactionException("rollback operation failed",
						dee);
			}
		}
	}

	/**
	 * Marks the current transaction for rollback and sets its status to 2.
	 * This is useful when an error has occurred related to the current
	 * transaction.
	 * <p>
	 * When a transaction is marked for rollback-only, subsequently calling {@link #begin()}
	 * or {@link #commit()} results in a RollbackException being thrown.  The mark is
	 * cleared by {@link #rollback() rollback}.
	 * 
	 * @throws IllegalStateException If no transaction has been started.
	 * @see #begin(int, boolean)
	 * @see #begin(boolean)
	 * @see #begin(int)
	 * @see #begin()
	 */
	public void setRollbackOnly() throws IllegalStateException
	{
	    TransactionContext tx = getContext();
		// Allowed in status 1 or 2. Status 2 then makes getLockOnRead, getWriteTiming,
		// setSavePoint and store throw IllegalStateException.
		if (tx.m_status == 0 )
		{
			throw new IllegalStateException("Not currently in an active transaction");
		}
		LogMgr.trace().log(m_cname, "setRollbackOnly", "setting m_rollbackOnly = true");
		tx.m_rollbackOnly = true;
		tx.m_status = 2;
	}

	/**
	 * Returns the server's default lock-on-read value.
	 * 
	 * @return default lock upon read value.
	 * @throws TransactionException If an error occurs attempting to retrieve
	 * 			the default lock upon read value.
	 * @see #getLockOnRead()
	 */
	public boolean getDefaultLockOnRead()
		throws TransactionException
	{
		try
		{
			LogMgr.trace().log(m_cname, "getDefaultLockOnRead", "calling serverMgr.getDefaultTransLockUponRead");
			// Read from the server on every call; the value is not cached.
			return m_serverMgr.getDefaultTransLockUponRead();
		} catch (ContainerException dee)
		{
			throw new TransactionException("getDefaultLockOnRead operation failed",
					dee);
		}
	}

	/**
	 * Returns the server's default write timing value.
	 * 
	 * @return default write timing value.
	 * @throws TransactionException If an error occurs attempting to retrieve
	 * 			the default write timing value.
	 * @see #getWriteTiming()
	 */
	public int getDefaultWriteTiming()
		throws TransactionException
	{
		try
		{
		    LogMgr.trace().log(m_cname, "getDefaultWriteTiming", "calling serverMgr.getDefaultTransWriteTiming");
			return m_serverMgr.getDefaultTransWriteTiming();
		} catch (ContainerException dee)
		{
			throw new TransactionException("getDefaultWriteTiming operation failed",
					dee);
		}
	}

	/**
	 * Returns <code>true</code> if the current transaction uses lock on read.
	 * 
	 * @return <code>true</code> if the current transaction uses locking.
	 * @throws IllegalStateException		Thrown if no transaction is
	 * 			currently active.
	 * @throws TransactionException		If an error occurs in the bridge.
	 */
	public boolean getLockOnRead()
		throws TransactionException
    {
        // Only status 1 is accepted, so a marked transaction is rejected here too.
        if ( getContext().m_status != 1 )
        {
            throw new IllegalStateException("Not currently in an active transaction");
        }

		try
		{
	        LogMgr.trace().log(m_cname, "getLockOnRead", "calling txMgr.lockUponRead");
			return TransactionContext.m_txMgr.getLockUponRead();
		} catch (ContainerException dee)
		{
			throw new TransactionException("getLockOnRead operation failed", dee);
		}
	}

	/**
	 * Returns the write timing value for the current transaction.
	 * 
	 * @return integer indicating the write timing for the current transaction.
	 * @throws IllegalStateException If no transaction is currently active.
	 * @throws TransactionException If an error occurs attempting to retrieve
	 * 			the write timing for the current transaction.
	 * @see #getDefaultWriteTiming()
	 */
	public int getWriteTiming()  throws TransactionException
    {
        if ( getContext().m_status != 1 )
        {
            throw new IllegalStateException("Not currently in an active transaction");
        }

		try
		{
		    LogMgr.trace().log(m_cname, "getWriteTiming", "calling txMgr.getWriteTiming");
			return TransactionContext.m_txMgr.getWriteTiming();
		} catch (ContainerException dee)
		{
			throw new TransactionException("getWriteTiming operation failed", dee);
		}
	}
	
	/**
	 * Sets a save point in the current transaction.  By setting a save point,
	 * application programs are able to undo some, but not all, changes made
	 * during the current transaction.  After making a call to this method,
	 * <code>rollback(String savePointId)</code> can be called as long as the
	 * transaction has not been committed or rolled back in its entirety.
	 * Pending changes are stored before the save point is set.
	 * 
	 * This operation should not be used within nested transactions to avoid confusion.
	 * 
	 * <p>
	 * Save point names must be unique among all registered save points. If an attempt is made
	 * to create a save point with the same name as a registered save point,
	 * then an <code>IllegalStateException</code> is thrown.
	 * <p>
	 * Calling {@link #rollback()} or {@link #commit()} on the top level transaction
	 * unregisters its save points.
	 * <p>
	 * @param savePointId The save point identifier
	 * 
	 * @throws TransactionException 		If the set operation failed.
	 * @throws IllegalStateException 		If no transaction has been started or if
	 * 			the named save point is already defined.
	 * @see #rollback(String)
	 */
	public void setSavePoint( String savePointId )
		throws TransactionException
	{
	    TransactionContext tx = getContext();
		if ( savePointId == null )
		{
			throw new NullPointerException( "Null savePointId parameter" );
		}
		else if ( tx.m_status != 1 )
		{
			throw new IllegalStateException( "Not currently in an active transaction" );
		}
		if ( tx.isSavePointRegistered( savePointId ) )
		{
			throw new IllegalStateException("Save point id \"" + savePointId +
			"\" is already in use");
		}else
		{
			try
			{
				// Pending changes are written first so that they fall before the save point and
				// survive a rollback to it.
				store();
				LogMgr.trace().log(m_cname, "setSavePoint", "calling txMgr.setSavePoint(\"" + savePointId + "\")");
				TransactionContext.m_txMgr.setSavePoint( savePointId );
				// The id is registered only after the native save point succeeds.
				tx.registerSavePoint( savePointId );
			} catch (ContainerException dee)
			{
				throw new TransactionException("setSavePoint operation failed", dee);
			}
		}
	}

	/**
     * Writes the pending changes of the current transaction through the
     * native transaction manager.
     * <p>
     *
     * @throws TransactionException If the store operation failed.
     * @throws IllegalStateException Indicates if there is no active transaction.
     * @throws RollbackException Thrown when an attempt is made to send data 
     * 	    for a transaction marked for rollback-only.
     */
    public void store()  throws TransactionException, IllegalStateException
    {
        TransactionContext tx = getContext();
        if ( tx.m_status != 1 )
        {
            throw new IllegalStateException("Not currently in an active transaction");
        }
        else if ( tx.m_rollbackOnly )
        {
            throw new RollbackException("Transaction has been marked for rollback");
        }
        else
        {
            try
            {
                LogMgr.trace().log(m_cname, "store", "calling txMgr.store()");
                TransactionContext.m_txMgr.write();
            }
            catch (ContainerException dee)
            {
                throw new TransactionException("store operation failed", dee);
            }
        }
    }

	/**
	 * Returns the status for the current transaction context:
	 * 0 for no transaction, 1 for active, 2 for marked for rollback.
	 * 
	 * @return The status of the transaction
	 * 
	 * @throws TransactionException If an error occurs get the transaction's
	 * 			status.
	 */
	public int getStatus()
		throws TransactionException
	{
		return getContext().m_status;
	}

	/**
	 * Returns nesting count of started transactions.
	 * 
	 * @return Nesting count of started transactions
	 */
	public int getNestingCount()
	{
		return getContext().m_nestingCount;
	}
	
	/**
	 * <p>
	 * Detaches the transaction context associated with the calling thread and
	 * returns it.  The returned TransactionContext may be attached to another
	 * thread by calling TransactionMgr.attachContext(TransactionContext).
	 * </p><p>
	 * The calling thread must be the thread the context is attached to.
	 * </p>
	 * @return The transaction context.
	 * @throws TransactionException Thrown if the context could not be detached.
	 */
	public TransactionContext detachContext() throws TransactionException
	{
	    TransactionContext tx = getContext();
		// After this, the calling thread's next TransactionMgr call works on a new, idle context.
		tx.detach();
	    return tx;
	}
	
	/**
	 * <p>
	 * The specified transaction context is attached to the calling thread.  The
	 * TransactionContext must have been previously detached.  The calling thread
	 * must not have an active transaction context attached.
	 * </p>
	 * @param tx The transaction context to be used by the calling thread.
	 * @throws TransactionException Thrown if the specified TransactionContext
	 * 			could not be attached to the calling thread.
	 */
	public void attachContext(TransactionContext tx)
			throws com.melmera.ddc.transaction.TransactionException
	{
	    tx.attach();
	}	
	
	private void setWriteTiming( int timing )
	{
		getContext().m_writeTiming = timing;
	}

	private void setLockOnRead( boolean lockOnRead ) throws TransactionException
	{
	    if ( lockOnRead )
	    {
	        // Same encoding as TransactionContext: 8 for on, 16 for off.
	        getContext().m_lockOnRead = 8;
	    } else
	    {
	        getContext().m_lockOnRead = 16;
        }
		
	}
	private static void verifyRunning() throws IllegalStateException
	{
	    // Stays -1 when there is no service manager, so that case fails with the same message as
	    // an uninitialized service.
	    int state = -1;
        DDCServiceMgr sm = DDCServiceMgr.getInstance();
        if (sm != null)
        {
            try
            {
                state = sm.getState();   
            } catch (Exception e)
            {
                // Any failure reading the state is rethrown as IllegalStateException with the
                // original message.
                throw new IllegalStateException("EdgeXtend "+e.getMessage());
            }
        }
        if (state != 1)
        {
            throw new IllegalStateException("EdgeXtend has not been initialized or initialization has failed");
        }
	}

	private TransactionContext getContext()
	{
		return TransactionContext.getContext();
	}
	
	private void validate(int writeTiming, boolean lockOnRead) throws IllegalStateException
	{
		// This is the only combination that is refused. All other pairs pass unchecked.
		if (writeTiming == 4 && lockOnRead)
		{
			throw new IllegalStateException(
					"Invalid transaction mode combination: write-timing and lock-on-read.");
		}
	}
}
