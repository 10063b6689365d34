package com.melmera.ddc.pdo;

/**
 * Signals an attempt to create an object whose key already exists.
 */
public class PDODuplicateKeyException extends PDOException
{
  /**
   * Unchecked like PDOException, so handlers for PDOException also catch this.
   */
  public PDODuplicateKeyException()
  {
  		super();
  }
  public PDODuplicateKeyException(String message)
  {
  		super(message);
  }

  public PDODuplicateKeyException(String message, Throwable cause)
  {
  		super(message, cause);
  }

  public PDODuplicateKeyException(Throwable cause)
  {
  		super(cause);

  }
}
