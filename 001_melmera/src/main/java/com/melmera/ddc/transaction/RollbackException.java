package com.melmera.ddc.transaction;

/**
 * A rollback is required because the application has marked the
 * current transaction to be rolled back (see {@link TransactionMgr#setRollbackOnly()}).
 * 
 * <p>
 * Attempting to begin or commit a transaction that has been marked for rollback
 * results in a RollbackException being thrown. The marked state is cleared when
 * the transaction is rolled back explicitly with
 * {@link TransactionMgr#rollback() TransactionMgr.rollback()}.
 * <p>
 * @see TransactionMgr
 * @see TransactionException
 */
public class RollbackException extends TransactionException 
{
	//Root cause
	private Throwable m_cause = null;

	/**
	 * Default constructor
	 */
	public RollbackException()
	{
	}

	/**
	 * Constructs a RollbackException with a specified detail Message
	 * 
	 * @param error The error message
	 */
	public RollbackException( String error )
    {
	    // Only the message is kept, and no cause is set, so getMessage() returns it unchanged.
	    super( error );
    }

    /**
     * Constructs a RollbackException with a detailed message.
     * The cause is not retained.
     * 
     * @param error The detailed error message
     * @param cause The root cause
     */
    public RollbackException( String error, Throwable cause )
    {
	    // The cause never reaches TransactionException, so getCause() returns null and
	    // getMessage() adds no cause text.
	    super( error );
    }

	/**
	 * Constructs a RollbackException without a message.
	 * The cause is not retained.
	 * 
	 * @param cause The root cause
	 */
	public RollbackException( Throwable cause )
    {
	}
}
