package com.melmera.ddc.pdo;

/**
 * The finder methods in PDO factories declare that they throw 
 * this exception when no object in the data store matches to the request.
 */
public class PDOObjectNotFoundException extends PDOException
{
  /**
   * Unchecked subclass of PDOException; finders may throw it undeclared, and PDOException handlers
   * also catch it.
   */
  public PDOObjectNotFoundException()
  {
  		super();
  }

  public PDOObjectNotFoundException(String message)
  {
  		super(message);
  }

  public PDOObjectNotFoundException(String message, Throwable cause)
  {
  		super(message, cause);
  }

  public PDOObjectNotFoundException(Throwable cause)
  {
  		super(cause);
  }
}
