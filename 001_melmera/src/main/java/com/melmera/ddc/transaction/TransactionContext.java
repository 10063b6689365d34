package com.melmera.ddc.transaction;

import com.melmera.container.ContainerException;
import com.melmera.container.internal.NativePObjectFactory;
import com.melmera.container.internal.NativeTransaction;
import com.melmera.container.internal.NativeTransactionMgr;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Each TransactionContext instance represents a distinct set of
 * transactional attributes for use with the transaction processing
 * methods provided by the TransactionMgr.
 * 
 * TransactionContext instances are not thread-safe.  They must only
 * be accessed within the context of the same thread in which they are
 * used.
 */
public class TransactionContext
{
	// Transactional attributes
	// Lock-on-read modes: 8 = on, 16 = off
	boolean m_supportNesting = true;
	/**
	 * Cleared by initContext; TransactionMgr sets it together with status 2.
	 */
	boolean m_rollbackOnly = false;
	/**
	 * Boolean parsing makes a missing property, or any value other than "true" in any case, give
	 * 16 (off).
	 */
	int m_lockOnReadDefault = new Boolean(System.getProperty(
			TransactionMgr.LOCK_ON_READ_DEFAULT)).booleanValue() ?
			8 :
				16;
	/**
	 * The write.timing.default property must hold a decimal integer; if it is unset or not a
	 * number, constructing a context throws NumberFormatException.
	 */
	int m_writeTimingDefault = new Integer(System.getProperty(
			TransactionMgr.WRITE_TIMING_DEFAULT)).intValue();
	/**
	 * The pending modes for the next top-level begin start at the defaults and are reset by
	 * getTxModes each time they are used.
	 */
	int m_lockOnRead = m_lockOnReadDefault;
	int m_writeTiming = m_writeTimingDefault;
	int m_status = 0;
	int m_nestingCount = 0;
	HashSet m_localSavePointSet = null;

	// Transactional context
	private NativeTransaction m_nativeTx = null;

	// m_txMgr is set up by the first context that is constructed.  Once
	// initialized, it is never reset.
	static NativeTransactionMgr m_txMgr = null;
	
	// Single global set of defined save points 
	private static Set m_globalSavePointSet =
			Collections.synchronizedSet( new HashSet() );
    /**
     * One context per thread; detach clears the slot and attach fills it with another context.
     */
    private static ThreadLocal contexts = new ThreadLocal();

	/**
	 * Default constructor
	 */
	private TransactionContext()
    {
	    // Init Transaction Mgr
		if (m_txMgr == null )
		{
			NativePObjectFactory.getInstance(); // Ensure Natives are loaded
			m_txMgr = NativeTransactionMgr.getInstance();
		}
		initContext();
    }
	
	/**
     * Resets the transactional state of this context.  Nesting is
     * disabled when the property ps.transaction.nested is set to a
     * non-empty value other than "true".
     */
	void initContext()
    {
		String supportNesting = System.getProperty("ps.transaction.nested"); 
		if ( supportNesting == null || supportNesting.equals("") || supportNesting.equalsIgnoreCase("true") )
		{
			m_supportNesting = true;
		} else {
			m_supportNesting = false;
		}
		m_rollbackOnly = false;
		m_nestingCount = 0;
		m_status = 0;
		// Only the local set is replaced; ids already in the global set are left there.
		m_localSavePointSet = new HashSet();
    }

	/**
	 * Gets the context associated with the calling thread.
	 * Side effect: creates a new TransactionContext for the
	 * calling thread the first time a thread calls this method.
	 * 
	 * @return the TransactionContext associated with the calling thread.
	 */
	static TransactionContext getContext()
	{
	    // Created lazily, so every thread gets its own context on first use.
	    TransactionContext tx = (TransactionContext) contexts.get();
	    if ( tx == null )
	    {
	        tx = new TransactionContext();
	        contexts.set(tx);
	    }
		return tx;
	}
	
    /**
     * Ids must be unique across all contexts. The local set records this context's own ids so that
     * unregisterAllSavePoints removes only those.
     */
    void registerSavePoint( String savePointId )
    {
        if ( isSavePointRegistered( savePointId ) )
        {
            throw new IllegalStateException(
                    "Save point id is already in use" );
        }
        m_localSavePointSet.add( savePointId );
        m_globalSavePointSet.add( savePointId );
    }

    /**
     * Looks in the global set, so this also returns true for ids registered by other threads'
     * contexts.
     */
    boolean isSavePointRegistered( String savePointId )
    {
    	return m_globalSavePointSet.contains( savePointId );
    }

    void unregisterSavePoint( String savePointId )
    {
        m_localSavePointSet.remove( savePointId );
        m_globalSavePointSet.remove( savePointId );
    }

    /**
     * Removes only this context's ids from the global set and leaves ids of other threads in
     * place.
     */
    void unregisterAllSavePoints()
    {
        if ( ! m_localSavePointSet.isEmpty() )
        {
            m_globalSavePointSet.removeAll( m_localSavePointSet );
        }
        m_localSavePointSet.clear();
    }
    
	// Called when beginning a transaction: combines the pending write timing
	// and lock-on-read modes, then resets both to their defaults.
	int getTxModes()
	{
		// Write timing and the lock bit share one mask. For example, timing 4 with lock off gives
		// 4 | 16 = 20.
		int txmodes = m_writeTiming |
			(  m_lockOnRead == 8 ?
					8 :
						16 );
		m_lockOnRead = m_lockOnReadDefault;
		m_writeTiming = m_writeTimingDefault;
		return txmodes;
	}
	
	/**
	 * May only be called on the same thread that is calling this
	 * method
	 * @throws TransactionException
	 */	
	void detach() throws TransactionException
	{
		try
		{
			// A thread may only detach the context it has attached.
			if ( contexts.get() != this)
			{
				throw new IllegalStateException( "detach transaction context failed, different context attached" );
			}
			// The native transaction is held here while the context is detached, until attach
			// hands it back.
			m_nativeTx = m_txMgr.detachNativeTransaction();
			// The next getContext call on this thread creates a fresh, idle context.
			contexts.set(null);
		} catch (ContainerException e)
		{
			throw new TransactionException( "detach transaction context failed", e);
		}
	}

	/**
	 *  May only be called on the same thread that is calling this
	 * method
	 * @throws TransactionException
	 */	
	void attach() throws TransactionException
	{
		try
		{
			TransactionContext tx = (TransactionContext) contexts.get(); 
			if ( tx != null )
			{
				// An idle context on this thread is simply replaced. Only one with a nonzero
				// status blocks the attach.
				if ( tx.m_status != 0 )
				{
				    throw new IllegalStateException( "attach transaction context failed, different active context attached" );
				}
			}
			m_txMgr.attachNativeTransaction( m_nativeTx, -1 );
			// Cleared once handed back, so the native transaction is held by only one place.
			m_nativeTx = null;
		    contexts.set(this);

		} catch (ContainerException e)
		{
			throw new TransactionException( "attach transaction context failed", e);
		}
	}
}
